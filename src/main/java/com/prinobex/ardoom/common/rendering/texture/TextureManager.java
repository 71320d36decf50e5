package com.prinobex.ardoom.common.rendering.texture;

import android.content.Context;
import android.util.Log;

import com.prinobex.ardoom.common.rendering.texture.builder.BaronOfHellTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.CacodemonTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.ChaingunnerTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.DemonTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.EffectsTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.ImpTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.LostSoulTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.PickupsTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.PlayerTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.ShotgunGuyTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.WeaponsTexture;
import com.prinobex.ardoom.common.rendering.texture.builder.ZombieTexture;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.info.State;

/**
 * Manages hard-coded sprite textures. Load, bind, and build
 * texture coordinates for Demon Sprites.
 */
public class TextureManager {

    private final static String TAG = TextureManager.class.getSimpleName();

    /**
     * Indexed by FrameDir ordinal. Each side direction maps to its mirror image, and N and S map
     * to null. buildMirrorWest and buildMirrorEast use this table to pick the source frame.
     */
    public static FrameDir[] mirrorFrameDir = {
        null,   /* N */
        FrameDir.NW,   /* NE */
        FrameDir.W,    /* E */
        FrameDir.SW,   /* SE */
        null,   /* S */
        FrameDir.SE,   /* SW */
        FrameDir.E,    /* W */
        FrameDir.NE,   /* NW */
    };

    /**
     * Stores GLES textures for all the sprites that an objects can transform into
     *
     * e.g. IMP can transform into an IMP_BALL
     */
    private static GLTexture[] textures = new GLTexture[TextureNum.NUMTEXTURES.ordinal()];

    /**
     * Maps SpriteNum values to the TextureNum of the texture holding the sprite
     */
    private static TextureNum[] textureNumForSprite = new TextureNum[State.SpriteNum.NUMSPRITES.ordinal()];
    /**
     * Indexed as [sprite ordinal][frame][direction]. The direction array has length 1 (no
     * orientation) or 8 (FrameDir order). It is null until buildTextureCoordinates runs.
     */
    private TextureCoordinates[][][] textureCoordinates;

    /** Sprite texture coordinates for the shoot button for the overlay **/
    public TextureCoordinates shootButtonCoordinates;

    /** Sprite texture coordinates for the weapon button for the overlay **/
    public TextureCoordinates weaponButtonCoordinates;

    /** Sprite texture coordinates for the bonus effect screen overlay **/
    public TextureCoordinates bonusEffectCoordinates;

    /** Sprite texture coordinates for the damage effect screen overlay **/
    public TextureCoordinates damageEffectCoordinates;

    /**
     * Scratch buffer reused by every lookup to avoid an allocation per call; getFrameDirection
     * reads axis[1] right after angleBetweenVec3 fills it.
     */
    private static float[] axis = new float[3];

    /**
     * Sprite faces one direction
     */
    public enum FrameDir {
        /**
         * Ordinals index the direction dimension of textureCoordinates. mirrorFrameDir, the
         * buildMirrorWest and buildMirrorEast loops (SW..NW, NE..SE) and getFrameDirection all
         * depend on this order.
         */
        N, /* North */
        NE, /* Northeast */
        E, /* East */
        SE, /* Southeast */
        S, /* South */
        SW, /* Southwest */
        W, /* West */
        NW, /* Northwest */
        numdirs; /* total # */

        private FrameDir() {
        }
    }

    /** Used to index to GLTextures[] array **/
    public enum TextureNum {
        /**
         * Ordinals index the textures array; NUMTEXTURES is the count and sizes that array.
         */
        FORMER_HUMAN,

        CHAINGUNNER_SERGEANT,

        DEMON_LOST_SOUL,

        IMP,

        BARON_OF_HELL,

        CACODEMON,

        MARINE,
        WEAPONS_PICKUPS_EFFECTS,
        NUMTEXTURES;
        private TextureNum() {
        }
    }

    static {

        // Sprites not listed here map to null.
        textureNumForSprite[State.SpriteNum.SPR_POSS.ordinal()] = TextureNum.FORMER_HUMAN;

        textureNumForSprite[State.SpriteNum.SPR_SPOS.ordinal()] = TextureNum.CHAINGUNNER_SERGEANT;
        textureNumForSprite[State.SpriteNum.SPR_CPOS.ordinal()] = TextureNum.CHAINGUNNER_SERGEANT;

        textureNumForSprite[State.SpriteNum.SPR_SARG.ordinal()] = TextureNum.DEMON_LOST_SOUL;
        textureNumForSprite[State.SpriteNum.SPR_SKUL.ordinal()] = TextureNum.DEMON_LOST_SOUL;

        textureNumForSprite[State.SpriteNum.SPR_TROO.ordinal()] = TextureNum.IMP;
        textureNumForSprite[State.SpriteNum.SPR_BAL1.ordinal()] = TextureNum.IMP;

        textureNumForSprite[State.SpriteNum.SPR_BOSS.ordinal()] = TextureNum.BARON_OF_HELL;

        textureNumForSprite[State.SpriteNum.SPR_HEAD.ordinal()] = TextureNum.CACODEMON;
        textureNumForSprite[State.SpriteNum.SPR_BAL2.ordinal()] = TextureNum.CACODEMON;

        textureNumForSprite[State.SpriteNum.SPR_PLAY.ordinal()] = TextureNum.MARINE;

        /* ===== Weapons, pickups and effects */

        /* Weapons/Items from the player */
        textureNumForSprite[State.SpriteNum.SPR_SHTG.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_SHTF.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_CHGG.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_CHGF.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_SHT2.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_PLSG.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_PLSF.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_PLSS.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_PLSE.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_SAWG.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;

        /* Pickup of ammo */
        textureNumForSprite[State.SpriteNum.SPR_CLIP.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_AMMO.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_SHEL.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_SBOX.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_CELL.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_CELP.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;

        /* Pickup of weapons */
        textureNumForSprite[State.SpriteNum.SPR_MGUN.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_SHOT.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_SGN2.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;
        textureNumForSprite[State.SpriteNum.SPR_PLAS.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;

        /* Powerups */
        textureNumForSprite[State.SpriteNum.SPR_BPAK.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS;

        /* Health items */
        textureNumForSprite[State.SpriteNum.SPR_ARM1.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS; /* GREENARMOR */
        textureNumForSprite[State.SpriteNum.SPR_ARM2.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS; /* BLUEARMOR */
        textureNumForSprite[State.SpriteNum.SPR_BON1.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS; /* HEALTH POTION */
        textureNumForSprite[State.SpriteNum.SPR_BON2.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS; /* SPIRIT BONUS */
        textureNumForSprite[State.SpriteNum.SPR_STIM.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS; /* STIMPACK */
        textureNumForSprite[State.SpriteNum.SPR_MEDI.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS; /* MEDIKIT */

        // Special effects
        textureNumForSprite[State.SpriteNum.SPR_TFOG.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS; /* TFOG spawn for Missiles */
        textureNumForSprite[State.SpriteNum.SPR_BLUD.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS; /* BLUD spawn for Projectiles */
        textureNumForSprite[State.SpriteNum.SPR_BAL7.ordinal()] = TextureNum.WEAPONS_PICKUPS_EFFECTS; /* IMP has hit player with Ball */
    }

    /** Load the textures for all the sprites that objects can transform into. **/
    public void loadTextures(final Context context) {

        // GLTexture.load makes GL calls, so this must run on the GL thread. It must also run
        // before buildTextureCoordinates, which reads each texture's width and height. An asset
        // that cannot be opened leaves textureName at -1.
        int index = TextureNum.FORMER_HUMAN.ordinal();
        textures[index] = new GLTexture();
        textures[index].load(context, "textures/DoomZombieNew.png");

        index = TextureNum.CHAINGUNNER_SERGEANT.ordinal();
        textures[index] = new GLTexture();
        textures[index].load(context, "textures/DoomZombieChaingunnerSergeant.png");

        index = TextureNum.DEMON_LOST_SOUL.ordinal();
        textures[index] = new GLTexture();
        textures[index].load(context, "textures/DoomDemon.png");

        index = TextureNum.IMP.ordinal();
        textures[index] = new GLTexture();
        textures[index].load(context, "textures/DoomImp.png");

        index = TextureNum.BARON_OF_HELL.ordinal();
        textures[index] = new GLTexture();
        textures[index].load(context, "textures/DoomBaronOfHell.png");

        index = TextureNum.CACODEMON.ordinal();
        textures[index] = new GLTexture();
        textures[index].load(context, "textures/Cacodemon.png");

        index = TextureNum.MARINE.ordinal();
        textures[index] = new GLTexture();
        textures[index].load(context, "textures/DoomMarine.png");

        // Weapons, pickups and effects
        index = TextureNum.WEAPONS_PICKUPS_EFFECTS.ordinal();
        textures[index] = new GLTexture();
        textures[index].load(context, "textures/DoomWeapons.png");
    }

    /**
     * Determine the texture number associated with the given sprite number
     * @param spriteNum The sprite number associated with a MapObj object
     * @return The texture number holding the sprite
     */
    public TextureNum getTextureNumForSprite(final State.SpriteNum spriteNum) {
        // Returns null for sprites with no entry in the static table.
        return textureNumForSprite[spriteNum.ordinal()];
    }

    /**
     * Build texture 3D coordinates for every sprite type referenced by a
     * sprite num and a frame.
     */
    public void buildTextureCoordinates() {

        // Rebuilt from scratch each time; a sprite that no builder fills stays null.
        textureCoordinates = new TextureCoordinates[State.SpriteNum.NUMSPRITES.ordinal()][][];

        // Former human texture
        GLTexture tx = textures[TextureNum.FORMER_HUMAN.ordinal()];
        ZombieTexture.buildTextureCoordinates(tx, textureCoordinates);

        // Demon Chaingunner Sergeant texture
        tx = textures[TextureNum.CHAINGUNNER_SERGEANT.ordinal()];
        // Chaingunner and shotgun guy frames live in the same texture.
        ChaingunnerTexture.buildTextureCoordinates(tx, textureCoordinates);
        ShotgunGuyTexture.buildTextureCoordinates(tx, textureCoordinates);

        // Demon texture
        tx = textures[TextureNum.DEMON_LOST_SOUL.ordinal()];
        DemonTexture.buildTextureCoordinates(tx, textureCoordinates);

        // Demon Lost Soul sprite
        LostSoulTexture.buildTextureCoordinates(tx, textureCoordinates);

        // Imp texture
        tx = textures[TextureNum.IMP.ordinal()];
        ImpTexture.buildTextureCoordinates(tx, textureCoordinates);

        // Baron texture
        tx = textures[TextureNum.BARON_OF_HELL.ordinal()];
        BaronOfHellTexture.buildTextureCoordinates(tx, textureCoordinates);

        tx = textures[TextureNum.CACODEMON.ordinal()];
        CacodemonTexture.buildTextureCoordinates(tx, textureCoordinates);

        // Player texture
        tx = textures[TextureNum.MARINE.ordinal()];
        PlayerTexture.buildTextureCoordinates(tx, textureCoordinates);

        // Weapons/Pickups/Effects texture
        tx = textures[TextureNum.WEAPONS_PICKUPS_EFFECTS.ordinal()];
        WeaponsTexture.buildTextureCoordinates(tx, textureCoordinates);
        PickupsTexture.buildTextureCoordinates(tx, textureCoordinates);
        EffectsTexture.buildTextureCoordinates(tx, textureCoordinates);

        // Buttons and overlays are cut from the weapons texture, so they use the last tx assigned
        // above.
        buildTextureCoordinatesButtons(tx);

        buildTextureCoordinatesOverlays(tx);
    }

    /** build texture coordinate overlays for shoot and weapons buttons **/
    private void buildTextureCoordinatesButtons(final GLTexture tx) {

        final float tw = tx.width;
        final float th = tx.height;
        shootButtonCoordinates = new TextureCoordinates();
        shootButtonCoordinates.setTextureDimensions(tw, th);
        // Shoot button spans x 763..800 and y 965..999 with inclusive corners.
        shootButtonCoordinates.build(763, 965, 38, 35);
        weaponButtonCoordinates = new TextureCoordinates();
        weaponButtonCoordinates.setTextureDimensions(tw, th);
        weaponButtonCoordinates.build(825, 962, 43, 43);
    }

    /** build texture coordinates for the damage and bonus screen overlays **/
    private void buildTextureCoordinatesOverlays(final GLTexture tx) {

        final float tw = tx.width;
        final float th = tx.height;

        damageEffectCoordinates = new TextureCoordinates();
        damageEffectCoordinates.setTextureDimensions(tw, th);
        // A 1x1 rectangle gives all four vertices the same s and t, so the whole overlay samples
        // one texel.
        damageEffectCoordinates.build(614, 420, 1, 1);
        bonusEffectCoordinates = new TextureCoordinates();
        bonusEffectCoordinates.setTextureDimensions(tw, th);
        bonusEffectCoordinates.build(703, 465, 1, 1);
    }

    /**
     * Return the GLES texture coordinates that match the given
     * MapObj object. Orientation is important.
     *
     * @param mapObj      MapObj object
     * @param deviceDirection Direction unit vector from the camera
     * @return Matching GLES texture coordinates
     **/
    public TextureCoordinates getTextCoordsForThing(MapObj mapObj, float[] deviceDirection) {

        final TextureCoordinates txcoords;

        if (mapObj == null) {
            txcoords = null;
        } else {
            // The object's direction is passed as objDirection so that the sprite can face the
            // camera correctly.
            txcoords = getTextureCoordinates(mapObj.sprite, mapObj.frame, mapObj.getDirection(), deviceDirection);
        }
        return txcoords;
    }

    public TextureCoordinates getTextCoordsForState(State state) {

        final TextureCoordinates txcoords;

        if (state == null) {
            txcoords = null;
        } else {
            // A State has no orientation, so the null vectors select the first direction entry.
            txcoords = getTextureCoordinates(state.sprite, state.frame, null, null);
        }
        return txcoords;
    }

    /**
     * Return the GLES texture coordinates that match the given
     * sprite number, frame, and frame orientation, or null if one cannot be found.
     * @param spriteNum Sprite number from a map object
     * @param frame The frame number from a map object
     * @param objDirection Direction unit vector from a map object
     * @param camDirection Direction unit vector from the camera
     * @return Matching GLES texture coordinates or null
     */
    private TextureCoordinates getTextureCoordinates(final State.SpriteNum spriteNum, final int frame,
                                                     final float[] objDirection,   // object direction
                                                     final float[] camDirection) {  // vector unit

        if (spriteNum == null || frame < 0) {
            return null;
        }

        // Bit 15 is cleared before the lookup, so frame 0x8003 looks up frame 3.
        final int frameNum = frame & 0x7fff; /* get the unmasked frame number */
        final TextureCoordinates[][] spriteFrames = textureCoordinates[spriteNum.ordinal()];
        final TextureCoordinates[] frameDirections;
        final TextureCoordinates txcoords;

        // frameNum must be below the number of frames built for this sprite, or the lookup throws.
        // A sprite with no frames built has no row, and is logged below.
        frameDirections = (spriteFrames != null) ? spriteFrames[frameNum] : null;
        if (frameDirections != null) {

            // Orientation is used only when all 8 directions exist and both vectors are given; in
            // every other case the first entry is returned.
            if ( (frameDirections.length != FrameDir.numdirs.ordinal()) ||
                 (objDirection == null) ||
                 (camDirection == null) ) {
                if (frameDirections.length > 0) {
                    txcoords = frameDirections[0];
                }
                else {
                    txcoords = null;
                }
            }
            else
            {
                // getFrameDirection expects the angle in degrees, from 0 to 180.
                final float angle = MathUtils.angleBetweenVec3(objDirection, camDirection, axis);
                // The sign of the axis Y component chooses the side: above 0 gives the east side,
                // and 0 or below gives the west side.
                final FrameDir framedir = getFrameDirection(angle, axis[1]>0.0f);
                txcoords = frameDirections[framedir.ordinal()];
            }
        }
        else {
            Log.e(TAG, "getTextureCoordinates() error with SpriteNum=" + spriteNum.name() + " and frame=" + frameNum);
            txcoords = null;
        }
        return txcoords;
    }

    /**
     * Determine the frame direction, given the angle between the object unit vector and
     * the direction unit vector from the object to that camera.
     *
     * @param angle is the angle calculated from the dot product between the object unit
     * vector and the unit vector from the object to the camera
     * @param yIsPositive whether the rotation axis points up, selecting the east side
     * @return matching FrameDir enum value
     **/
    private FrameDir getFrameDirection(final float angle, boolean yIsPositive) {

        final FrameDir frameDir;
        // Each sector is 45 degrees wide and centered on a direction: 30 gives NE or NW, and 100
        // gives E or W. Values above 180, below 0 or NaN fail every test and fall through to N.
        if (angle <= 22.5f) {
            frameDir = FrameDir.N; /* North */
        } else if ((angle > 22.5f) && (angle <= 67.5f)) {
            frameDir = yIsPositive ? FrameDir.NE : FrameDir.NW; /* Northeast / Northwest */
        } else if ((angle > 67.5f) && (angle <= 112.5f)) {
            frameDir = yIsPositive ? FrameDir.E : FrameDir.W; /* East / West */
        } else if ((angle > 112.5f) && (angle <= 157.5f)) {
            frameDir = yIsPositive ? FrameDir.SE : FrameDir.SW; /* Southeast / Southwest */
        } else if ((angle > 157.5f) && (angle <= 180.0f)) {
            frameDir = FrameDir.S; /* South */
        } else {

            // Should never happen
            Log.e(TAG, "getFrameDirection() - unable to get frame direction, defaulting to FrameDir.N");
            frameDir = FrameDir.N; /*, North */
        }

        return frameDir;
    }

    /**
     * Returns null before loadTextures has run.
     */
    public GLTexture getTexture(TextureNum textureNum) {
        return textures[textureNum.ordinal()];
    }

    /**
     * Takes a raw TextureNum ordinal; it must be below NUMTEXTURES.
     */
    public GLTexture getTexture(int textureNum) {
        return textures[textureNum];
    }
}
