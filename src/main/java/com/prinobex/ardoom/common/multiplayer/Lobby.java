package com.prinobex.ardoom.common.multiplayer;

import android.content.Context;
import android.util.Log;

import com.prinobex.ardoom.android.Loop;
import com.prinobex.ardoom.android.Start;
import com.prinobex.ardoom.common.multiplayer.packets.PacketJoin;
import com.prinobex.ardoom.common.multiplayer.packets.PacketSetup;
import com.prinobex.ardoom.common.multiplayer.udp.UDPSender;
import com.prinobex.ardoom.common.utils.Time;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.main.Main;
import com.prinobex.ardoom.main.ArActivity;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Lobby - pre-game room management
 *
 * A Lobby Server is someone who advertises on the local network that he wants to start a new game
 * and is not in a game.
 * A Game Server is someone who is advertising an existing game that players can join.
 * A Lobby client is someone who wants to join a game instead of advertising his own.
 * A client will crosscheck each returned server that he sends a Join packet and doesn't get a reply
 * from instead of displaying it in the pending games window.
 *
 * In this example, we skip the Lobby Server and just create the game automatically. This section
 * will really be the "join server" code.
 */

public class Lobby {

    private static final String TAG = Lobby.class.getSimpleName();
    public LobbyEventListener lobbyEventListener;

    public interface LobbyEventListener {
        void onPacketSent(String message);

        void onNetError(String message);

        void onLobbyJoinUpdate(String message);

        void onLobbyDropUpdate(String message);

        void onLobbyUpdate(String message);

        void onStartNetworkGame(String message);
    }

    /**
     * Static, so every Lobby instance shares the same setup state.
     */
    public static PacketSetup setupPacket = new PacketSetup(); // server updates this on each net tic, and sends it to all clients. Clients just update their copy.
    public static int setupPacketFrameNum = 0;     // used to resend packet every once in a while
    public PacketJoin joinPacket = new PacketJoin(); // joining clients update this and send it on each net tic to the server
    private boolean showStartButton = false;

    boolean signalStartNetGameButtonPressed = false;

    public boolean showStartNetGameButton() { return showStartButton; }

    public void setLobbyEventListener(LobbyEventListener listener) {
        lobbyEventListener = listener;
    }

    /**
     * The server only prepares an empty game. A client only resolves the server address, and on
     * failure it reports onNetError and returns false. The lobbyEventListener must be set before
     * this call.
     */
    public boolean join(boolean server, String serverAddress) {
        if(server)
        {
            setupEmptyNetGame();
        }
        else
        {
            try {
                NetManager.netServer.address = InetAddress.getByName(serverAddress);
            } catch (UnknownHostException e) {
                Log.e(TAG, "join() - UnknownHostException error: ", e);
                lobbyEventListener.onNetError("Lobby join - error resolving server address");
                return false;
            }
        }
        return true;
    }

    private void setupEmptyNetGame() {
        // updateLobby treats this device as the server exactly when setupPacket.gameID equals
        // localGameID.
        Main.localGameID = Time.now();
        setupPacket.reset();
        setupPacket.gameID = Main.localGameID;
        setupPacket.deathmatch = 1;
        setupPacket.fraglimit = 10;
        // Slot 0 is the host. Slots 1 to 3 are joiners, and 0 marks an empty slot.
        setupPacket.playerID[0] = Main.playerID;
        // Must match the version check in updateLobby and the value FirebaseManager stores.
        setupPacket.appVersionCode = 33;
    }

    private void sendJoinPacket() {
        joinPacket.reset();
        joinPacket.gameID = setupPacket.gameID;
        joinPacket.playerID = Main.playerID;
        joinPacket.appVersionCode = 33;

        // After a send failure the socket is closed, so the next updateLobby call returns false.
        if(!UDPSender.sendTo(NetManager.getGameSocket(), NetManager.netServer.address, joinPacket))
        {
            lobbyEventListener.onNetError("Error sending join packet");
            NetManager.closeSocket();
        }
    }

    public boolean update(Context context) {
        // Client side: a setup from another game with startGame set starts the match. The flag is
        // cleared only if starting succeeds, so a failed start is retried on the next call.
        if (setupPacket.gameID != Main.localGameID && !Game.netgame && setupPacket.startGame == 1) {
            if (Start.startNetGame()) {
                setupPacket.startGame = 0;
                lobbyEventListener.onStartNetworkGame("Joining network game");
                return true;
            }
        }

        if (!updateLobby(context))
            return false;

        return true;
    }

    private boolean updateLobby(Context context) {

        // note that if the player presses start, the server will drop down to the main menu immediately
        // and continue to call this routine
        //
        // if the socket is terminated, the server may have selected a new map and drawn the title
        // but the new game won't start until he returns back to the game and sets the session info
        // when he hasn't been updating the lobby, there's a good chance that the server has already
        // assumed that he was droped, so we need to reconnect

        ArActivity activity = (ArActivity) context;

        if(NetManager.getGameSocket() == null)
        {
            activity.getServiceDiscovery().terminateService();
            // Clearing gameID means this device no longer matches any game.
            setupPacket.gameID = 0;
            return false;
        }

        boolean server = (setupPacket.gameID == Main.localGameID);
        long now = Time.now();

        if(!server) {

            // 0 is accepted and so is 33. Any other server version stops the lobby.
            if(setupPacket.appVersionCode != 0 && setupPacket.appVersionCode != 33)
                return false;

            // Sent on every update. It doubles as the keep-alive the server times out after 1000
            // ms.
            sendJoinPacket();

            // just got the initial setup, so it's time to set up for when map changes somehow happen later
            if(setupPacketFrameNum < Loop.androidFrameNum-30)
            {
                String updateMessage = "Joining server at " + NetManager.netServer.address.getHostAddress();
                lobbyEventListener.onLobbyJoinUpdate(updateMessage);
                return true;
            }
        } else {
            // check player time outs
            for(int i = 1; i < DoomDef.MAXPLAYERS; i++) {
                if(setupPacket.playerID[i] == 0)
                    continue;

                // Example: last packet at 5000 and now 6200 drops the player.
                if(now - NetManager.netPlayers[i].peer.lastPacketTime > 1000) {
                    // lobby drop, notify the player
                    String updateMessage = "Dropping player " + (i+1);
                    setupPacket.playerID[i] = 0;
                    lobbyEventListener.onLobbyDropUpdate(updateMessage);
                }
            }
        }

        int numNetPlayers = 0;
        for(int i = 0; i < DoomDef.MAXPLAYERS; i++) {
            if(setupPacket.playerID[i] == 0)
                continue;
            numNetPlayers++;
        }

        // if there is another player ready, give the option to start
        if(numNetPlayers > 1) {

            if(server) {
                // if the player presses start, the packet will go out with the startGame number incremented
                // if no start called (start window opened and closed), reset the startGame on the next client connect?
                // A failed start leaves the signal set, so it is tried again on the next update.
                if(signalStartNetGameButtonPressed && Start.startNetGame()){
                    setupPacket.startGame = 1;
                    activity.getServiceDiscovery().terminateService();
                    signalStartNetGameButtonPressed = false;
                    lobbyEventListener.onStartNetworkGame("Starting network game");
                    return true;
                }
                showStartButton = true;
            }
            else
                lobbyEventListener.onLobbyUpdate("Waiting for server to start the game");

        } else {
            if(server)
                showStartButton = false;

            lobbyEventListener.onLobbyUpdate("Waiting for players ...");
        }
        return true;
    }

    /**
     * Consumed only by a server with at least two players; until then it stays set.
     */
    public void signalStartNetGame() {
        signalStartNetGameButtonPressed = true;
    }
}
