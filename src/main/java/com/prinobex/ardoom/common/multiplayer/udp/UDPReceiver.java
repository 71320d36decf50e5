package com.prinobex.ardoom.common.multiplayer.udp;

import android.util.Log;

import com.prinobex.ardoom.common.multiplayer.NetManager;
import com.prinobex.ardoom.common.multiplayer.packets.NetPacket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reads datagrams from the game socket while listening and queues them for the ticker, which
 * takes them with receivePacket().
 */
public class UDPReceiver implements Runnable {
    private static final String TAG = UDPReceiver.class.getSimpleName();

    // Larger than the biggest packet: a PacketServer with 16 tics of 4 players is 1645 bytes.
    private static final int BUFFER_SIZE = 8192;

    private final ConcurrentLinkedQueue<NetPacket> packets = new ConcurrentLinkedQueue<>();
    private volatile boolean listenForPackets = false;
    // Each run() takes a new number, so a loop left over from an earlier start ends after its
    // current receive instead of reading alongside the new one.
    private final AtomicInteger runCount = new AtomicInteger();

    @Override
    public void run() {
        int run = runCount.incrementAndGet();
        byte[] buffer = new byte[BUFFER_SIZE];
        DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);

        while (listenForPackets && runCount.get() == run) {
            // Read again on every pass, because the socket is reopened when a lobby is rejoined.
            DatagramSocket socket = NetManager.getGameSocket();
            if (socket == null || socket.isClosed()) {
                break;
            }
            try {
                datagram.setLength(buffer.length);
                socket.receive(datagram);
            } catch (IOException e) {
                // Closing the socket ends a waiting receive this way.
                Log.d(TAG, "run() - receive ended: " + e);
                continue;
            }
            packets.add(new NetPacket(datagram.getAddress(), datagram.getData(), datagram.getLength()));
        }
    }

    /**
     * Returns the oldest received packet, or null when none is waiting. Never blocks.
     */
    public NetPacket receivePacket() {
        return packets.poll();
    }

    public void setListenForPackets(boolean listenForPackets) {
        this.listenForPackets = listenForPackets;
    }

    public void clearPacketBuffer() {
        packets.clear();
    }
}
