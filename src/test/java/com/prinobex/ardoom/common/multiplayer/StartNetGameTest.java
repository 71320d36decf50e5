package com.prinobex.ardoom.common.multiplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinobex.ardoom.android.Start;
import com.prinobex.ardoom.common.multiplayer.packets.PacketSetup;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A client starts the net game from the host's setup packet. */
@RunWith(RobolectricTestRunner.class)
public class StartNetGameTest {

    @Test
    public void startNetGameTakesThisPlayersSlotFromSetupPacket() {
        PacketSetup setup = new PacketSetup();
        setup.gameID = 42L;
        setup.startGame = 1;
        setup.deathmatch = 1;
        setup.fraglimit = 10;
        setup.playerID[0] = 1001L; // host
        setup.playerID[1] = 2002L; // this device
        setup.appVersionCode = 33;
        Lobby.setupPacket = setup;

        // A player not listed in the setup does not start.
        Main.playerID = 3003L;
        assertFalse(Start.startNetGame());
        assertFalse(Game.netgame);

        Main.playerID = 2002L;
        assertTrue(Start.startNetGame());
        assertEquals(1, Game.consoleplayer);
        assertArrayEquals(new boolean[]{true, true, false, false}, Game.playeringame);
        assertTrue(Game.netgame);
        assertTrue(Game.deathmatch);
        assertEquals(42L, Main.gameID);
        // Both players were spawned into the level.
        assertTrue(Game.players[0].mo != null && Game.players[1].mo != null);
    }
}
