// Stand-in for ARCore's Coordinates2d: the 2D coordinate systems of Frame.transformCoordinates2d (not the real library).
package com.google.ar.core;

public enum Coordinates2d {
    /** x and y in [-1, 1], y up. */
    OPENGL_NORMALIZED_DEVICE_COORDINATES,
    /** u and v in [0, 1], v down. */
    TEXTURE_NORMALIZED
}
