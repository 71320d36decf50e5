/*
 * Fills the table slots of five effect sprites, SPR_TFOG, SPR_BLUD, SPR_BAL7, SPR_PLSS and
 * SPR_PLSE, with TextureCoordinates objects that hold one GLTexture's width and height. The public
 * entry runs one private builder per effect, except the last, which fills both plasma sprites.
 * Each builder replaces its sprite's slot, allocates the frame and direction arrays, and then
 * calls build with four integers per entry. Only SPR_BAL7 has directional frames; every other
 * frame holds a single entry at direction 0.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinatesHelper;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.doom.info.State;

/**
 * Stateless; all methods are static and write only into the array argument.
 */
public class EffectsTexture {
    /**
     * The builders write to distinct enum ordinals, so their call order does not change the
     * result. The outer array must be longer than the largest of those ordinals.
     */
    public static void buildTextureCoordinates(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {
        buildTextureCoordinatesTeleportFog(texture, textureCoordinates);
        buildTextureCoordinatesBlood(texture, textureCoordinates);
        buildTextureCoordinatesBaronProjectile(texture, textureCoordinates);
        buildTextureCoordinatesPlasmaBurst(texture, textureCoordinates);
    }

    private static void buildTextureCoordinatesTeleportFog(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {
        float tWidth = texture.width;
        float tHeight = texture.height;

        int nTeleportFog = State.SpriteNum.SPR_TFOG.ordinal();
        // Ten single-direction frames, indices 0 to 9, all filled by the loop and build calls
        // below.
        textureCoordinates[nTeleportFog] = new TextureCoordinates[10][];
        for (int i = 0; i < 10; i++) {
            textureCoordinates[nTeleportFog][i] = new TextureCoordinates[1];
            // Built with the no-argument constructor and then given the texture size through
            // setTextureDimensions, where the other builders pass the size to the constructor
            // directly.
            textureCoordinates[nTeleportFog][i][0] = new TextureCoordinates();
            textureCoordinates[nTeleportFog][i][0].setTextureDimensions(tWidth, tHeight);
        }
        textureCoordinates[nTeleportFog][0][0].build(587, 433, 43, 58);
        textureCoordinates[nTeleportFog][1][0].build(631, 444, 44, 47);
        textureCoordinates[nTeleportFog][2][0].build(676, 452, 42, 39);
        textureCoordinates[nTeleportFog][3][0].build(719, 455, 32, 36);
        textureCoordinates[nTeleportFog][4][0].build(752, 473, 19, 18);
        textureCoordinates[nTeleportFog][5][0].build(772, 481, 11, 10);
        textureCoordinates[nTeleportFog][6][0].build(784, 486, 5, 5);
        textureCoordinates[nTeleportFog][7][0].build(790, 482, 9, 9);
        textureCoordinates[nTeleportFog][8][0].build(800, 476, 15, 15);
        textureCoordinates[nTeleportFog][9][0].build(816, 472, 19, 19);
    }

    private static void buildTextureCoordinatesBlood(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {
        float tWidth = texture.width;
        float tHeight = texture.height;

        int nBlood = State.SpriteNum.SPR_BLUD.ordinal();
        // Three frames, each with a single entry at direction 0.
        textureCoordinates[nBlood] = new TextureCoordinates[3][];
        for (int i = 0; i < 3; i++) {
            textureCoordinates[nBlood][i] = new TextureCoordinates[1];
            textureCoordinates[nBlood][i][0] = new TextureCoordinates();
            textureCoordinates[nBlood][i][0].setTextureDimensions(tWidth, tHeight);
        }
        textureCoordinates[nBlood][0][0].build(587, 417, 7, 8);
        textureCoordinates[nBlood][1][0].build(595, 415, 10, 10);
        textureCoordinates[nBlood][2][0].build(606, 412, 14, 13);
    }

    private static void buildTextureCoordinatesBaronProjectile(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {
        float tWidth = texture.width;
        float tHeight = texture.height;

        int nBaronProj = State.SpriteNum.SPR_BAL7.ordinal();
        // Five frames: 0 and 1 are directional, and 2 to 4 have a single entry.
        textureCoordinates[nBaronProj] = new TextureCoordinates[5][];

        int numDirs = TextureManager.FrameDir.numdirs.ordinal();
        // Only frames 0 and 1 get a full direction array here; frames 2 to 4 are allocated by the
        // later loop.
        for (int numFrame = 0; numFrame < 2; numFrame++) {
            textureCoordinates[nBaronProj][numFrame] = new TextureCoordinates[numDirs];
            for (int numDir = 0; numDir < numDirs; numDir++) {
                textureCoordinates[nBaronProj][numFrame][numDir] =
                        new TextureCoordinates(tWidth, tHeight);
            }

        }
        textureCoordinates[nBaronProj][0][TextureManager.FrameDir.N.ordinal()].build(881, 1, 21, 18);
        textureCoordinates[nBaronProj][0][TextureManager.FrameDir.NE.ordinal()].build(901, 4, 35, 15);
        textureCoordinates[nBaronProj][0][TextureManager.FrameDir.E.ordinal()].build(935, 5, 50, 14);
        textureCoordinates[nBaronProj][0][TextureManager.FrameDir.SE.ordinal()].build(984, 7, 37, 12);
        // The S entry receives the same four arguments as N.
        textureCoordinates[nBaronProj][0][TextureManager.FrameDir.S.ordinal()].build(881, 1, 21, 18);
        // No build call here targets SW, W or NW. The helper receives the frame's whole direction
        // array and the texture size, and it runs only after the five entries above are built.
        TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[nBaronProj][0], tWidth, tHeight);

        textureCoordinates[nBaronProj][1][TextureManager.FrameDir.N.ordinal()].build(881, 18, 22, 18);
        textureCoordinates[nBaronProj][1][TextureManager.FrameDir.NE.ordinal()].build(902, 21, 37, 15);
        textureCoordinates[nBaronProj][1][TextureManager.FrameDir.E.ordinal()].build(938, 22, 51, 14);
        textureCoordinates[nBaronProj][1][TextureManager.FrameDir.SE.ordinal()].build(988, 24, 35, 12);
        textureCoordinates[nBaronProj][1][TextureManager.FrameDir.S.ordinal()].build(881, 18, 22, 18);
        TextureCoordinatesHelper.buildMirrorWest(textureCoordinates[nBaronProj][1], tWidth, tHeight);

        // Looping from 2 to 5 exclusive creates the three single-entry frames 2, 3 and 4.
        for (int i = 2; i < 5; i++) {
            textureCoordinates[nBaronProj][i] = new TextureCoordinates[1];
            textureCoordinates[nBaronProj][i][0] = new TextureCoordinates(tWidth, tHeight);
        }

        textureCoordinates[nBaronProj][2][0].build(881, 42, 35, 35);
        textureCoordinates[nBaronProj][3][0].build(915, 39, 43, 38);
        textureCoordinates[nBaronProj][4][0].build(957, 35, 47, 42);
    }

    private static void buildTextureCoordinatesPlasmaBurst(GLTexture texture, TextureCoordinates[][][] textureCoordinates) {
        float tWidth = texture.width;
        float tHeight = texture.height;

        int nPlasmaBall = State.SpriteNum.SPR_PLSS.ordinal();
        // One frame with one entry; the single-pass loop keeps the same allocation shape as the
        // other builders.
        textureCoordinates[nPlasmaBall] = new TextureCoordinates[1][];
        for (int i = 0; i < 1; i++) {
            textureCoordinates[nPlasmaBall][i] = new TextureCoordinates[1];
            textureCoordinates[nPlasmaBall][i][0] = new TextureCoordinates(tWidth, tHeight);
        }
        textureCoordinates[nPlasmaBall][0][0].build( 371, 788, 25, 25);

        int nPlasmaExplosion = State.SpriteNum.SPR_PLSE.ordinal();
        // Four single-entry frames, 0 to 3, stored under a second sprite ordinal by the same
        // method.
        textureCoordinates[nPlasmaExplosion] = new TextureCoordinates[4][];
        for (int i = 0; i < 4; i++) {
            textureCoordinates[nPlasmaExplosion][i] = new TextureCoordinates[1];
            textureCoordinates[nPlasmaExplosion][i][0] = new TextureCoordinates(tWidth, tHeight);
        }
        textureCoordinates[nPlasmaExplosion][0][0].build( 395, 770, 41, 43);
        textureCoordinates[nPlasmaExplosion][1][0].build( 435, 776, 39, 37);
        textureCoordinates[nPlasmaExplosion][2][0].build( 473, 782, 31, 31);
        textureCoordinates[nPlasmaExplosion][3][0].build( 503, 804, 9, 9);
    }
}
