/*
 * An overlay that also acts as a tappable region with a pressed flag and a separate pressed color,
 * which Hud sets from touch input.
 */
package com.prinobex.ardoom.common.ui;

import com.prinobex.ardoom.common.rendering.Colors;

public class HudButton extends Overlay {
    public Touch touch;
    private boolean pressed = false;
    private float[] pressedColor = new float[4];

    public float[] getPressedColor() {
        return pressedColor;
    }
    public void setPressedColor(float[] pressedColor) {
        Colors.copy(pressedColor, this.pressedColor);
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public HudButton() {
    }

    /**
     * Check if hit is within bounds of the button
     */
    public boolean inBounds(float x, float y) {
        // Edges are inclusive and span width pixels, so x 100 with width 50 accepts 100 through
        // 149.
        return x >= getX() && x <= getX()+getWidth()-1 &&
                y >= getY() && y <= getY()+getHeight()-1;
    }
}
