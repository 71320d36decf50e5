package com.prinobex.ardoom.common.rendering;

/**
 * The state of an alpha fade: Overlay fades from fromAlpha at tics == maxTics to toAlpha at
 * tics == 0, and the game counts tics down.
 */
public class AlphaEffect {
    public int maxTics;
    public int tics;
    public float fromAlpha;
    public float toAlpha;
}
