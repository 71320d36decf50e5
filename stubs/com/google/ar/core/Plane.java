// Stand-in for ARCore's Plane: one tracked, horizontal, upward-facing rectangle (the floor), axis-aligned in the world (not the real library).
package com.google.ar.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Plane implements Trackable {

    public enum Type {
        HORIZONTAL_UPWARD_FACING,
        HORIZONTAL_DOWNWARD_FACING,
        VERTICAL
    }

    private final Pose centerPose;
    private final float extentX;
    private final float extentZ;

    /** centerPose carries no rotation: the plane's normal is the world's +Y. */
    Plane(Pose centerPose, float extentX, float extentZ) {
        this.centerPose = centerPose;
        this.extentX = extentX;
        this.extentZ = extentZ;
    }

    @Override
    public TrackingState getTrackingState() {
        return TrackingState.TRACKING;
    }

    public Pose getCenterPose() {
        return centerPose;
    }

    public float getExtentX() {
        return extentX;
    }

    public float getExtentZ() {
        return extentZ;
    }

    public Type getType() {
        return Type.HORIZONTAL_UPWARD_FACING;
    }

    /** Never merged into another plane. */
    public Plane getSubsumedBy() {
        return null;
    }

    /** The boundary as (x, z) pairs in the plane's own frame, counter-clockwise seen from above. */
    public FloatBuffer getPolygon() {
        float hx = extentX / 2;
        float hz = extentZ / 2;
        FloatBuffer polygon = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        polygon.put(new float[] {-hx, -hz, -hx, hz, hx, hz, hx, -hz});
        polygon.rewind();
        return polygon;
    }

    /** Whether the pose, projected along the normal onto the plane, lies within the rectangle. */
    public boolean isPoseInPolygon(Pose pose) {
        return Math.abs(pose.tx() - centerPose.tx()) <= extentX / 2
                && Math.abs(pose.tz() - centerPose.tz()) <= extentZ / 2;
    }

    public Anchor createAnchor(Pose pose) {
        return new Anchor(pose, TrackingState.TRACKING);
    }
}
