package com.prinobex.ardoom.common.rendering;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Renders a simple textured quad.
 */
public class SimplePlaneRendererOrig {
    private static final String TAG = QuadRenderer.class.getSimpleName();

    // Shader names.
    private static final String VERTEX_SHADER_NAME = "shaders/simple_plane.vert";
    private static final String FRAGMENT_SHADER_NAME = "shaders/simple_plane.frag";

    private static final int BYTES_PER_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 3;

    // Two triangles forming the quad.
    private static final float[] SIMPLE_PLANE_COORDS = new float[] {
            -10.0f, 0.0f, 0.0f,
             10.0f, 15.0f, 0.0f,
            -10.0f, 15f, 0.0f,
            -10.0f, 0.0f, 0.0f,
             10.0f, 0.0f, 0.0f,
             10.0f,15.0f, 0.0f
    };

    private static final float[] DEFAULT_COLOR = new float[] {0f, 0f, 0f, 0f};

    // Shader location: model view matrix.
    private int modelViewUniform;
    // Shader location: model to clip transformation matrix.
    private int modelViewProjectionUniform;

    // Shader location: texture sampler.
    private int textureUniform;
    // Shader location: color correction.
    private int colorCorrectionParameterUniform;
    // Shader location: model color.
    private int colorUniform;
    private int materialParametersUniform;

    // Shader location: object attributes.
    private int positionAttribute;
    private int texCoordAttribute;

    // Width of the quad.
    private float width;
    // Height of the quad.
    private float height;

    private int program;

    // Texture object on the GPU.
    private int texture = -1;

    // Coordinates of the texture on the quad.
    private TextureCoordinates textureCoordinates;

    private final float[] modelMatrix = new float[16];
    private final float[] modelViewMatrix = new float[16];
    private final float[] modelViewProjectionMatrix = new float[16];

    // Material properties.
    private float ambient = 0.3f;
    private float diffuse = 1.0f;
    private float specular = 1.0f;
    private float specularPower = 6.0f;

    private int vertexBufferId;

    // Buffer containing the vertex data.
    private FloatBuffer vertexBuffer = null;

    private boolean useVBO = true;

    public SimplePlaneRendererOrig() {
        // Index 12 is the x of the fifth vertex (10) and index 0 the x of the first (-10), giving
        // width 20. Index 4 is the y of the second vertex (15) and index 13 the y of the fifth
        // (0), giving height 15.
        width = Math.abs(SIMPLE_PLANE_COORDS[12] - SIMPLE_PLANE_COORDS[0]);
        height = Math.abs(SIMPLE_PLANE_COORDS[4] - SIMPLE_PLANE_COORDS[13]);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Creates and initializes OpenGL resources needed for rendering the quad.
     *
     * @param context         Needed to access shader source.
     */
    public void createOnGlThread(Context context) throws IOException {
        // Both shaders load with no defines.
        int vertexShader =
                ShaderUtil.loadGLShader(TAG, context, GLES30.GL_VERTEX_SHADER,
                    VERTEX_SHADER_NAME);
        int fragmentShader =
                ShaderUtil.loadGLShader(TAG, context, GLES30.GL_FRAGMENT_SHADER,
                    FRAGMENT_SHADER_NAME);

        program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, vertexShader);
        GLES30.glAttachShader(program, fragmentShader);
        GLES30.glLinkProgram(program);

        GLES30.glUseProgram(program);
        ShaderUtil.checkGLError(TAG, "Program creation");

        // Only the MVP location is looked up, and draw uploads only that matrix.
        modelViewProjectionUniform = GLES30.glGetUniformLocation(program, "u_ModelViewProjection");

        positionAttribute = GLES30.glGetAttribLocation(program, "a_Position");
        texCoordAttribute = GLES30.glGetAttribLocation(program, "a_TexCoord");

        textureUniform = GLES30.glGetUniformLocation(program, "u_Texture");
        colorCorrectionParameterUniform =
                GLES30.glGetUniformLocation(program, "u_ColorCorrectionParameters");
        colorUniform = GLES30.glGetUniformLocation(program, "u_Color");

        ShaderUtil.checkGLError(TAG, "Program parameters");

        // Prepare the vertex data for GLES rendering.
        float[] planeVertices = SIMPLE_PLANE_COORDS;
        // The vertices stay in client memory and are passed straight to glVertexAttribPointer. No
        // VBO is created, so no array buffer may be bound when drawing.
        vertexBuffer = ByteBuffer.allocateDirect(planeVertices.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(planeVertices);
        ((Buffer) vertexBuffer).position(0);

        ShaderUtil.checkGLError(TAG, "vertex buffer load");

        // The matrix stays identity until updateModelMatrix is called, so an early draw renders
        // raw coordinates.
        Matrix.setIdentityM(modelMatrix, 0);
    }

    /**
     * Updates the object model matrix and applies a uniform scaling.
     */
    public void updateModelMatrix(float[] modelMatrix, float rotAngle, float[] rotAxis, float scale){
        // Uniform scale, so a scale of 2 becomes {2, 2, 2}.
        updateModelMatrix(modelMatrix, rotAngle, rotAxis, new float[] {scale, scale, scale});
    }

    /**
     * Updates the object model matrix and applies scaling.
     *
     * @param modelMatrix Transfomation operation described as a 4x4 matrix.
     * @see android.opengl.Matrix
     */
    public void updateModelMatrix(float[] modelMatrix, float rotAngle, float[] rotAxis, float[] scaleFactor) {
        // Fresh scratch arrays on every call, so calls share no temporary state.
        float[] scaleMatrix = new float[16];
        float[] rotateMatrix = new float[16];
        float[] tempMatrix = new float[16];

        Matrix.setIdentityM(scaleMatrix, 0);
        Matrix.setIdentityM(rotateMatrix, 0);
        Matrix.scaleM(scaleMatrix, 0, scaleFactor[0], scaleFactor[1], scaleFactor[2]);
        // A zero angle skips rotation, and rotAxis is then never read. Angles are in degrees.
        if (rotAngle != 0) {
            Matrix.rotateM(rotateMatrix, 0, rotAngle, rotAxis[0], rotAxis[1], rotAxis[2]);
            Matrix.multiplyMM(tempMatrix, 0, rotateMatrix, 0, scaleMatrix, 0);
        } else {
            System.arraycopy(scaleMatrix, 0, tempMatrix, 0, 16);
        }
        // The result is modelMatrix × rotation × scale: scale first, then rotation, then the given
        // matrix.
        Matrix.multiplyMM(this.modelMatrix, 0, modelMatrix, 0, tempMatrix, 0);
    }

    /**
     * Sets the surface characteristics of the rendered model.
     *
     * @param ambient         Intensity of non-directional surface illumination.
     * @param diffuse         Diffuse (matte) surface reflectivity.
     * @param specular        Specular (shiny) surface reflectivity.
     * @param specularPower   Surface shininess. Larger values result in a smaller, sharper
     *                        specular highlight.
     */
    public void setMaterialProperties(float ambient, float diffuse, float specular, float specularPower) {
        this.ambient = ambient;
        this.diffuse = diffuse;
        this.specular = specular;
        this.specularPower = specularPower;
    }

    /**
     * Sets the texture of the model.
     * @param texture
     */
    public void setTexture(int texture) {
        this.texture = texture;
    }

    /**
     * Sets the texture coordinates of the model.
     * @param textureCoordinates
     */
    public void setTextureCoordinates(TextureCoordinates textureCoordinates) {
        this.textureCoordinates = textureCoordinates;
    }

    /**
     * Draws the model
     *
     * @param cameraView Camera view matrix.
     * @param cameraPerspective Camera projection matrix.
     * @param colorCorrectionRgba The color correction RGBA.
     */
    public void draw(float[] cameraView, float[] cameraPerspective, float[] colorCorrectionRgba) {
        draw(cameraView, cameraPerspective, colorCorrectionRgba, DEFAULT_COLOR);
    }

    /**
     * Draws the model
     *
     * @param cameraView Camera view matrix.
     * @param cameraPerspective Camera projection matrix.
     * @param colorCorrectionRgba The color correction RGBA.
     * @param color The model color.
     */
    public void draw(float[] cameraView, float[] cameraPerspective, float[] colorCorrectionRgba,
                     float[] color) {
        ShaderUtil.checkGLError(TAG, "Before draw");

        Matrix.multiplyMM(modelViewMatrix, 0, cameraView, 0, modelMatrix, 0);
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, cameraPerspective, 0, modelViewMatrix, 0);

        // This binds its own program on every draw, so it does not depend on whatever program was
        // current.
        GLES30.glUseProgram(program);

        // Set the MVP matrix.
        GLES30.glUniformMatrix4fv(modelViewProjectionUniform, 1, false, modelViewProjectionMatrix, 0);

        // Set the color correction of the model.
        GLES30.glUniform4fv(colorCorrectionParameterUniform, 1, colorCorrectionRgba, 0);
        GLES30.glUniform4fv(colorUniform, 1, color, 0);

        // Set the model texture.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        // The texture is bound on unit 0 unconditionally, so setTexture must come before the first
        // draw. setTextureCoordinates is also required, because its buffer is read without a
        // check.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(textureUniform, 0);

        // Enable vertex arrays
        GLES30.glEnableVertexAttribArray(positionAttribute);
        GLES30.glEnableVertexAttribArray(texCoordAttribute);

        // Standard alpha blending is applied on every draw and disabled again afterwards.
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);

        // Load vertex coordinates data.
        GLES30.glVertexAttribPointer(
            positionAttribute, COORDS_PER_VERTEX, GLES30.GL_FLOAT, false, 0, vertexBuffer);

        // Load texture coordinates data.
        GLES30.glVertexAttribPointer(
            texCoordAttribute, 2, GLES30.GL_FLOAT, false, 0, textureCoordinates.getTextureBuffer());

        // Draw the quad.
        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, 6);

        GLES30.glDisable(GLES30.GL_BLEND);

        // Disable arrays.
        GLES30.glDisableVertexAttribArray(positionAttribute);
        GLES30.glDisableVertexAttribArray(texCoordAttribute);

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        ShaderUtil.checkGLError(TAG, "After draw");
    }

    /**
     * Blend mode is not used by this renderer.
     *
     * @param blendMode Ignored.
     */
    public void setBlendMode(ObjectRenderer.BlendMode blendMode) {
    }
}
