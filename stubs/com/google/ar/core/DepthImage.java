// Stand-in for the depth image that ARCore's Frame.acquireDepthImage16Bits gives: one plane of unsigned 16-bit little-endian millimetres (not the real library).
package com.google.ar.core;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

class DepthImage extends Image {

    private final int width;
    private final int height;
    private final long timestamp;
    private final Plane[] planes;

    DepthImage(int width, int height, long timestamp, ByteBuffer millimetres) {
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.planes = new Plane[] {new Plane() {
            @Override
            public int getRowStride() {
                return 2 * DepthImage.this.width;
            }

            @Override
            public int getPixelStride() {
                return 2;
            }

            @Override
            public ByteBuffer getBuffer() {
                return millimetres;
            }
        }};
    }

    @Override
    public int getFormat() {
        return ImageFormat.DEPTH16;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    /**
     * Closing does nothing here, so the buffer stays readable, unlike android.media.Image, whose
     * methods throw IllegalStateException once closed.
     */
    @Override
    public void close() {
    }
}
