/*
 * Collects game-wide constants and enums: player limit, ticks per second, network port, game
 * states, weapons, ammo and skill levels.
 */
package com.prinobex.ardoom.doom.core;

public class DoomDef {

    public final static int MAXPLAYERS = 4;

    public final static int TICRATE = 35;

    public static enum GameState {
        GS_LEVEL,
        GS_INTERMISSION,
        GS_FINALE,
        GS_DEMOSCREEN,
    }

    public final static int DOOM_PORT = 14666;

    public static enum WeaponType {
        /**
         * NUMWEAPONS comes after the real weapons, so its ordinal, 9, equals their count.
         */
        wp_fist, wp_pistol, wp_shotgun, wp_chaingun, wp_missile, wp_plasma, wp_bfg, wp_chainsaw, wp_supershotgun, NUMWEAPONS, wp_nochange
    }

    public static enum AmmoType {
        /**
         * NUMAMMO's ordinal, 4, likewise counts the real ammo types.
         */
        am_clip, am_shell, am_cell, am_misl, NUMAMMO, am_noammo
    }

    /** Difficulty/skill settings. **/
    public static enum Skill {
        sk_baby, sk_easy, sk_medium, sk_hard, sk_nightmare
    }

}
