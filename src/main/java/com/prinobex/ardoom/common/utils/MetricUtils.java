/*
 * Converts between meters and map units at 35 units per meter; metersToUnits rounds, so 1.5 m
 * gives 52.5, then 53.
 */
package com.prinobex.ardoom.common.utils;

public class MetricUtils {

    private static final float UNITS_PER_METER = 35.0f;

    public static final int metersToUnits(float meters) {
        return Math.round(meters * UNITS_PER_METER);
    }

    public static final float unitsToMeters(float units) {
        return units / UNITS_PER_METER;
    }

    public static final float unitsToMeters(int units) {
        return units / UNITS_PER_METER;
    }

}
