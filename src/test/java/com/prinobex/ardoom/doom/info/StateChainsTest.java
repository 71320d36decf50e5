/*
 * Builds TextureManager's sprite coordinates without GL by putting sized, empty GLTextures into
 * its private static atlas array for the whole class and copying the originals back afterwards. It
 * then follows the nextstate links from the start states in MapObjInfo.mobjinfo. Every test walks
 * through chain, which stops at S_NULL or at the first repeated state, so looping animations end
 * the walk. The drawing check asks for an atlas and for coordinates. The resting check looks for
 * tics of -1. The ending check wants only positive tics and a last state that points to S_NULL.
 */
package com.prinobex.ardoom.doom.info;

import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureCoordinates;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.doom.game.MapObjFlags;
import com.prinobex.ardoom.doom.info.MapObjInfo.MapObjType;
import com.prinobex.ardoom.doom.info.State.SpriteNum;
import com.prinobex.ardoom.doom.info.State.StateNum;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Walks the state chains of every thing the game spawns (and the weapon sprites) against the
 * texture coordinates TextureManager builds, and checks that corpses rest and that shots, blood
 * and teleport fog go away.
 */
public class StateChainsTest {

    /** Every type but those that are only compared against and never spawned. */
    private static final Set<MapObjType> SPAWNED = EnumSet.complementOf(EnumSet.of(
            MapObjType.MT_KNIGHT, MapObjType.MT_VILE, MapObjType.MT_WOLFSS, MapObjType.NUMMOBJTYPES));

    /**
     * atlases is the same array object as TextureManager's private field, so writing into it
     * changes what TextureManager reads. saved keeps the original entries.
     */
    private static GLTexture[] atlases;
    private static GLTexture[] saved;
    private static TextureManager textureManager;

    @BeforeClass
    public static void buildTextureCoordinates() throws Exception {
        // The builders only read each atlas's size, so sized GLTextures stand in for the loaded
        // images and TextureManager builds its coordinates without GL.
        Field field = TextureManager.class.getDeclaredField("textures");
        field.setAccessible(true);
        // get(null) works because the field is static, and it returns the array itself, not a
        // copy.
        atlases = (GLTexture[]) field.get(null);
        // A shallow copy of the references, which restoreTextures puts back.
        saved = atlases.clone();
        for (int i = 0; i < atlases.length; i++) {
            atlases[i] = new GLTexture();
            atlases[i].width = 1024;
            atlases[i].height = 1024;
        }
        textureManager = new TextureManager();
        textureManager.buildTextureCoordinates();
    }

    @AfterClass
    public static void restoreTextures() {
        // Copies back into the shared array instead of assigning a new one, because only the
        // array's contents are tied to TextureManager's field.
        System.arraycopy(saved, 0, atlases, 0, saved.length);
    }

    /** The states from start on through nextstate, until S_NULL or a repeat. */
    private static Set<StateNum> chain(StateNum start) {
        Set<StateNum> seen = new LinkedHashSet<>();
        // add returns false for a state already seen, which ends a loop: A -> B -> A yields {A,
        // B}. A start of S_NULL yields an empty set, so nothing is checked for it.
        for (StateNum s = start; s != StateNum.S_NULL && seen.add(s); ) {
            s = StateInfo.states[s.ordinal()].nextstate;
        }
        return seen;
    }

    private static void assertDrawable(String who, StateNum num) {
        State state = StateInfo.states[num.ordinal()];
        String what = who + " " + num + " (" + state.sprite + " frame " + (state.frame & 0x7fff) + ")";
        // Both lookups must succeed: a sprite needs an atlas, and its state needs coordinates in
        // that atlas.
        assertNotNull(what + " has no atlas", textureManager.getTextureNumForSprite(state.sprite));
        TextureCoordinates coordinates = null;
        try {
            // A lookup that throws is turned into the assertion below, so the failure names the
            // thing and the state.
            coordinates = textureManager.getTextCoordsForState(state);
        } catch (RuntimeException e) {
            // a sprite without coordinates or a frame past the built ones
        }
        assertNotNull(what + " cannot be drawn", coordinates);
    }

    @Test
    public void everyReachableStateCanBeDrawn() {
        for (MapObjType type : SPAWNED) {
            MapObjInfo info = MapObjInfo.mobjinfo[type.ordinal()];
            // Unused slots hold S_NULL and contribute no states.
            for (StateNum start : new StateNum[]{info.spawnstate, info.seestate, info.painstate,
                    info.meleestate, info.missilestate, info.deathstate, info.xdeathstate}) {
                for (StateNum num : chain(start)) {
                    assertTrue(type + " " + num + " is not a MapObjState",
                            StateInfo.states[num.ordinal()] instanceof MapObjState);
                    assertDrawable(type.name(), num);
                }
            }
        }
        // Weapon sprites; 0-tic states are never shown, and the pistol (no art) is never given.
        for (StateNum num : StateNum.values()) {
            State state = StateInfo.states[num.ordinal()];
            // Only weapon SpriteStates that last at least one tic are checked, and the two pistol
            // sprites are skipped.
            if (state instanceof SpriteState && state.tics != 0
                    && state.sprite != SpriteNum.SPR_PISG && state.sprite != SpriteNum.SPR_PISF) {
                assertDrawable("weapon", num);
            }
        }
    }

    @Test
    public void monsterCorpsesRest() {
        for (MapObjType type : SPAWNED) {
            MapObjInfo info = MapObjInfo.mobjinfo[type.ordinal()];
            // Only types that count as kills are checked.
            if ((info.flags & MapObjFlags.MF_COUNTKILL) == 0) {
                continue;
            }
            // deathstate is checked even when it is S_NULL. An empty chain never rests, so every
            // counted type needs a death chain.
            assertRests(type, info.deathstate);
            if (info.xdeathstate != StateNum.S_NULL) {
                assertRests(type, info.xdeathstate);
            }
        }
    }

    private static void assertRests(MapObjType type, StateNum death) {
        boolean rests = false;
        for (StateNum num : chain(death)) {
            // A single state with tics -1 anywhere in the chain is enough. A death animation that
            // loops without one fails.
            rests |= StateInfo.states[num.ordinal()].tics == -1;
        }
        assertTrue(type + " corpse from " + death + " never rests", rests);
    }

    @Test
    public void shotsBloodAndFogEnd() {
        for (MapObjType type : SPAWNED) {
            MapObjInfo info = MapObjInfo.mobjinfo[type.ordinal()];
            StateNum start;
            // Missiles are checked from their deathstate, and blood and teleport fog from their
            // spawnstate.
            if ((info.flags & MapObjFlags.MF_MISSILE) != 0) {
                start = info.deathstate;
            } else if (type == MapObjType.MT_BLOOD || type == MapObjType.MT_TFOG) {
                start = info.spawnstate;
            } else {
                continue;
            }
            Set<StateNum> chain = chain(start);
            StateNum last = null;
            for (StateNum num : chain) {
                // A state with tics 0 or -1 in these chains fails the test.
                assertTrue(type + " stops in " + num, StateInfo.states[num.ordinal()].tics > 0);
                last = num;
            }
            // A chain that ends on a repeat has a last state whose nextstate points back into the
            // chain, not to S_NULL, so a looping chain fails. An empty chain fails because last is
            // null.
            assertTrue(type + " from " + start + " never ends",
                    last != null && StateInfo.states[last.ordinal()].nextstate == StateNum.S_NULL);
        }
    }
}
