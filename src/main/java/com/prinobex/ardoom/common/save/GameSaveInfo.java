/*
 * Reads and writes string values in one private SharedPreferences file named by GAME_SAVE_KEY,
 * which every method opens through getSettings. Each write goes through commit, which writes to
 * disk before returning. Loading a key that is missing or empty stores and returns "0", so numeric
 * values start at zero. Data can be wiped entirely, or only for event keys taken from the
 * GameServicesMapper map.
 */
package com.prinobex.ardoom.common.save;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.prinobex.ardoom.common.services.GameServicesMapper;

import java.util.Map;

/**
 * Centralized Save Game
 *
 */

public class GameSaveInfo {

    private static final String TAG = "GameSaveInfo";

    public static final String GAME_SAVE_KEY = "saveData";

    private static SharedPreferences getSettings(@NonNull final Context context) {
        return context.getSharedPreferences(GAME_SAVE_KEY, Context.MODE_PRIVATE);
    }

    public static void save(@NonNull final Context context, @NonNull final String key, @NonNull final String data) {

        // Each call opens the file again by name.
        final SharedPreferences preferences = getSettings(context);

        final SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, data);
        edit.commit();
    }

    private static void save(@NonNull final SharedPreferences.Editor editor,
                             @NonNull final String key,
                             @NonNull final String data) {
        editor.putString(key, data);
        editor.commit();
    }

    @NonNull
    public static String load(@NonNull final Context context, @NonNull final String key) {

        final SharedPreferences preferences = getSettings(context);
        String save = preferences.getString(key, "");
        // A missing key and a stored empty string both read as "", so the first load of
        // "save-data-total-kills" writes "0" and returns "0".
        if ("".equals(save)) {
            save = "0";
            save(preferences.edit(), key, save);
        }

        return save;
    }

    public static void clearAll(@NonNull final Context context) {
        SharedPreferences preferences = getSettings(context);
        SharedPreferences.Editor edit = preferences.edit();

        edit.clear();
        edit.commit();
    }

    public static void clearAllEvents(@NonNull final Context context) {

        final SharedPreferences preferences = getSettings(context);
        final SharedPreferences.Editor editor = preferences.edit();

        // Keys come from the mapper's map, not from the file, so stored event keys absent from
        // that map keep their values.
        for (Map.Entry<String, String> entry : GameServicesMapper.getMap().entrySet()) {
            final String key = entry.getKey();
            // Event keys are reset to "0" rather than removed, matching what load would return for
            // them.
            if (key.startsWith("event-")) {
                editor.putString(key, "0");
            }
        }

        editor.commit();
    }

    /**
     * Returns every stored entry, including default values that load wrote.
     */
    public static Map<String, ?> getAllPreferences(@NonNull final Context context) {
        final SharedPreferences preferences = getSettings(context);
        return preferences.getAll();
    }
}
