/*
 * Holds process-wide network state as static fields: one UDP socket, one slot per player, and the
 * server peer used when this device is a client. initSocket creates the socket once and it is
 * reused until closeSocket; cleanup closes it and returns every player and the server peer to
 * their reset state.
 */
package com.prinobex.ardoom.common.multiplayer;

import android.util.Log;

import com.prinobex.ardoom.doom.core.DoomDef;

import java.net.DatagramSocket;
import java.net.SocketException;

public class NetManager {

	private static final String TAG = NetManager.class.getSimpleName();

	public static enum NetFail {
		NF_NONE,
		NF_CONSISTANCY,
		NF_INTERRUPTED
	}
	
	/**
	 * resetNetPlayers sets this back to NF_NONE.
	 */
	public static NetFail netGameFailure = NetFail.NF_NONE;
	
	private static DatagramSocket gameSocket = null;
	
	// Players in the current netgame
	public static NetPlayer[] netPlayers = new NetPlayer[DoomDef.MAXPLAYERS];
	public static NetPeer netServer = new NetPeer();//server, if this is a client

	static {
		// Fills every slot when the class loads, so each index holds a player from the start.
		for(int i = 0; i < netPlayers.length; i++) {
			netPlayers[i] = new NetPlayer();
		}
	}
	
	public static void initSocket(int port)
	{
		// A later call keeps the existing socket and ignores the new port.
		if(gameSocket == null) {
            try {
                gameSocket = new DatagramSocket(port);
            } catch (SocketException e) {
                Log.e(TAG, "initSocket() - Socket Error: ", e);
                // On failure the socket stays null, which getGameSocket callers see as no
                // connection.
                gameSocket = null;
            }
        }
	}
	
	public static void closeSocket() {
		if(gameSocket != null) {
			gameSocket.close();
			gameSocket = null;
		}
	}
	
	public static void resetNetPlayers() {
		if(netServer != null)
			netServer.reset();

		for(int i = 0; i < netPlayers.length; i++) {
			if(netPlayers[i] != null) {
				netPlayers[i].reset();
			}
		}
		
		netGameFailure = NetFail.NF_NONE;
	}

	/**
	 * Function that clears resources.
	 */
	public static void cleanup() {
		closeSocket();
		resetNetPlayers();
	}
	
	public static DatagramSocket getGameSocket() {
		return gameSocket;
	}
}
