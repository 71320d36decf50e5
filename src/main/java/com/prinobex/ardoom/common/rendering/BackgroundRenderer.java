package com.prinobex.ardoom.common.rendering;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES30;

import com.google.ar.core.Coordinates2d;
import com.google.ar.core.Frame;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera image across the whole screen, behind everything else. ARCore writes the image
 * into an external (OES) texture whose name this renderer makes and hands out.
 */
public class BackgroundRenderer {
    private static final String TAG = BackgroundRenderer.class.getSimpleName();

    private static final String VERTEX_SHADER_NAME = "shaders/background.vert";
    private static final String FRAGMENT_SHADER_NAME = "shaders/background.frag";

    private static final int BYTES_PER_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 2;
    private static final int TEXCOORDS_PER_VERTEX = 2;

    /** The screen corners in normalised device coordinates, as a triangle strip. */
    private static final float[] QUAD_COORDS = new float[] {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };

    private FloatBuffer quadCoords;
    private FloatBuffer quadTexCoords;
    private boolean texCoordsSet = false;

    private int program;
    private int positionAttribute;
    private int texCoordAttribute;
    private int textureUniform;
    private int textureId = -1;

    /**
     * Makes the camera texture and the shader program.
     *
     * @param depthTextureId The depth texture, which only a depth visualisation would draw; the
     *                       game never asks for one.
     */
    public void createOnGlThread(Context context, int depthTextureId) throws IOException {
        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        textureId = textures[0];
        int textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        GLES30.glBindTexture(textureTarget, textureId);
        GLES30.glTexParameteri(textureTarget, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(textureTarget, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(textureTarget, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(textureTarget, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        GLES30.glBindTexture(textureTarget, 0);

        quadCoords = ByteBuffer.allocateDirect(QUAD_COORDS.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadCoords.put(QUAD_COORDS);
        ((Buffer) quadCoords).position(0);
        quadTexCoords = ByteBuffer.allocateDirect(QUAD_COORDS.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        program = ShaderUtil.createProgram(TAG, context, VERTEX_SHADER_NAME, FRAGMENT_SHADER_NAME);
        positionAttribute = GLES30.glGetAttribLocation(program, "a_Position");
        texCoordAttribute = GLES30.glGetAttribLocation(program, "a_TexCoord");
        textureUniform = GLES30.glGetUniformLocation(program, "u_Texture");
        ShaderUtil.checkGLError(TAG, "Program creation");
    }

    /** The OES texture that the session fills with the camera image. */
    public int getTextureId() {
        return textureId;
    }

    /**
     * Draws the latest camera image. Depth test and depth writes are off while it draws, so the
     * image never hides what comes after it, and on again afterwards.
     *
     * @param debugShowDepthMap Would show the depth map instead; the game always passes false.
     */
    public void draw(Frame frame, boolean debugShowDepthMap) {
        // The image's corners move with the display's rotation and aspect ratio.
        if (frame.hasDisplayGeometryChanged() || !texCoordsSet) {
            ((Buffer) quadCoords).position(0);
            ((Buffer) quadTexCoords).position(0);
            frame.transformCoordinates2d(
                    Coordinates2d.OPENGL_NORMALIZED_DEVICE_COORDINATES, quadCoords,
                    Coordinates2d.TEXTURE_NORMALIZED, quadTexCoords);
            ((Buffer) quadCoords).position(0);
            ((Buffer) quadTexCoords).position(0);
            texCoordsSet = true;
        }

        // The camera has not produced an image yet.
        if (frame.getTimestamp() == 0) {
            return;
        }

        GLES30.glDisable(GLES30.GL_DEPTH_TEST);
        GLES30.glDepthMask(false);

        GLES30.glUseProgram(program);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES30.glUniform1i(textureUniform, 0);

        GLES30.glVertexAttribPointer(positionAttribute, COORDS_PER_VERTEX, GLES30.GL_FLOAT,
                false, 0, quadCoords);
        GLES30.glVertexAttribPointer(texCoordAttribute, TEXCOORDS_PER_VERTEX, GLES30.GL_FLOAT,
                false, 0, quadTexCoords);
        GLES30.glEnableVertexAttribArray(positionAttribute);
        GLES30.glEnableVertexAttribArray(texCoordAttribute);

        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);

        GLES30.glDisableVertexAttribArray(positionAttribute);
        GLES30.glDisableVertexAttribArray(texCoordAttribute);
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        GLES30.glDepthMask(true);
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);

        ShaderUtil.checkGLError(TAG, "Draw");
    }
}
