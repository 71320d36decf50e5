// Stand-in for Play Games' AchievementsClient: unlocks are kept in PlayServicesStub (not the real library).
// The game's achievements, as the server knows them, are the app's string resources named achievement_*
// (what Play Games' games-ids.xml holds) plus any id unlocked so far; the unlocked ones load as
// STATE_UNLOCKED, the others as STATE_REVEALED.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.PlayServicesStub;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AchievementsClient {
    private static final String TAG = "AchievementsClient";
    private final Context context;

    AchievementsClient(Context context) {
        this.context = context;
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                .setPackage("com.google.android.gms"));
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        Set<String> ids = new LinkedHashSet<>();
        try {
            for (Field f : Class.forName(context.getPackageName() + ".R$string").getFields()) {
                if (f.getName().startsWith("achievement_")) {
                    ids.add(context.getString(f.getInt(null)));
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "No achievement strings found", e);
        }
        ids.addAll(PlayServicesStub.unlockedAchievements);
        List<Achievement> achievements = new ArrayList<>();
        for (String id : ids) {
            boolean unlocked = PlayServicesStub.unlockedAchievements.contains(id);
            achievements.add(new Achievement(id,
                    unlocked ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED));
        }
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(achievements)));
    }

    public void unlock(String id) {
        PlayServicesStub.unlockedAchievements.add(id);
    }
}
