package com.prinobex.ardoom.common.rendering;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.util.Log;

import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Renders a QUAD.
 */
public class QuadRenderer {
    private static final String TAG = QuadRenderer.class.getSimpleName();

    // Shader names.
    private static final String VERTEX_SHADER_NAME = "shaders/simple_plane.vert";
    private static final String FRAGMENT_SHADER_NAME = "shaders/simple_plane.frag";

    private static final int BYTES_PER_FLOAT = 4;
    private static final int BYTES_PER_SHORT = 2;
    private static final int COORDS_PER_VERTEX = 3;
    private static final int ST_COORDS_PER_VERTEX = 2;

    /**
     * Four corners as x,y,z: top-left, bottom-left, bottom-right, top-right, all in the z = 0
     * plane.
     */
    private static final float[] quadCoords = new float[] {
            -10.0f, 15.0f, 0.0f,
            -10.0f, 0.0f, 0.0f,
            10.0f, 0.0f, 0.0f,
            10.0f, 15.0f, 0.0f
    };

    /**
     * Two triangles, 0-1-2 and 0-2-3, both wound counter-clockwise seen from +z, which matches
     * normalVector.
     */
    private static final short[] indexes = new short[] { 0, 1, 2, 0, 2, 3 };

    // Normal vector (unit +z) of the quad.
    public static final float[] normalVector = {0.0f, 0.0f, 1.0f};

    private static final float[] DEFAULT_COLOR = new float[] {1.0f, 1.0f, 1.0f, 1.0f};

    private static final String USE_DEPTH_FOR_OCCLUSION_SHADER_FLAG = "USE_DEPTH_FOR_OCCLUSION";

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

    // Shader location: depth texture.
    private int depthTextureUniform;
    // Shader location: transform to align the depth texture with the camera texture.
    private int depthUvTransformUniform;
    // Shader location: the aspect ratio of the depth texture.
    private int depthAspectRatioUniform;
    // Shader location: whether depth occlusion is enabled.
    private int enableDepthOcclusionUniform;

    // Width of the quad.
    private float width;
    // Height of the quad.
    private float height;

    // OpenGL handles for the vertex and index buffers objects.
    private int[] buffers = new int[] { -1, -1 };

    private int vbo;
    private int ibo;

    private int program;
    private int vertexShader;
    private int fragmentShader;
    private int overlayProgram;
    private int overlayFragmentShader;

    // Texture object on the GPU.
    private int textureId = -1;

    // Coordinates of the texture on the quad.
    private TextureCoordinates textureCoordinates;

    private final float[] modelMatrix = new float[16];
    private final float[] modelViewMatrix = new float[16];
    private final float[] modelViewProjectionMatrix = new float[16];

    private float[] scaleMatrix = new float[16];
    private float[] rotateMatrix = new float[16];
    private float[] tempMatrix = new float[16];

    // Material properties.
    private float ambient = 0.3f;
    private float diffuse = 1.0f;
    private float specular = 1.0f;
    private float specularPower = 6.0f;

    // This keeps track of whether the depth texture was configured for occlusion in the shader.
    private boolean useDepthForOcclusion = false;
    private int depthTextureId;
    private float depthAspectRatio = 0.0f;
    // A transformations for the UV coordinates of the texture when applying the depth texture onto
    // the renderable.
    private float[] uvTransform = null;

    private boolean blending = false;

    public QuadRenderer() {
        // Width spans the x of vertex 0 and vertex 3: |-10 - 10| = 20. Height spans the y of
        // vertex 0 and vertex 1: |15 - 0| = 15.
        width = Math.abs(quadCoords[0] - quadCoords[9]);
        height = Math.abs(quadCoords[1] - quadCoords[4]);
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
        setupShaders(context);

        // Prepare the vertex and index data for GLES rendering.
        float[] planeVertices = quadCoords;

        // A direct buffer in native byte order, so GL can read the memory as is.
        FloatBuffer vertexBuffer =
            ByteBuffer.allocateDirect(planeVertices.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // After put, the position sits at the end. Resetting it to 0 lets GL read from the first
        // element. The cast to Buffer keeps position(int) resolvable on runtimes where FloatBuffer
        // has no override.
        vertexBuffer.put(planeVertices);
        ((Buffer) vertexBuffer).position(0);

        ShortBuffer indexBuffer =
            ByteBuffer.allocateDirect(indexes.length * BYTES_PER_SHORT)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();
        indexBuffer.put(indexes);
        ((Buffer) indexBuffer).position(0);

        // Load the vertices to the GPU.
        GLES30.glGenBuffers(buffers.length, buffers, 0);
        vbo = buffers[0];
        ibo = buffers[1];

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vbo);
        // Size is in bytes: 12 floats × 4 = 48.
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER,
                vertexBuffer.limit() * BYTES_PER_FLOAT,
                vertexBuffer,
                GLES30.GL_STATIC_DRAW);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        ShaderUtil.checkGLError(TAG, "vertex buffer load");

        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, ibo);
        // 6 shorts × 2 = 12 bytes.
        GLES30.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER,
                indexBuffer.limit() * BYTES_PER_SHORT,
                indexBuffer,
                GLES30.GL_STATIC_DRAW);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);
        ShaderUtil.checkGLError(TAG, "index buffer load");

        // The matrix stays identity until updateModelMatrix is called, so an early draw renders
        // the quad at its raw coordinates.
        Matrix.setIdentityM(modelMatrix, 0);
    }
    /**
     * Depth for Occlusion.
     *
     */
    public void setUseDepthForOcclusion(Context context, boolean useDepthForOcclusion) throws IOException {
        if ((this.useDepthForOcclusion == useDepthForOcclusion)) {
            // Nothing changed.
            return;
        }

        // The shader define and the depth uniform locations are taken from the flag in
        // setupShaders. createOnGlThread runs it, and a change after that rebuilds the program,
        // freeing the old variant first.
        this.useDepthForOcclusion = useDepthForOcclusion;
        if (program != 0) {
            GLES30.glDeleteProgram(program);
            GLES30.glDeleteShader(vertexShader);
            GLES30.glDeleteShader(fragmentShader);
            setupShaders(context);
        }
    }

    private void setupShaders(Context context) throws IOException {
        // Including a flag in the shader only if depth occlusion is used.
        Map<String, Integer> defineValuesMap = new TreeMap<>();
        // The flag is read here, so its value when createOnGlThread runs picks the shader variant.
        // Only the fragment shader receives defines.
        defineValuesMap.put(USE_DEPTH_FOR_OCCLUSION_SHADER_FLAG, useDepthForOcclusion ? 1 : 0);

        Log.d(TAG, "QuadRenderer.setupShaders() - useDepthForOcclusion=" + useDepthForOcclusion);

        vertexShader = ShaderUtil.loadGLShader(TAG, context, GLES30.GL_VERTEX_SHADER,
                VERTEX_SHADER_NAME);
        fragmentShader =
                ShaderUtil.loadGLShader(
                        TAG,
                        context,
                        GLES30.GL_FRAGMENT_SHADER,
                        FRAGMENT_SHADER_NAME,
                        defineValuesMap);

        program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, vertexShader);
        GLES30.glAttachShader(program, fragmentShader);
        GLES30.glLinkProgram(program);

        // This leaves the program in use, so a draw right after creation needs no
        // setUseShaderProgram.
        GLES30.glUseProgram(program);

        ShaderUtil.checkGLError(TAG, "Program creation");

        modelViewUniform = GLES30.glGetUniformLocation(program, "u_ModelView");
        modelViewProjectionUniform = GLES30.glGetUniformLocation(program, "u_ModelViewProjection");

        positionAttribute = GLES30.glGetAttribLocation(program, "a_Position");
        texCoordAttribute = GLES30.glGetAttribLocation(program, "a_TexCoord");

        textureUniform = GLES30.glGetUniformLocation(program, "u_Texture");

        colorCorrectionParameterUniform =
                GLES30.glGetUniformLocation(program, "u_ColorCorrectionParameters");
        colorUniform = GLES30.glGetUniformLocation(program, "u_Color");
        // Depth uniform locations are looked up only for the occlusion variant. Otherwise they
        // keep whatever values they already hold.
        if (useDepthForOcclusion) {
            depthTextureUniform = GLES30.glGetUniformLocation(program, "u_DepthTexture");
            depthUvTransformUniform = GLES30.glGetUniformLocation(program, "u_DepthUvTransform");
            depthAspectRatioUniform = GLES30.glGetUniformLocation(program, "u_DepthAspectRatio");
            enableDepthOcclusionUniform =
                    GLES30.glGetUniformLocation(program, "u_EnableDepthOcclusion");
        }

        ShaderUtil.checkGLError(TAG, "Program parameters");
    }

    /**
     * Updates the object model matrix and applies scaling.
     *
     * @param modelMatrix Transfomation operation described as a 4x4 matrix.
     * @param scaleFactor A separate scaling factor to apply before the {@code modelMatrix}.
     * @see android.opengl.Matrix
     */
    public void updateModelMatrix(float[] modelMatrix, float rotAngle, float[] rotAxis, float[] scaleFactor) {
        // This reuses member scratch arrays, so calls must stay on the GL thread, one at a time.
        // scaleFactor needs at least three entries.
        Matrix.setIdentityM(scaleMatrix, 0);
        Matrix.setIdentityM(rotateMatrix, 0);
        Matrix.scaleM(scaleMatrix, 0, scaleFactor[0], scaleFactor[1], scaleFactor[2]);
        // A zero angle skips rotation, and rotAxis is then never read. rotAngle is in degrees, as
        // Matrix.rotateM expects.
        if (rotAngle != 0) {
            Matrix.rotateM(rotateMatrix, 0, rotAngle, rotAxis[0], rotAxis[1], rotAxis[2]);
            Matrix.multiplyMM(tempMatrix, 0, rotateMatrix, 0, scaleMatrix, 0);
        } else {
            System.arraycopy(scaleMatrix, 0, tempMatrix, 0, scaleMatrix.length);
        }
        // The result is modelMatrix × rotation × scale, so each vertex is scaled first, then
        // rotated, then placed by the given matrix.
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
    public void setMaterialProperties(
            float ambient, float diffuse, float specular, float specularPower) {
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
        this.textureId = texture;
    }

    /**
     * Sets the texture coordinates of the model.
     * @param textureCoordinates
     */
    public void setTextureCoordinates(TextureCoordinates textureCoordinates) {
        this.textureCoordinates = textureCoordinates;
    }

    /**
     * Blend mode is not used by this renderer.
     *
     * @param blendMode Ignored.
     */
    public void setBlendMode(ObjectRenderer.BlendMode blendMode) {
    }

    /**
     * Set the program to be used for subsequent rendering calls.
     */
    public void setUseShaderProgram() {
        GLES30.glUseProgram(program);
    }

    /**
     * Draws the model
     *
     * @param cameraView Camera view matrix.
     * @param cameraPerspective Camera projection matrix.
     * @param colorCorrectionRgba The color correction RGBA.
     */
    public void draw(
        float[] cameraView,
        float[] cameraPerspective,
        float[] colorCorrectionRgba,
        boolean enableDepthOcclusion) {
        draw(cameraView, cameraPerspective, colorCorrectionRgba, DEFAULT_COLOR, enableDepthOcclusion);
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
                     float[] color, boolean enableDepthOcclusion) {
        // Throws on any error that earlier GL calls left pending, before this draw changes any
        // state.
        ShaderUtil.checkGLError(TAG, "Before draw");

        // modelView = view × model, then MVP = projection × modelView.
        Matrix.multiplyMM(modelViewMatrix, 0, cameraView, 0, modelMatrix, 0);
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, cameraPerspective, 0, modelViewMatrix, 0);

        draw(colorCorrectionRgba, color, enableDepthOcclusion);
    }

    /**
     * Draws the model
     *
     * @param colorCorrectionRgba The color correction RGBA.
     * @param color The model color.
     */
    private void draw(float[] colorCorrectionRgba, float[] color, boolean enableDepthOcclusion) {
        // Uniforms go to whichever program is current. This method never calls glUseProgram, so
        // callers run setUseShaderProgram first whenever another program may be bound.
        GLES30.glUniformMatrix4fv(modelViewUniform, 1, false, modelViewMatrix, 0);
        GLES30.glUniformMatrix4fv(modelViewProjectionUniform, 1, false, modelViewProjectionMatrix, 0);

        GLES30.glUniform4fv(colorCorrectionParameterUniform, 1, colorCorrectionRgba, 0);
        GLES30.glUniform4fv(colorUniform, 1, color, 0);

        // Set the model texture.
        if (textureId != -1) {
            GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        }
        GLES30.glUniform1i(textureUniform, 0);

        // Requires setDepthTexture and setUvTransformMatrix beforehand. uvTransform needs nine
        // floats for the 3x3 upload.
        if (useDepthForOcclusion) {
            // Set the depth texture.
            GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, depthTextureId);
            GLES30.glUniform1i(depthTextureUniform, 1);

            // Set the depth aspect ratio and transformations.
            GLES30.glUniformMatrix3fv(depthUvTransformUniform, 1, false, uvTransform, 0);
            GLES30.glUniform1f(depthAspectRatioUniform, depthAspectRatio);
            // The per-call enableDepthOcclusion, not the useDepthForOcclusion field, switches
            // occlusion in the shader. drawOverlay always passes false.
            GLES30.glUniform1i(enableDepthOcclusionUniform, enableDepthOcclusion ? 1 : 0);
        }

        // Enable vertex arrays
        GLES30.glEnableVertexAttribArray(positionAttribute);
        GLES30.glEnableVertexAttribArray(texCoordAttribute);

        // Blend state is touched only when blending is on, and GL_BLEND is disabled again after
        // the draw.
        if (blending) {
            GLES30.glEnable(GLES30.GL_BLEND);
            if(enableDepthOcclusion){
                GLES30.glBlendFunc(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA);
            }else {
                GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        // Load vertex coordinates data.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vbo);
        GLES30.glVertexAttribPointer(
                positionAttribute, COORDS_PER_VERTEX, GLES30.GL_FLOAT, false, 0, 0);
        // Unbinding GL_ARRAY_BUFFER has to happen before the texture-coordinate pointer below.
        // While a buffer is bound, GL reads that client Buffer as an offset into the VBO. The
        // position pointer above already captured the VBO when it was set. setTextureCoordinates
        // must have been called, because its buffer supplies two floats for each of the four
        // vertices.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);

        // Load texture coordinates data.
        GLES30.glVertexAttribPointer(
                texCoordAttribute, ST_COORDS_PER_VERTEX, GLES30.GL_FLOAT, false, 0, textureCoordinates.getTextureBuffer());

        // Draw the quad.
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, ibo);
        // Six unsigned-short indices are read from the bound IBO, starting at offset 0.
        GLES30.glDrawElements(GLES30.GL_TRIANGLES, indexes.length, GLES30.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);

        if (blending) {
            GLES30.glDisable(GLES30.GL_BLEND);
        }

        // Disable arrays.
        GLES30.glDisableVertexAttribArray(positionAttribute);
        GLES30.glDisableVertexAttribArray(texCoordAttribute);

        if (textureId != -1) {
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        }

        ShaderUtil.checkGLError(TAG, "After draw");
    }

    /**
     * Draws the overlay quad onto the screen.
     *
     * @param projection Camera projection matrix.
     * @param colorCorrectionRgba The color correction RGBA.
     */
    public void drawOverlay(
            float[] projection, float[] colorCorrectionRgba) {
        drawOverlay(projection, colorCorrectionRgba, DEFAULT_COLOR);
    }

    /**
     * Draws the overlay quad onto the screen.
     *
     * @param projection Camera projection matrix.
     * @param colorCorrectionRgba The color correction RGBA.
     * @param color The model color.
     */
    public void drawOverlay(
            float[] projection, float[] colorCorrectionRgba, float[] color) {
        ShaderUtil.checkGLError(TAG, "Before draw");

        // The overlay has no view matrix, so clip = projection × model.
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, projection, 0, modelMatrix, 0);

        draw(colorCorrectionRgba, color, false);
    }

    /**
     * Sets the UV transform for the depth texture.
     * @param uvTransform
     */
    public void setUvTransformMatrix(float[] uvTransform) {
        this.uvTransform = uvTransform;
    }

    public void setDepthTexture(int textureId, int width, int height) {
        this.depthTextureId = textureId;
        // This uses float division, so 160×120 gives 1.333. A height of 0 yields Infinity, and NaN
        // when both are 0.
        this.depthAspectRatio = width / (float) height;
    }

    /** Sets the depth aspect ratio. */
    public void setDepthAspectRatio(float aspectRatio) {
        this.depthAspectRatio = aspectRatio;
    }

    public void setBlending(boolean blending) {
        this.blending = blending;
    }
}
