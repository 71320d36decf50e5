/*
 * Holds an optional ARCore anchor and color, together with a surface normal and a heading angle
 * and position that subclasses set through the protected fields.
 */
package com.prinobex.ardoom.main;

import com.google.ar.core.Anchor;
import com.prinobex.ardoom.common.utils.MathUtils;

public class AnchoredObject {
    public Anchor anchor;
    public float[] color;
    public float[] normal = new float[3];
    protected float anglef;
    protected float xf;
    protected float yf;
    protected float zf;

    public AnchoredObject() {
        anchor = null;
        color = null;
    }

    public AnchoredObject(Anchor anchor, float[] color) {
        this.anchor = anchor;
        this.color = color;
    }

    public float[] getDirection() {
        return MathUtils.toVec3(anglef);
    }

    /**
     * Copies the first three components into the existing array instead of keeping src, so src
     * needs at least three entries and later changes to it do not affect this object.
     */
    public void setNormal(float[] src) {
        normal[0] = src[0];
        normal[1] = src[1];
        normal[2] = src[2];
    }
}
