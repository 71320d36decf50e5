/*
 * Holds unsigned 32-bit values in longs, masking sums and differences to the low 32 bits so they
 * wrap modulo 2^32.
 */
package com.prinobex.ardoom.common.types;

/**
 * 32 bit unsigned int operations
 */
public class UInteger {

    public static final long MAX_UINT_32 = (1L << 32) - 1;

    public static long add(long a, long b) {
        return UInteger.toUInteger(a + b);
    }

    public static long subtract(long a, long b) {
        return UInteger.toUInteger(a - b);
    }

    public static long toUInteger(long a) {
        return a & MAX_UINT_32;
    }

}
