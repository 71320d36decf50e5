/*
 * A textured, colored screen-space rectangle drawn through QuadRenderer, with an optional alpha
 * fade. Callers set position, size, texture and color, then call draw each frame. Draw writes the
 * fade's current alpha into the color and builds a model matrix that scales the renderer's quad to
 * the overlay size. After alphaFade, this class never changes the tics, so the alpha moves only as
 * the effect's tics field changes.
 */
package com.prinobex.ardoom.common.ui;

import android.opengl.Matrix;

import com.prinobex.ardoom.common.rendering.AlphaEffect;
import com.prinobex.ardoom.common.rendering.Colors;
import com.prinobex.ardoom.common.rendering.QuadRenderer;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;

public class Overlay {
    private float x, y;
    private float width, height;
    private int textureId;
    private final float[] modelMatrix = new float[16];
    private final float[] scale = new float[3];
    private AlphaEffect effect;
    private final float[] color = new float[4];
    private TextureCoordinates textureCoordinates = null;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setTextureCoordinates(TextureCoordinates textureCoordinates) {
        this.textureCoordinates = textureCoordinates;
    }

    public float[] getColor() {
        return color;
    }

    public void setColor(float[] color) {
        Colors.copy(color, this.color);
    }

    public Overlay() {
        effect = null;
    }

    private void applyAlphaEffect() {
        float maxTics = effect.maxTics;
        float tics = effect.tics;
        float fromAlpha = effect.fromAlpha;
        float toAlpha = effect.toAlpha;

        // Linear interpolation by elapsed fraction: with maxTics 10, tics 4, from 1 and to 0,
        // alpha is 1 + 0.6 * (0 - 1) = 0.4. maxTics must be nonzero, since it is the divisor.
        getColor()[3] = fromAlpha + ((maxTics - tics) / maxTics) * (toAlpha - fromAlpha);
    }

    public void draw(float[] projectionMatrix, float[] viewMatrix, QuadRenderer quadRenderer) {
        // Apply alpha effect
        if (effect != null) {
            applyAlphaEffect();
        }

        Matrix.setIdentityM(modelMatrix, 0);

        // Size and position of the overlay
        scale[0] = width / quadRenderer.getWidth();
        scale[1] = height / quadRenderer.getHeight();
        scale[2] = 1;

        // The quad's center is moved to the horizontal midpoint while y is used as given, so x
        // acts as the left edge; depth is fixed at 1.
        modelMatrix[12] = x + width / 2;
        modelMatrix[13] = y;
        modelMatrix[14] = 1;

        // The texture
        quadRenderer.setTexture(textureId);
        quadRenderer.setTextureCoordinates(textureCoordinates);

        quadRenderer.updateModelMatrix(modelMatrix, 0, null, scale);

        // Draw the overlay
        quadRenderer.drawOverlay(projectionMatrix, viewMatrix);
    }

    // Setup alpha fading
    public void alphaFade(float fromAlpha, float toAlpha, int tics) {
        // An existing effect is reused and restarted, so a new fade replaces one in progress.
        if (effect == null) {
            effect = new AlphaEffect();
        }
        effect.maxTics = tics;
        effect.tics = tics;
        effect.fromAlpha = fromAlpha;
        effect.toAlpha = toAlpha;
    }

    public AlphaEffect getAlphaEffect() {
        return effect;
    }
}
