/*
 * Fills the SPR_CPOS row of a shared sprite/frame/direction table of TextureCoordinates, using
 * fixed groups of four integers for one GLTexture. The public entry point forwards to a private
 * builder. That builder first replaces the row with an array sized by the frame enum. For each
 * running, attack and pain frame it then allocates one entry per FrameDir value and builds the
 * eight compass directions. Every death frame instead gets a single entry, built at index 0. Each
 * entry receives the texture's width and height before its build call, and rows for other sprites
 * in the table are left as they are.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.doom.info.State;

/**
 * Holds no state; all work happens in static methods that write into the array the caller passes
 * in.
 */
public class ChaingunnerTexture {
    /**
     * Frame indices for this sprite; each constant's ordinal is the second index into the table,
     * so the order here must match the order the builder fills. Running, attack and pain take
     * ordinals 0 to 6, die1 to die7 take 7 to 13, and xdie1 to xdie6 take 14 to 19.
     */
    public enum ChaingunnerFrames {
        /* Chaingunner */
        run1, run2, run3, run4, attack1, attack2, pain,
        /**
         * die1 is where the death loop starts; every constant from here up to numframes gets a
         * single-direction entry instead of one per FrameDir.
         */
        die1, die2, die3, die4, die5, die6, die7,
        xdie1, xdie2, xdie3, xdie4, xdie5, xdie6,
        /**
         * Must stay last: its ordinal, 20, is both the row length and the exclusive end of the
         * death loop, so a constant added after it would never be allocated.
         */
        numframes
    }

    /**
     * The outer array must already hold index SPR_CPOS.ordinal(), or the row assignment throws
     * ArrayIndexOutOfBoundsException. Calling it again discards the previous row for this sprite
     * and builds new objects.
     */
    public static void buildTextureCoordinates(
            GLTexture texture,
            TextureCoordinates[][][] textureCoordinates) {
        ChaingunnerTexture.buildTextureCoordinatesChaingunner(texture, textureCoordinates);
    }

    /**
     * Writes the whole row in frame order; texture must be non-null because its width and height
     * fields are read first.
     */
    private static void buildTextureCoordinatesChaingunner(
            GLTexture texture,
            TextureCoordinates[][][] textureCoordinates) {
        // The size is read once as floats and shared by every entry built below.
        float texture_width = texture.width;
        float texture_height = texture.height;

        // Replaces the row with 20 empty slots; each frame slot is filled below, and one left
        // unfilled would stay null.
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()] = new TextureCoordinates[ChaingunnerFrames.numframes.ordinal()][];

        /* run */
        int frame  = ChaingunnerFrames.run1.ordinal();
        // Each directional frame gets one slot per FrameDir value up to numdirs; the same
        // allocate, size and build pattern repeats for every frame through pain.
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame] = new TextureCoordinates[TextureManager.FrameDir.numdirs.ordinal()];
        // Every slot is created and given the texture size before build runs. Without this loop
        // the build calls below would hit null slots and throw NullPointerException.
        for (int i = 0; i < TextureManager.FrameDir.numdirs.ordinal(); ++i) {
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i] = new TextureCoordinates();
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i].setTextureDimensions(texture_width, texture_height);
        }
        // One build call per compass direction, N clockwise to NW, each with four integers fixed
        // for this sprite sheet. A direction whose build is left out keeps only the texture size
        // set above.
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.N.ordinal()].build(3, 4, 42, 59);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NE.ordinal()].build(3, 66, 43, 59);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.E.ordinal()].build(4, 130, 47, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SE.ordinal()].build(0, 191, 39, 55);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.S.ordinal()].build(3, 249, 41, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SW.ordinal()].build(4, 309, 33, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.W.ordinal()].build(3, 369, 41, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NW.ordinal()].build(3, 429, 36, 58);

        // Second running frame: same allocation and sizing, with its own values per direction.
        frame  = ChaingunnerFrames.run2.ordinal();
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame] = new TextureCoordinates[TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < TextureManager.FrameDir.numdirs.ordinal(); ++i) {
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i] = new TextureCoordinates();
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i].setTextureDimensions(texture_width, texture_height);
        }
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.N.ordinal()].build(48, 3, 45, 60);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NE.ordinal()].build(49, 66, 35, 59);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.E.ordinal()].build(54, 128, 29, 58);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SE.ordinal()].build(42, 190, 30, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.S.ordinal()].build(47, 249, 41, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SW.ordinal()].build(40, 308, 32, 57);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.W.ordinal()].build(47, 368, 31, 57);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NW.ordinal()].build(42, 428, 38, 59);

        // Third running frame, built the same way.
        frame  = ChaingunnerFrames.run3.ordinal();
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame] = new TextureCoordinates[TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < TextureManager.FrameDir.numdirs.ordinal(); ++i) {
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i] = new TextureCoordinates();
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i].setTextureDimensions(texture_width, texture_height);
        }
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.N.ordinal()].build(96, 3, 45, 60);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NE.ordinal()].build(87, 66, 30, 59);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.E.ordinal()].build(86, 130, 38, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SE.ordinal()].build(75, 190, 30, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.S.ordinal()].build(91, 249, 40, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SW.ordinal()].build(75, 310, 39, 55);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.W.ordinal()].build(81, 369, 46, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NW.ordinal()].build(83, 428, 38, 59);

        // Last running frame; after this, frame is reassigned for the attack frames rather than
        // incremented.
        frame  = ChaingunnerFrames.run4.ordinal();
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame] = new TextureCoordinates[TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < TextureManager.FrameDir.numdirs.ordinal(); ++i) {
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i] = new TextureCoordinates();
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i].setTextureDimensions(texture_width, texture_height);
        }
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.N.ordinal()].build(144, 4, 40, 59);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NE.ordinal()].build(120, 66, 35, 59);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.E.ordinal()].build(127, 129, 29, 57);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SE.ordinal()].build(108, 189, 29, 57);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.S.ordinal()].build(134, 249, 41, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SW.ordinal()].build(118, 308, 32, 57);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.W.ordinal()].build(130, 367, 31, 58);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NW.ordinal()].build(124, 428, 38, 59);

        /* attack */
        frame = ChaingunnerFrames.attack1.ordinal();
        // Attack frames use the same per-direction layout as the running frames.
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame] = new TextureCoordinates[TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < TextureManager.FrameDir.numdirs.ordinal(); ++i) {
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i] = new TextureCoordinates();
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i].setTextureDimensions(texture_width, texture_height);
        }
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.N.ordinal()].build(187, 5, 43, 58);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NE.ordinal()].build(158, 67, 50, 58);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.E.ordinal()].build(159, 130, 53, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SE.ordinal()].build(140, 192, 39, 54);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.S.ordinal()].build(178, 249, 44, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SW.ordinal()].build(152, 310, 40, 55);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.W.ordinal()].build(164, 369, 52, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NW.ordinal()].build(165, 430, 40, 57);

        // Second attack frame, again one entry per direction.
        frame = ChaingunnerFrames.attack2.ordinal();
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame] = new TextureCoordinates[TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < TextureManager.FrameDir.numdirs.ordinal(); ++i) {
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i] = new TextureCoordinates();
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i].setTextureDimensions(texture_width, texture_height);
        }
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.N.ordinal()].build(233, 5, 43, 58);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NE.ordinal()].build(211, 67, 55, 58);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.E.ordinal()].build(215, 130, 57, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SE.ordinal()].build(182, 192, 39, 54);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.S.ordinal()].build(225, 249, 44, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SW.ordinal()].build(195, 310, 41, 55);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.W.ordinal()].build(219, 369, 56, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NW.ordinal()].build(208, 430, 44, 57);

        /* pain */
        frame = ChaingunnerFrames.pain.ordinal();
        // The single pain frame also has a separate entry for each direction.
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame] = new TextureCoordinates[TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < TextureManager.FrameDir.numdirs.ordinal(); ++i) {
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i] = new TextureCoordinates();
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][i].setTextureDimensions(texture_width, texture_height);
        }
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.N.ordinal()].build(279, 5, 43, 58);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NE.ordinal()].build(269, 67, 41, 58);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.E.ordinal()].build(275, 130, 44, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SE.ordinal()].build(224, 192, 37, 54);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.S.ordinal()].build(272, 250, 40, 55);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.SW.ordinal()].build(239, 309, 31, 56);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.W.ordinal()].build(278, 368, 40, 57);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][TextureManager.FrameDir.NW.ordinal()].build(255, 429, 36, 58);

        /* death */
        for (frame = ChaingunnerFrames.die1.ordinal(); frame < ChaingunnerFrames.numframes.ordinal(); ++frame) {
            // Death frames have no per-direction entries: each gets a one-element array, so
            // readers must use index 0 for these frames, as any other direction index throws.
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame] = new TextureCoordinates[1];
            // Here the size goes through the constructor instead of setTextureDimensions. The loop
            // covers ordinals 7 through 19, thirteen frames in all.
            textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame][0] = new TextureCoordinates(texture_width, texture_height);
        }

        // Restarts at die1 and advances frame after each build, so the thirteen calls land on die1
        // to die7, then xdie1 to xdie6, in enum order. Inserting or removing a call shifts every
        // later frame onto the wrong values.
        frame = ChaingunnerFrames.die1.ordinal();
        // frame is 7 here; the post-increment makes it 8 for the next call.
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(3, 490, 43, 61);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(49, 488, 47, 63);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(100, 492, 59, 59);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(162, 502, 65, 49);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(230, 514, 64, 37);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(297, 526, 65, 25);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(365, 530, 65, 21);
        // frame is now 14, the xdie1 ordinal, the start of the second death sequence.
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(4, 554, 53, 59);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(59, 553, 58, 60);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(120, 564, 64, 49);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(187, 572, 70, 41);
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame++][0].build(260, 581, 70, 32);
        // No increment on the last call, so frame is left at 19, the xdie6 ordinal. One more call
        // with the pattern above would index 20, past the end of the row, and throw.
        textureCoordinates[State.SpriteNum.SPR_CPOS.ordinal()][frame  ][0].build(333, 593, 72, 20);
    }
}
