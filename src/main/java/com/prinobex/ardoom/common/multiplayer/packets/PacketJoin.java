package com.prinobex.ardoom.common.multiplayer.packets;

import java.io.Serializable;

/**
 * Packet sent by the client to the server to initiate a session.
 */
public class PacketJoin implements Serializable {
    public long gameID;
    public long playerID;
    public short appVersionCode;

    /**
     * Starts all zero, the same values reset() restores.
     */
    public PacketJoin() {
        //set fields to default values
        reset();
    }

    public void reset() {
        gameID = 0L;
        playerID = 0L;
        appVersionCode = 0;
    }
}
