package com.prinobex.ardoom.common.rendering.texture;

import com.prinobex.ardoom.doom.info.State;

/** Builds sprite texture coordinates. */
public class TextureCoordinatesHelper {

    /**
     * Build TextureCoordinates objects for the frigns[][] array.
     *
     *    enum FrameDir { N, NE, E, SE, S, SW, W, NW };
     */
    public static void buildCoordinates(final State.SpriteNum snum,
                                        final TextureCoordinates[][][] frigns,
                                        final GLTexture texture,
                                        final float x,
                                        final float y,
                                        final int width,
                                        final int height) {
        // One frame with one direction; any earlier entry for this sprite is replaced. The texture
        // must already be loaded so that its width and height are set.
        frigns[snum.ordinal()] = new TextureCoordinates[1][];
        final TextureCoordinates txcoords = new TextureCoordinates();
        frigns[snum.ordinal()][0] = new TextureCoordinates[1];
        frigns[snum.ordinal()][0][0] = txcoords;
        frigns[snum.ordinal()][0][0].setTextureDimensions((float)texture.width,
                (float)texture.height);
        frigns[snum.ordinal()][0][0].build(x, y, width, height);
    }

    /**
     * Build TextureCoordinates objects for the frigns[][] array.
     * Each entry of coordinates holds x, y, width and height.
     *
     *    enum FrameDir { N, NE, E, SE, S, SW, W, NW };
     */
    public static void buildCoordinates(final State.SpriteNum snum,
                                        final TextureCoordinates[][][] frigns,
                                        final GLTexture texture,
                                        final int[][] coordinates) {
        // One frame per row of {x, y, width, height}. Each frame has a single direction, so
        // lookups ignore orientation for these sprites.
        frigns[snum.ordinal()] = new TextureCoordinates[coordinates.length][];
        for (int i=0; i < coordinates.length; i++) {
            final TextureCoordinates txcoords;
            txcoords = new TextureCoordinates();
            frigns[snum.ordinal()][i] = new TextureCoordinates[1];
            frigns[snum.ordinal()][i][0] = txcoords;
            frigns[snum.ordinal()][i][0].setTextureDimensions((float)texture.width,
                    (float)texture.height);
            frigns[snum.ordinal()][i][0].build((float)coordinates[i][0], (float)coordinates[i][1],
                    coordinates[i][2], coordinates[i][3]);
        }
    }

    /**
     * Build TextureCoordinates objects for the frigns[][] array for sprites that must be flipped.
     *
     *    enum FrameDir { N, NE, E, SE, S, SW, W, NW };
     *
     *    Using frame directions as follows:
     *
     *                          N
     *                          ^
     *                          |
     *                          |
     *                     NW   |   NE
     *                      \   |   /
     *                       \  |  /
     *                        \ | /
     *                 W <-----+-----> E
     *                        / | \
     *                       /  |  \
     *                      /   |   \
     *                     SW   |   SE
     *                          |
     *                          |
     *                          v
     *                          S
     *
     *  fill frigns array as follows:
     *
     *
     *  frigns[5] - SW  <- flipped SE
     *  frigns[6] - W   <- flipped E
     *  frigns[7] - NW  <- flipped NE
     **/
    public static void buildMirror(final TextureCoordinates[] frigns,
                                   final float textureWidth, final float textureHeight) {

        // Names that map to FrameDir enum values
        for (int frame = TextureManager.FrameDir.SW.ordinal();
             frame <= TextureManager.FrameDir.NW.ordinal(); frame++) {
            // mirrorFrameDir pairs each side direction with its left-right counterpart; N and S
            // have no pair and are never visited here.
            int mirror = TextureManager.mirrorFrameDir[frame].ordinal();
            float tmp = frigns[mirror].ulx;
            // Swapping ulx and lrx makes s run right to left, so the image is flipped
            // horizontally. A source with ulx=10, lrx=40 becomes ulx=40, lrx=10, and the width
            // stays 31. frigns must hold 8 built entries, with SE, E and NE filled in before this
            // call.
            frigns[frame].build(frigns[mirror].lrx, frigns[mirror].uly,
                    tmp, frigns[mirror].lry, textureWidth, textureHeight);
        }
    }

    /**
     * Build TextureCoordinates objects for the frigns[][] array for sprites that must be flipped.
     *
     *    enum FrameDir { N, NE, E, SE, S, SW, W, NW };
     *
     *    Using frame directions as follows:
     *
     *                          N
     *                          ^
     *                          |
     *                          |
     *                     NW   |   NE
     *                      \   |   /
     *                       \  |  /
     *                        \ | /
     *                 W <-----+-----> E
     *                        / | \
     *                       /  |  \
     *                      /   |   \
     *                     SW   |   SE
     *                          |
     *                          |
     *                          v
     *                          S
     *
     *  fill frigns array as follows:
     *
     *
     *  frigns[1] - NE  <- flipped NW
     *  frigns[2] - E   <- flipped W
     *  frigns[3] - SE  <- flipped SW
     **/
    public static void buildMirror2(final TextureCoordinates[] frigns,
                                   final float textureWidth, final float textureHeight) {

        // Names that map to FrameDir enum values
        for (int frame = TextureManager.FrameDir.NE.ordinal();
             frame <= TextureManager.FrameDir.SE.ordinal(); frame++) {
            // Same flip as buildMirror in the other direction: NE, E and SE are built from NW, W
            // and SW, which must already be filled in.
            int mirror = TextureManager.mirrorFrameDir[frame].ordinal();
            float tmp = frigns[mirror].ulx;
            frigns[frame].build(frigns[mirror].lrx, frigns[mirror].uly,
                    tmp, frigns[mirror].lry,textureWidth, textureHeight);
        }
    }

    /**
     * Sprite faces one direction
     */
    public enum FrameDir {
        N, /* North */
        NE, /* Northeast */
        E, /* East */
        SE, /* Southeast */
        S, /* South */
        SW, /* Southwest */
        W, /* West */
        NW, /* Northwest */
        /**
         * Count of directions, not a direction itself.
         */
        numdirs; /* total # */

        private FrameDir() {
        }
    }
}
