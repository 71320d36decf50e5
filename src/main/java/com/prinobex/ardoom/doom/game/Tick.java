/*
 * Exposes level time as a constant, so it always reads zero.
 */
package com.prinobex.ardoom.doom.game;

public class Tick {
    public static final int leveltime = 0;
}
