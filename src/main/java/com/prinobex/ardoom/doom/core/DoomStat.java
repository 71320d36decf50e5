/*
 * Holds shared mutable level statistics as statics, plus the tic backup size.
 */
package com.prinobex.ardoom.doom.core;

public class DoomStat {

    public static int leveltime;

    public static int totalkills, totalitems, totalsecret;  // for intermission 

    public static int levelstarttic;  // gametic at level start 

    public static final int BACKUPTICS = 16;
    /**
     * Equals 15, so index & 15 wraps into 16 slots; this only works because 16 is a power of two.
     */
    public static final int BACKUPTICMASK = (BACKUPTICS - 1);

}
