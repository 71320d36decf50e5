package com.prinobex.ardoom.common.helpers;

import android.app.Activity;
import android.view.WindowManager;

import com.google.ar.core.Camera;
import com.google.ar.core.TrackingFailureReason;
import com.google.ar.core.TrackingState;

/**
 * Keeps the screen on while the camera is tracking, and words a tracking failure for the user.
 */
public class TrackingStateHelper {
    private final Activity activity;
    private TrackingState previousTrackingState;

    /** Only stores the activity, since it is made before the activity's onCreate. */
    public TrackingStateHelper(Activity activity) {
        this.activity = activity;
    }

    /** Called on the GL thread every frame; touches the window only when the state changes. */
    public void updateKeepScreenOnFlag(TrackingState trackingState) {
        if (trackingState == previousTrackingState) {
            return;
        }
        previousTrackingState = trackingState;
        if (trackingState == TrackingState.TRACKING) {
            activity.runOnUiThread(() -> activity.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        } else {
            activity.runOnUiThread(() -> activity.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }
    }

    /** Why the camera is not tracking, as a hint to the user; "" when no reason is known. */
    public static String getTrackingFailureReasonString(Camera camera) {
        TrackingFailureReason reason = camera.getTrackingFailureReason();
        switch (reason) {
            case BAD_STATE:
                return "Tracking stopped because of an internal error. Try restarting the game.";
            case INSUFFICIENT_LIGHT:
                return "It is too dark to track. Move to a brighter place.";
            case EXCESSIVE_MOTION:
                return "The phone moved too fast. Move it more slowly.";
            case INSUFFICIENT_FEATURES:
                return "Nothing to track here. Point the camera at a surface with some texture.";
            case CAMERA_UNAVAILABLE:
                return "Another app is using the camera. Close it or restart the game.";
            case NONE:
            default:
                return "";
        }
    }
}
