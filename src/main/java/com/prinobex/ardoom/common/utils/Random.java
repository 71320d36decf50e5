/*
 * Draws bounded ints, floats and booleans from one shared generator seeded with the wall-clock
 * time at class load.
 */
package com.prinobex.ardoom.common.utils;

public class Random {

    private static final java.util.Random random = new java.util.Random(Time.now());

    public static int randInt(int max) {
        return random.nextInt(max);
    }

    public static int randInt(int min, int max) {
        // Both bounds are inclusive: min 2, max 5 calls nextInt(4), giving 2 to 5.
        return random.nextInt((max - min) + 1) + min;
    }

    public static float randFloat(float min, float max) {
        return min + (random.nextFloat() * (max - min));
    }

    public static boolean randBoolean() {
        return random.nextBoolean();
    }
}
