/*
 * Defines 16.16 fixed point: FRACUNIT is 1 << 16 = 65536, representing 1.0.
 */
package com.prinobex.ardoom.doom.core;

public class DoomConstants {
    public final static int FRACBITS = 16;
    public final static int FRACUNIT = (1 << FRACBITS);
}
