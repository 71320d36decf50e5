/*
 * Supplies vector and angle helpers: in-place vec3 arithmetic on three-element float arrays,
 * degree angles in the x/z plane, and a fixed-point point-to-angle built on Tables lookups. Vector
 * methods write into arrays the caller passes in rather than allocating new ones.
 */
package com.prinobex.ardoom.common.utils;

import com.prinobex.ardoom.common.types.UInteger;
import com.prinobex.ardoom.doom.core.Tables;

public class MathUtils {

    /* vec3 operations */

    public static void normalizeVec3(float[] vec) {
        // A zero-length vector makes len infinite and turns every component into NaN.
        float len = 1.0f / (float)Math.sqrt(vec[0]*vec[0] + vec[1]*vec[1] + vec[2]*vec[2]);
        vec[0] *= len;
        vec[1] *= len;
        vec[2] *= len;
    }

    public static void addVec3(float[] vec1, float[] vec2, float[] vec3) {
        vec3[0] = vec1[0] + vec2[0];
        vec3[1] = vec1[1] + vec2[1];
        vec3[2] = vec1[2] + vec2[2];
    }

    public static void subVec3(float[] vec1, float[] vec2, float[] vec3) {
        vec3[0] = vec1[0] - vec2[0];
        vec3[1] = vec1[1] - vec2[1];
        vec3[2] = vec1[2] - vec2[2];
    }

    public static void invertVec3(float[] vec) {
        vec[0] = -vec[0];
        vec[1] = -vec[1];
        vec[2] = -vec[2];
    }

    public static float dotProductVec3(float[] vec1, float[] vec2) {
        return vec1[0]*vec2[0] + vec1[1]*vec2[1] + vec1[2]*vec2[2];
    }

    /**
     * result must not be the same array as vec1 or vec2, because result[0] is written before the
     * inputs are read again for result[1] and result[2].
     */
    public static void crossProductVec3(float[] vec1, float[] vec2, float[] result) {
        result[0] = vec1[1]*vec2[2] - vec1[2]*vec2[1];
        result[1] = vec1[2]*vec2[0] - vec1[0]*vec2[2];
        result[2] = vec1[0]*vec2[1] - vec1[1]*vec2[0];
    }

    public static float angleBetweenVec3(float[] vec1, float[] vec2, float[] normal) { //in degrees
        // Assumes unit-length inputs; a dot product pushed past ±1 by float error makes acos
        // return NaN, which is reported as 0 degrees.
        double theta = Math.acos(dotProductVec3(vec1, vec2));
        float alpha = (Double.isNaN(theta) ? 0 : (float) toDegrees(theta));

        crossProductVec3(vec1, vec2, normal);
        normalizeVec3(normal);

        // Only the sign of y is kept, as ±1: (1,0,0) to (0,0,1) gives cross (0,-1,0), so -1;
        // parallel inputs give a NaN normal, which is not below 0, so 1.
        normal[1] = (normal[1] < 0) ? -1 : 1;

        return alpha;
    }

    /* angle operations */

    public static float pointToAngle(float fx, float fy, float tx, float ty) {
        return (float)Math.toDegrees(Math.atan2(ty-fy, tx-fx));
    }

    public static float pointToAngle360(float fx, float fy, float tx, float ty) {
        double alpha = pointToAngle(fx, fy, tx, ty);
        // Shifts the -180..180 range of atan2 to 0..360, so -90 becomes 270.
        return (float)((alpha < 0) ? alpha + 360 : alpha);
    }

    public static long R_PointToAngle2 (int fx, int fy, int tx, int ty) {
        // result is treated as a 32bit unsigned angle
        int x;
        int y;

        x = tx - fx;
        y = ty - fy;

        return  UInteger.toUInteger(R_PointToAngle(x, y));
    }

    /** Octant-based BAM angle of the vector (x, y); negative results are left for the caller to mask to 32 bits. **/

    public static long R_PointToAngle(int x, int y) {
        // The signs of x and y, and whether x or y has the larger magnitude, pick one of eight
        // octants; the smaller and larger magnitudes go to slopeDiv, and the resulting tantoangle
        // entry is added to or subtracted from that octant's quarter-turn base.
        return (x == 0 && y == 0) ? 0 : x >= 0 ? y < 0 ? x > (-y) ? -Tables.tantoangle[Tables.slopeDiv(-y, x)] : 0xC0000000L + Tables.tantoangle[Tables.slopeDiv(x, -y)]
            : x > y ? Tables.tantoangle[Tables.slopeDiv(y, x)] : 0x3fffffffL - Tables.tantoangle[Tables.slopeDiv(x, y)] : -x <= y ? 0x40000000L
            + Tables.tantoangle[Tables.slopeDiv(-x, y)] : y < 0 ? -x > (-y) ? 0x80000000L + Tables.tantoangle[Tables.slopeDiv(-y, -x)] : 0xbfffffffL
            - Tables.tantoangle[Tables.slopeDiv(-x, -y)] : 0x7fffffffL - Tables.tantoangle[Tables.slopeDiv(y, -x)];
    }

    /* convertors */

    public static float[] toVec3(float angle) {
        // Angle 0 maps to (1,0,0) and 90 to about (0,0,1); getAngle reverses this using the x and
        // z components.
        float x = (float) Math.cos(toRadians(angle));
        float z = (float) Math.sin(toRadians(angle));
        return new float[] {x, 0, z};
    }

    public static float getAngle(float[] normal) {
        return pointToAngle360(0.0f, 0.0f, normal[0], normal[2]);
    }

    public static double toDegrees(double angleRad) {
        return angleRad * (180.0 / Math.PI);
    }

    public static double toRadians(double angleDeg) {
        return angleDeg * (Math.PI / 180.0);
    }
}
