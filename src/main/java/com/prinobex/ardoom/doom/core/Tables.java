package com.prinobex.ardoom.doom.core;

/**
 * Lookup used by MathUtils.R_PointToAngle: the angle of a slope of at most 1, as
 * tantoangle[slopeDiv(num, den)].
 */
public class Tables {

    /** A slope of 1.0 (45 degrees) as returned by slopeDiv. */
    public static final int SLOPERANGE = 2048;

    /**
     * Entry i is the BAM angle (2^32 = a full turn) of atan(i / SLOPERANGE), from 0 up to
     * 0x20000000 (45 degrees).
     */
    public static final long[] tantoangle = new long[SLOPERANGE + 1];

    static {
        for (int i = 0; i <= SLOPERANGE; i++) {
            double radians = Math.atan((double) i / SLOPERANGE);
            tantoangle[i] = Math.round(radians / (2.0 * Math.PI) * 4294967296.0);
        }
    }

    /**
     * The slope num / den scaled so that 1.0 is SLOPERANGE, capped at SLOPERANGE. Both arguments
     * are non-negative 16.16 values; a denominator below 512 (1/128) gives SLOPERANGE.
     */
    public static int slopeDiv(int num, int den) {
        if (den < 512) {
            return SLOPERANGE;
        }
        long slope = ((long) num << 11) / den;
        return slope > SLOPERANGE ? SLOPERANGE : (int) slope;
    }
}
