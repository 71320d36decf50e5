/*
 * Shared integer limits for float and missile distances, the lowest surface height and the minimum
 * spawn distance from the player.
 */
package com.prinobex.ardoom.main;

public class ArConstants {
    public static final int MAX_FLOAT_DISTANCE = 50;
    public static final int MAX_MISSILE_DISTANCE = 50;
    public static final int MIN_SURFACE_Y = -10;
    public static final int MIN_SPAWN_DISTANCE_FROM_PLAYER = 2;
}
