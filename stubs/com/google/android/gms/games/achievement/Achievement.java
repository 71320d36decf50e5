// Stand-in for Play Games' Achievement: an id with its state; every achievement is a standard one (not the real library).
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String id;
    private final int state;

    public Achievement(String id, int state) {
        this.id = id;
        this.state = state;
    }

    public String getAchievementId() {
        return id;
    }

    public String getName() {
        return id;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return TYPE_STANDARD;
    }
}
