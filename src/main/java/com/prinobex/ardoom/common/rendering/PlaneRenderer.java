package com.prinobex.ardoom.common.rendering;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.google.ar.core.Camera;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.prinobex.ardoom.common.rendering.texture.GLTexture;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the tracked planes, nearest to the camera first, for the spawner; keeps the height of the
 * lowest floor for the game's floor; and draws the kept planes with a grid texture.
 */
public class PlaneRenderer {
    private static final String TAG = PlaneRenderer.class.getSimpleName();

    private static final String VERTEX_SHADER_NAME = "shaders/plane.vert";
    private static final String FRAGMENT_SHADER_NAME = "shaders/plane.frag";

    private static final int BYTES_PER_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 2;

    /**
     * Where the floor is taken to be, below the camera, while no floor plane has been found: about
     * the height at which a phone is held. A floor at the camera would make every shot, which
     * starts half a metre below the camera, hit it at once.
     */
    private static final float FALLBACK_FLOOR_BELOW_CAMERA = 1.5f;

    /** The planes' tint; the grid's own alpha is multiplied in, so the camera image shows. */
    private static final float[] PLANE_COLOR = {1.0f, 1.0f, 1.0f, 0.6f};

    private static float lowestSurfaceY = -FALLBACK_FLOOR_BELOW_CAMERA;
    private static boolean surfaceFound = false;

    private List<SortablePlane> sortedPlanes = new ArrayList<>();

    private int program;
    private int positionAttribute;
    private int modelUniform;
    private int modelViewProjectionUniform;
    private int textureUniform;
    private int colorUniform;
    private final GLTexture gridTexture = new GLTexture();

    private FloatBuffer vertexBuffer;
    private final float[] modelMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] cameraMatrix = new float[16];
    private final float[] modelViewMatrix = new float[16];
    private final float[] modelViewProjectionMatrix = new float[16];

    /** A plane with its distance from the camera when the planes were last sorted. */
    public static class SortablePlane {
        private final float distance;
        private final Plane plane;

        SortablePlane(float distance, Plane plane) {
            this.distance = distance;
            this.plane = plane;
        }

        public Plane getPlane() {
            return plane;
        }
    }

    /**
     * A new renderer comes with a new game screen and so a new session, whose coordinates the
     * floor found for an earlier session does not fit.
     */
    public PlaneRenderer() {
        lowestSurfaceY = -FALLBACK_FLOOR_BELOW_CAMERA;
        surfaceFound = false;
    }

    public void createOnGlThread(Context context, String gridTextureName) throws IOException {
        program = ShaderUtil.createProgram(TAG, context, VERTEX_SHADER_NAME, FRAGMENT_SHADER_NAME);
        positionAttribute = GLES30.glGetAttribLocation(program, "a_XZ");
        modelUniform = GLES30.glGetUniformLocation(program, "u_Model");
        modelViewProjectionUniform = GLES30.glGetUniformLocation(program, "u_ModelViewProjection");
        textureUniform = GLES30.glGetUniformLocation(program, "u_Texture");
        colorUniform = GLES30.glGetUniformLocation(program, "u_Color");
        ShaderUtil.checkGLError(TAG, "Program creation");

        // The grid repeats across each plane; GL's default wrap mode is REPEAT.
        gridTexture.load(context, gridTextureName);
    }

    /**
     * Called every frame: keeps the tracked planes that no other plane has absorbed, nearest to
     * the camera first, and the height of the lowest upward-facing one. Without a camera (the
     * session gave no frame) the last result is kept.
     */
    public void sortPlanes(Session session, Camera camera) {
        if (camera == null) {
            return;
        }
        Pose cameraPose = camera.getPose();
        List<SortablePlane> planes = new ArrayList<>();
        boolean floorFound = false;
        float lowestY = Float.MAX_VALUE;
        for (Plane plane : session.getAllTrackables(Plane.class)) {
            if (plane.getTrackingState() != TrackingState.TRACKING || plane.getSubsumedBy() != null) {
                continue;
            }
            Pose centerPose = plane.getCenterPose();
            float dx = centerPose.tx() - cameraPose.tx();
            float dy = centerPose.ty() - cameraPose.ty();
            float dz = centerPose.tz() - cameraPose.tz();
            planes.add(new SortablePlane((float) Math.sqrt(dx * dx + dy * dy + dz * dz), plane));
            if (plane.getType() == Plane.Type.HORIZONTAL_UPWARD_FACING) {
                floorFound = true;
                lowestY = Math.min(lowestY, centerPose.ty());
            }
        }
        Collections.sort(planes, (a, b) -> Float.compare(a.distance, b.distance));
        sortedPlanes = planes;

        if (floorFound) {
            lowestSurfaceY = lowestY;
            surfaceFound = true;
        } else if (!surfaceFound) {
            lowestSurfaceY = cameraPose.ty() - FALLBACK_FLOOR_BELOW_CAMERA;
        }
    }

    /** The planes that the last sortPlanes kept, nearest first. */
    public List<SortablePlane> getSortedPlanes() {
        return sortedPlanes;
    }

    /**
     * The height of the lowest tracked floor; the last one found while none is tracked, and a
     * height below the camera before any was found.
     */
    public static float getLowestSurfaceY() {
        return lowestSurfaceY;
    }

    /** The camera's signed distance from the plane along the plane's normal (its +Y axis). */
    public static float calculateDistanceToPlane(Pose planePose, Pose cameraPose) {
        float[] normal = new float[3];
        planePose.getTransformedAxis(1, 1.0f, normal, 0);
        return (cameraPose.tx() - planePose.tx()) * normal[0]
                + (cameraPose.ty() - planePose.ty()) * normal[1]
                + (cameraPose.tz() - planePose.tz()) * normal[2];
    }

    /**
     * Draws the planes that sortPlanes kept, each as its boundary polygon filled with the grid,
     * seen from the given camera pose. They are blended over the camera image and write no depth,
     * so they hide nothing drawn after them.
     */
    public void drawPlanes(Pose cameraPose, float[] projectionMatrix) {
        List<SortablePlane> planes = sortedPlanes;
        if (planes.isEmpty()) {
            return;
        }
        cameraPose.toMatrix(cameraMatrix, 0);
        Matrix.invertM(viewMatrix, 0, cameraMatrix, 0);

        GLES30.glUseProgram(program);
        GLES30.glDepthMask(false);
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, gridTexture.textureName);
        GLES30.glUniform1i(textureUniform, 0);
        GLES30.glUniform4fv(colorUniform, 1, PLANE_COLOR, 0);
        GLES30.glEnableVertexAttribArray(positionAttribute);

        for (SortablePlane sortablePlane : planes) {
            Plane plane = sortablePlane.getPlane();
            int vertexCount = fillVertexBuffer(plane.getPolygon());
            if (vertexCount < 3) {
                continue;
            }
            plane.getCenterPose().toMatrix(modelMatrix, 0);
            Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
            Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
            GLES30.glUniformMatrix4fv(modelUniform, 1, false, modelMatrix, 0);
            GLES30.glUniformMatrix4fv(modelViewProjectionUniform, 1, false,
                    modelViewProjectionMatrix, 0);
            GLES30.glVertexAttribPointer(positionAttribute, COORDS_PER_VERTEX, GLES30.GL_FLOAT,
                    false, 0, vertexBuffer);
            GLES30.glDrawArrays(GLES30.GL_TRIANGLE_FAN, 0, vertexCount);
        }

        GLES30.glDisableVertexAttribArray(positionAttribute);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glDisable(GLES30.GL_BLEND);
        GLES30.glDepthMask(true);
        ShaderUtil.checkGLError(TAG, "Draw planes");
    }

    /**
     * Writes a triangle fan of the plane's polygon (x, z pairs around the plane's centre): the
     * centre, the boundary, and the first boundary point again. Returns the vertex count.
     */
    private int fillVertexBuffer(FloatBuffer polygon) {
        int boundaryPoints = polygon.limit() / COORDS_PER_VERTEX;
        if (boundaryPoints < 2) {
            return 0;
        }
        int vertexCount = boundaryPoints + 2;
        int floats = vertexCount * COORDS_PER_VERTEX;
        if (vertexBuffer == null || vertexBuffer.capacity() < floats) {
            vertexBuffer = ByteBuffer.allocateDirect(floats * 2 * BYTES_PER_FLOAT)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(0.0f).put(0.0f);
        for (int i = 0; i < boundaryPoints * COORDS_PER_VERTEX; i++) {
            vertexBuffer.put(polygon.get(i));
        }
        vertexBuffer.put(polygon.get(0)).put(polygon.get(1));
        ((Buffer) vertexBuffer).position(0);
        return vertexCount;
    }
}
