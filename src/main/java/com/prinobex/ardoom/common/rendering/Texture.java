/*
 * Holds one OpenGL texture that receives ARCore depth images. createOnGlThread must run first on
 * the GL thread: it creates the texture name and sets edge clamping and linear filtering.
 * updateWithDepthImageOnGlThread then uploads each frame's 16-bit depth image and records its
 * size. Width and height stay -1 until a depth image has been uploaded.
 */
package com.prinobex.ardoom.common.rendering;

import android.media.Image;
import android.opengl.GLES30;

import com.google.ar.core.Frame;
import com.google.ar.core.exceptions.NotYetAvailableException;

/** Stores and manages OpenGL textures. */
public final class Texture {

    /**
     * Stays -1 until createOnGlThread stores the generated texture name.
     */
    private int textureId = -1;
    private int width = -1;
    private int height = -1;

    /** Prepares the object for rendering. */
    public void createOnGlThread() {

        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        textureId = textures[0];

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
    }

    /** Updates texture with camera image's depth data. */
    public void updateWithDepthImageOnGlThread(Frame frame) {

        try {
            Image depthImage16Bits = frame.acquireDepthImage16Bits();

            width = depthImage16Bits.getWidth();
            height = depthImage16Bits.getHeight();
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);

            // Each 16-bit depth sample is uploaded as two 8-bit channels (RG8), so the texture
            // keeps the image's width and height with one texel per sample. Shaders must recombine
            // the R and G bytes to get the depth value.
            GLES30.glTexImage2D(
                    GLES30.GL_TEXTURE_2D,
                    0,
                    GLES30.GL_RG8,
                    width,
                    height,
                    0,
                    GLES30.GL_RG,
                    GLES30.GL_UNSIGNED_BYTE,
                    depthImage16Bits.getPlanes()[0].getBuffer());

            // glTexImage2D has already copied the pixels into GL, so closing here hands the image
            // back to ARCore before the next frame.
            depthImage16Bits.close();

        } catch (NotYetAvailableException e) {
            // This normally means that depth data is not available yet. This is normal so we will not
            // spam the logcat with this.
        }
    }

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
