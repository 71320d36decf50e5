/*
 * Holds a point (x, y) and a delta (dx, dy) as mutable public floats.
 */
package com.prinobex.ardoom.doom.core;

public class DivLine {

    public float x;
    public float y;
    public float dx;
    public float dy;

}
