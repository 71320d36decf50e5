/*
 * Registers coordinates for a list of sprites through TextureCoordinatesHelper, passing the sprite
 * constant, the shared table and the texture on every call. Sprites with one frame pass four
 * integers directly. Sprites with several frames pass an int[][] with one four-value row per
 * entry.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinatesHelper;
import com.prinobex.ardoom.doom.info.State;

/*
 * Texture sprites of pickups
 */
public class PickupsTexture {
    /**
     * This method allocates no rows itself; it hands the table to buildCoordinates once for each
     * sprite.
     */
    public static void buildTextureCoordinates(GLTexture texture, TextureCoordinates[][][] spritesCoords) {
        buildTextureCoordinatesPickups(texture, spritesCoords);
    }

    private static void buildTextureCoordinatesPickups(GLTexture texture, TextureCoordinates[][][] spritesCoords) {
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_CLIP, spritesCoords, texture, 679, 260, 11, 13);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_AMMO, spritesCoords, texture, 709, 255, 30, 18);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_SHEL, spritesCoords, texture, 691, 264, 17, 9);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_SBOX, spritesCoords, texture, 740, 259, 34, 14);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_CELL, spritesCoords, texture, 775, 259, 19, 14);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_CELP, spritesCoords, texture, 795, 250, 34, 23);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_MGUN, spritesCoords, texture, 770, 219, 56, 18);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_SHOT, spritesCoords, texture, 647, 223, 65, 14);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_SGN2, spritesCoords, texture, 713, 221, 56, 16);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_PLAS, spritesCoords, texture, 892, 219, 56, 18);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_BPAK, spritesCoords, texture, 582, 242, 24, 31);

        // The two rows share their last three values, and the first value steps by 34 (630 to
        // 664). Each row uses the same four-number order as the single-rectangle calls above.
        int[][] ARM1 = {{630, 282, 33, 19}, {664, 282, 33, 19}};
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_ARM1, spritesCoords, texture, ARM1);

        int[][] ARM2 = {{698, 282, 33, 19}, {732, 282, 33, 19}};
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_ARM2, spritesCoords, texture, ARM2);

        // BON1 and BON2 each pass four rows. The first value steps by 17 in BON1 and by 19 in
        // BON2, while the other three stay fixed. Row order is the order in which the helper
        // receives the entries.
        int[][] BON1 = {{830, 253, 16, 20}, {847, 253, 16, 20}, {864, 253, 16, 20}, {881, 253, 16, 20}};
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_BON1, spritesCoords, texture, BON1);

        int[][] BON2 = {{898, 256, 18, 17}, {917, 256, 18, 17}, {936, 256, 18, 17}, {955, 256, 18, 17}};
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_BON2, spritesCoords, texture, BON2);

        // The last two sprites return to the single-rectangle overload.
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_STIM, spritesCoords, texture, 582, 284, 16, 17);
        TextureCoordinatesHelper.buildCoordinates(State.SpriteNum.SPR_MEDI, spritesCoords, texture, 599, 280, 30, 21);
    }
}
