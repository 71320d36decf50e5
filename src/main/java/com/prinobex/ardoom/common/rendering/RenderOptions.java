package com.prinobex.ardoom.common.rendering;

/**
 * RenderOptions.
 */
public class RenderOptions {
    /**
     * If enabled caps rendering to the maximum supported FPS.
     */
    public static final boolean capRenderingFPS = true;

    /**
     * Whether to render tracelines. Disabled by default.
     */
    public static final boolean renderTracelines = false;

    /**
     * Whether to visualize depth as color in the camera feed. Disabled by default.
     */
    public static final boolean enableDepthColorVisualization = false;
}
