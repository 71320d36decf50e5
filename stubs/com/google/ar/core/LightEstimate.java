// Stand-in for ARCore's LightEstimate: a fixed, neutral light estimate of an indoor room (not the real library).
package com.google.ar.core;

public class LightEstimate {

    LightEstimate() {
    }

    /** Writes RGB colour scales (all 1) and the average pixel intensity in gamma space. */
    public void getColorCorrection(float[] dest, int offset) {
        dest[offset] = 1f;
        dest[offset + 1] = 1f;
        dest[offset + 2] = 1f;
        dest[offset + 3] = 0.466f;
    }
}
