// Stand-in for ARCore's Anchor: a fixed pose in the world, optionally hosted or resolved as a cloud anchor (not the real library).
package com.google.ar.core;

/** Compared by identity, as the real class is (apps use anchors as HashMap keys). */
public class Anchor {

    public enum CloudAnchorState {
        NONE,
        TASK_IN_PROGRESS,
        SUCCESS,
        ERROR_INTERNAL,
        ERROR_CLOUD_ID_NOT_FOUND;

        public boolean isError() {
            return name().startsWith("ERROR_");
        }
    }

    private final Pose pose;
    private volatile TrackingState trackingState;
    private volatile CloudAnchorState cloudAnchorState = CloudAnchorState.NONE;
    private volatile String cloudAnchorId = "";

    Anchor(Pose pose, TrackingState trackingState) {
        this.pose = pose;
        this.trackingState = trackingState;
    }

    public Pose getPose() {
        return pose;
    }

    public TrackingState getTrackingState() {
        return trackingState;
    }

    public void detach() {
        trackingState = TrackingState.STOPPED;
    }

    public CloudAnchorState getCloudAnchorState() {
        return cloudAnchorState;
    }

    /** The cloud id once hosting succeeded or the id being resolved; "" otherwise. */
    public String getCloudAnchorId() {
        return cloudAnchorId;
    }

    void setCloudState(CloudAnchorState state, String id, TrackingState tracking) {
        cloudAnchorId = id;
        cloudAnchorState = state;
        trackingState = tracking;
    }
}
