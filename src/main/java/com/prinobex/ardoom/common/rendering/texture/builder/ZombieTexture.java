/*
 * Fills the SPR_POSS entry of a shared coordinate table with one row of frames, indexed by the
 * ZombieFrames ordinals. The run, attack and pain frames each get one slot per direction. Five of
 * those slots come from fixed atlas numbers, and buildMirrorWest derives the rest of the row from
 * them. The die and xdie frames get a single slot each and are walked in enum order by a
 * post-incremented index, so the enum order and the order of the build lines must agree.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinatesHelper;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.doom.info.State;

public class ZombieTexture {
    /**
     * Only the SPR_POSS entry is written; the table must already have room for that ordinal.
     */
    public static void buildTextureCoordinates(GLTexture texture,
                                               TextureCoordinates[][][] textureCoordinates) {
        buildTextureCoordinatesFormerHuman(texture, textureCoordinates);
    }

    //Possessed
    private static void buildTextureCoordinatesFormerHuman(GLTexture texture,
                                                           TextureCoordinates[][][] textureCoordinates) {
        // dir is assigned inline with each row allocation and reused as the loop bound. frame is
        // reassigned for each block and later advanced one step at a time.
        int dir, frame;

        // With 21 constants before numframes, the row has 21 entries: run1 to pain at 0 to 6, die1
        // to die5 at 7 to 11, and xdie1 to xdie9 at 12 to 20.
        TextureCoordinates[][] frames = new TextureCoordinates[ZombieFrames.numframes.ordinal()][];
        // The row goes into the table before it is filled; later writes land in the same array.
        textureCoordinates[State.SpriteNum.SPR_POSS.ordinal()] = frames;

        // Run
        frames[frame = ZombieFrames.run1.ordinal()]
                = new TextureCoordinates[dir = TextureManager.FrameDir.numdirs.ordinal()];
        // Every slot up to numdirs is allocated, so none is null when the whole row is passed to
        // buildMirrorWest.
        for (int i = 0; i < dir; ++i) {
            frames[frame][i] = new TextureCoordinates();
        }
        float w = texture.width;
        float h = texture.height;
        // Only N, NE, E, SE and S are built here. The rest of the row is left to buildMirrorWest,
        // which must come after these five so it sees them set.
        frames[frame][TextureManager.FrameDir.N.ordinal()].build(3, 1, 43, 55, w, h);
        frames[frame][TextureManager.FrameDir.NE.ordinal()].build(3, 59, 38, 112, w, h);
        frames[frame][TextureManager.FrameDir.E.ordinal()].build(3, 116, 45, 168, w, h);
        frames[frame][TextureManager.FrameDir.SE.ordinal()].build(3, 178, 47, 227, w, h);
        frames[frame][TextureManager.FrameDir.S.ordinal()].build(3, 235, 38, 285, w, h);
        TextureCoordinatesHelper.buildMirrorWest(frames[frame], texture.width, texture.height);

        frames[frame = ZombieFrames.run2.ordinal()]
                = new TextureCoordinates[dir = TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < dir; ++i) {
            frames[frame][i] = new TextureCoordinates();
        }

        // run2 follows the same four steps as run1: a new row, an object per direction, five
        // builds, then the mirror call.
        frames[frame][TextureManager.FrameDir.N.ordinal()].build(46, 0, 83, 55, w, h);
        frames[frame][TextureManager.FrameDir.NE.ordinal()].build(42, 58, 77, 112, w, h);
        frames[frame][TextureManager.FrameDir.E.ordinal()].build(49, 114, 84, 168, w, h);
        frames[frame][TextureManager.FrameDir.SE.ordinal()].build(51, 173, 90, 227, w, h);
        frames[frame][TextureManager.FrameDir.S.ordinal()].build(42, 231, 76, 285, w, h);
        TextureCoordinatesHelper.buildMirrorWest(frames[frame], texture.width, texture.height);

        frames[frame = ZombieFrames.run3.ordinal()]
                = new TextureCoordinates[dir = TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < dir; ++i) {
            frames[frame][i] = new TextureCoordinates();
        }
        frames[frame][TextureManager.FrameDir.N.ordinal()].build(85, 0, 124, 55, w, h);
        frames[frame][TextureManager.FrameDir.NE.ordinal()].build(80, 59, 116, 112, w, h);
        frames[frame][TextureManager.FrameDir.E.ordinal()].build(88, 115, 124, 169, w, h);
        frames[frame][TextureManager.FrameDir.SE.ordinal()].build(94, 173, 134, 227, w, h);
        frames[frame][TextureManager.FrameDir.S.ordinal()].build(80, 231, 113, 285, w, h);
        TextureCoordinatesHelper.buildMirrorWest(frames[frame], texture.width, texture.height);

        frames[frame = ZombieFrames.run4.ordinal()]
                = new TextureCoordinates[dir = TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < dir; ++i) {
            frames[frame][i] = new TextureCoordinates();
        }
        frames[frame][TextureManager.FrameDir.N.ordinal()].build(126, 0, 167, 55, w, h);
        frames[frame][TextureManager.FrameDir.NE.ordinal()].build(119, 59, 155, 112, w, h);
        frames[frame][TextureManager.FrameDir.E.ordinal()].build(127, 115, 162, 169, w, h);
        frames[frame][TextureManager.FrameDir.SE.ordinal()].build(138, 173, 179, 227, w, h);
        frames[frame][TextureManager.FrameDir.S.ordinal()].build(116, 231, 152, 285, w, h);
        TextureCoordinatesHelper.buildMirrorWest(frames[frame], texture.width, texture.height);

        // Attack
        frames[frame = ZombieFrames.attack1.ordinal()]
                = new TextureCoordinates[dir = TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < dir; ++i) {
            frames[frame][i] = new TextureCoordinates();
        }
        // Attack frames use the same layout as the run frames with different atlas numbers; both
        // keep their lower values at 55, 112, 169, 227 and 285 per direction.
        frames[frame][TextureManager.FrameDir.N.ordinal()].build(168, 0, 199, 55, w, h);
        frames[frame][TextureManager.FrameDir.NE.ordinal()].build(158, 58, 200, 112, w, h);
        frames[frame][TextureManager.FrameDir.E.ordinal()].build(165, 115, 215, 169, w, h);
        frames[frame][TextureManager.FrameDir.SE.ordinal()].build(181, 173, 221, 227, w, h);
        frames[frame][TextureManager.FrameDir.S.ordinal()].build(153, 231, 181, 285, w, h);
        TextureCoordinatesHelper.buildMirrorWest(frames[frame], texture.width, texture.height);

        frames[frame = ZombieFrames.attack2.ordinal()]
                = new TextureCoordinates[dir = TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < dir; ++i) {
            frames[frame][i] = new TextureCoordinates();
        }
        frames[frame][TextureManager.FrameDir.N.ordinal()].build(197, 0, 229, 55, w, h);
        frames[frame][TextureManager.FrameDir.NE.ordinal()].build(204, 58, 248, 112, w, h);
        frames[frame][TextureManager.FrameDir.E.ordinal()].build(219, 115, 270, 169, w, h);
        frames[frame][TextureManager.FrameDir.SE.ordinal()].build(224, 173, 265, 227, w, h);
        frames[frame][TextureManager.FrameDir.S.ordinal()].build(181, 231, 209, 285, w, h);
        TextureCoordinatesHelper.buildMirrorWest(frames[frame], texture.width, texture.height);

        // Pain
        frames[frame = ZombieFrames.pain.ordinal()]
                = new TextureCoordinates[dir = TextureManager.FrameDir.numdirs.ordinal()];
        for (int i = 0; i < dir; ++i) {
            frames[frame][i] = new TextureCoordinates();
        }
        // All five pain directions lie side by side in one strip from 288 to 343 down.
        frames[frame][TextureManager.FrameDir.N.ordinal()].build(0, 288, 44, 343, w, h);
        frames[frame][TextureManager.FrameDir.NE.ordinal()].build(44, 288, 82, 343, w, h);
        frames[frame][TextureManager.FrameDir.E.ordinal()].build(83, 288, 127, 343, w, h);
        frames[frame][TextureManager.FrameDir.SE.ordinal()].build(129, 288, 173, 343, w, h);
        frames[frame][TextureManager.FrameDir.S.ordinal()].build(174, 288, 210, 343, w, h);
        TextureCoordinatesHelper.buildMirrorWest(frames[frame], texture.width, texture.height);

        // Frames without directional representation
        for (frame = ZombieFrames.die1.ordinal(); frame < ZombieFrames.numframes.ordinal(); ++frame) {
            frames[frame] = new TextureCoordinates[1];
            frames[frame][0] = new TextureCoordinates(w, h);
        }

        // die
        frame = ZombieFrames.die1.ordinal();

        // frame starts at 7 and each post-increment moves to the next ordinal, so these five lines
        // set die1 to die5 and leave frame at 12, xdie1.
        frames[frame++][0].build(2, 346, 42, 401, w, h);
        frames[frame++][0].build(43, 346, 80, 401, w, h);
        frames[frame++][0].build(82, 346, 126, 401, w, h);
        frames[frame++][0].build(128, 347, 177, 402, w, h);
        frames[frame++][0].build(179, 347, 227, 402, w, h);

        // xdie
        frames[frame++][0].build(2, 410, 43, 61);
        // The xdie calls use the four-argument form. In each one, second plus fourth is 471. First
        // plus third ends just before the next first value: xdie1 gives 2 + 43 = 45, and this one
        // starts at 46.
        frames[frame++][0].build(46, 407, 45, 64);
        frames[frame++][0].build(92, 408, 50, 63);
        frames[frame++][0].build(143, 414, 55, 57);
        frames[frame++][0].build(199, 418, 57, 53);
        frames[frame++][0].build(257, 426, 59, 45);
        frames[frame++][0].build(317, 433, 59, 38);
        frames[frame++][0].build(377, 443, 59, 28);
        // There is no increment here: after the eight above, frame is 20, the last valid index,
        // which holds xdie9.
        frames[frame][0].build(437, 448, 59, 23);
    }

    // Possessed animation frames
    public enum ZombieFrames {
        /**
         * Ordinals double as indexes into the frame row, so reordering or inserting constants
         * changes which rectangles land where. The directional frames must stay before die1, where
         * the one-slot loop starts.
         */
        run1,
        run2,
        run3,
        run4,
        attack1,
        attack2,
        pain,
        // "die" animation frames
        die1,
        die2,
        die3,
        die4,
        die5,
        // "xdie" ("gibbed") animation frames
        xdie1,
        xdie2,
        xdie3,
        xdie4,
        xdie5,
        xdie6,
        xdie7,
        xdie8,
        xdie9,
        /**
         * Must stay last: its ordinal, 21, is both the row length and the bound of the one-slot
         * loop.
         */
        numframes
    }
}
