/*
 * Fills the Baron of Hell slot of a shared sprite-by-frame-by-direction table of
 * TextureCoordinates with pixel rectangles cut from one GLTexture. The public entry point only
 * delegates to the private builder. That builder replaces the SPR_BOSS slot and allocates one row
 * per BaronOfHellFrames constant. It creates every entry with the texture's width and height, then
 * calls build with an x, y, width and height for each one. The eight walk, attack and pain frames
 * are indexed by FrameDir ordinal, while the seven death frames hold a single entry each. The
 * caller owns the outer array and must size it past the SPR_BOSS ordinal.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinatesHelper;
import com.prinobex.ardoom.common.rendering.texture.TextureManager.FrameDir;
import com.prinobex.ardoom.doom.info.State.SpriteNum;

/**
 * Holds no state; both methods are static and write only into the array they are given.
 */
public class BaronOfHellTexture {

    /**
     * @param texture 纹理
     * @param textureCoords 文理坐标
     */
    public static void buildTextureCoordinates(GLTexture texture, TextureCoordinates[][][] textureCoords) {
    	//模型贴图文理坐标
        buildTextureCoordinatesBaronOfHell(texture, textureCoords);
    }

    /**
     * Ordinals double as the second index of the table: run1 to pain (0 to 7) are directional,
     * die1 to die7 (8 to 14) are single-view, and numframes (15) is only the row count, so
     * inserting or reordering a constant shifts every index after it.
     */
    public static enum BaronOfHellFrames {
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
        die6,
        die7,
        numframes
    }

    /**
     * 设置文理坐标
     * @param texture 纹理
     * @param textureCoords 文理坐标
     */
    private static void buildTextureCoordinatesBaronOfHell(GLTexture texture, TextureCoordinates[][][] textureCoords) {
        // Texture size in pixels, passed to every TextureCoordinates constructor and to each
        // buildMirrorWest call, so all entries share the same sheet dimensions.
        float w = texture.width;
        float h = texture.height;
        
        int spriteNum = SpriteNum.SPR_BOSS.ordinal();
        // Replaces whatever the slot held with a fresh row array of length 15; rows stay null
        // until the loops below fill them.
        textureCoords[spriteNum] = new TextureCoordinates[BaronOfHellFrames.numframes.ordinal()][];
        int dirs = FrameDir.numdirs.ordinal();
        // Allocates frames 0 to 7 with one entry per direction, so the build calls below can index
        // any FrameDir below numdirs without hitting null; entries never passed to build are still
        // constructed objects.
        for (int fr = BaronOfHellFrames.run1.ordinal(); fr < BaronOfHellFrames.pain.ordinal() + 1; fr++) {
            textureCoords[spriteNum][fr] = new TextureCoordinates[dirs];
            for (int d = 0; d < dirs; d++) {
                textureCoords[spriteNum][fr][d] = new TextureCoordinates(w, h);
            }
        }

        // Each build takes a pixel rectangle: for run1 facing N, x 43 and y 32 with width 43 and
        // height 75 cover columns 43 to 85 and rows 32 to 106 of the sheet.
        int fr = BaronOfHellFrames.run1.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build( 43, 32, 43, 75);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build(128, 32, 44, 73);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(214, 32, 54, 71);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(310, 32, 47, 69);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(399, 32, 43, 69);

        // Run frames set only N to S before the array goes to buildMirrorWest. Attack and pain
        // frames set all eight directions themselves and skip it.
        TextureCoordinatesHelper.buildMirrorWest(textureCoords[spriteNum][fr], w, h);

        // Each frame sits on its own sheet row, with y stepping 32, 138, 245, 352 for the run
        // frames, and directions laid out left to right from N to S with x increasing.
        fr = BaronOfHellFrames.run2.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build( 43,138, 51, 76);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build(136,138, 43, 74);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(221,138, 46, 72);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(309,138, 46, 70);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(397,138, 49, 69);

        TextureCoordinatesHelper.buildMirrorWest(textureCoords[spriteNum][fr], w, h);

        fr = BaronOfHellFrames.run3.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build( 43,245, 43, 75);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build(128,245, 54, 76);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(224,245, 52, 71);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(318,245, 43, 69);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(403,245, 43, 69);

        TextureCoordinatesHelper.buildMirrorWest(textureCoords[spriteNum][fr], w, h);

        fr = BaronOfHellFrames.run4.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build( 43,352, 51, 76);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build(136,352, 50, 76);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(228,352, 46, 74);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(316,352, 40, 70);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(398,352, 49, 69);

        TextureCoordinatesHelper.buildMirrorWest(textureCoords[spriteNum][fr], w, h);

        // Attack rows continue at y 459, 571 and 674; their west views take further columns to the
        // right, for example attack1 NW at x 721.
        fr = BaronOfHellFrames.attack1.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build( 43,459, 67, 72);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build(152,459, 36, 74);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(230,459, 58, 68);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(330,459, 61, 68);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(433,459, 66, 73);
        textureCoords[spriteNum][fr][FrameDir.SW.ordinal()].build(541,459, 51, 78);
        textureCoords[spriteNum][fr][FrameDir.W.ordinal()].build(634,459, 45, 79);
        textureCoords[spriteNum][fr][FrameDir.NW.ordinal()].build(721,459, 64, 81);

        fr = BaronOfHellFrames.attack2.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build( 43,571, 71, 72);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build(156,571, 62, 72);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(260,571, 53, 70);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(355,571, 56, 69);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(453,571, 61, 66);
        textureCoords[spriteNum][fr][FrameDir.SW.ordinal()].build(556,571, 63, 68);
        textureCoords[spriteNum][fr][FrameDir.W.ordinal()].build(661,571, 46, 70);
        textureCoords[spriteNum][fr][FrameDir.NW.ordinal()].build(749,571, 56, 72);

        fr = BaronOfHellFrames.attack3.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build( 43,674, 55, 66);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build(140,674, 63, 66);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(245,674, 51, 64);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(338,674, 51, 61);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(431,674, 63, 59);
        textureCoords[spriteNum][fr][FrameDir.SW.ordinal()].build(536,674, 54, 60);
        textureCoords[spriteNum][fr][FrameDir.W.ordinal()].build(632,674, 48, 63);
        textureCoords[spriteNum][fr][FrameDir.NW.ordinal()].build(722,674, 58, 62);

        // Pain is the last directional frame; its index 7 is the inclusive upper bound of the
        // allocation loop above.
        fr = BaronOfHellFrames.pain.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build( 43,771, 52, 74);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build(137,771, 53, 75);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(232,771, 49, 73);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(323,771, 51, 69);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(416,771, 49, 67);
        textureCoords[spriteNum][fr][FrameDir.SW.ordinal()].build(507,771, 42, 68);
        textureCoords[spriteNum][fr][FrameDir.W.ordinal()].build(591,771, 46, 72);
        textureCoords[spriteNum][fr][FrameDir.NW.ordinal()].build(679,771, 46, 74);

        // Frames 8 to 14 get a one-element array, so death frames are built at direction index 0
        // only.
        for (int f = BaronOfHellFrames.die1.ordinal(); f < BaronOfHellFrames.numframes.ordinal(); f++) {
            textureCoords[spriteNum][f] = new TextureCoordinates[1];
            textureCoords[spriteNum][f][0] = new TextureCoordinates(w, h);
        }

        // Offsets 0 to 6 from die1 reach die7 at index 14, the last slot before numframes; all
        // seven share row y 877 while heights drop from 76 to 32.
        int frdie = BaronOfHellFrames.die1.ordinal();
        textureCoords[spriteNum][frdie][0].build( 43,877, 50, 76);
        textureCoords[spriteNum][frdie+1][0].build( 135,877, 57, 66);
        textureCoords[spriteNum][frdie+2][0].build( 234,877, 58, 56);
        textureCoords[spriteNum][frdie+3][0].build( 334,877, 61, 38);
        textureCoords[spriteNum][frdie+4][0].build( 437,877, 62, 32);
        textureCoords[spriteNum][frdie+5][0].build( 541,877, 62, 33);
        textureCoords[spriteNum][frdie+6][0].build( 645,877, 62, 33);
    }

}
