/*
 * Draws the game's things as upright textured quads in the AR scene, and draws the player's weapon
 * sprites and HUD elements in orthographic screen space, all through one shared QuadRenderer. On
 * each frame drawScene calls buildScene to sort the visible things into one list per texture. It
 * then binds each texture once, draws that list's things through drawMapObj and empties the list.
 * The position, axis, scale and model-matrix arrays are scratch space reused by every draw, so
 * draws must run one at a time on the GL thread. setScreenDimensions and setupOrtho must run
 * before drawPlayerSprites and the overlay draws, which read width, height and orthoMatrix.
 */
package com.prinobex.ardoom.common.rendering;

import android.content.Context;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.util.Log;

import com.google.ar.core.Anchor;
import com.google.ar.core.Camera;
import com.google.ar.core.TrackingState;
import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.common.ui.HudButton;
import com.prinobex.ardoom.common.ui.Overlay;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.game.Sprite;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.info.StateInfo;
import com.prinobex.ardoom.doom.main.Player;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class GLRenderer {

    private static final String TAG = GLRenderer.class.getSimpleName();

    /**
     * A single quad whose program, blending, texture coordinates and model matrix are set again
     * before each draw.
     */
    private final QuadRenderer quad = new QuadRenderer();

    private float[] position = new float[3];
    private float[] vector = new float[3];
    private float[] axis = new float[3];
    private float[] modelMatrix = new float[16];
    private float[] orthoMatrix = new float[16];
    private float[] scale = new float[3];

    private float width;
    private float height;
    private float left;
    private float right;
    private float bottom;
    private float top;
    private float near;
    private float far;

    private float[] colorCorrection = new float[4];
    private float[] brightness = new float[4];

    /**
     * One bucket of things per texture, indexed by TextureNum ordinal; being static, the buckets
     * are shared by every renderer instance.
     */
    private static ArrayList<MapObj>[] textureChain = new ArrayList[TextureManager.TextureNum.NUMTEXTURES.ordinal()];
    static {
        for (int i = 0; i < textureChain.length; i++) {
            textureChain[i] = new ArrayList<MapObj>();
        }
    }

    private static float[] extraColor = {
            1f, 1f, 1f, 1f
    };

    /**
     * Allocates and initializes OpenGL resources needed by the quad renderer.  Must be
     * called on the OpenGL thread, typically in
     * {@link GLSurfaceView.Renderer} #onSurfaceCreated(GL10, EGLConfig)}.
     *
     * @param context Needed to access shader source.
     */
    public void createOnGlThread(Context context) throws IOException {
        // A failed asset read is only logged, so callers get no exception from this method even
        // though it declares one.
        try {
            quad.createOnGlThread(context);
            quad.setMaterialProperties(1.0f, 0.0f, 0.0f, 1.0f);

        } catch (IOException e) {
            Log.e(TAG, "Failed to read an asset file", e);
        }
    }

    /**
     * Returns the live array, which setupOrtho overwrites in place.
     */
    public float[] getOrthoMatrix() {
        return orthoMatrix;
    }

    /**
     * drawPlayerSprites uses these as orthographic-space sizes, for example centring weapons at
     * width / 2.
     */
    public void setScreenDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The bounds are also kept in fields, but the draws here read only the matrix.
     */
    public void setupOrtho(float left, float right, float bottom, float top, float near, float far) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
        this.near = near;
        this.far = far;
        Matrix.orthoM(orthoMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * Sorts drawable things into textureChain buckets; drawScene must empty them afterwards or
     * things would be drawn twice.
     */
    public void buildScene(ArrayList<MapObj> things, TextureManager textureManager) {
        for (MapObj thing : things) {
            if (thing == null) {
                continue;
            }
            if (thing.getTagRemove()) {
                continue;
            }
            // && binds tighter than ||, so a player body is skipped if it is the displayed, living
            // player, or if any player's body was just spawned.
            if (thing.type == MapObjInfo.MapObjType.MT_PLAYER && (thing.player != null &&
                    thing.player == Game.players[Game.displayplayer] &&
                    thing.player.playerstate == Player.PlayerState.PST_LIVE ||
                    thing.player != null && thing.player.isJustSpawned())) {
                continue;
            }
            // Things without an anchor always pass; anchored things are kept only while ARCore
            // reports the anchor as TRACKING, so they vanish for frames where tracking is lost.
            if (thing.anchor == null || thing.anchor.getTrackingState() == TrackingState.TRACKING) {
                TextureManager.TextureNum spriteTexture = textureManager.getTextureNumForSprite(thing.sprite);
                textureChain[spriteTexture.ordinal()].add(thing);
            }
        }
    }

    public void drawScene(Camera camera, TextureManager textureManager, float[] viewMatrix, float[] projectionMatrix, float[] fullColorCorrection) {
        buildScene(MapObj.things, textureManager);

        quad.setTexture(-1);
        quad.setUseShaderProgram();

        for (int i = 0; i < textureChain.length; i++) {
            GLTexture texture = textureManager.getTexture(i);
            if (texture != null) {
                // A name of -1 means there is no GL texture to bind, and the things are drawn with
                // whatever is bound.
                if (texture.textureName != -1) {
                    GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
                    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture.textureName);
                }
                for (MapObj thing : textureChain[i]) {
                    drawMapObj(thing, camera, textureManager, viewMatrix, projectionMatrix, fullColorCorrection);
                }
                if (texture.textureName != -1) {
                    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
                }
                // Emptying the bucket after drawing leaves it ready for the next buildScene.
                textureChain[i].clear();
            }
        }
    }

    /**
     * Works in place, so callers pass a scratch copy to keep their frame-wide correction intact.
     */
    public void colorCorrectionUpdate(int frame, float[] colorCorrection) {
        // Full-bright frames ignore the color correction
        if ((frame & 0x8000) != 0) {
            Arrays.fill(colorCorrection, 1.f);
        }
    }

    private void drawMapObj(MapObj thing, Camera camera, TextureManager textureManager, float[] viewMatrix, float[] projectionMatrix, float[] fullColorCorrection) {
        // A per-thing copy, because colorCorrectionUpdate may overwrite it with 1s.
        System.arraycopy(fullColorCorrection, 0, colorCorrection, 0, fullColorCorrection.length);

        position[0] = thing.getXf();
        position[1] = thing.getYf();
        position[2] = thing.getZf();

        // Only the horizontal part of the camera's Z axis is kept, so sprites turn about the
        // vertical axis only. For example, (0.6, 0.8, 0) becomes (0.6, 0, 0) and then (1, 0, 0)
        // after normalizing.
        float[] cameraZAxis = camera.getDisplayOrientedPose().getZAxis();
        vector[0] = cameraZAxis[0];
        vector[1] = 0f;
        vector[2] = cameraZAxis[2];
        MathUtils.normalizeVec3(vector);

        // Unanchored things start from the quad's normal, while anchored things use their anchor's
        // Z axis flattened to the horizontal plane. angleBetweenVec3 writes the rotation axis into
        // axis and returns the angle needed to face the camera.
        float[] currentZAxis = QuadRenderer.normalVector;
        if (thing.anchor != null) {
            currentZAxis = thing.anchor.getPose().getZAxis();
            currentZAxis = new float[] {currentZAxis[0], 0f, currentZAxis[2]};
        }
        float angle = MathUtils.angleBetweenVec3(currentZAxis, vector, axis);

        TextureCoordinates textureCoordinates = textureManager.getTextCoordsForThing(thing, vector);
        // A sprite with no art has no coordinates and is not drawn.
        if (textureCoordinates == null) {
            return;
        }

        quad.setTextureCoordinates(textureCoordinates);
        colorCorrectionUpdate(thing.frame, colorCorrection);

        // Sprite sizes in game units become metres, so the quad has real-world size.
        float realWidth = MetricUtils.unitsToMeters(textureCoordinates.width);
        float realHeight = MetricUtils.unitsToMeters(textureCoordinates.height);

        // Anchored things take the anchor pose's rotation, but the translation (column-major
        // entries 12 to 14) is overwritten with the thing's own position.
        if (thing.anchor != null) {
            thing.anchor.getPose().toMatrix(modelMatrix, 0);
            modelMatrix[13] = position[1];
        } else {
            Matrix.setIdentityM(modelMatrix, 0);
            if (thing.getPositionInCenter()) {
                // Lowers a centred sprite by half its height; a 1.0 m tall sprite at y 2.0 gets
                // its origin at 1.5.
                modelMatrix[13] = position[1] - realHeight / 2.f;
            } else {
                modelMatrix[13] = position[1];
            }
        }
        modelMatrix[12] = position[0];
        modelMatrix[14] = position[2];

        // The factors turn the quad's base size into realWidth × realHeight, which thing.scale
        // then enlarges or shrinks.
        float spriteScaleX = realWidth / quad.getWidth();
        float spriteScaleY = realHeight / quad.getHeight();

        scale[0] = spriteScaleX * thing.scale;
        scale[1] = spriteScaleY * thing.scale;
        scale[2] = 1.0f;

        quad.updateModelMatrix(modelMatrix, angle, axis, scale);
        quad.setBlending(true);
        quad.draw(viewMatrix, projectionMatrix, colorCorrection, true);
    }

    /**
     * Draws the console player's weapon and flash sprites in orthographic screen space, sized
     * relative to the shotgun sprite.
     */
    public void drawPlayerSprites(TextureManager textureManager, float[] colorCorrection) {
        Player player = Game.players[Game.consoleplayer];

        quad.setUseShaderProgram();

        float widthScale;
        // The shotgun is given a sixth of the screen width in landscape and half in portrait; at
        // width 1200 in landscape that is 200.
        if (width > height) {
            widthScale = width / 6.f;
        } else {
            widthScale = width / 2.f;
        }
        float posX = width / 2.f;

        TextureCoordinates shotgunCoords = textureManager.getTextCoordsForState(StateInfo.states[State.StateNum.S_SGUN.ordinal()]);
        // All weapon sprites scale by this reference, so a sprite twice the shotgun's width is
        // drawn 2 × widthScale wide.
        float widthGameWeapon = shotgunCoords.width;

        quad.setTexture(-1);

        TextureManager.TextureNum textureNum = TextureManager.TextureNum.WEAPONS_PICKUPS_EFFECTS;
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        // Every psprite is drawn from this one atlas, bound once for the whole loop.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureManager.getTexture(textureNum).textureName);

        for (int psprIndex = 0; psprIndex < Sprite.PSpriteNum.NUMPSPRITES.ordinal(); psprIndex++) {
            State state = player.psprites[psprIndex].state;
            // Null and S_NULL states are empty sprite slots.
            if (state == null || state == StateInfo.states[State.StateNum.S_NULL.ordinal()]) {
                continue;
            }
            // While the plasma flash shows either flash frame, the plasma weapon sprite itself is
            // not drawn.
            if (psprIndex == Sprite.PSpriteNum.ps_weapon.ordinal() &&
                    player.readyweapon == DoomDef.WeaponType.wp_plasma) {
                State flashState = player.psprites[Sprite.PSpriteNum.ps_flash.ordinal()].state;
                if (flashState == StateInfo.states[State.StateNum.S_PLASMAFLASH1.ordinal()] ||
                        flashState == StateInfo.states[State.StateNum.S_PLASMAFLASH2.ordinal()]) {
                    continue;
                }
            }

            // Copied for the same reason as colorCorrection in drawMapObj: the full-bright update
            // must not overwrite the caller's colorCorrection.
            System.arraycopy(colorCorrection, 0, brightness, 0, colorCorrection.length);

            TextureCoordinates textureCoordinates = textureManager.getTextCoordsForState(state);
            if (textureCoordinates == null) {
                continue;
            }
            quad.setTextureCoordinates(textureCoordinates);

            Matrix.setIdentityM(modelMatrix, 0);

            float realWidth = textureCoordinates.width * widthScale / widthGameWeapon;
            // The height follows from the width, keeping the texture's aspect ratio.
            float realHeight = (realWidth * textureCoordinates.height) / textureCoordinates.width;

            float spriteScaleX = realWidth / quad.getWidth();
            float spriteScaleY = realHeight / quad.getHeight();

            scale[0] = spriteScaleX;
            scale[1] = spriteScaleY;
            scale[2] = 1.0f;

            float starty = 0f;

            // The chaingun flash sprite is shifted up by 56 texture pixels
            if (psprIndex == Sprite.PSpriteNum.ps_flash.ordinal() &&
                    player.readyweapon == DoomDef.WeaponType.wp_chaingun) {
                // The texture-pixel offset is converted to screen units by realHeight / height;
                // with height 100 and realHeight 200, the offset is 112.
                starty += 56 * (realHeight / textureCoordinates.height);
            }

            modelMatrix[12] = posX;
            modelMatrix[13] = starty;
            modelMatrix[14] = 0;

            // Screen sprites are not rotated: angle 0 and no axis.
            quad.updateModelMatrix(modelMatrix, 0f, null, scale);
            colorCorrectionUpdate(state.frame, brightness);
            // Weapon sprites are drawn without blending, while overlays and buttons turn it back
            // on.
            quad.setBlending(false);
            quad.drawOverlay(orthoMatrix, brightness);
        }
        // The atlas is unbound so it does not stay bound for later draws.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
    }

    /**
     * Draws the overlay with the orthographic projection.
     */
    public void draw(Overlay overlay) {
        quad.setBlending(true);
        overlay.draw(orthoMatrix, overlay.getColor(), quad);
    }

    public void draw(HudButton hudButton) {
        // A pressed button is drawn in its pressed colour.
        float[] color = hudButton.isPressed() ? hudButton.getPressedColor() : hudButton.getColor();
        quad.setBlending(true);
        hudButton.draw(orthoMatrix, color, quad);
    }

    /**
     * Sets the 3x3 drawable uv transform matrix. You need to calculate this matrix for the current
     * rendered frame.
     *
     * @param matrix - matrix for undistorting texture coordinates.
     */
    public void setUvTransformMatrix(float[] matrix) {
        quad.setUvTransformMatrix(matrix);
    }

    /**
     * Passes the depth texture used for depth testing to the quad renderer.
     */
    public void setDepthTexture(int textureId, int textureWidth, int textureHeight) {
        quad.setDepthTexture(textureId, textureWidth, textureHeight);
    }

    /**
     * Sets aspect ratio for depth data.
     */
    public void setDepthAspectRatio(float ratio) {
        quad.setDepthAspectRatio(ratio);
    }

    /**
     * With an occlusion method the game objects will not be rendered if they are occluded by the
     * real world objects. Set this flag to true in case your device supports depth map.
     */
    public void setUseDepthForOcclusion(Context context, boolean useDepthForOcclusion) throws IOException {
        quad.setUseDepthForOcclusion(context, useDepthForOcclusion);
    }

    public void enableBlending() {
    }

    public void disableBlending() {
    }
}
