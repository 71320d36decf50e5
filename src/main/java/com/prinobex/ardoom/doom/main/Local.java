package com.prinobex.ardoom.doom.main;

public class Local {

    public static final int PT_ADDLINES = 1;

    public static final int PT_ADDTHINGS = 2;

    public static final int PT_EARLYOUT = 4;

    public static int MELEERANGE = 64;
    public static int MAXRADIUS = (32 << 16);
    public static int GRAVITY = (1 << 16);
    // follow a player exlusively for 3 seconds
    public static int BASETHRESHOLD = 100;
    public static int VIEWHEIGHT = (41 << 16);
    public static int MAXHEALTH = 100;
    // Maximal distance of a move or missile step.
    public static int MAXMOVE = (30 << 16);
    public static int USERANGE = (64 << 16);
    /**
     * Shifting by 16 gives 16.16 fixed point: 64 << 16 = 4194304.
     */
    public static int MELEERANGE_FIXED = (MELEERANGE << 16);
    public static int MISSILERANGE = (32 * 64);
    /**
     * 2048 << 16 = 134217728; a range above 32767 would overflow int.
     */
    public static int MISSILERANGE_FIXED = (MISSILERANGE << 16);
    // 4 * FRACUNIT
    public static int FLOATSPEED = (4 << 16);
}
