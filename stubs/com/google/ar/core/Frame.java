// Stand-in for ARCore's Frame: one camera frame, with hit tests against the floor plane and no depth (not the real library).
package com.google.ar.core;

import android.media.Image;
import android.view.MotionEvent;

import com.google.ar.core.exceptions.NotYetAvailableException;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class Frame {

    private final Camera camera;
    private final Plane floor;
    private final long timestamp;
    private final boolean displayGeometryChanged;

    Frame(Camera camera, Plane floor, long timestamp, boolean displayGeometryChanged) {
        this.camera = camera;
        this.floor = floor;
        this.timestamp = timestamp;
        this.displayGeometryChanged = displayGeometryChanged;
    }

    public Camera getCamera() {
        return camera;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasDisplayGeometryChanged() {
        return displayGeometryChanged;
    }

    public LightEstimate getLightEstimate() {
        return new LightEstimate();
    }

    /** Depth is not supported by the stand-in. */
    public Image acquireDepthImage16Bits() {
        throw new NotYetAvailableException("The stand-in device has no depth data");
    }

    /** Casts the ray through the touched view pixel and returns its hit on the floor, if any. */
    public List<HitResult> hitTest(MotionEvent event) {
        List<HitResult> hits = new ArrayList<>();
        float aspect = (float) camera.viewWidth / camera.viewHeight;
        float tanHalfFovY = (float) Math.tan(Math.toRadians(Camera.FOV_Y_DEGREES / 2));
        float ndcX = 2 * event.getX() / camera.viewWidth - 1;
        float ndcY = 1 - 2 * event.getY() / camera.viewHeight;
        Pose pose = camera.getPose();
        // The camera looks down its -Z axis.
        float[] dir = pose.rotate(ndcX * tanHalfFovY * aspect, ndcY * tanHalfFovY, -1);
        float floorY = floor.getCenterPose().ty();
        if (dir[1] < 0 && pose.ty() > floorY) {
            float t = (floorY - pose.ty()) / dir[1];
            hits.add(new HitResult(floor,
                    Pose.makeTranslation(pose.tx() + t * dir[0], floorY, pose.tz() + t * dir[2])));
        }
        return hits;
    }

    public void transformCoordinates2d(Coordinates2d inputType, float[] input,
                                       Coordinates2d outputType, float[] output) {
        transformCoordinates2d(inputType, FloatBuffer.wrap(input), outputType, FloatBuffer.wrap(output));
    }

    /** Reads the (x, y) pairs from input's position to its limit; positions are left unchanged. */
    public void transformCoordinates2d(Coordinates2d inputType, FloatBuffer input,
                                       Coordinates2d outputType, FloatBuffer output) {
        int in = input.position();
        int out = output.position();
        for (int i = 0; i + 1 < input.remaining(); i += 2) {
            float x = input.get(in + i);
            float y = input.get(in + i + 1);
            if (inputType == Coordinates2d.TEXTURE_NORMALIZED) {
                x = 2 * x - 1;
                y = 1 - 2 * y;
            }
            if (outputType == Coordinates2d.TEXTURE_NORMALIZED) {
                x = (x + 1) / 2;
                y = (1 - y) / 2;
            }
            output.put(out + i, x);
            output.put(out + i + 1, y);
        }
    }
}
