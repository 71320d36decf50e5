// Stand-in for ARCore's Point: a tracked feature point. The stand-in's hit tests never return points (not the real library).
package com.google.ar.core;

public class Point implements Trackable {

    public enum OrientationMode {
        INITIALIZED_TO_IDENTITY,
        ESTIMATED_SURFACE_NORMAL
    }

    private Point() {
    }

    public OrientationMode getOrientationMode() {
        return OrientationMode.INITIALIZED_TO_IDENTITY;
    }

    @Override
    public TrackingState getTrackingState() {
        return TrackingState.TRACKING;
    }
}
