/*
 * Converts between floats and 16.16 fixed-point ints, and multiplies two fixed values through a
 * 64-bit intermediate.
 */
package com.prinobex.ardoom.common.types;

public class FixedPoint {

    public static int FixedMul (int int1, int int2) {
        return (int) (((long) int1 * int2) >> 16) ;
    }

    public static int toFixed (float value) {
        return (int) (value * 65536.0f + (value >= 0.0f ? 0.5f : -0.5f));
    }

    public static float toFloat (long input) {
        return input / 65536.0f;
    }

}
