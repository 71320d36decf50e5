/*
 * Holds constants: the PT_ values are bit flags, and several distances and speeds are pre-shifted
 * by FRACBITS into fixed point.
 */
package com.prinobex.ardoom.doom.main;

import com.prinobex.ardoom.doom.core.DoomConstants;

public class Local {

    /**
     * Powers of two (1, 2, 4) so they can be OR-combined, e.g. PT_ADDLINES | PT_ADDTHINGS = 3.
     */
    public static final int PT_ADDLINES = 1;

    public static final int PT_ADDTHINGS = 2;

    public static final int PT_EARLYOUT = 4;

    public static int MELEERANGE = 64;
    public static int MAXRADIUS = (32 << DoomConstants.FRACBITS);
    public static int GRAVITY = (1 << DoomConstants.FRACBITS);
    // follow a player exlusively for 3 seconds
    public static int BASETHRESHOLD = 100;
    public static int VIEWHEIGHT = (41 << DoomConstants.FRACBITS);
    public static int MAXHEALTH = 100;
    // Maximal distance of a move or missile step.
    public static int MAXMOVE = (30 << DoomConstants.FRACBITS);
    public static int USERANGE = (64 << DoomConstants.FRACBITS);
    /**
     * Shifting by FRACBITS gives 16.16 fixed point: 64 << 16 = 4194304.
     */
    public static int MELEERANGE_FIXED = (MELEERANGE << DoomConstants.FRACBITS);
    /**
     * 32 * 64 = 2048 plain units; the _FIXED values are computed once at class init, so later
     * writes to these non-final fields do not update them.
     */
    public static int MISSILERANGE = (32 * 64);
    public static int MISSILERANGE_FIXED = (MISSILERANGE << DoomConstants.FRACBITS);
    // 4 * FRACUNIT
    public static int FLOATSPEED = (4 << DoomConstants.FRACBITS);
}
