/*
 * Fills two slots of a shared sprite-by-frame-by-direction TextureCoordinates table from one
 * GLTexture: SPR_HEAD for the Cacodemon and SPR_BAL2 for its fireball. The public method runs the
 * two private builders in turn; each replaces only its own slot. Cacodemon frames 0 to 5 get one
 * entry per FrameDir, with N to S built from pixel rectangles before each array goes to
 * buildMirrorWest. The six death frames and the five fireball frames each hold one entry. The
 * outer array must be long enough for both sprite ordinals.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinatesHelper;
import com.prinobex.ardoom.common.rendering.texture.TextureManager.FrameDir;
import com.prinobex.ardoom.doom.info.State.SpriteNum;

public class CacodemonTexture {
	/**
     * @param texture 纹理
     * @param textureCoords 文理坐标
     */
    public static void buildTextureCoordinates(GLTexture texture, TextureCoordinates[][][] textureCoords) {
    	//模型贴图文理坐标
        buildTextureCoordinatesCacodemon(texture, textureCoords);
        buildTextureCoordinatesFireball(texture, textureCoords);
    }

    /**
     * 刻画 恶魔 的不同 动作 和状态的 贴图
     */
    public static enum CacodemonFrames {
    	//恶魔 奔跑 攻击 疼 死亡
        run1,
        /**
         * With run1 at 0, attack1 to attack3 are 1 to 3, pain1 and pain2 are 4 and 5, die1 to die6
         * are 6 to 11, and numframes is 12, the row count rather than a frame.
         */
        attack1,
        attack2,
        attack3,
        pain1,
        pain2,
        die1,
        die2,
        die3,
        die4,
        die5,
        die6,
        numframes
    }
    /**
     * 设置文理坐标
     * @param texture 纹理
     * @param textureCoords 文理坐标
     */
    private static void buildTextureCoordinatesCacodemon(GLTexture texture, TextureCoordinates[][][] textureCoords) {
        // Both builders read the same texture size, since the fireball rectangles lie on the same
        // sheet as the Cacodemon frames.
        float w = texture.width;
        float h = texture.height;
        //恶魔 头成员标识
        int spriteNum = SpriteNum.SPR_HEAD.ordinal();
        //恶魔 定了12个状态
        textureCoords[spriteNum] = new TextureCoordinates[CacodemonFrames.numframes.ordinal()][];
        //奔跑、攻击、疼痛状态在每个方向上各有一张图片
        int dirs = FrameDir.numdirs.ordinal();
        // Pain2 (index 5) is the inclusive upper bound, so every directional frame gets a full
        // direction array before any build call indexes it.
        for (int fr = CacodemonFrames.run1.ordinal(); fr < CacodemonFrames.pain2.ordinal() + 1; fr++) {
            textureCoords[spriteNum][fr] = new TextureCoordinates[dirs];
            for (int d = 0; d < dirs; d++) {
                textureCoords[spriteNum][fr][d] = new TextureCoordinates(w, h);
            }
        }
        //奔跑的恶魔图片 
        int fr = CacodemonFrames.run1.ordinal();
        //创建纹理坐标(x,y) 宽高
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build(  1,  1, 65, 68);
        // Direction columns run left to right at x 1, 66, 129, 193 and 258, about 64 pixels apart,
        // on row y 1.
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build( 66,  1, 63, 68);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(129,  1, 64, 69);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(193,  1, 65, 69);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(258,  1, 65, 67);

        // Every frame here, attack and pain included, sets only N to S before buildMirrorWest. No
        // frame builds SW, W or NW directly.
        TextureCoordinatesHelper.buildMirrorWest(textureCoords[spriteNum][fr], w, h);

        // Later rows begin at y 70, 139, 210, 287 and 357, one frame per row.
        fr = CacodemonFrames.attack1.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build(  1, 70, 65, 67);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build( 66, 70, 63, 68);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(129, 70, 64, 69);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(193, 70, 65, 67);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(258, 70, 65, 67);

        TextureCoordinatesHelper.buildMirrorWest(textureCoords[spriteNum][fr], w, h);

        fr = CacodemonFrames.attack2.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build(  1,139, 65, 71);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build( 67,139, 62, 71);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(129,139, 64, 71);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(193,139, 65, 70);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(258,139, 65, 69);

        TextureCoordinatesHelper.buildMirrorWest(textureCoords[spriteNum][fr], w, h);

        fr = CacodemonFrames.attack3.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build(  1,210, 65, 73);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build( 66,210, 63, 73);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(129,210, 64, 77);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(193,210, 65, 73);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(258,210, 65, 72);

        TextureCoordinatesHelper.buildMirrorWest(textureCoords[spriteNum][fr], w, h);

        fr = CacodemonFrames.pain1.ordinal();
        // Pain rows start at x 0 rather than 1; pain1 and pain2 use identical x, width and height
        // and differ only in y.
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build(  0,287, 65, 69);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build( 65,287, 64, 67);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(129,287, 64, 70);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(193,287, 65, 69);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(258,287, 65, 68);

        TextureCoordinatesHelper.buildMirrorWest(textureCoords[spriteNum][fr], w, h);

        fr = CacodemonFrames.pain2.ordinal();
        textureCoords[spriteNum][fr][FrameDir.N.ordinal()].build(  0,357, 65, 69);
        textureCoords[spriteNum][fr][FrameDir.NE.ordinal()].build( 65,357, 64, 67);
        textureCoords[spriteNum][fr][FrameDir.E.ordinal()].build(129,357, 64, 70);
        textureCoords[spriteNum][fr][FrameDir.SE.ordinal()].build(193,357, 65, 69);
        textureCoords[spriteNum][fr][FrameDir.S.ordinal()].build(258,357, 65, 68);

        TextureCoordinatesHelper.buildMirrorWest(textureCoords[spriteNum][fr], w, h);

        // Indices 6 to 11 become one-element arrays, so death frames are built at direction 0
        // only.
        for (int f = CacodemonFrames.die1.ordinal(); f < CacodemonFrames.numframes.ordinal(); f++) {
            textureCoords[spriteNum][f] = new TextureCoordinates[1];
            textureCoords[spriteNum][f][0] = new TextureCoordinates(w, h);
        }

        int frdie = CacodemonFrames.die1.ordinal();
        // Post-increment uses frdie and then advances it: this line builds die1 at 6, the next
        // die2 at 7, and so on up to die5 at 10.
        textureCoords[spriteNum][frdie++][0].build(  0,427, 65, 69);
        textureCoords[spriteNum][frdie++][0].build( 65,427, 65, 69);
        textureCoords[spriteNum][frdie++][0].build(130,427, 65, 69);
        textureCoords[spriteNum][frdie++][0].build(195,427, 69, 79);
        textureCoords[spriteNum][frdie++][0].build(264,427, 71, 68);
        // No increment here, so die6 lands at 11 and frdie never reaches numframes.
        textureCoords[spriteNum][frdie  ][0].build(335,427, 77, 51);
    }
    /**
     * 设置火球纹理
     */
    private static void buildTextureCoordinatesFireball(GLTexture texture, TextureCoordinates[][][] textureCoords) {
        float w = texture.width;
        float h = texture.height;

        // The fireball row length is a literal 5, not tied to an enum, so adding a frame means
        // changing the allocation, the loop bound and the build calls together.
        int spriteNum = SpriteNum.SPR_BAL2.ordinal();
        //火球共5帧贴图
        textureCoords[spriteNum] = new TextureCoordinates[5][];
        //一种状态一种贴图
        for (int fr = 0; fr < 5; fr++) {
            textureCoords[spriteNum][fr] = new TextureCoordinates[1];
            textureCoords[spriteNum][fr][0] = new TextureCoordinates(w, h);
        }
        //火球图片的(x,y)位置和大小
        textureCoords[spriteNum][0][0].build(327,32,18,18);
        // The first two frames are small, 18 by 18 at y 32 and 17 by 17 at y 33, and the second
        // starts at x 344, one column before the first ends (327 + 18 = 345).
        textureCoords[spriteNum][1][0].build(344,33,17,17);
        // The last three frames are much larger, 47 to 55 pixels wide, and sit near the top of the
        // sheet at y 0 to 6.
        textureCoords[spriteNum][2][0].build(360,0,47,50);
        textureCoords[spriteNum][3][0].build(406,6,52,44);
        textureCoords[spriteNum][4][0].build(457,1,55,49);
    }

}
