package com.prinobex.ardoom.doom.misc;

public class Random {
    public static char rndtable[] = {};

    private static int rndindex = 0;

    private static int prndindex = 0;

    // P_Random
    //
    // Returns the next value from rndtable.
    public static int P_Random() {
        prndindex = (prndindex + 1) & 0xff;
        return rndtable[prndindex];
    }

    // M_Random
    //
    // Returns the next value from rndtable.
    public static int M_Random() {
        rndindex = (rndindex + 1) & 0xff;
        return rndtable[rndindex];
    }

    public static void M_ClearRandom() {
        rndindex = prndindex = 0;
    }

}
