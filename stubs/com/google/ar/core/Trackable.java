// Stand-in for ARCore's Trackable: something the device tracks in the world (Plane, Point) (not the real library).
package com.google.ar.core;

public interface Trackable {
    TrackingState getTrackingState();
}
