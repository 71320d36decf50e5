// Stand-in for ARCore's Session: the phone's AR device, a camera at a movable pose above one tracked floor plane, with cloud anchors and depth (not the real library).
package com.google.ar.core;

import android.content.Context;

import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableSdkTooOldException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Moving the phone: {@code Session.setCameraPose(pose)} (static: there is one phone per process)
 * sets where the camera is and where it looks (it looks down the pose's -Z axis, +Y up). Every
 * later {@link #update()} reports that pose. A new Session starts the phone at {@link
 * Pose#IDENTITY}, as real ARCore puts the world origin where tracking began, so set the pose after
 * the session exists.
 *
 * The world: one tracked floor plane, 10 x 10 m, centred 1.5 m below the origin. The view is
 * 1080 x 1920 until setDisplayGeometry says otherwise.
 *
 * Cloud anchors: hostCloudAnchor and resolveCloudAnchor give an anchor in TASK_IN_PROGRESS that
 * settles at the next update(). A hosted anchor's cloud id carries its pose, so resolving that id
 * (in this or another process) gives an anchor at the same pose; an id the stand-in did not make
 * resolves to ERROR_CLOUD_ID_NOT_FOUND.
 */
public class Session {

    private static final String CLOUD_ID_PREFIX = "stub-anchor:";
    private static final long FRAME_NANOS = 33_333_333L;

    private static volatile Pose cameraPose = Pose.IDENTITY;

    private final Plane floor = new Plane(Pose.makeTranslation(0, -1.5f, 0), 10f, 10f);
    private final List<Anchor> pendingHosts = new ArrayList<>();
    private final List<Anchor> pendingResolves = new ArrayList<>();
    private final Config config = new Config();
    private int viewWidth = 1080;
    private int viewHeight = 1920;
    private boolean displayGeometryChanged = true;
    private long frameCount;

    public Session(Context context) throws UnavailableArcoreNotInstalledException,
            UnavailableApkTooOldException, UnavailableSdkTooOldException,
            UnavailableDeviceNotCompatibleException {
        cameraPose = Pose.IDENTITY;
    }

    /** Moves the phone's camera; see the class comment. */
    public static void setCameraPose(Pose pose) {
        cameraPose = pose;
    }

    public synchronized Config getConfig() {
        Config copy = new Config();
        copy.depthMode = config.depthMode;
        copy.cloudAnchorMode = config.cloudAnchorMode;
        return copy;
    }

    public synchronized void configure(Config config) {
        this.config.depthMode = config.depthMode;
        this.config.cloudAnchorMode = config.cloudAnchorMode;
    }

    /** The stand-in device measures depth (see Frame.acquireDepthImage16Bits). */
    public boolean isDepthModeSupported(Config.DepthMode depthMode) {
        return true;
    }

    public void resume() throws CameraNotAvailableException {
    }

    public void pause() {
    }

    public void close() {
    }

    /** The stand-in draws no camera image into the texture. */
    public void setCameraTextureName(int textureId) {
    }

    public synchronized void setDisplayGeometry(int displayRotation, int widthPx, int heightPx) {
        if (widthPx != viewWidth || heightPx != viewHeight) {
            viewWidth = widthPx;
            viewHeight = heightPx;
            displayGeometryChanged = true;
        }
    }

    public synchronized Frame update() throws CameraNotAvailableException {
        for (Anchor anchor : pendingHosts) {
            // An anchor detached while its task ran is left as it is.
            if (anchor.getTrackingState() != TrackingState.STOPPED) {
                anchor.setCloudState(Anchor.CloudAnchorState.SUCCESS, cloudIdOf(anchor.getPose()),
                        TrackingState.TRACKING);
            }
        }
        for (Anchor anchor : pendingResolves) {
            if (anchor.getTrackingState() == TrackingState.STOPPED) {
                continue;
            }
            String id = anchor.getCloudAnchorId();
            if (poseOf(id) != null) {
                anchor.setCloudState(Anchor.CloudAnchorState.SUCCESS, id, TrackingState.TRACKING);
            } else {
                anchor.setCloudState(Anchor.CloudAnchorState.ERROR_CLOUD_ID_NOT_FOUND, id,
                        TrackingState.STOPPED);
            }
        }
        pendingHosts.clear();
        pendingResolves.clear();
        frameCount++;
        Frame frame = new Frame(new Camera(cameraPose, viewWidth, viewHeight), floor,
                frameCount * FRAME_NANOS, displayGeometryChanged);
        displayGeometryChanged = false;
        return frame;
    }

    public <T extends Trackable> Collection<T> getAllTrackables(Class<T> filterType) {
        List<T> trackables = new ArrayList<>();
        if (filterType.isInstance(floor)) {
            trackables.add(filterType.cast(floor));
        }
        return trackables;
    }

    public synchronized Anchor hostCloudAnchor(Anchor anchor) {
        Anchor hosted = new Anchor(anchor.getPose(), TrackingState.TRACKING);
        hosted.setCloudState(Anchor.CloudAnchorState.TASK_IN_PROGRESS, "", TrackingState.TRACKING);
        pendingHosts.add(hosted);
        return hosted;
    }

    public synchronized Anchor resolveCloudAnchor(String cloudAnchorId) {
        Pose pose = poseOf(cloudAnchorId);
        Anchor resolved = new Anchor(pose != null ? pose : Pose.IDENTITY, TrackingState.PAUSED);
        resolved.setCloudState(Anchor.CloudAnchorState.TASK_IN_PROGRESS, cloudAnchorId,
                TrackingState.PAUSED);
        pendingResolves.add(resolved);
        return resolved;
    }

    private static String cloudIdOf(Pose pose) {
        float[] t = pose.getTranslation();
        float[] q = pose.getRotationQuaternion();
        return CLOUD_ID_PREFIX + t[0] + "," + t[1] + "," + t[2] + ","
                + q[0] + "," + q[1] + "," + q[2] + "," + q[3];
    }

    /** The pose a cloud id made by cloudIdOf carries, or null for any other id. */
    private static Pose poseOf(String cloudAnchorId) {
        if (cloudAnchorId == null || !cloudAnchorId.startsWith(CLOUD_ID_PREFIX)) {
            return null;
        }
        String[] parts = cloudAnchorId.substring(CLOUD_ID_PREFIX.length()).split(",");
        if (parts.length != 7) {
            return null;
        }
        float[] v = new float[7];
        try {
            for (int i = 0; i < 7; i++) {
                v[i] = Float.parseFloat(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new Pose(new float[] {v[0], v[1], v[2]}, new float[] {v[3], v[4], v[5], v[6]});
    }
}
