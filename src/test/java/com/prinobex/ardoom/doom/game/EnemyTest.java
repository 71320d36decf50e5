package com.prinobex.ardoom.doom.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prinobex.ardoom.doom.info.MapObjInfo.MapObjType;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.main.Spawner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Monsters driven by the game's own tic, in a single-player round started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class EnemyTest {
    private Player player;

    @Before
    public void startRound() {
        // as ArActivity.gameReplaySinglePlayer: the player is spawned at the origin
        Spawner.reset();
        Game.removeAllThings();
        Game.G_DoNewGame();
        player = Game.players[Game.consoleplayer];
    }

    /** Game tics as ArActivity.update/updateGame run them, with no camera. */
    private void tic() {
        player.think(RuntimeEnvironment.getApplication());
        for (MapObj mo : MapObj.things) {
            if (!mo.getTagRemove()) {
                mo.think();
            }
        }
        Spawner.postFrameUpdate();
        Spawner.update(null, null);
        MapObj.things.addAll(MapObj.pendingThings);
        MapObj.pendingThings.clear();
        Game.gametic++;
    }

    @Test
    public void demonSeesPlayerClosesInAndBites() {
        // 3 m away on +x, facing the player
        MapObj demon = Spawner.spawn(null, 3f, 0f, 0f, 180f, MapObjType.MT_SERGEANT, true);

        for (int t = 0; t < 350 && player.health == 100; t++) {
            tic();
        }

        assertSame(player.mo, demon.target);
        assertTrue("demon at x=" + demon.getXf(), demon.getXf() < 2f);
        assertTrue(player.health < 100);
        assertSame(demon, player.attacker);
    }

    @Test
    public void shotWakesMonsterFacingAway() {
        // 3 m away on +z, facing away from the player and out of the shot's line (+x)
        MapObj zombie = Spawner.spawn(null, 0f, 0f, 3f, 90f, MapObjType.MT_POSSESSED, true);
        for (int t = 0; t < 40; t++) {
            tic();
        }
        assertNull(zombie.target);

        player.cmd.buttons = 1;
        tic();
        player.cmd.buttons = 0;
        for (int t = 0; t < 20; t++) {
            tic();
        }

        assertSame(player.mo, zombie.target);
        // woken by the sound, not by a hit
        assertEquals(zombie.info.spawnhealth, zombie.health);
    }

    @Test
    public void floatingMonsterSinksToThePlayerItTargets() {
        // a cacodemon at the player's eye height, close by, over a floor 1.5 m below
        MapObj head = Spawner.spawn(null, 0.3f, player.mo.getYf(), 0f, 180f, MapObjType.MT_HEAD, true);
        head.setFloorZf(player.mo.getYf() - 1.5f);
        head.target = player.mo;
        float y = head.getYf();
        head.moveZ();
        assertTrue("from " + y + " to " + head.getYf(), head.getYf() < y);
    }
}
