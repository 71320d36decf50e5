// Stand-in for the Google Play services server of one local player: the state of the auth and games stand-ins (not the real library).
// It is kept in memory and public so tests can read it; the real library has no such class.
package com.google.android.gms;

import android.view.View;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayServicesStub {
    /** Set by a sign-in through the sign-in intent, cleared by signOut. */
    public static volatile boolean signedIn;
    /** Achievement ids unlocked so far. */
    public static final Set<String> unlockedAchievements = ConcurrentHashMap.newKeySet();
    /** Leaderboard id to the best score submitted. */
    public static final Map<String, Long> bestScores = new ConcurrentHashMap<>();
    /** Event id to its count. */
    public static final Map<String, Long> eventCounts = new ConcurrentHashMap<>();
    /** What GamesClient was given for achievement popups. */
    public static volatile View popupView;
    public static volatile int popupGravity;

    private PlayServicesStub() {
    }
}
