package com.prinobex.ardoom.common.multiplayer.udp;

import android.util.Log;

import com.prinobex.ardoom.common.multiplayer.NetUtils;
import com.prinobex.ardoom.doom.core.DoomDef;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends datagrams to the game port of a peer. Peers are known by address only, so every packet
 * goes to DOOM_PORT.
 */
public class UDPSender {
    private static final String TAG = UDPSender.class.getSimpleName();

    public static boolean sendTo(DatagramSocket socket, InetAddress address, byte[] data) {
        if (socket == null || address == null || data == null) {
            return false;
        }
        try {
            socket.send(new DatagramPacket(data, data.length, address, DoomDef.DOOM_PORT));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "sendTo() - error sending to " + address.getHostAddress() + ": " + e);
            return false;
        }
    }

    /**
     * Sends the object in Java serialized form.
     */
    public static boolean sendTo(DatagramSocket socket, InetAddress address, Object object) {
        byte[] data;
        try {
            data = NetUtils.serialize(object);
        } catch (Exception e) {
            Log.e(TAG, "sendTo() - error serializing " + object + ": " + e);
            return false;
        }
        return sendTo(socket, address, data);
    }
}
