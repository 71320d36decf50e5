/*
 * Fills the player sprite's slot of a shared table, indexed by sprite, then frame, then view
 * direction, with rectangles on the player texture. The public entry point hands off to a private
 * builder. That builder first gives each run, attack and pain frame one TextureCoordinates per
 * direction. It sets five of those directions from fixed pixel values and then passes the whole
 * row to TextureCoordinatesHelper.buildMirrorWest. Each death frame gets a single entry. Each
 * entry is created with the texture's size before build is called on it, and the PlayerFrames
 * ordinals decide which slot each rectangle lands in.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinatesHelper;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.doom.info.State;

/**
 * Stateless: only static methods plus the frame enum, so there is nothing to create or share
 * between calls.
 */
public class PlayerTexture {

    /**
     * Replaces the whole SPR_PLAY entry of the outer array, discarding anything already there. The
     * caller must pass an array long enough to hold index SPR_PLAY.ordinal(), or the assignment
     * throws ArrayIndexOutOfBoundsException. The texture must already carry its final width and
     * height, because every entry is built from them.
     */
    public static void buildTextureCoordinates(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {
        buildTextureCoordinatesPlayer(texture, textureCoordinates);
    }

    private static void buildTextureCoordinatesPlayer(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {

        // These two sizes go to every TextureCoordinates constructor and to each buildMirrorWest
        // call, so all entries for this sprite share the same texture size.
        float textureWidth = texture.width;
        float textureHeight = texture.height;
        int spriteNum = State.SpriteNum.SPR_PLAY.ordinal();

        // The frame dimension has numframes.ordinal() slots, 23 here, indexed run1 (0) through
        // xdie9 (22). Each inner array stays null until one of the two allocation loops below
        // fills it.
        textureCoordinates[spriteNum] = new TextureCoordinates[PlayerFrames.numframes.ordinal()][];

        int countDir = TextureManager.FrameDir.numdirs.ordinal();
        // run, attack and pain: one entry per direction
        for (int num = PlayerFrames.run1.ordinal(); num < PlayerFrames.pain.ordinal() + 1; ++num) {
            textureCoordinates[spriteNum][num] = new TextureCoordinates[countDir];
            for (int dir = 0; dir < countDir; ++dir) {
                // Every direction slot gets an object, including the ones the blocks below never
                // set directly. The build calls below would throw NullPointerException on any slot
                // left unallocated.
                textureCoordinates[spriteNum][num][dir] = new TextureCoordinates(textureWidth, textureHeight);
            }
        }

        {
            int framenum = PlayerFrames.run1.ordinal();
            // Only N, NE, E, SE and S are set here; the other direction slots are left to
            // buildMirrorWest. The arguments read as x, y, width, height. Each cell starts where
            // the previous one ends (0 + 43 = 43, 43 + 37 = 80). Each frame's row starts below the
            // tallest cell of the row above: run2 starts at y 58, the height of run1's tallest
            // cell.
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(  0, 0, 43, 58);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build( 43, 0, 37, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build( 80, 0, 44, 55);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(124, 0, 47, 53);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(171, 0, 38, 52);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            int framenum = PlayerFrames.run2.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(  0, 58, 39, 58);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build( 39, 58, 37, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build( 76, 58, 38, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(114, 58, 43, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(157, 58, 37, 56);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            int framenum = PlayerFrames.run3.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(  0,  116, 40, 58);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build( 40,  116, 39, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build( 79,  116, 40, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(119,  116, 43, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(162,  116, 36, 56);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            int framenum = PlayerFrames.run4.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(  0,  174, 42, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build( 42,  174, 37, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build( 79,  174, 36, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(115,  174, 42, 56);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(157,  174, 37, 56);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            // The attack rows follow the same stacking: attack1 starts at y 231 = 174 + 57, the
            // height of run4's tallest cell, and attack2 at 289 = 231 + 58.
            int framenum = PlayerFrames.attack1.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(  0, 231, 28, 58);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build( 28, 231, 45, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build( 73, 231, 53, 55);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(126, 231, 40, 54);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(166, 231, 28, 53);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            int framenum = PlayerFrames.attack2.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(  0, 289, 28, 58);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build( 28, 289, 47, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build( 75, 289, 54, 55);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(129, 289, 43, 54);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(172, 289, 26, 53);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        {
            // The pain row starts at 347 = 289 + 58. The death rows continue below it at 405 = 347
            // + 58, because pain's tallest cell is 58.
            int framenum = PlayerFrames.pain.ordinal();
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.N.ordinal()]            .build(  0, 347, 41, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.NE.ordinal()]           .build( 41, 347, 38, 58);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.E.ordinal()]            .build( 79, 347, 45, 57);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.SE.ordinal()]           .build(124, 347, 45, 54);
            textureCoordinates[spriteNum][framenum][TextureManager.FrameDir.S.ordinal()]            .build(169, 347, 36, 56);
            TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[spriteNum][framenum], textureWidth, textureHeight);
        }

        // die
        for (int num = PlayerFrames.die1.ordinal(); num < PlayerFrames.numframes.ordinal(); ++num) {
            textureCoordinates[spriteNum][num] = new TextureCoordinates[1];
            textureCoordinates[spriteNum][num][0] = new TextureCoordinates(textureWidth, textureHeight);
        }
        {
            // Because num++ advances after each use, each line writes the next frame in enum
            // order. The sixteen calls match the sixteen death slots exactly. Removing a line
            // would leave the last slot unbuilt, and adding one would run past the array.
            int num = PlayerFrames.die1.ordinal();
            // die1 to die4 sit side by side on row 405: x 0, 46 (0 + 46), 83 (46 + 37) and 121 (83
            // + 38). The last one ends at 164, where die5 begins.
            textureCoordinates[spriteNum][num++][0]         .build(  0, 405, 46, 52);
            textureCoordinates[spriteNum][num++][0]         .build( 46, 405, 37, 45);
            textureCoordinates[spriteNum][num++][0]         .build( 83, 405, 38, 48);
            textureCoordinates[spriteNum][num++][0]         .build(121, 405, 43, 40);
            // die5 to die7 stack in one column at x 164: y 405, 421 (405 + 16) and 437 (421 + 16),
            // each 16 pixels tall.
            textureCoordinates[spriteNum][num++][0]         .build(164, 405, 53, 16);
            textureCoordinates[spriteNum][num++][0]         .build(164, 421, 53, 16);
            textureCoordinates[spriteNum][num++][0]         .build(164, 437, 53, 16);
            // Here num reaches xdie1. xdie1 to xdie5 fill a right-hand column from y 0 down: 0 +
            // 58 = 58, 58 + 61 = 119, 119 + 59 = 178, 178 + 54 = 232. The first four cells end at
            // x 249 (209 + 40, 203 + 46, 199 + 50, 194 + 55).
            textureCoordinates[spriteNum][num++][0]         .build(209,   0, 40, 58);
            textureCoordinates[spriteNum][num++][0]         .build(203,  58, 46, 61);
            textureCoordinates[spriteNum][num++][0]         .build(199, 119, 50, 59);
            textureCoordinates[spriteNum][num++][0]         .build(194, 178, 55, 54);
            textureCoordinates[spriteNum][num++][0]         .build(194, 232, 57, 49);
            // xdie6 to xdie9 share row 457 = 405 + 52, the height of die1, the tallest cell on the
            // row above. They sit 59 pixels apart: x 0, 59, 118, 177.
            textureCoordinates[spriteNum][num++][0]         .build(  0, 457, 59, 42);
            textureCoordinates[spriteNum][num++][0]         .build( 59, 457, 59, 35);
            textureCoordinates[spriteNum][num++][0]         .build(118, 457, 59, 25);
            textureCoordinates[spriteNum][num++][0]         .build(177, 457, 59, 24);
        }
    }

    /**
     * The ordinals are used directly as array indices, and numframes is a sentinel that counts the
     * frames. Constants from run1 to pain get per-direction entries, while those from die1 on get
     * one entry each. Inserting or reordering constants therefore changes both groups and must be
     * matched in the build sequences above.
     */
    public enum PlayerFrames {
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
        die6,
        die7,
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
