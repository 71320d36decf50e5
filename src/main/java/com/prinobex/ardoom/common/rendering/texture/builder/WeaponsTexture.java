/*
 * Fills the weapon sprite entries of a shared coordinate table, indexed as [sprite
 * ordinal][frame][rotation], from one atlas texture. The public entry point runs five builders.
 * Each builder replaces the rows for one or two sprite ordinals, gives each frame a
 * single-rotation TextureCoordinates constructed with the atlas width and height, then sets it
 * from fixed atlas numbers. The caller must allocate the table with room for every ordinal used.
 * Allocation has to come before the build calls, which act on the objects just created.
 */
package com.prinobex.ardoom.common.rendering.texture.builder;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.doom.info.State;

public class WeaponsTexture {
    /**
     * The five builders write different sprite ordinals, so their order does not change the
     * result. Calling this again replaces those rows with new objects rather than updating the old
     * ones.
     */
    public static void buildTextureCoordinates(GLTexture texture,
                                               TextureCoordinates[][][] textureCoordinates) {
        buildTextureCoordinatesShotgun(texture, textureCoordinates);
        buildTextureCoordinatesChaingun(texture, textureCoordinates);
        buildTextureCoordinatesSuperShotgun(texture, textureCoordinates);
        buildTextureCoordinatesPlasmagun(texture, textureCoordinates);
        buildTextureCoordinatesChainsaw(texture, textureCoordinates);
    }

    private static void buildTextureCoordinatesShotgun(GLTexture texture,
                                                       TextureCoordinates[][][] textureCoordinates) {
        // Read once and passed to each constructor and to the six-argument build calls, so every
        // frame here uses the same atlas size.
        float w = texture.width;
        float h = texture.height;
        int sprite = State.SpriteNum.SPR_SHTG.ordinal();
        int frame;

        // The row length of 4 and the loop bound must match the four build calls below; a fifth
        // build call without raising both would index past the row.
        textureCoordinates[sprite] = new TextureCoordinates[4][];
        for (frame = 0; frame < 4; ++frame) {
            textureCoordinates[sprite][frame] = new TextureCoordinates[1];
            textureCoordinates[sprite][frame][0]
                    = new TextureCoordinates(w, h);
        }

        // The six-argument form gets two pixel pairs plus the atlas size. Frame 0 spans 6 to 83
        // across and 540 to 599 down, and all four frames end at 599.
        textureCoordinates[sprite][0][0].build(6, 540, 83, 599, w, h);
        textureCoordinates[sprite][1][0].build(85, 479, 203, 599, w, h);
        textureCoordinates[sprite][2][0].build(207, 449, 293, 599, w, h);
        textureCoordinates[sprite][3][0].build(297, 469, 409, 599, w, h);

        // The same locals are reused for SPR_SHTF, which gets its own fresh two-frame row.
        sprite = State.SpriteNum.SPR_SHTF.ordinal();
        textureCoordinates[sprite] = new TextureCoordinates[2][];
        for (frame = 0; frame < 2; ++frame) {
            textureCoordinates[sprite][frame] = new TextureCoordinates[1];
            textureCoordinates[sprite][frame][0]
                    = new TextureCoordinates(w, h);
        }

        textureCoordinates[sprite][0][0].build(428, 527, 471, 599, w, h);
        textureCoordinates[sprite][1][0].build(484, 518, 537, 599, w, h);
    }

    private static void buildTextureCoordinatesChaingun(GLTexture texture,
                                                        TextureCoordinates[][][] textureCoordinates) {
        float w = texture.width;
        float h = texture.height;
        int sprite = State.SpriteNum.SPR_CHGG.ordinal();
        int frame;

        textureCoordinates[sprite] = new TextureCoordinates[2][];
        for (frame = 0; frame < 2; ++frame) {
            textureCoordinates[sprite][frame] = new TextureCoordinates[1];
            textureCoordinates[sprite][frame][0]
                    = new TextureCoordinates(w, h);
        }

        // These calls use the four-argument form and pass no atlas size, relying on the size given
        // to the constructor above. First plus third gives 2 + 116 = 118, and frame 1 starts at
        // 119; second plus fourth gives 86 for both frames.
        textureCoordinates[sprite][0][0].build(2, 2, 116, 84);
        textureCoordinates[sprite][1][0].build(119, 4, 116, 82);

        sprite = State.SpriteNum.SPR_CHGF.ordinal();
        textureCoordinates[sprite] = new TextureCoordinates[2][];
        for (frame = 0; frame < 2; ++frame) {
            textureCoordinates[sprite][frame] = new TextureCoordinates[1];
            textureCoordinates[sprite][frame][0]
                    = new TextureCoordinates(w, h);
        }

        textureCoordinates[sprite][0][0].build(236, 3, 88, 47);
        textureCoordinates[sprite][1][0].build(325, 2, 87, 48);
    }

    private static void buildTextureCoordinatesSuperShotgun(GLTexture texture,
                                                            TextureCoordinates[][][] textureCoordinates) {
        float w = texture.width;
        float h = texture.height;
        int sprite = State.SpriteNum.SPR_SHT2.ordinal();
        int frame;

        // All ten frames, indices 0 through 9, are built below with the four-argument form.
        textureCoordinates[sprite] = new TextureCoordinates[10][];
        for (frame = 0; frame < 10; ++frame) {
            textureCoordinates[sprite][frame] = new TextureCoordinates[1];
            textureCoordinates[sprite][frame][0]
                    = new TextureCoordinates(w, h);
        }

        // In every frame of this sprite the second value plus the fourth is 762 (706 + 56, 658 +
        // 104, and so on down to 683 + 79).
        textureCoordinates[sprite][0][0].build(2, 706, 63, 56);
        textureCoordinates[sprite][1][0].build(64, 658, 85, 104);
        textureCoordinates[sprite][2][0].build(150, 631, 123, 131);
        textureCoordinates[sprite][3][0].build(274, 681, 83, 81);
        textureCoordinates[sprite][4][0].build(358, 698, 203, 64);
        textureCoordinates[sprite][5][0].build(562, 710, 90, 52);
        textureCoordinates[sprite][6][0].build(653, 681, 83, 81);
        textureCoordinates[sprite][7][0].build(737, 676, 79, 86);
        textureCoordinates[sprite][8][0].build(822, 692, 58, 70);
        textureCoordinates[sprite][9][0].build(885, 683, 67, 79);
    }

    private static void buildTextureCoordinatesPlasmagun(GLTexture texture,
                                                         TextureCoordinates[][][] textureCoordinates) {
        float w = texture.width;
        float h = texture.height;
        int sprite = State.SpriteNum.SPR_PLSG.ordinal();
        int frame;

        textureCoordinates[sprite] = new TextureCoordinates[2][];
        for (frame = 0; frame < 2; ++frame) {
            textureCoordinates[sprite][frame] = new TextureCoordinates[1];
            textureCoordinates[sprite][frame][0]
                    = new TextureCoordinates(w, h);
        }

        // Second plus fourth is 876 here and in both SPR_PLSF frames below (814 + 62, 800 + 76).
        textureCoordinates[sprite][0][0].build(2, 814, 85, 62);
        textureCoordinates[sprite][1][0].build(262, 764, 106, 112);

        sprite = State.SpriteNum.SPR_PLSF.ordinal();
        textureCoordinates[sprite] = new TextureCoordinates[2][];
        for (frame = 0; frame < 2; ++frame) {
            textureCoordinates[sprite][frame] = new TextureCoordinates[1];
            textureCoordinates[sprite][frame][0]
                    = new TextureCoordinates(w, h);
        }

        textureCoordinates[sprite][0][0].build(88, 800, 85, 76);
        textureCoordinates[sprite][1][0].build(174, 802, 87, 74);
    }

    private static void buildTextureCoordinatesChainsaw(GLTexture texture,
                                                        TextureCoordinates[][][] textureCoordinates) {
        float w = texture.width;
        float h = texture.height;
        int sprite = State.SpriteNum.SPR_SAWG.ordinal();
        int frame;

        textureCoordinates[sprite] = new TextureCoordinates[4][];
        for (frame = 0; frame < 4; ++frame) {
            textureCoordinates[sprite][frame] = new TextureCoordinates[1];
            textureCoordinates[sprite][frame][0]
                    = new TextureCoordinates(w, h);
        }

        // Second plus fourth is 178 for all four frames; the last two share the values 142 and 56
        // and differ only in the first value, 315 versus 458.
        textureCoordinates[sprite][0][0].build(2, 88, 155, 90);
        textureCoordinates[sprite][1][0].build(158, 88, 156, 90);
        textureCoordinates[sprite][2][0].build(315, 122, 142, 56);
        textureCoordinates[sprite][3][0].build(458, 122, 142, 56);
    }
}
