/*
 * Draws one coloured line segment with a small GLSL program built in the constructor, so instances
 * must be created on the GL thread. setVerts writes both endpoints into the vertex buffer, and
 * setColor sets the colour uniform. updateModelMatrix resets the model matrix to identity, and
 * draw combines it with the view and projection matrices before issuing GL_LINES. The static lines
 * list and the tics counter are left to callers; release frees the program.
 */
package com.prinobex.ardoom.common.rendering;

import android.opengl.GLES30;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class Line
{
    public int tics;
    private static final String TAG = Line.class.getSimpleName();

    public static final ArrayList<Line> lines = new ArrayList<Line>();

    /**
     * A direct buffer in native byte order, which glVertexAttribPointer can read.
     */
    private FloatBuffer VertexBuffer;

    /**
     * Being static, these coordinates are shared by every Line; setVerts writes them here before
     * copying them into the instance's own buffer.
     */
    static float[] LineCoords = {
            0.0f, 0.0f, 0.0f,
            1.0f, 0.0f, 0.0f
    };

    private final String VertexShaderCode = "uniform mat4 uMVPMatrix;" +
            "attribute vec4 vPosition;" +
            "void main() {" +
            "  gl_Position = uMVPMatrix * vPosition;" +
            "}";

    private final String FragmentShaderCode = "precision mediump float;" +
            "uniform vec4 vColor;" +
            "void main() {" +
            "  gl_FragColor = vColor;" +
            "}";

    static final int COORDS_PER_VERTEX = 3;
    /**
     * 6 coordinates / 3 per vertex = 2 vertices.
     */
    private final int VertexCount = Line.LineCoords.length / COORDS_PER_VERTEX;
    /**
     * 3 floats × 4 bytes = 12 bytes per vertex.
     */
    private final int VertexStride = COORDS_PER_VERTEX * 4;

    /**
     * Opaque black until setColor is called.
     */
    float[] color = {0.0f, 0.0f, 0.0f, 1.0f};

    protected int PositionHandle;
    protected int ColorHandle;
    protected int MVPMatrixHandle;
    protected int GlProgram;

    /**
     * Starts zero-filled, so updateModelMatrix must run before draw, or the MVP matrix is all
     * zeros and nothing shows.
     */
    private final float[] modelMatrix = new float[16];
    private final float[] modelViewMatrix = new float[16];
    private final float[] modelViewProjectionMatrix = new float[16];

    public Line() {
        super();
        // 6 floats × 4 bytes = 24 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(LineCoords.length * 4);

        bb.order(ByteOrder.nativeOrder());
        VertexBuffer = bb.asFloatBuffer();
        VertexBuffer.put(LineCoords);
        ((Buffer) VertexBuffer).position(0);

        int vertexShader = ShaderUtil.loadGLShaderFromString(
                TAG, GLES30.GL_VERTEX_SHADER, VertexShaderCode);
        int fragmentShader = ShaderUtil.loadGLShaderFromString(
                TAG, GLES30.GL_FRAGMENT_SHADER, FragmentShaderCode);

        GlProgram = GLES30.glCreateProgram();             // create empty OpenGL ES Program
        GLES30.glAttachShader(GlProgram, vertexShader);    // add the vertex shader to program
        GLES30.glAttachShader(GlProgram, fragmentShader);  // add the fragment shader to program
        GLES30.glLinkProgram(GlProgram);
        // Flagged for deletion, the shaders are freed with the program in release.
        GLES30.glDeleteShader(vertexShader);
        GLES30.glDeleteShader(fragmentShader);

        // Starts at 15; nothing in this class changes it.
        tics = 15;
    }

    public void setVerts(float x, float y, float z, float x1, float y1, float z1) {
        LineCoords[0] = x;
        LineCoords[1] = y;
        LineCoords[2] = z;
        LineCoords[3] = x1;
        LineCoords[4] = y1;
        LineCoords[5] = z1;
        // Writes from position 0 because the last position(0) reset it, then resets again so GL
        // reads from the start.
        VertexBuffer.put(LineCoords);
        ((Buffer) VertexBuffer).position(0);
    }

    public void setColor(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }

    public void setColor(float[] color) {
        // The array must hold at least four components.
        setColor(color[0], color[1], color[2], color[3]);
    }

    /** Frees the GL program, and with it the shaders. Must run on the GL thread. */
    public void release() {
        GLES30.glDeleteProgram(GlProgram);
    }

    public void updateModelMatrix()
    {
        Matrix.setIdentityM(modelMatrix, 0);
    }


    public void draw(float[] cameraView, float[] cameraPerspective)
    {
        // MVP = projection × view × model, built in two steps.
        Matrix.multiplyMM(modelViewMatrix, 0, cameraView, 0, modelMatrix, 0);
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, cameraPerspective, 0, modelViewMatrix, 0);

        GLES30.glUseProgram(GlProgram);

        // Handles are looked up again on every draw.
        PositionHandle = GLES30.glGetAttribLocation(GlProgram, "vPosition");
        GLES30.glEnableVertexAttribArray(PositionHandle);
        GLES30.glVertexAttribPointer(
                PositionHandle, COORDS_PER_VERTEX,
                GLES30.GL_FLOAT, false,
                VertexStride, VertexBuffer);

        ColorHandle = GLES30.glGetUniformLocation(GlProgram, "vColor");
        GLES30.glUniform4fv(ColorHandle, 1, color, 0);

        MVPMatrixHandle = GLES30.glGetUniformLocation(GlProgram, "uMVPMatrix");
        GLES30.glUniformMatrix4fv(MVPMatrixHandle, 1, false, modelViewProjectionMatrix, 0);

        GLES30.glDrawArrays(GLES30.GL_LINES, 0, VertexCount);

        // Disabling the attribute keeps later draws with other programs from reading this
        // client-side pointer.
        GLES30.glDisableVertexAttribArray(PositionHandle);

    }
}
