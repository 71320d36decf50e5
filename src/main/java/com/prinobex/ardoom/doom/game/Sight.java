package com.prinobex.ardoom.doom.game;

public class Sight {
    /*
     * P_CheckSight
     * Line of sight is not checked; always returns true.
     */

    public static boolean P_CheckSight(MapObj t1, MapObj t2) {
		// Both arguments are ignored; any pair, even null, counts as visible.
		return true;
    }
}
