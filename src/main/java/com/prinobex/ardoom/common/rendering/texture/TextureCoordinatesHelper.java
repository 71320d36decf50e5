package com.prinobex.ardoom.common.rendering.texture;

import com.prinobex.ardoom.doom.info.State;

/** Builds sprite texture coordinates. */
public class TextureCoordinatesHelper {

    /**
     * Build TextureCoordinates objects for the textureCoordinates[][][] array.
     *
     *    enum FrameDir { N, NE, E, SE, S, SW, W, NW };
     */
    public static void buildCoordinates(final State.SpriteNum snum,
                                        final TextureCoordinates[][][] textureCoordinates,
                                        final GLTexture texture,
                                        final float x,
                                        final float y,
                                        final int width,
                                        final int height) {
        // One frame with one direction; any earlier entry for this sprite is replaced. The texture
        // must already be loaded so that its width and height are set.
        textureCoordinates[snum.ordinal()] = new TextureCoordinates[1][];
        final TextureCoordinates txcoords = new TextureCoordinates();
        textureCoordinates[snum.ordinal()][0] = new TextureCoordinates[1];
        textureCoordinates[snum.ordinal()][0][0] = txcoords;
        textureCoordinates[snum.ordinal()][0][0].setTextureDimensions(texture.width,
                texture.height);
        textureCoordinates[snum.ordinal()][0][0].build(x, y, width, height);
    }

    /**
     * Build TextureCoordinates objects for the textureCoordinates[][][] array.
     * Each entry of coordinates holds x, y, width and height.
     *
     *    enum FrameDir { N, NE, E, SE, S, SW, W, NW };
     */
    public static void buildCoordinates(final State.SpriteNum snum,
                                        final TextureCoordinates[][][] textureCoordinates,
                                        final GLTexture texture,
                                        final int[][] coordinates) {
        // One frame per row of {x, y, width, height}. Each frame has a single direction, so
        // lookups ignore orientation for these sprites.
        textureCoordinates[snum.ordinal()] = new TextureCoordinates[coordinates.length][];
        for (int i=0; i < coordinates.length; i++) {
            final TextureCoordinates txcoords;
            txcoords = new TextureCoordinates();
            textureCoordinates[snum.ordinal()][i] = new TextureCoordinates[1];
            textureCoordinates[snum.ordinal()][i][0] = txcoords;
            textureCoordinates[snum.ordinal()][i][0].setTextureDimensions(texture.width,
                    texture.height);
            textureCoordinates[snum.ordinal()][i][0].build(coordinates[i][0], coordinates[i][1],
                    coordinates[i][2], coordinates[i][3]);
        }
    }

    /**
     * Build TextureCoordinates objects for the directions[] array for sprites that must be flipped.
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
     *  fill directions array as follows:
     *
     *
     *  directions[5] - SW  <- flipped SE
     *  directions[6] - W   <- flipped E
     *  directions[7] - NW  <- flipped NE
     **/
    public static void buildMirrorWest(final TextureCoordinates[] directions,
                                       final float textureWidth, final float textureHeight) {

        // Names that map to FrameDir enum values
        for (int frame = TextureManager.FrameDir.SW.ordinal();
             frame <= TextureManager.FrameDir.NW.ordinal(); frame++) {
            // mirrorFrameDir pairs each side direction with its left-right counterpart; N and S
            // have no pair and are never visited here.
            int mirror = TextureManager.mirrorFrameDir[frame].ordinal();
            float tmp = directions[mirror].ulx;
            // Swapping ulx and lrx makes s run right to left, so the image is flipped
            // horizontally. A source with ulx=10, lrx=40 becomes ulx=40, lrx=10, and the width
            // stays 31. directions must hold 8 built entries, with SE, E and NE filled in before
            // this call.
            directions[frame].build(directions[mirror].lrx, directions[mirror].uly,
                    tmp, directions[mirror].lry, textureWidth, textureHeight);
        }
    }

    /**
     * Build TextureCoordinates objects for the directions[] array for sprites that must be flipped.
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
     *  fill directions array as follows:
     *
     *
     *  directions[1] - NE  <- flipped NW
     *  directions[2] - E   <- flipped W
     *  directions[3] - SE  <- flipped SW
     **/
    public static void buildMirrorEast(final TextureCoordinates[] directions,
                                       final float textureWidth, final float textureHeight) {

        // Names that map to FrameDir enum values
        for (int frame = TextureManager.FrameDir.NE.ordinal();
             frame <= TextureManager.FrameDir.SE.ordinal(); frame++) {
            // Same flip as buildMirrorWest in the other direction: NE, E and SE are built from NW,
            // W and SW, which must already be filled in.
            int mirror = TextureManager.mirrorFrameDir[frame].ordinal();
            float tmp = directions[mirror].ulx;
            directions[frame].build(directions[mirror].lrx, directions[mirror].uly,
                    tmp, directions[mirror].lry,textureWidth, textureHeight);
        }
    }
}
