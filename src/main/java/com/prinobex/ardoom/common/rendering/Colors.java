package com.prinobex.ardoom.common.rendering;

/**
 * RGBA colours with components in 0..1, as the shaders take them. Callers keep these arrays by
 * reference, so they must never be written to.
 */
public final class Colors {
    public static final float[] WHITE = {1.0f, 1.0f, 1.0f, 1.0f};
    /** Half-transparent white: the HUD buttons when not pressed, and the overlays' base colour. */
    public static final float[] WHITE_TRANSPARENT = {1.0f, 1.0f, 1.0f, 0.5f};

    private Colors() {
    }

    /** Copies the four components of src into dst. */
    public static void copy(float[] src, float[] dst) {
        System.arraycopy(src, 0, dst, 0, 4);
    }
}
