// Stand-in for Play Games' LeaderboardsClient: the best score of each leaderboard is kept in PlayServicesStub (not the real library).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.PlayServicesStub;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS")
                .setPackage("com.google.android.gms"));
    }

    public void submitScore(String leaderboardId, long score) {
        PlayServicesStub.bestScores.merge(leaderboardId, score, Math::max);
    }

    /** Holds null data when the player has no score on that leaderboard. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int span, int leaderboardCollection) {
        Long best = PlayServicesStub.bestScores.get(leaderboardId);
        return Tasks.forResult(new AnnotatedData<>(best == null ? null : new LeaderboardScore(best)));
    }
}
