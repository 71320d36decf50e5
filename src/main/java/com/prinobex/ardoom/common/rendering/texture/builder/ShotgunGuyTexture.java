/*
 * Fills the SPR_SPOS slot of the shared sprite/frame/direction coordinate table with rectangles on
 * the shotgun guy's texture. It follows the same flow as the player builder. Run, attack and pain
 * frames are allocated with one entry per direction, five directions are set, and each row then
 * goes to buildMirrorWest. Death frames get a single entry each. The sheet layout differs from the
 * player's: run and attack cells advance along one row per direction, pain's views share a single
 * row, and the death frames lie in two rows whose cells are bottom-aligned. Slot positions come
 * from the ShotgunGuyFrames ordinals.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinatesHelper;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.doom.info.State;

/**
 * Stateless: only static methods plus the frame enum.
 */
public class ShotgunGuyTexture {

    /**
     * Overwrites the SPR_SPOS entry of the outer array, which must have room for that index. The
     * texture's width and height must already be final, because every entry is built from them.
     */
    public static void buildTextureCoordinates(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {
        buildTextureCoordinatesShotgunGuy(texture, textureCoordinates);
    }

    private static void buildTextureCoordinatesShotgunGuy(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {

        float textureWidth = texture.width;
        float textureHeight = texture.height;
        int spriteNum = State.SpriteNum.SPR_SPOS.ordinal();

        // The array gets 21 frame slots, from run1 (0) to xdie9 (20), taken from
        // numframes.ordinal().
        textureCoordinates[spriteNum] = new TextureCoordinates[ShotgunGuyFrames.numframes.ordinal()][];

        int countDir = TextureManager.FrameDir.numdirs.ordinal();

        // run, attack and pain: one entry per direction
        for (int num = ShotgunGuyFrames.run1.ordinal(); num < ShotgunGuyFrames.pain.ordinal() + 1; ++num) {
            textureCoordinates[spriteNum][num] = new TextureCoordinates[countDir];
            for (int dir = 0; dir < countDir; ++dir) {
                // Every direction slot is allocated here, even those not set explicitly below, so
                // none is null when buildMirrorWest receives the array.
                textureCoordinates[spriteNum][num][dir] = new TextureCoordinates(textureWidth, textureHeight);
            }
        }

        {
            int framenum = ShotgunGuyFrames.run1.ordinal();
            // On this sheet each direction has its own row and the frames advance along it. For
            // example, the N cells from run1 to attack2 all start near y 619, at x 9, 48, 86, 121,
            // 158, 187. Only five directions are set; buildMirrorWest receives the full array
            // afterwards.
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(  9, 619, 38, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build(  9, 677, 34, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build(  9, 737, 42, 55);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build( 10, 799, 47, 52);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build( 10, 858, 37, 53);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            // Cells on a direction's row are placed one pixel apart. For N, run2 starts at 48 = 9
            // + 38 + 1. For NE, the cells start at 9, then 44 (9 + 34 + 1), 74 (44 + 29 + 1), 106
            // and 137.
            int framenum = ShotgunGuyFrames.run2.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build( 48, 619, 37, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build( 44, 677, 29, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build( 52, 734, 34, 58);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build( 58, 795, 42, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build( 48, 855, 36, 56);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            int framenum = ShotgunGuyFrames.run3.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build( 86, 619, 34, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build( 74, 677, 31, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build( 87, 736, 40, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(101, 794, 41, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build( 85, 854, 36, 57);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            int framenum = ShotgunGuyFrames.run4.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(121, 619, 36, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build(106, 676, 30, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build(128, 736, 32, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(143, 794, 40, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(122, 854, 37, 57);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            int framenum = ShotgunGuyFrames.attack1.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(158, 619, 28, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build(137, 677, 41, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build(161, 738, 46, 55);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(184, 797, 36, 54);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(160, 858, 28, 53);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            int framenum = ShotgunGuyFrames.attack2.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(187, 619, 29, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build(179, 677, 45, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build(208, 738, 51, 55);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(221, 797, 43, 54);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(189, 858, 26, 53);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            // Unlike the frames above, pain's five views sit on a single row near y 620, each one
            // pixel after the last: 232 + 33 + 1 = 266, 266 + 35 + 1 = 302, 302 + 45 + 1 = 348,
            // 348 + 45 + 1 = 394.
            int framenum = ShotgunGuyFrames.pain.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(232, 619, 33, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build(266, 620, 35, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build(302, 621, 45, 55);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(348, 622, 45, 54);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(394, 621, 33, 55);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        // die
        for (int num = ShotgunGuyFrames.die1.ordinal(); num < ShotgunGuyFrames.numframes.ordinal(); ++num) {
            textureCoordinates[spriteNum][num] = new TextureCoordinates[1];
            textureCoordinates[spriteNum][num][0] = new TextureCoordinates(textureWidth, textureHeight);
        }
        {
            // The post-increment advances one frame per line in enum order. The fourteen calls
            // fill the fourteen death slots exactly, so the line order must match the enum.
            int num = ShotgunGuyFrames.die1.ordinal();
            // die1 to die5 run along one row with a one-pixel gap (242 + 35 + 1 = 278, 278 + 37 +
            // 1 = 316, and so on). Their y values differ because every cell ends at the same
            // bottom edge: 675 + 62 = 685 + 52 = 718 + 19 = 737.
            textureCoordinates[spriteNum][num++][0]			.build(242, 675, 35, 62);
            textureCoordinates[spriteNum][num++][0]			.build(278, 685, 37, 52);
            textureCoordinates[spriteNum][num++][0]			.build(316, 700, 44, 37);
            textureCoordinates[spriteNum][num++][0]			.build(361, 708, 50, 29);
            textureCoordinates[spriteNum][num++][0]			.build(412, 718, 54, 19);
            // Here num reaches xdie1. xdie1 to xdie9 form a second bottom-aligned row ending at
            // 982: 921 + 61 = 918 + 64 = 959 + 23. The cells are again one pixel apart: 11 + 38 +
            // 1 = 50, 50 + 45 + 1 = 96.
            textureCoordinates[spriteNum][num++][0]			.build( 11, 921, 38, 61);
            textureCoordinates[spriteNum][num++][0]			.build( 50, 918, 45, 64);
            textureCoordinates[spriteNum][num++][0]			.build( 96, 919, 50, 63);
            textureCoordinates[spriteNum][num++][0]			.build(147, 925, 55, 57);
            textureCoordinates[spriteNum][num++][0]			.build(203, 929, 57, 53);
            textureCoordinates[spriteNum][num++][0]			.build(261, 937, 59, 45);
            textureCoordinates[spriteNum][num++][0]			.build(321, 944, 59, 38);
            textureCoordinates[spriteNum][num++][0]			.build(381, 954, 59, 28);
            textureCoordinates[spriteNum][num++][0]			.build(441, 959, 59, 23);
        }
    }

    /**
     * The ordinals index the frame arrays directly, and numframes counts them. This enum has five
     * die constants against the player's seven, which is why the death loop and build list are
     * shorter here. Any change to the constants must be matched in both build sequences.
     */
    public enum ShotgunGuyFrames {
        run1,
        run2,
        run3,
        run4,
        attack1,
        attack2,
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
        xdie9,
        numframes
    }
}
