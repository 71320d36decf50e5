/*
 * Builds the lost soul's row in the shared sprite-by-frame-by-direction coordinate table,
 * replacing whatever SPR_SKUL held before. Run, attack and pain frames get one slot per FrameDir;
 * five are set by hand and the others are left to a mirror helper. The six death frames get a
 * single slot each. The public method only delegates to the private builder, and every coordinate
 * object is built from the given texture's width and height.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinatesHelper;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.doom.info.State;

/*
 * Texture sprites of lost soul
 */
public class LostSoulTexture {
    /**
     * The ordinals index the frame dimension. run1 through pain (0 to 4) must stay contiguous for
     * the directional allocation loop, and die1 through die6 (5 to 10) must follow them. numframes
     * stays last because its ordinal, 11, sizes the frame array.
     */
    public enum LostSoulFrames {
        run1,
        run2,
        attack1,
        attack2,
        pain,
        die1,
        die2,
        die3,
        die4,
        die5,
        die6,
        numframes
    }

    /**
     * Callers must pass an array already long enough to index SPR_SKUL's ordinal; otherwise the
     * row assignment in the builder throws. A null texture fails when its width is read.
     */
    public static void buildTextureCoordinates(GLTexture texture, TextureCoordinates[][][] spritesCoords) {
        buildTextureCoordinatesLostSoul(texture, spritesCoords);
    }

    private static void buildTextureCoordinatesLostSoul(GLTexture texture, TextureCoordinates[][][] spritesCoords) {
        final float W = texture.width, H = texture.height;

        final int sprite = State.SpriteNum.SPR_SKUL.ordinal();
        // The row is replaced wholesale, so any coordinates previously stored for this sprite are
        // dropped.
        spritesCoords[sprite] = new TextureCoordinates[LostSoulFrames.numframes.ordinal()][];
        int frame;
        final int NUMDIR = TextureManager.FrameDir.numdirs.ordinal();
        // The upper bound, pain plus one, includes pain. Five frames therefore get direction
        // arrays filled with fresh objects before the build calls below use them.
        for (frame = LostSoulFrames.run1.ordinal(); frame < LostSoulFrames.pain.ordinal() + 1; ++frame) {
            spritesCoords[sprite][frame] = new TextureCoordinates[NUMDIR];
            int dir;
            for (dir = 0; dir < NUMDIR; ++dir)
                spritesCoords[sprite][frame][dir] = new TextureCoordinates(W, H);
        }

        frame = LostSoulFrames.run1.ordinal();
        // Unlike the imp, this sprite sets the west side (N, NW, W, SW, S) and calls
        // buildMirrorEast instead of buildMirrorWest. The five builds of each frame must come
        // before its mirror call, which receives the whole array.
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(2, 645, 46, 49);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NW.ordinal()].build(48, 645, 34, 49);
        spritesCoords[sprite][frame][TextureManager.FrameDir.W.ordinal()].build(82, 638, 33, 56);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SW.ordinal()].build(115, 640, 37, 54);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(152, 646, 46, 48);
        TextureCoordinatesHelper.buildMirrorEast(spritesCoords[sprite][frame], W, H);

        frame = LostSoulFrames.run2.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(2, 702, 46, 48);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NW.ordinal()].build(48, 695, 34, 55);
        spritesCoords[sprite][frame][TextureManager.FrameDir.W.ordinal()].build(82, 694, 33, 56);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SW.ordinal()].build(115, 696, 37, 54);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(152, 702, 46, 48);
        TextureCoordinatesHelper.buildMirrorEast(spritesCoords[sprite][frame], W, H);

        // Attack
        frame = LostSoulFrames.attack1.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(2, 750, 46, 46);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NW.ordinal()].build(48, 758, 62, 38);
        spritesCoords[sprite][frame][TextureManager.FrameDir.W.ordinal()].build(110, 761, 69, 35);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SW.ordinal()].build(179, 762, 56, 34);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(235, 768, 46, 28);
        TextureCoordinatesHelper.buildMirrorEast(spritesCoords[sprite][frame], W, H);

        frame = LostSoulFrames.attack2.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(2, 796, 46, 46);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NW.ordinal()].build(48, 804, 55, 38);
        spritesCoords[sprite][frame][TextureManager.FrameDir.W.ordinal()].build(103, 807, 69, 35);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SW.ordinal()].build(172, 808, 50, 34);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(222, 814, 46, 28);
        TextureCoordinatesHelper.buildMirrorEast(spritesCoords[sprite][frame], W, H);

        // Pain and death
        frame = LostSoulFrames.pain.ordinal();
        spritesCoords[sprite][frame][TextureManager.FrameDir.N.ordinal()].build(2, 845, 36, 53);
        spritesCoords[sprite][frame][TextureManager.FrameDir.NW.ordinal()].build(38, 842, 38, 56);
        spritesCoords[sprite][frame][TextureManager.FrameDir.W.ordinal()].build(76, 842, 35, 56);
        spritesCoords[sprite][frame][TextureManager.FrameDir.SW.ordinal()].build(111, 844, 32, 54);
        spritesCoords[sprite][frame][TextureManager.FrameDir.S.ordinal()].build(143, 848, 33, 50);
        TextureCoordinatesHelper.buildMirrorEast(spritesCoords[sprite][frame], W, H);

        // The loop stops before numframes, so it allocates exactly die1 through die6, each with
        // one slot at index 0. No direction is selected for these frames.
        for (frame = LostSoulFrames.die1.ordinal(); frame < LostSoulFrames.numframes.ordinal(); ++frame) {
            spritesCoords[sprite][frame] = new TextureCoordinates[1];
            spritesCoords[sprite][frame][0] = new TextureCoordinates(W, H);
        }

        // Post-increment walks frame from 5 to 10, one line per death frame. A seventh line would
        // write at index 11 and throw ArrayIndexOutOfBoundsException. A missing line would leave
        // die6 unbuilt.
        frame = LostSoulFrames.die1.ordinal();
        spritesCoords[sprite][frame++][0].build(2, 898, 36, 53);
        spritesCoords[sprite][frame++][0].build(38, 898, 38, 55);
        spritesCoords[sprite][frame++][0].build(76, 898, 47, 50);
        spritesCoords[sprite][frame++][0].build(123, 898, 70, 62);
        spritesCoords[sprite][frame++][0].build(193, 898, 90, 74);
        spritesCoords[sprite][frame++][0].build(283, 898, 105, 92);
    }
}
