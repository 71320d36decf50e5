// Stand-in for Play Games' Player: the one local player (not the real library).
package com.google.android.gms.games;

public class Player {
    static final Player LOCAL = new Player();

    private Player() {
    }

    public String getDisplayName() {
        return "Local Player";
    }

    public String getPlayerId() {
        return "local-player";
    }
}
