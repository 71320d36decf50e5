/*
 * Pairs a datagram's sender address with its own copy of the payload, cut to the received length,
 * so the caller's receive buffer can be reused as soon as the constructor returns.
 */
package com.prinobex.ardoom.common.multiplayer.packets;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Helper class containing packet data and datagram address
 */
public class NetPacket {
    private final static String TAG = "NetPacket";

    private InetAddress address;
    private byte[] data;

    public NetPacket(InetAddress address, byte[] pkData, int dataSize) {
        try {
            // Rebuilds the address from its raw bytes; on UnknownHostException only an error is
            // logged and address stays null.
            this.address = InetAddress.getByAddress(address.getAddress());
        } catch (UnknownHostException e) {
            Log.e(TAG, "InetAddress.getByAddress() - UnknownHostException");
        }
        data = new byte[dataSize];
        System.arraycopy(pkData, 0, data, 0, dataSize);
    }

    public InetAddress getAddress() {
        return address;
    }

    public byte[] getData() {
        return data;
    }
}
