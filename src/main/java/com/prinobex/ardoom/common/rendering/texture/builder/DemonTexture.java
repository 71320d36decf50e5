/*
 * Fills the SPR_SARG slot of a shared sprite/frame/direction table with TextureCoordinates objects
 * that all hold one GLTexture's width and height. The public entry delegates to a private builder,
 * which first replaces the slot with a 14-entry frame array. It then allocates one object per
 * FrameDir direction for the eight run, attack and pain frames and calls build with four integers
 * on each. The six death frames get a single-entry direction array instead, so they must be read
 * at direction 0. Each allocation loop must run before the build calls that follow it, since every
 * build targets an object that loop created.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.doom.info.State;

/**
 * Holds no state; every member is static, and the methods write only into the array passed in.
 */
public class DemonTexture {
    /**
     * Frame indices for this sprite, used through ordinal(): run1..run4 are 0 to 3,
     * attack1..attack3 are 4 to 6, pain is 7 and die1..die6 are 8 to 13. Reordering the constants
     * changes which array slot every build call below fills.
     */
    public enum DemonFrames {
        run1, run2, run3, run4,
        attack1, attack2, attack3,
        pain,
        die1, die2, die3, die4, die5, die6,
        /**
         * Not a frame: its ordinal, 14, is the frame count used to size the frame array and to
         * bound the death-frame loop.
         */
        numframes
    }

    /**
     * The texture must be non-null because its width and height are read. The outer array must be
     * longer than the SPR_SARG ordinal, or the slot assignment throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void buildTextureCoordinates(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {
        buildTextureCoordinatesDemon(texture, textureCoordinates);
    }

    /**
     * Replaces whatever the caller's array held for SPR_SARG; other sprite slots are left
     * untouched.
     */
    private static void buildTextureCoordinatesDemon(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {
        // Width and height are read once and passed to every TextureCoordinates constructed below.
        float tWidth = texture.width;
        float tHeight = texture.height;

        int nDemon = State.SpriteNum.SPR_SARG.ordinal();
        // Rows of the new array start as null; the two loops below cover indices 0 to 7 and 8 to
        // 13, so every row of the 14 is filled.
        textureCoordinates[nDemon] = new TextureCoordinates[DemonFrames.numframes.ordinal()][];

        // The direction count is the ordinal of the numdirs sentinel, which equals the number of
        // FrameDir constants declared before it.
        int numDirs = TextureManager.FrameDir.numdirs.ordinal();
        // The bound pain + 1 = 8 makes this loop cover run1 through pain inclusive, frames 0 to 7.
        // A bound of pain alone would leave row 7 null, and the pain build calls would then throw
        // NullPointerException.
        for (int numFrame = DemonFrames.run1.ordinal(); numFrame < DemonFrames.pain.ordinal() + 1; numFrame++) {
            // Each of these frames gets numDirs slots, one TextureCoordinates per direction, all
            // holding the same texture width and height.
            textureCoordinates[nDemon][numFrame] = new TextureCoordinates[numDirs];
            for(int numDir = 0; numDir < numDirs; numDir++) {
                textureCoordinates[nDemon][numFrame][numDir] =
                        new TextureCoordinates(tWidth, tHeight);
            }

        }
        // Each block of eight calls sets all directions of one frame, giving build four integers
        // per direction; the run block here is frame 0.
        textureCoordinates[nDemon][DemonFrames.run1.ordinal()][TextureManager.FrameDir.N.ordinal()].build(2, 5, 42, 57);
        textureCoordinates[nDemon][DemonFrames.run1.ordinal()][TextureManager.FrameDir.NE.ordinal()].build(2, 67, 61, 57);
        textureCoordinates[nDemon][DemonFrames.run1.ordinal()][TextureManager.FrameDir.E.ordinal()].build(2, 128, 62, 55);
        textureCoordinates[nDemon][DemonFrames.run1.ordinal()][TextureManager.FrameDir.SE.ordinal()].build(2, 185, 58, 55);
        textureCoordinates[nDemon][DemonFrames.run1.ordinal()][TextureManager.FrameDir.S.ordinal()].build(2, 241, 37, 56);
        textureCoordinates[nDemon][DemonFrames.run1.ordinal()][TextureManager.FrameDir.SW.ordinal()].build(2, 298, 48, 56);
        textureCoordinates[nDemon][DemonFrames.run1.ordinal()][TextureManager.FrameDir.W.ordinal()].build(2, 355, 61, 58);
        textureCoordinates[nDemon][DemonFrames.run1.ordinal()][TextureManager.FrameDir.NW.ordinal()].build(2, 417, 57, 58);

        textureCoordinates[nDemon][DemonFrames.run2.ordinal()][TextureManager.FrameDir.N.ordinal()].build(45, 2, 45, 60);
        textureCoordinates[nDemon][DemonFrames.run2.ordinal()][TextureManager.FrameDir.NE.ordinal()].build(64, 63, 52, 61);
        textureCoordinates[nDemon][DemonFrames.run2.ordinal()][TextureManager.FrameDir.E.ordinal()].build(65, 125, 60, 58);
        textureCoordinates[nDemon][DemonFrames.run2.ordinal()][TextureManager.FrameDir.SE.ordinal()].build(61, 185, 55, 55);
        textureCoordinates[nDemon][DemonFrames.run2.ordinal()][TextureManager.FrameDir.S.ordinal()].build(40, 242, 41, 55);
        textureCoordinates[nDemon][DemonFrames.run2.ordinal()][TextureManager.FrameDir.SW.ordinal()].build(51, 299, 52, 55);
        textureCoordinates[nDemon][DemonFrames.run2.ordinal()][TextureManager.FrameDir.W.ordinal()].build(64, 358, 62, 55);
        textureCoordinates[nDemon][DemonFrames.run2.ordinal()][TextureManager.FrameDir.NW.ordinal()].build(60, 421, 60, 54);

        textureCoordinates[nDemon][DemonFrames.run3.ordinal()][TextureManager.FrameDir.N.ordinal()].build(91, 4, 42, 58);
        textureCoordinates[nDemon][DemonFrames.run3.ordinal()][TextureManager.FrameDir.NE.ordinal()].build(117, 70, 60, 54);
        textureCoordinates[nDemon][DemonFrames.run3.ordinal()][TextureManager.FrameDir.E.ordinal()].build(126, 128, 62, 55);
        textureCoordinates[nDemon][DemonFrames.run3.ordinal()][TextureManager.FrameDir.SE.ordinal()].build(117, 185, 52, 55);
        textureCoordinates[nDemon][DemonFrames.run3.ordinal()][TextureManager.FrameDir.S.ordinal()].build(82, 241, 37, 56);
        textureCoordinates[nDemon][DemonFrames.run3.ordinal()][TextureManager.FrameDir.SW.ordinal()].build(104, 299, 55, 55);
        textureCoordinates[nDemon][DemonFrames.run3.ordinal()][TextureManager.FrameDir.W.ordinal()].build(127, 355, 60, 58);
        textureCoordinates[nDemon][DemonFrames.run3.ordinal()][TextureManager.FrameDir.NW.ordinal()].build(121, 414, 52, 61);

        textureCoordinates[nDemon][DemonFrames.run4.ordinal()][TextureManager.FrameDir.N.ordinal()].build(134, 2, 45, 60);
        textureCoordinates[nDemon][DemonFrames.run4.ordinal()][TextureManager.FrameDir.NE.ordinal()].build(178, 66, 57, 58);
        textureCoordinates[nDemon][DemonFrames.run4.ordinal()][TextureManager.FrameDir.E.ordinal()].build(189, 125, 61, 58);
        textureCoordinates[nDemon][DemonFrames.run4.ordinal()][TextureManager.FrameDir.SE.ordinal()].build(170, 184, 48, 56);
        textureCoordinates[nDemon][DemonFrames.run4.ordinal()][TextureManager.FrameDir.S.ordinal()].build(120, 242, 41, 55);
        textureCoordinates[nDemon][DemonFrames.run4.ordinal()][TextureManager.FrameDir.SW.ordinal()].build(160, 299, 58, 55);
        textureCoordinates[nDemon][DemonFrames.run4.ordinal()][TextureManager.FrameDir.W.ordinal()].build(188, 358, 62, 55);
        textureCoordinates[nDemon][DemonFrames.run4.ordinal()][TextureManager.FrameDir.NW.ordinal()].build(174, 418, 61, 57);

        // Attack frames use indices 4 to 6 and follow the same direction-by-direction layout as
        // the run frames.
        textureCoordinates[nDemon][DemonFrames.attack1.ordinal()][TextureManager.FrameDir.N.ordinal()].build(180, 5, 46, 57);
        textureCoordinates[nDemon][DemonFrames.attack1.ordinal()][TextureManager.FrameDir.NE.ordinal()].build(236, 67, 50, 57);
        textureCoordinates[nDemon][DemonFrames.attack1.ordinal()][TextureManager.FrameDir.E.ordinal()].build(251, 131, 62, 53);
        textureCoordinates[nDemon][DemonFrames.attack1.ordinal()][TextureManager.FrameDir.SE.ordinal()].build(219, 188, 56, 52);
        textureCoordinates[nDemon][DemonFrames.attack1.ordinal()][TextureManager.FrameDir.S.ordinal()].build(162, 244, 44, 53);
        textureCoordinates[nDemon][DemonFrames.attack1.ordinal()][TextureManager.FrameDir.SW.ordinal()].build(219, 302, 51, 52);
        textureCoordinates[nDemon][DemonFrames.attack1.ordinal()][TextureManager.FrameDir.W.ordinal()].build(251, 361, 60, 52);
        textureCoordinates[nDemon][DemonFrames.attack1.ordinal()][TextureManager.FrameDir.NW.ordinal()].build(236, 419, 55, 56);

        textureCoordinates[nDemon][DemonFrames.attack2.ordinal()][TextureManager.FrameDir.N.ordinal()].build(227, 5, 46, 57);
        textureCoordinates[nDemon][DemonFrames.attack2.ordinal()][TextureManager.FrameDir.NE.ordinal()].build(287, 67, 52, 57);
        textureCoordinates[nDemon][DemonFrames.attack2.ordinal()][TextureManager.FrameDir.E.ordinal()].build(315, 131, 69, 53);
        textureCoordinates[nDemon][DemonFrames.attack2.ordinal()][TextureManager.FrameDir.SE.ordinal()].build(274, 187, 59, 53);
        textureCoordinates[nDemon][DemonFrames.attack2.ordinal()][TextureManager.FrameDir.S.ordinal()].build(207, 243, 44, 54);
        textureCoordinates[nDemon][DemonFrames.attack2.ordinal()][TextureManager.FrameDir.SW.ordinal()].build(271, 302, 54, 52);
        textureCoordinates[nDemon][DemonFrames.attack2.ordinal()][TextureManager.FrameDir.W.ordinal()].build(312, 360, 65, 53);
        textureCoordinates[nDemon][DemonFrames.attack2.ordinal()][TextureManager.FrameDir.NW.ordinal()].build(292, 419, 57, 56);

        textureCoordinates[nDemon][DemonFrames.attack3.ordinal()][TextureManager.FrameDir.N.ordinal()].build(274, 5, 46, 57);
        textureCoordinates[nDemon][DemonFrames.attack3.ordinal()][TextureManager.FrameDir.NE.ordinal()].build(340, 64, 54, 60);
        textureCoordinates[nDemon][DemonFrames.attack3.ordinal()][TextureManager.FrameDir.E.ordinal()].build(385, 129, 72, 55);
        textureCoordinates[nDemon][DemonFrames.attack3.ordinal()][TextureManager.FrameDir.SE.ordinal()].build(334, 186, 59, 54);
        textureCoordinates[nDemon][DemonFrames.attack3.ordinal()][TextureManager.FrameDir.S.ordinal()].build(252, 241, 44, 56);
        textureCoordinates[nDemon][DemonFrames.attack3.ordinal()][TextureManager.FrameDir.SW.ordinal()].build(326, 302, 56, 52);
        textureCoordinates[nDemon][DemonFrames.attack3.ordinal()][TextureManager.FrameDir.W.ordinal()].build(378, 359, 68, 54);
        textureCoordinates[nDemon][DemonFrames.attack3.ordinal()][TextureManager.FrameDir.NW.ordinal()].build(350, 417, 59, 57);

        // The pain frame, index 7, is the last one with a full direction array.
        textureCoordinates[nDemon][DemonFrames.pain.ordinal()][TextureManager.FrameDir.N.ordinal()].build(2, 510, 41, 57);
        textureCoordinates[nDemon][DemonFrames.pain.ordinal()][TextureManager.FrameDir.NE.ordinal()].build(43, 512, 52, 55);
        textureCoordinates[nDemon][DemonFrames.pain.ordinal()][TextureManager.FrameDir.E.ordinal()].build(96, 514, 61, 53);
        textureCoordinates[nDemon][DemonFrames.pain.ordinal()][TextureManager.FrameDir.SE.ordinal()].build(158, 516, 54, 51);
        textureCoordinates[nDemon][DemonFrames.pain.ordinal()][TextureManager.FrameDir.S.ordinal()].build(213, 517, 37, 50);
        textureCoordinates[nDemon][DemonFrames.pain.ordinal()][TextureManager.FrameDir.SW.ordinal()].build(251, 517, 46, 50);
        textureCoordinates[nDemon][DemonFrames.pain.ordinal()][TextureManager.FrameDir.W.ordinal()].build(298, 515, 59, 52);
        textureCoordinates[nDemon][DemonFrames.pain.ordinal()][TextureManager.FrameDir.NW.ordinal()].build(358, 513, 56, 54);

        // Death frames 8 to 13 each get a one-element array, so this animation has no
        // per-direction variant. Lookups must use direction 0; any larger direction index is out
        // of bounds.
        for (int i = DemonFrames.die1.ordinal(); i < DemonFrames.numframes.ordinal(); i++) {
            textureCoordinates[nDemon][i] = new TextureCoordinates[1];
            textureCoordinates[nDemon][i][0] = new TextureCoordinates(tWidth, tHeight);
        }

        // die1.ordinal() plus an offset names the later death frames: die1 + 1 is 9 (die2) through
        // die1 + 5, which is 13 (die6). These match the six objects created by the loop above.
        textureCoordinates[nDemon][DemonFrames.die1.ordinal()][0].build( 2, 568, 56, 58);
        textureCoordinates[nDemon][DemonFrames.die1.ordinal() + 1][0].build( 59, 568, 62, 58);
        textureCoordinates[nDemon][DemonFrames.die1.ordinal() + 2][0].build( 122, 571, 54, 55);
        textureCoordinates[nDemon][DemonFrames.die1.ordinal() + 3][0].build( 177, 567, 64, 59);
        textureCoordinates[nDemon][DemonFrames.die1.ordinal() + 4][0].build( 242, 578, 66, 48);
        textureCoordinates[nDemon][DemonFrames.die1.ordinal() + 5][0].build( 309, 592, 66, 34);

    }
}
