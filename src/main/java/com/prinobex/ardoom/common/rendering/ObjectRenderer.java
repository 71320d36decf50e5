package com.prinobex.ardoom.common.rendering;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a textured, lit model read from a Wavefront OBJ asset: the marker at the multiplayer
 * anchor.
 */
public class ObjectRenderer {
    private static final String TAG = ObjectRenderer.class.getSimpleName();

    private static final String VERTEX_SHADER_NAME = "shaders/object.vert";
    private static final String FRAGMENT_SHADER_NAME = "shaders/object.frag";

    private static final int BYTES_PER_FLOAT = 4;
    // Interleaved per vertex: position x, y, z; normal x, y, z; texture s, t.
    private static final int FLOATS_PER_VERTEX = 8;
    private static final int STRIDE = FLOATS_PER_VERTEX * BYTES_PER_FLOAT;

    /** The light comes from above and a little to the side, in world space. */
    private static final float[] LIGHT_DIRECTION = {0.25f, 0.866f, 0.433f, 0.0f};

    /** How a model is blended with what is behind it. */
    public enum BlendMode {
        /** Drawn over whatever is behind it. */
        OPAQUE,
        /** Mixed with what is behind it by its alpha. */
        ALPHA_BLENDING
    }

    private int program;
    private int positionAttribute;
    private int normalAttribute;
    private int texCoordAttribute;
    private int modelViewUniform;
    private int modelViewProjectionUniform;
    private int textureUniform;
    private int lightingUniform;
    private int materialUniform;
    private int colorCorrectionUniform;
    private int objectColorUniform;

    private int vertexBufferId;
    private int vertexCount;
    private final GLTexture texture = new GLTexture();

    private final float[] modelMatrix = new float[16];
    private final float[] modelViewMatrix = new float[16];
    private final float[] modelViewProjectionMatrix = new float[16];
    private final float[] viewLightDirection = new float[4];
    private final float[] normalizedColor = new float[4];
    private final float[] materialParameters = {0.3f, 1.0f, 1.0f, 6.0f};

    /**
     * Loads the model and its texture and builds the shader program.
     *
     * @param objAssetName     The OBJ file, in the assets.
     * @param textureAssetName The model's texture, in the assets.
     */
    public void createOnGlThread(Context context, String objAssetName, String textureAssetName)
            throws IOException {
        float[] vertices = readObj(context, objAssetName);
        vertexCount = vertices.length / FLOATS_PER_VERTEX;
        FloatBuffer vertexData = ByteBuffer.allocateDirect(vertices.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexData.put(vertices);
        ((Buffer) vertexData).position(0);

        int[] buffers = new int[1];
        GLES30.glGenBuffers(1, buffers, 0);
        vertexBufferId = buffers[0];
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vertexBufferId);
        GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, vertices.length * BYTES_PER_FLOAT,
                vertexData, GLES30.GL_STATIC_DRAW);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        ShaderUtil.checkGLError(TAG, "Vertex buffer load");

        program = ShaderUtil.createProgram(TAG, context, VERTEX_SHADER_NAME, FRAGMENT_SHADER_NAME);
        positionAttribute = GLES30.glGetAttribLocation(program, "a_Position");
        normalAttribute = GLES30.glGetAttribLocation(program, "a_Normal");
        texCoordAttribute = GLES30.glGetAttribLocation(program, "a_TexCoord");
        modelViewUniform = GLES30.glGetUniformLocation(program, "u_ModelView");
        modelViewProjectionUniform = GLES30.glGetUniformLocation(program, "u_ModelViewProjection");
        textureUniform = GLES30.glGetUniformLocation(program, "u_Texture");
        lightingUniform = GLES30.glGetUniformLocation(program, "u_LightDirection");
        materialUniform = GLES30.glGetUniformLocation(program, "u_MaterialParameters");
        colorCorrectionUniform = GLES30.glGetUniformLocation(program, "u_ColorCorrectionParameters");
        objectColorUniform = GLES30.glGetUniformLocation(program, "u_ObjectColor");
        ShaderUtil.checkGLError(TAG, "Program creation");

        texture.load(context, textureAssetName);
        Matrix.setIdentityM(modelMatrix, 0);
    }

    /**
     * Sets how the surface takes light.
     *
     * @param ambient       Light it shows without any direct light.
     * @param diffuse       How strongly it scatters the direct light.
     * @param specular      How strongly it mirrors the direct light.
     * @param specularPower How small and sharp the mirrored highlight is.
     */
    public void setMaterialProperties(float ambient, float diffuse, float specular,
                                      float specularPower) {
        materialParameters[0] = ambient;
        materialParameters[1] = diffuse;
        materialParameters[2] = specular;
        materialParameters[3] = specularPower;
    }

    /** Places the model with the given matrix, scaled evenly by scaleFactor first. */
    public void updateModelMatrix(float[] modelMatrix, float scaleFactor) {
        float[] scaleMatrix = new float[16];
        Matrix.setIdentityM(scaleMatrix, 0);
        Matrix.scaleM(scaleMatrix, 0, scaleFactor, scaleFactor, scaleFactor);
        Matrix.multiplyMM(this.modelMatrix, 0, modelMatrix, 0, scaleMatrix, 0);
    }

    /**
     * Draws the model.
     *
     * @param cameraView          The camera's view matrix.
     * @param cameraPerspective   The camera's projection matrix.
     * @param colorCorrectionRgba The light estimate's colour correction.
     * @param objColor            A tint, RGBA in 0..255, multiplied with the texture.
     */
    public void draw(float[] cameraView, float[] cameraPerspective, float[] colorCorrectionRgba,
                     float[] objColor) {
        ShaderUtil.checkGLError(TAG, "Before draw");
        Matrix.multiplyMM(modelViewMatrix, 0, cameraView, 0, modelMatrix, 0);
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, cameraPerspective, 0, modelViewMatrix, 0);
        Matrix.multiplyMV(viewLightDirection, 0, cameraView, 0, LIGHT_DIRECTION, 0);
        for (int i = 0; i < 4; i++) {
            normalizedColor[i] = objColor[i] / 255.0f;
        }

        GLES30.glUseProgram(program);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture.textureName);
        GLES30.glUniform1i(textureUniform, 0);
        GLES30.glUniform4fv(lightingUniform, 1, viewLightDirection, 0);
        GLES30.glUniform4fv(materialUniform, 1, materialParameters, 0);
        GLES30.glUniform4fv(colorCorrectionUniform, 1, colorCorrectionRgba, 0);
        GLES30.glUniform4fv(objectColorUniform, 1, normalizedColor, 0);
        GLES30.glUniformMatrix4fv(modelViewUniform, 1, false, modelViewMatrix, 0);
        GLES30.glUniformMatrix4fv(modelViewProjectionUniform, 1, false,
                modelViewProjectionMatrix, 0);

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vertexBufferId);
        GLES30.glVertexAttribPointer(positionAttribute, 3, GLES30.GL_FLOAT, false, STRIDE, 0);
        GLES30.glVertexAttribPointer(normalAttribute, 3, GLES30.GL_FLOAT, false, STRIDE,
                3 * BYTES_PER_FLOAT);
        GLES30.glVertexAttribPointer(texCoordAttribute, 2, GLES30.GL_FLOAT, false, STRIDE,
                6 * BYTES_PER_FLOAT);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
        GLES30.glEnableVertexAttribArray(positionAttribute);
        GLES30.glEnableVertexAttribArray(normalAttribute);
        GLES30.glEnableVertexAttribArray(texCoordAttribute);

        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, vertexCount);

        GLES30.glDisableVertexAttribArray(positionAttribute);
        GLES30.glDisableVertexAttribArray(normalAttribute);
        GLES30.glDisableVertexAttribArray(texCoordAttribute);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        ShaderUtil.checkGLError(TAG, "After draw");
    }

    /**
     * Reads the v, vt, vn and f lines of an OBJ file into interleaved triangles. Faces with more
     * than three corners are split into a fan; a face without normals gets its flat normal, and a
     * corner without a texture coordinate gets (0, 0).
     */
    private static float[] readObj(Context context, String assetName) throws IOException {
        List<float[]> positions = new ArrayList<>();
        List<float[]> texCoords = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        List<Float> out = new ArrayList<>();
        try (InputStream in = context.getAssets().open(assetName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] tokens = line.trim().split("\\s+");
                switch (tokens[0]) {
                    case "v":
                        positions.add(floats(tokens, 3));
                        break;
                    case "vt":
                        texCoords.add(floats(tokens, 2));
                        break;
                    case "vn":
                        normals.add(floats(tokens, 3));
                        break;
                    case "f":
                        for (int i = 2; i + 1 < tokens.length; i++) {
                            addTriangle(out, positions, texCoords, normals,
                                    tokens[1], tokens[i], tokens[i + 1]);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        float[] result = new float[out.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.get(i);
        }
        return result;
    }

    private static float[] floats(String[] tokens, int count) {
        float[] values = new float[count];
        for (int i = 0; i < count && i + 1 < tokens.length; i++) {
            values[i] = Float.parseFloat(tokens[i + 1]);
        }
        return values;
    }

    /** An OBJ index counts from 1, or back from the end when negative. */
    private static float[] element(List<float[]> list, String index) {
        if (index.isEmpty()) {
            return null;
        }
        int i = Integer.parseInt(index);
        return list.get(i > 0 ? i - 1 : list.size() + i);
    }

    private static void addTriangle(List<Float> out, List<float[]> positions,
                                    List<float[]> texCoords, List<float[]> normals,
                                    String... corners) {
        float[][] p = new float[3][];
        float[][] t = new float[3][];
        float[][] n = new float[3][];
        for (int c = 0; c < 3; c++) {
            String[] parts = corners[c].split("/", -1);
            p[c] = element(positions, parts[0]);
            t[c] = parts.length > 1 ? element(texCoords, parts[1]) : null;
            n[c] = parts.length > 2 ? element(normals, parts[2]) : null;
        }
        float[] flat = faceNormal(p[0], p[1], p[2]);
        for (int c = 0; c < 3; c++) {
            float[] normal = n[c] != null ? n[c] : flat;
            out.add(p[c][0]);
            out.add(p[c][1]);
            out.add(p[c][2]);
            out.add(normal[0]);
            out.add(normal[1]);
            out.add(normal[2]);
            // OBJ counts t up from the image's bottom, GL textures from bitmaps count down.
            out.add(t[c] != null ? t[c][0] : 0.0f);
            out.add(t[c] != null ? 1.0f - t[c][1] : 0.0f);
        }
    }

    private static float[] faceNormal(float[] a, float[] b, float[] c) {
        float ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
        float vx = c[0] - a[0], vy = c[1] - a[1], vz = c[2] - a[2];
        float[] normal = {uy * vz - uz * vy, uz * vx - ux * vz, ux * vy - uy * vx};
        float length = Matrix.length(normal[0], normal[1], normal[2]);
        if (length > 0) {
            for (int i = 0; i < 3; i++) {
                normal[i] /= length;
            }
        }
        return normal;
    }
}
