/*
 * Sends a join packet over loopback through UDPSender on NetManager's game socket and reads it
 * back through a UDPReceiver running on its own thread, then checks that the deserialized fields
 * match and that the receiver thread ends. The test and tearDown share the receiver and the
 * socket, and tearDown stops listening and closes the socket after every test, even one whose
 * assertion failed, so port 14666 is not left bound.
 */
package com.prinobex.ardoom.common.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prinobex.ardoom.common.multiplayer.packets.NetPacket;
import com.prinobex.ardoom.common.multiplayer.packets.PacketJoin;
import com.prinobex.ardoom.common.multiplayer.udp.UDPReceiver;
import com.prinobex.ardoom.common.multiplayer.udp.UDPSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

/** A join packet goes out through UDPSender and comes back in through UDPReceiver, over loopback. */
@RunWith(RobolectricTestRunner.class)
public class UdpJoinPacketTest {
    /**
     * A field, not a local, so that tearDown can stop this same receiver.
     */
    private final UDPReceiver receiver = new UDPReceiver();

    @After
    public void tearDown() {
        receiver.setListenForPackets(false);
        NetManager.closeSocket();
    }

    @Test
    public void joinPacketSentIsReceivedUnchanged() throws Exception {
        NetManager.initSocket(14666);
        assertNotNull(NetManager.getGameSocket());
        receiver.setListenForPackets(true);
        Thread thread = new Thread(receiver);
        thread.start();

        PacketJoin join = new PacketJoin();
        join.gameID = 1234567L;
        join.playerID = 7654321L;
        join.appVersionCode = 33;
        // sendTo reports through its boolean whether the packet went out.
        assertTrue(UDPSender.sendTo(NetManager.getGameSocket(), InetAddress.getLoopbackAddress(), join));

        NetPacket packet = null;
        // Polls up to 200 times with 10 ms sleeps between them, so it waits about 2 s at most. A
        // null from receivePacket means nothing has arrived yet.
        for (int i = 0; i < 200 && packet == null; i++) {
            packet = receiver.receivePacket();
            if (packet == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull("no packet received", packet);

        // Read as AsyncTicker reads a packet that is neither a client nor a server packet.
        PacketJoin received = (PacketJoin) NetUtils.deserialize(packet.getData());
        assertEquals(join.gameID, received.gameID);
        assertEquals(join.playerID, received.playerID);
        assertEquals(join.appVersionCode, received.appVersionCode);

        // Closing the socket ends the receiver.
        receiver.setListenForPackets(false);
        NetManager.closeSocket();
        // join waits at most 2000 ms, so a receiver that never stops fails the assertion below
        // instead of hanging the run.
        thread.join(2000);
        assertTrue(!thread.isAlive());
    }
}
