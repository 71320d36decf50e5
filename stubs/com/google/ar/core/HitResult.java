// Stand-in for ARCore's HitResult: where a touch ray met a tracked plane (not the real library).
package com.google.ar.core;

public class HitResult {

    private final Plane plane;
    private final Pose hitPose;

    HitResult(Plane plane, Pose hitPose) {
        this.plane = plane;
        this.hitPose = hitPose;
    }

    public Trackable getTrackable() {
        return plane;
    }

    public Pose getHitPose() {
        return hitPose;
    }

    public Anchor createAnchor() {
        return plane.createAnchor(hitPose);
    }
}
