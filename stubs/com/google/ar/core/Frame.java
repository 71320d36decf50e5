// Stand-in for ARCore's Frame: one camera frame, with hit tests against the floor plane and a depth image of that floor (not the real library).
package com.google.ar.core;

import android.media.Image;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class Frame {

    private static final int DEPTH_WIDTH = 160;
    private static final int DEPTH_HEIGHT = 120;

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

    /**
     * A 160 x 120 image spanning the view: each pixel holds, in millimetres, the distance along the
     * view axis to where that pixel's ray meets the floor, and 0 where the ray misses it.
     */
    public Image acquireDepthImage16Bits() {
        ByteBuffer millimetres = ByteBuffer.allocateDirect(DEPTH_WIDTH * DEPTH_HEIGHT * 2)
                .order(ByteOrder.LITTLE_ENDIAN);
        for (int y = 0; y < DEPTH_HEIGHT; y++) {
            for (int x = 0; x < DEPTH_WIDTH; x++) {
                float distance = floorDistance(rayDirection(2 * (x + 0.5f) / DEPTH_WIDTH - 1,
                        1 - 2 * (y + 0.5f) / DEPTH_HEIGHT));
                millimetres.putShort((short) Math.min(Math.round(distance * 1000), 0xFFFF));
            }
        }
        millimetres.rewind();
        return new DepthImage(DEPTH_WIDTH, DEPTH_HEIGHT, timestamp, millimetres);
    }

    /** Casts the ray through the touched view pixel and returns its hit on the floor, if any. */
    public List<HitResult> hitTest(MotionEvent event) {
        List<HitResult> hits = new ArrayList<>();
        float[] dir = rayDirection(2 * event.getX() / camera.viewWidth - 1,
                1 - 2 * event.getY() / camera.viewHeight);
        float distance = floorDistance(dir);
        if (distance > 0) {
            Pose pose = camera.getPose();
            hits.add(new HitResult(floor, Pose.makeTranslation(pose.tx() + distance * dir[0],
                    floor.getCenterPose().ty(), pose.tz() + distance * dir[2])));
        }
        return hits;
    }

    /** The world direction of the ray through a view point in NDC; in camera space its z is -1. */
    private float[] rayDirection(float ndcX, float ndcY) {
        float aspect = (float) camera.viewWidth / camera.viewHeight;
        float tanHalfFovY = (float) Math.tan(Math.toRadians(Camera.FOV_Y_DEGREES / 2));
        // The camera looks down its -Z axis.
        return camera.getPose().rotate(ndcX * tanHalfFovY * aspect, ndcY * tanHalfFovY, -1);
    }

    /**
     * How many times dir the camera's ray goes before it meets the floor, which is also the
     * distance along the view axis in metres; 0 when it misses.
     */
    private float floorDistance(float[] dir) {
        Pose pose = camera.getPose();
        float floorY = floor.getCenterPose().ty();
        return dir[1] < 0 && pose.ty() > floorY ? (floorY - pose.ty()) / dir[1] : 0;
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
