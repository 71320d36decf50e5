// Stand-in for ARCore's Camera: the phone's camera in one frame, always tracking, with a 60 degree vertical field of view (not the real library).
package com.google.ar.core;

import android.opengl.Matrix;

public class Camera {

    static final float FOV_Y_DEGREES = 60f;

    private final Pose pose;
    final int viewWidth;
    final int viewHeight;

    Camera(Pose pose, int viewWidth, int viewHeight) {
        this.pose = pose;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public Pose getPose() {
        return pose;
    }

    /** The same as getPose(): the stand-in's image is already upright on the display. */
    public Pose getDisplayOrientedPose() {
        return pose;
    }

    public TrackingState getTrackingState() {
        return TrackingState.TRACKING;
    }

    public TrackingFailureReason getTrackingFailureReason() {
        return TrackingFailureReason.NONE;
    }

    public void getProjectionMatrix(float[] dest, int offset, float near, float far) {
        Matrix.perspectiveM(dest, offset, FOV_Y_DEGREES, (float) viewWidth / viewHeight, near, far);
    }

    public void getViewMatrix(float[] dest, int offset) {
        pose.inverse().toMatrix(dest, offset);
    }
}
