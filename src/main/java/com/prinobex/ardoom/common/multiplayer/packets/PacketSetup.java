/*
 * Holds game setup values as plain public fields, with no packing code of its own; the constructor
 * allocates playerID before calling reset(), because reset() fills that array in place and
 * Arrays.fill throws on null.
 */
package com.prinobex.ardoom.common.multiplayer.packets;

import com.prinobex.ardoom.doom.core.DoomDef;

import java.io.Serializable;
import java.util.Arrays;

public class PacketSetup implements Serializable {
    public long gameID;
    public int startGame;
    public int sendCount;
    public int deathmatch;
    public int fraglimit;
    public int timelimit;
    /**
     * Has exactly DoomDef.MAXPLAYERS slots. reset() zeroes them without reallocating.
     */
    public long[] playerID;
    public short appVersionCode;

    public PacketSetup() {
        playerID = new long[DoomDef.MAXPLAYERS];
        reset();
    }

    public void reset() {
        gameID = 0L;
        startGame = 0;
        sendCount = 0;
        deathmatch = 0;
        fraglimit = 0;
        timelimit = 0;
        Arrays.fill(playerID, 0L);
        appVersionCode = 0;
    }
}
