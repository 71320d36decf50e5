package com.prinobex.ardoom.common.rendering.texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One rectangle of a texture atlas, stored as four (s, t) pairs in the order upper left, lower
 * left, lower right, upper right, and kept in a native-order direct buffer for GLES.
 */
public class TextureCoordinates {

    /* Texture coordinates (s, t) of the 4 vertices */
    private float[] textureCoords = new float[2 * 4];

    /* Coordinates of 4 points of the object image as part of the entire texture */

    // Upper left (int and converted to float)
    public float ulx;
    public float uly;

    // Lower right (int and converted to float)
    public float lrx;
    public float lry;

    // width and height of the sprite

    public int width;
    public int height;

    // Texture width and height in pixels

    private float textureWidth;
    private float textureHeight;

    // Texture coordinates in buffer form used by GLES
    private FloatBuffer textureBuffer;

    private int index;

    /* default constructor */
    public TextureCoordinates() {
    }

    /**
     * The four-argument build reads these dimensions, so they must be set before it is called.
     */
    public TextureCoordinates(final float textureWidth, final float textureHeight) {
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public void setTextureDimensions(final float textureWidth, final float textureHeight) {
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public void build(final float ulx, final float uly, int width, int height) {
        // Corners are inclusive: ulx=763 with width=38 gives lrx=800.
        build(ulx, uly, ulx + width - 1, uly + height - 1, this.textureWidth, this.textureHeight);
    }

    public void build(final float ulx, final float uly, final float lrx, final float lry,
                      final float textureWidth, final float textureHeight) {

        this.ulx = ulx;
        this.uly = uly;
        this.lrx = lrx;
        this.lry = lry;
        // abs keeps the size positive for mirrored rectangles where lrx < ulx.
        this.width = (int) Math.abs(lrx - ulx) + 1;
        this.height = (int) Math.abs(lry - uly) + 1;

        // Texture width and height
        final float tWidth = textureWidth - 1;
        final float tHeight = textureHeight - 1;

        // x=0 -> s=0.0f; x=Natwidth -> s=1.0f
        // y=0 -> t=0.0f; y=Natheight -> t=1.0f

        textureCoords[0] = ulx / tWidth;
        textureCoords[1] = uly / tHeight;
        textureCoords[2] = ulx / tWidth;
        textureCoords[3] = lry / tHeight;
        textureCoords[4] = lrx / tWidth;
        textureCoords[5] = lry / tHeight;
        textureCoords[6] = lrx / tWidth;
        textureCoords[7] = uly / tHeight;

        buildBuffer();
    }

    private void buildBuffer() {

        // 8 floats at 4 bytes each, so 32 bytes.
        textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * Float.SIZE / 8)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(textureCoords);
        // Rewind so that GL reads from the first coordinate.
        textureBuffer.position(0);
    }

    public FloatBuffer getTextureBuffer() {
        return this.textureBuffer;
    }

}
