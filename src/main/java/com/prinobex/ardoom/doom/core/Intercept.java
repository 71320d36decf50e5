/*
 * Records one hit along a trace: its fraction, its position and the MapObj hit, if any.
 */
package com.prinobex.ardoom.doom.core;

import com.prinobex.ardoom.doom.game.MapObj;

public class Intercept {

    public float frac;
    public float x;
	public float y;
    public float z;

    public MapObj thing;

	public Intercept() {
        this.thing = null;
	}

	/**
	 * Resets every field so an instance can be reused.
	 */
	public void clear() {
		this.frac = 0f;  // along trace line
		this.thing = null;
        this.x = 0f;
        this.y = 0f;
        this.z = 0f;
	}
	
}
