/*
 * Fills a shared three-level table, indexed by sprite ordinal, then frame, then view direction,
 * with TextureCoordinates for the imp and its fireball, all tied to one GLTexture's width and
 * height. The public entry point runs the imp builder and then the fireball builder. Each builder
 * replaces its own sprite's row of the caller's array outright, so the array must already be long
 * enough to index both SPR_TROO and SPR_BAL1. Directional frames get one slot per FrameDir: five
 * are set by hand and the rest are left to a mirror helper. Death frames and every fireball frame
 * have a single slot at index 0.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinatesHelper;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.doom.info.State;

/*
 * Texture sprites of imp
 */
public class ImpTexture {
    /**
     * The ordinals serve as frame indices, so the order matters. run1 through pain must stay
     * contiguous for the directional allocation loop, and die1 through xdie8 must follow them for
     * the single-slot loop. numframes must stay last because its ordinal, 21, is the frame count
     * rather than a real frame.
     */
    public enum ImpFrames {
        run1,
        run2,
        run3,
        run4,
        attack1,
        attack2,
        attack3,
        pain,
        die1,
        die2,
        die3,
        die4,
        die5,
        xdie1,
        xdie2,
        xdie3,
        xdie4,
        xdie5,
        xdie6,
        xdie7,
        xdie8,
        numframes
    }

    /**
     * The two calls write different sprite rows, so neither overwrites the other. Both read
     * texture.width and texture.height, so a null texture fails with a NullPointerException in the
     * first call.
     */
    public static void buildTextureCoordinates(GLTexture texture, TextureCoordinates[][][] spritesCoords) {
        buildTextureCoordinatesImp(texture, spritesCoords);
        buildTextureCoordinatesFireball(texture, spritesCoords);
    }

    private static void buildTextureCoordinatesImp(GLTexture texture, TextureCoordinates[][][] spritesCoords) {
        // W and H are the texture's dimensions, read once as floats and passed to every
        // TextureCoordinates constructor and mirror call in this method.
        final float W = texture.width, H = texture.height;

        final int sprite = State.SpriteNum.SPR_TROO.ordinal();
        // The frame array has length 21, from numframes' ordinal. The rows are allocated later,
        // with a different width for directional frames and for death frames.
        spritesCoords[sprite] = new TextureCoordinates[ImpFrames.numframes.ordinal()][];
        int frame;
        final int NUMDIR = TextureManager.FrameDir.numdirs.ordinal();
        // The bound is pain's ordinal plus one, so the loop covers run1 (0) through pain (7)
        // inclusive. That gives eight frames, each with numdirs fresh objects, which must exist
        // before any build call below dereferences them.
        for (frame = ImpFrames.run1.ordinal(); frame < ImpFrames.pain.ordinal() + 1; ++frame) {
            spritesCoords[sprite][frame] = new TextureCoordinates[NUMDIR];
            int dir;
            for (dir = 0; dir < NUMDIR; ++dir)
                spritesCoords[sprite][frame][dir] = new TextureCoordinates(W, H);
        }

        frame = ImpFrames.run1.ordinal();
        // Only N, NE, E, SE and S are set by hand. buildMirrorWest receives the whole direction
        // array afterwards, so each frame's five builds must come before its buildMirrorWest call.
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(2, 5, 43, 59);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NE.ordinal()].build(3, 68, 42, 57);
        spritesCoords[sprite][frame][TextureManager.FrameDir.E.ordinal()].build(3, 130, 38, 51);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SE.ordinal()].build(2, 186, 31, 49);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(3, 236, 37, 51);
        TextureCoordinatesHelper.buildMirrorWest(spritesCoords[sprite][frame], W, H);

        frame = ImpFrames.run2.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(46, 6, 41, 58);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NE.ordinal()].build(46, 66, 40, 59);
        spritesCoords[sprite][frame][TextureManager.FrameDir.E.ordinal()].build(42, 128, 40, 53);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SE.ordinal()].build(34, 186, 35, 49);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(41, 239, 35, 48);
        TextureCoordinatesHelper.buildMirrorWest(spritesCoords[sprite][frame], W, H);

        frame = ImpFrames.run3.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(88, 2, 41, 62);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NE.ordinal()].build(87, 65, 43, 60);
        spritesCoords[sprite][frame][TextureManager.FrameDir.E.ordinal()].build(83, 126, 33, 55);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SE.ordinal()].build(70, 182, 30, 53);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(77, 236, 37, 51);
        TextureCoordinatesHelper.buildMirrorWest(spritesCoords[sprite][frame], W, H);

        frame = ImpFrames.run4.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(130, 5, 39, 59);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NE.ordinal()].build(131, 68, 47, 57);
        spritesCoords[sprite][frame][TextureManager.FrameDir.E.ordinal()].build(117, 131, 41, 50);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SE.ordinal()].build(101, 187, 32, 48);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(115, 239, 35, 48);
        TextureCoordinatesHelper.buildMirrorWest(spritesCoords[sprite][frame], W, H);

        // Attack
        frame = ImpFrames.attack1.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(170, 2, 51, 62);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NE.ordinal()].build(179, 67, 34, 58);
        spritesCoords[sprite][frame][TextureManager.FrameDir.E.ordinal()].build(159, 130, 41, 51);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SE.ordinal()].build(134, 186, 36, 49);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(151, 237, 40, 50);
        TextureCoordinatesHelper.buildMirrorWest(spritesCoords[sprite][frame], W, H);

        frame = ImpFrames.attack2.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(222, 7, 46, 57);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NE.ordinal()].build(214, 69, 47, 56);
        spritesCoords[sprite][frame][TextureManager.FrameDir.E.ordinal()].build(201, 130, 44, 51);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SE.ordinal()].build(171, 186, 38, 49);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(192, 239, 35, 48);
        TextureCoordinatesHelper.buildMirrorWest(spritesCoords[sprite][frame], W, H);

        frame = ImpFrames.attack3.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(269, 7, 34, 57);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NE.ordinal()].build(262, 68, 57, 57);
        spritesCoords[sprite][frame][TextureManager.FrameDir.E.ordinal()].build(247, 128, 61, 53);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SE.ordinal()].build(210, 186, 48, 49);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(228, 236, 33, 51);
        TextureCoordinatesHelper.buildMirrorWest(spritesCoords[sprite][frame], W, H);

        // Pain and death
        frame = ImpFrames.pain.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(3, 291, 43, 57);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NE.ordinal()].build(47, 290, 33, 58);
        spritesCoords[sprite][frame][TextureManager.FrameDir.E.ordinal()].build(81, 289, 36, 59);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SE.ordinal()].build(118, 290, 36, 58);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(155, 289, 41, 59);
        TextureCoordinatesHelper.buildMirrorWest(spritesCoords[sprite][frame], W, H);

        // Death frames have no view direction. The loop runs from die1 (8) up to, but not
        // including, numframes (21), which gives thirteen rows of one slot each, always addressed
        // at index 0.
        for (frame = ImpFrames.die1.ordinal(); frame < ImpFrames.numframes.ordinal(); ++frame) {
            spritesCoords[sprite][frame] = new TextureCoordinates[1];
            spritesCoords[sprite][frame][0] = new TextureCoordinates(W, H);
        }

        // frame++ advances one enum slot per line, so these thirteen calls map in order onto die1
        // to die5 and then xdie1 to xdie8. Adding a line without a matching enum constant writes
        // past the array at index 21 and throws. Removing a line leaves the last slot unbuilt and
        // shifts nothing back.
        frame = ImpFrames.die1.ordinal();
        spritesCoords[sprite][frame++][0].build(2, 349, 44, 64);
        spritesCoords[sprite][frame++][0].build(47, 352, 43, 61);
        spritesCoords[sprite][frame++][0].build(92, 357, 42, 56);
        spritesCoords[sprite][frame++][0].build(135, 365, 50, 48);
        spritesCoords[sprite][frame++][0].build(186, 386, 60, 24);
        spritesCoords[sprite][frame++][0].build(3, 416, 48, 61);
        spritesCoords[sprite][frame++][0].build(52, 414, 51, 63);
        spritesCoords[sprite][frame++][0].build(104, 414, 57, 63);
        spritesCoords[sprite][frame++][0].build(162, 414, 59, 63);
        spritesCoords[sprite][frame++][0].build(222, 431, 59, 46);
        spritesCoords[sprite][frame++][0].build(282, 441, 59, 36);
        spritesCoords[sprite][frame++][0].build(342, 443, 58, 33);
        spritesCoords[sprite][frame++][0].build(401, 456, 58, 20);
    }

    /**
     * The fireball row uses a literal frame count of 5 rather than an enum. The allocation, the
     * loop bound and the five build calls below must therefore change together.
     */
    private static void buildTextureCoordinatesFireball(GLTexture texture, TextureCoordinates[][][] spritesCoords) {
        final float W = texture.width, H = texture.height;

        final int sprite = State.SpriteNum.SPR_BAL1.ordinal();
        spritesCoords[sprite] = new TextureCoordinates[5][];
        for (int frame = 0; frame < 5; ++frame) {
            spritesCoords[sprite][frame] = new TextureCoordinates[1];
            spritesCoords[sprite][frame][0] = new TextureCoordinates(W, H);
        }

        // Indices 0 to 4 are written directly, and no mirror helper is called, because each
        // fireball frame has only one slot.
        spritesCoords[sprite][0][0].build(350, 344, 17, 17);
        spritesCoords[sprite][1][0].build(368, 344, 17, 17);
        spritesCoords[sprite][2][0].build(350, 371, 39, 37);
        spritesCoords[sprite][3][0].build(390, 367, 45, 41);
        spritesCoords[sprite][4][0].build(436, 362, 52, 46);
    }
}
