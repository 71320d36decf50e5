package com.prinobex.ardoom.android;

import com.prinobex.ardoom.common.multiplayer.Lobby;
import com.prinobex.ardoom.common.multiplayer.packets.PacketSetup;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.game.PSpec;
import com.prinobex.ardoom.doom.main.Main;

/**
 * Starts single player and network games.
 */
public class Start {
    /**
     * Called first in every new single player game. The frag limit belongs to network games only,
     * so it is cleared here, as G_DoNewGame clears netgame and deathmatch.
     */
    public static void gameSetup() {
        PSpec.levelFragLimit = false;
        PSpec.levelFragLimitCount = 0;
    }

    /**
     * Sets the network game up from the lobby's setup packet and loads the level. Returns false,
     * and changes nothing, when this player has no slot in the setup.
     */
    public static boolean startNetGame() {
        // The ticker thread may replace Lobby.setupPacket, so one packet is read throughout.
        PacketSetup setup = Lobby.setupPacket;

        int slot = -1;
        for (int i = 0; i < DoomDef.MAXPLAYERS && Main.playerID != 0; i++) {
            if (setup.playerID[i] == Main.playerID) {
                slot = i;
                break;
            }
        }
        if (slot < 0) {
            return false;
        }

        Game.G_ReloadDefaults();
        Game.consoleplayer = slot;
        for (int i = 0; i < DoomDef.MAXPLAYERS; i++) {
            Game.playeringame[i] = setup.playerID[i] != 0;
        }
        Game.netgame = true;
        Game.deathmatch = setup.deathmatch != 0;
        Main.gameID = setup.gameID;
        PSpec.levelFragLimit = setup.fraglimit > 0;
        PSpec.levelFragLimitCount = setup.fraglimit;

        Game.removeAllThings();
        Game.G_InitNew(Game.d_skill, Game.d_episode, Game.d_map);
        return true;
    }
}
