/*
 * Builds two static lookup tables once, when the class is first loaded, using strings read from
 * Android resources through the application context. The first table maps the game's event and
 * achievement keys to game-services ids; the second maps leaderboard ids to save-data keys.
 * Callers look up ids forward by hash lookup or reverse by a scan over all entries. The
 * application context must already be set before anything touches this class.
 */
package com.prinobex.ardoom.common.services;

import android.content.Context;
import android.util.Log;

import com.prinobex.ardoom.R;
import com.prinobex.ardoom.common.save.GameSaveData;
import com.prinobex.ardoom.main.ArApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GameServicesMapper {

    private static final String TAG = GameServicesMapper.class.getSimpleName();

    /**
     * Keys are the GameEvents and GameAchievements constants; values are the resource strings that
     * identify each one.
     */
    private static final HashMap<String, String> map = new HashMap<>();
    /**
     * Keyed the other way round from map: the leaderboard id is the key and the save-data key is
     * the value.
     */
    private static final HashMap<String, String> leaderboardsMapper = new HashMap<>();

    static {
        Context context = ArApplication.getAppContext();

        // events
        map.put(GameEvents.EVENT_KILLS, context.getString(R.string.event_kills));
        map.put(GameEvents.EVENT_DEATHS, context.getString(R.string.event_deaths));
        map.put(GameEvents.EVENT_CHAINGUN_PICKUPS,
                context.getString(R.string.event_chaingun_pickup));
        map.put(GameEvents.EVENT_SSHOTGUN_PICKUPS,
                context.getString(R.string.event_sshotgun_pickup));

        // achievements
        map.put(GameAchievements.ACHIEVEMENT_30MONSTERS,
                context.getString(R.string.achievement_30monsters));
        map.put(GameAchievements.ACHIEVEMENT_CHAINGUN,
                context.getString(R.string.achievement_chaingun));
        map.put(GameAchievements.ACHIEVEMENT_SSHOTGUN,
                context.getString(R.string.achievement_sshotgun));
        map.put(GameAchievements.ACHIEVEMENT_PLASMAGUN,
                context.getString(R.string.achievement_plasmagun));
        map.put(GameAchievements.ACHIEVEMENT_BOSSKILL,
                context.getString(R.string.achievement_boss_kill));
        map.put(GameAchievements.ACHIEVEMENT_GIB,
                context.getString(R.string.achievement_gib));

        leaderboardsMapper.put(context.getString(R.string.leaderboard_most_kills_single_round),
                GameSaveData.SAVE_DATA_MOST_KILLS_SINGLE_ROUND);
        leaderboardsMapper.put(context.getString(R.string.leaderboard_most_kills_all_rounds),
                GameSaveData.SAVE_DATA_TOTAL_KILLS);
    }

    /**
     * Unknown keys are logged and give null, so callers must check before using the result.
     */
    public static String getIdForKey(String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            Log.e(TAG, "Resource with key '" + key + "' not found!");
            return null;
        }
    }

    /**
     * Linear scan over every entry, since map is indexed by key only; if two keys shared an id,
     * the first in HashMap iteration order would win. Objects.equals lets a null id be passed
     * without throwing.
     */
    public static String getKeyForId(String id) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (Objects.equals(id, entry.getValue())) {
                return entry.getKey();
            }
        }

        Log.e(TAG, "Resource with id '" + id + "' not found!");
        return null;
    }

    /**
     * Returns the live table, not a copy, so changes made by a caller alter later lookups.
     */
    public static HashMap<String, String> getMap() {
        return map;
    }

    public static HashMap<String, String> getLeaderboardsMapper() {
        return leaderboardsMapper;
    }
}
