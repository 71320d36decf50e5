// Stand-in for ARCore's TrackingState: whether a camera, plane or anchor is tracked (not the real library).
package com.google.ar.core;

public enum TrackingState {
    TRACKING,
    PAUSED,
    STOPPED
}
