package com.prinobex.ardoom.common.rendering;

import android.content.Context;
import android.opengl.GLES30;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shader helper functions.
 */
public class ShaderUtil {
    private static final String TAG = "ShaderUtil";

    /**
     * Converts a shader source string into an OpenGL ES shader.
     *
     * @param type     The type of shader we will be creating.
     * @return The shader object handler.
     */
    public static int loadGLShaderFromString(String tag, int type, String code){
        int shader = GLES30.glCreateShader(type);
        GLES30.glShaderSource(shader, code);
        GLES30.glCompileShader(shader);

        // Get the compilation status.
        final int[] compileStatus = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compileStatus, 0);

        // If the compilation failed, delete the shader.
        if (compileStatus[0] == 0) {
            Log.e(tag, "Error compiling shader: " + GLES30.glGetShaderInfoLog(shader));
            GLES30.glDeleteShader(shader);
            shader = 0;
        }

        // This catches both a failed compile and glCreateShader returning 0.
        if (shader == 0) {
            throw new RuntimeException("Error creating shader.");
        }

        return shader;
    }


    /** Checks if we've had an error inside of OpenGL ES, and if so what that error is. */
    public static void checkGLError(String tag, String label) {
        int lastError = GLES30.GL_NO_ERROR;
        int error;
        // glGetError returns one queued flag per call, so the loop drains all of them. Each one is
        // logged, and the last one goes into the exception.
        while ((error = GLES30.glGetError()) != GLES30.GL_NO_ERROR) {
            Log.e(tag, label + ": glError " + error);
            lastError = error;
        }
        if (lastError != GLES30.GL_NO_ERROR) {
            throw new RuntimeException(label + ": glError " + lastError);
        }
    }

    /**
     * Converts a raw shader file into a string, resolving #include lines.
     *
     * @param filename The filename of the shader file about to be turned into a shader.
     * @return The content of the text file.
     */
    private static String readRawTextFile(Context context, String filename)
            throws IOException {
        try (InputStream inputStream = context.getAssets().open(filename);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // A line is expanded only when its first space-separated token is exactly
                // #include. Its second token, with quotes removed, is opened as an asset path from
                // the asset root.
                String[] tokens = line.split(" ", -1);
                if (tokens[0].equals("#include")) {
                    String includeFilename = tokens[1];
                    includeFilename = includeFilename.replace("\"", "");
                    // Only a file that includes itself directly is rejected.
                    if (includeFilename.equals(filename)) {
                        throw new IOException("Do not include the calling file.");
                    }
                    // The included text replaces the directive, and the #include line itself is
                    // dropped.
                    stringBuilder.append(readRawTextFile(context, includeFilename));
                } else {
                    // Every kept line is re-terminated with \n.
                    stringBuilder.append(line).append("\n");
                }
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Converts a raw shader file into an OpenGL ES shader.
     *
     * @param type     The type of shader we will be creating.
     * @param filename The filename of the asset file about to be turned into a shader.
     * @return The shader object handler.
     */
    public static int loadGLShader(String tag, Context context, int type, String filename)
        throws IOException {
        return loadGLShader(tag, context, type, filename, new TreeMap<>());
    }

    /** Links the two asset shaders into a program and leaves it in use. */
    public static int createProgram(String tag, Context context, String vertexShaderName,
        String fragmentShaderName) throws IOException {
        int vertexShader = loadGLShader(tag, context, GLES30.GL_VERTEX_SHADER, vertexShaderName);
        int fragmentShader = loadGLShader(tag, context, GLES30.GL_FRAGMENT_SHADER, fragmentShaderName);
        int program = GLES30.glCreateProgram();
        GLES30.glAttachShader(program, vertexShader);
        GLES30.glAttachShader(program, fragmentShader);
        GLES30.glLinkProgram(program);
        GLES30.glUseProgram(program);
        return program;
    }

    /**
     * Converts a raw text file into an OpenGL ES shader.
     *
     * @param type     The type of shader we will be creating.
     * @param filename The filename of the asset file about to be turned into a shader.
     * @param defineValuesMap The #define values to add to the top of the shader.
     * @return The shader object handler.
     */
    public static int loadGLShader(
        String tag, Context context, int type, String filename, Map<String, Integer> defineValuesMap)
        throws IOException {
        String code = readRawTextFile(context, filename);
        String shaderParams = "";
        String shaderDefines = "";
        // A TreeMap gives sorted, repeatable define order. For example,
        // {USE_DEPTH_FOR_OCCLUSION=1} adds "#define USE_DEPTH_FOR_OCCLUSION 1\n" at the top and
        // "{USE_DEPTH_FOR_OCCLUSION=1}" to the error text. An empty map leaves the code unchanged.
        // A null value fails on unboxing.
        for (Map.Entry<String, Integer> entry : defineValuesMap.entrySet()) {
            String paramName = entry.getKey();
            int paramValue = entry.getValue();
            shaderParams += "{" + paramName + "=" + paramValue + "}";
            shaderDefines += "#define " + paramName + " " + paramValue + "\n";
        }
        code = shaderDefines + code;

        int shader = GLES30.glCreateShader(type);
        GLES30.glShaderSource(shader, code);
        GLES30.glCompileShader(shader);

        // Get the compilation status.
        final int[] compileStatus = new int[1];
        GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, compileStatus, 0);
        //Debug Log.
        Log.d(tag, "Shader " + filename + " compile status=" + compileStatus[0]);
        // If the compilation failed, delete the shader.
        String shaderInfoLog = GLES30.glGetShaderInfoLog(shader);
        if (compileStatus[0] == 0) {
            Log.e(tag, "Error compiling shader: " + shaderInfoLog);
            GLES30.glDeleteShader(shader);
            shader = 0;
        }else {
          Log.d(tag, "Shader info log: " + shaderInfoLog);
        }

        if (shader == 0) {
            throw new RuntimeException(
                    "Error compiling shader "
                            + filename
                            + " with params="
                            + shaderParams
                            + ": shaderInfoLog="
                            + shaderInfoLog);
        }

        return shader;
    }
}
