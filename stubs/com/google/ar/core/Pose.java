// Stand-in for ARCore's Pose: an immutable rigid transform, a translation plus a unit rotation quaternion (x, y, z, w) (not the real library).
package com.google.ar.core;

public class Pose {

    public static final Pose IDENTITY = new Pose(new float[] {0, 0, 0}, new float[] {0, 0, 0, 1});

    private final float[] translation;
    private final float[] rotation;

    /** translation {x, y, z} in metres; rotation {qx, qy, qz, qw}, a unit quaternion. */
    public Pose(float[] translation, float[] rotation) {
        this.translation = translation.clone();
        this.rotation = rotation.clone();
    }

    public static Pose makeTranslation(float tx, float ty, float tz) {
        return new Pose(new float[] {tx, ty, tz}, new float[] {0, 0, 0, 1});
    }

    public float tx() {
        return translation[0];
    }

    public float ty() {
        return translation[1];
    }

    public float tz() {
        return translation[2];
    }

    public float[] getTranslation() {
        return translation.clone();
    }

    public float[] getRotationQuaternion() {
        return rotation.clone();
    }

    public float[] getYAxis() {
        return rotate(0, 1, 0);
    }

    public float[] getZAxis() {
        return rotate(0, 0, 1);
    }

    /** Writes the local axis (0 = X, 1 = Y, 2 = Z) in world space, times scale, into dest. */
    public void getTransformedAxis(int axis, float scale, float[] dest, int offset) {
        float[] v = rotate(axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0);
        dest[offset] = v[0] * scale;
        dest[offset + 1] = v[1] * scale;
        dest[offset + 2] = v[2] * scale;
    }

    public Pose inverse() {
        float[] conjugate = {-rotation[0], -rotation[1], -rotation[2], rotation[3]};
        float[] t = new Pose(new float[3], conjugate).rotate(translation[0], translation[1], translation[2]);
        return new Pose(new float[] {-t[0], -t[1], -t[2]}, conjugate);
    }

    /** Writes the 4x4 matrix of this pose, column-major as android.opengl.Matrix uses it. */
    public void toMatrix(float[] dest, int offset) {
        float x = rotation[0], y = rotation[1], z = rotation[2], w = rotation[3];
        dest[offset] = 1 - 2 * (y * y + z * z);
        dest[offset + 1] = 2 * (x * y + w * z);
        dest[offset + 2] = 2 * (x * z - w * y);
        dest[offset + 3] = 0;
        dest[offset + 4] = 2 * (x * y - w * z);
        dest[offset + 5] = 1 - 2 * (x * x + z * z);
        dest[offset + 6] = 2 * (y * z + w * x);
        dest[offset + 7] = 0;
        dest[offset + 8] = 2 * (x * z + w * y);
        dest[offset + 9] = 2 * (y * z - w * x);
        dest[offset + 10] = 1 - 2 * (x * x + y * y);
        dest[offset + 11] = 0;
        dest[offset + 12] = translation[0];
        dest[offset + 13] = translation[1];
        dest[offset + 14] = translation[2];
        dest[offset + 15] = 1;
    }

    /** The vector (vx, vy, vz) turned by this pose's rotation (no translation). */
    float[] rotate(float vx, float vy, float vz) {
        float qx = rotation[0], qy = rotation[1], qz = rotation[2], qw = rotation[3];
        // v' = v + w * t + q x t, with t = 2 * (q x v)
        float tx = 2 * (qy * vz - qz * vy);
        float ty = 2 * (qz * vx - qx * vz);
        float tz = 2 * (qx * vy - qy * vx);
        return new float[] {
                vx + qw * tx + (qy * tz - qz * ty),
                vy + qw * ty + (qz * tx - qx * tz),
                vz + qw * tz + (qx * ty - qy * tx)};
    }
}
