/*
 * Pairs a player's peer timing with a client packet object; reset clears both in place and keeps
 * the same instances.
 */
package com.prinobex.ardoom.common.multiplayer;

import com.prinobex.ardoom.common.multiplayer.packets.PacketClient;

public class NetPlayer {
    public NetPeer peer;
    public PacketClient pc;

    public NetPlayer() {
        peer = new NetPeer();
        pc = new PacketClient();
    }

    public void reset() {
        if(peer != null) {
            peer.reset();
        }

        if(pc != null) {
            pc.reset();
        }
    }

}
