/*
 * Converts degrees to and from binary angle units, scaling 360 degrees onto the range 0 to
 * 4294967295.
 */
package com.prinobex.ardoom.common.utils;

import com.prinobex.ardoom.common.types.UInteger;

public class BAMUtils {

    public static long toBAMAngle(float angle) {
        return UInteger.toUInteger(Math.round((angle * 4294967295.0) / 360.0));
    }

    public static float toAngle(long angle) {
        return (float) ((angle * 360.0) / 4294967295.0);
    }
}
