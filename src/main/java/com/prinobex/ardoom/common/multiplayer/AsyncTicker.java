/*
 * Runs one networking step per call: it drains the received UDP packets, decodes each one and
 * updates lobby or in-game peer state, then turns local AR input into a tick command and sends it
 * on. A nonzero console player acts as client and sends its own command to the server, subject to
 * a resend throttle. Console player 0 acts as server: it stores every player's command in
 * Client.netcmds at the maketic slot, advances maketic, and sends each other player the commands
 * it still lacks plus consistency values. The host also re-sends its setup packet until gametic
 * reaches 2, and all errors go to the listener, which must be set before running.
 */
package com.prinobex.ardoom.common.multiplayer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prinobex.ardoom.android.Loop;
import com.prinobex.ardoom.common.multiplayer.packets.NetPacket;
import com.prinobex.ardoom.common.multiplayer.packets.PacketClient;
import com.prinobex.ardoom.common.multiplayer.packets.PacketJoin;
import com.prinobex.ardoom.common.multiplayer.packets.PacketServer;
import com.prinobex.ardoom.common.multiplayer.packets.PacketSetup;
import com.prinobex.ardoom.common.multiplayer.udp.UDPReceiver;
import com.prinobex.ardoom.common.multiplayer.udp.UDPSender;
import com.prinobex.ardoom.common.ui.Hud;
import com.prinobex.ardoom.common.ui.HudButton;
import com.prinobex.ardoom.common.utils.Time;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.core.DoomStat;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.main.Client;
import com.prinobex.ardoom.doom.main.Event;
import com.prinobex.ardoom.doom.main.Main;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.main.TickCommand;
import com.prinobex.ardoom.main.ArActivity;

import java.net.DatagramSocket;

public class AsyncTicker implements Runnable {
    private static final String TAG = AsyncTicker.class.getSimpleName();

    /**
     * Size of the per-step stats ring; asyncTic indexes it with the mask 0xFF, so the two must
     * stay equal to 256.
     */
    private static final int MAX_ASYNC_LOGS = 256;
    /**
     * Compared with a peer's oneWayLatency in shouldSendPacket; below it, a peer whose packet
     * arrived during this same step is always answered.
     */
    private static final int okOneWayLatency = 70;
    /**
     * How many of our packets may go unacknowledged before shouldSendPacket starts sending only on
     * some steps.
     */
    private static final int okPacketLatency = 4;

    private static boolean gameErrorPrinted = false;
    private static boolean typeErrorPrinted = false;

    private static final String GAME_STARTED_TEXT = "Game Started!";
    /**
     * One step's record: milliseconds since the previous step, milliseconds spent from step start
     * to the end of the locked section, packets sent and received, and the unacknowledged-sequence
     * gap.
     */
    private static class AsyncStats {
        public long msecFromLast;
        public long msecToExecute;
        public int sent;
        public int received;
        public int latency;

        public AsyncStats() {
        }

        public void reset() {
            this.msecFromLast = 0;
            this.msecToExecute = 0;
            this.sent = 0;
            this.received = 0;
            this.latency = 0;
        }
    }

    private UDPReceiver udpReceiver;
    private Context context = null;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Start time of the previous step; it is zero before the first call, so the first msecFromLast
     * equals the current time.
     */
    private long prev;

    private AsyncStats[] asyncStats = new AsyncStats[MAX_ASYNC_LOGS];
    /**
     * Client-side copy of the newest accepted server packet; its sequence drives the duplicate and
     * order checks, and its acknowledge gives the gap used for throttling.
     */
    private PacketServer lastServerPacket = new PacketServer();
    /**
     * Step counter, incremented at the start of each step; it serves as the ring index, the bit
     * source for the resend throttle and the step stamp passed to peers.
     */
    private int asyncTicNum;
    /**
     * Local command, rebuilt every step by buildTiccmd and then copied into the outgoing packet or
     * the host's slot.
     */
    private final TickCommand cmd = new TickCommand();
    /**
     * Outgoing packets are reused across steps and reset before each fill.
     */
    private final PacketClient outClientPacket = new PacketClient();
    private final PacketServer outServerPacket = new PacketServer();
    int packetsProcessed = 0;
    private int found = 0;
    /**
     * Decode targets for the fast path, overwritten by the next packet, so accepted data is copied
     * out of them before the receive loop continues.
     */
    private PacketClient inClientPacket = new PacketClient();
    private PacketServer inServerPacket = new PacketServer();

    /**
     * Fills the ring up front so asyncTic can reset entries without null checks.
     */
    public AsyncTicker(){
        for (int i = 0; i < asyncStats.length; i++)
            asyncStats[i] = new AsyncStats();
    }

    private AsyncTickerEventListener asyncTickerListener;

    /**
     * Callbacks for network events; within this class only onNetError and onPlayerJoined are
     * called.
     */
    public interface AsyncTickerEventListener {
        void onPacketSent(String message);

        void onStartNetGameSignal(String message);

        void onPacketReceived(String message);

        void onPlayerJoined(String message);

        void onNetError(String message);
    }

    public void setAsyncTickerEventListener(AsyncTickerEventListener asyncTickerListener) {
        this.asyncTickerListener = asyncTickerListener;
    }

    /**
     * Each run is one network step, so whatever schedules this Runnable sets the tick rate.
     */
    @Override
    public void run() {
        asyncTic();
    }

    /**
     * Clears the command and then fills it through a series of gates; each early return leaves the
     * fields set so far. The context must be an ArActivity because it is cast without a check.
     */
    public void buildTiccmd(TickCommand ticcmd) {
        ticcmd.clear();

        if (context == null)
            return;

        ArActivity activity = (ArActivity) context;

        // The respawn request is consumed here as a single use press, and this happens before the
        // level and alive checks, so a request made outside a level is still cleared.
        if (activity.isRespawnActive()) {
            ticcmd.buttons |= Event.BT_USE;
            activity.setRespawnActive(false);
        }

        if (Game.gamestate != DoomDef.GameState.GS_LEVEL)
            return;

        if (Game.players[Game.consoleplayer].playerstate != Player.PlayerState.PST_LIVE)
            return;

        Hud playerHud = activity.getHud();

        HudButton fireButton = playerHud.fireButton;
        HudButton weaponButton = playerHud.cycleWeaponButton;

        if (fireButton.isPressed())
            ticcmd.buttons |= Event.BT_ATTACK;

        if (weaponButton.isPressed())
            ticcmd.buttons |= Event.BT_CHANGE;

        // Buttons are already set, so with no valid AR scene the command carries presses but keeps
        // the cleared position and view.
        if (!activity.isSceneValid())
            return;

        float[] cameraPos = activity.getCameraPosition();
        float[] anchorPos = activity.getCloudAnchorPosition();
        float[] cameraLook = activity.getCameraLookAt();

        ticcmd.vx = cameraLook[0];
        ticcmd.vy = cameraLook[1];
        ticcmd.vz = cameraLook[2];

        // Position is made relative to the cloud anchor; for example camera x 1.5 and anchor x 0.5
        // give x 1.0, and y also subtracts the player's y offset.
        ticcmd.x = cameraPos[0] - anchorPos[0];
        ticcmd.y = cameraPos[1] - activity.getPlayerYOffset() - anchorPos[1];
        ticcmd.z = cameraPos[2] - anchorPos[2];
    }

    /**
     * Returns true when the peer's packet arrived in this step with a low one-way latency, or when
     * at most 4 packets are unacknowledged. Beyond that the excess, capped at 4, becomes a mask on
     * the step counter: a gap of 5 gives mask 1 and sends every 2nd step, a gap of 6 gives mask 3
     * and sends every 4th, and a gap of 8 or more gives mask 15 and sends every 16th.
     */
    public boolean shouldSendPacket(NetPeer peer, int diffPackets) {
        if (peer.lastPacketAsyncTic == this.asyncTicNum && (peer.oneWayLatency < okOneWayLatency))
            return true;

        if (diffPackets <= okPacketLatency)
            return true;

        int resender = (diffPackets-okPacketLatency);
        resender = resender <= 4 ? resender : 4;
        resender = (1 << resender) - 1;
        return (asyncTicNum & resender) == 0;
    }

    public void asyncTic(){
        long now = Time.now();

        // The post-increment means the first step uses slot 0, and every later comparison in this
        // step sees the already-advanced asyncTicNum.
        AsyncStats stats = asyncStats[asyncTicNum++&0xFF];
        stats.reset();
        stats.msecFromLast = now - prev;
        stats.msecToExecute = 0; //about to calc below
        prev = now;

        // Runs before the lock is taken, so msecToExecute also includes the time spent sending
        // setup packets.
        sendSetupPacketIfNecessary();    //spams out changes if they need to be sent

        // Receiving, building the command and sending all happen under the activity's event lock,
        // so Game state and Client.netcmds are not touched by other holders of that lock mid-step.
        synchronized (ArActivity.eventMutex) {
            packetsProcessed = 0;

            /*handles netplayer comms*/
            if (NetManager.netGameFailure == NetManager.NetFail.NF_NONE) {
                // Keeps reading until receivePacket returns null, and re-checks the socket on
                // every pass because processing or a send failure can close it.
                while (NetManager.getGameSocket() != null && udpReceiver != null) {
                    NetPacket packet = udpReceiver.receivePacket();
                    if (packet == null) break;
                    stats.received++;

                    processPacket(packet);
                    packetsProcessed++;
                }
            }

            /*asks android for local player input, stores into cmd*/
            buildTiccmd(cmd);

            // Console player 0 is the server; every other index is a client.
            if (Game.consoleplayer != 0) {
                /*Client*/
                /*try send controlpacket to server*/

                if (Main.gameID != 0 && Game.netgame && NetManager.netGameFailure == NetManager.NetFail.NF_NONE) {
                    // Counts our packets the server has not acknowledged yet; for example,
                    // sequence 20 with acknowledge 17 gives 3.
                    stats.latency = Loop.packetSequence - lastServerPacket.packetAcknowledge;

                    if (shouldSendPacket(NetManager.netServer,Loop.packetSequence - lastServerPacket.packetAcknowledge)) {
                        outClientPacket.reset();
                        outClientPacket.gameID = Main.gameID;
                        // Echoes the newest server sequence back as our acknowledgement.
                        outClientPacket.packetAcknowledge = lastServerPacket.packetSequence;
                        outClientPacket.milliseconds = Time.now();

                        // Loop.packetSequence is the one outgoing sequence counter, and it is
                        // bumped only when a packet is actually built.
                        outClientPacket.packetSequence = Loop.packetSequence++;
                        outClientPacket.consoleplayer = Game.consoleplayer;
                        outClientPacket.gametic = Game.gametic;

                        outClientPacket.cmd.copyFrom(cmd);

                        boolean result = UDPSender.sendTo(NetManager.getGameSocket(),
                                NetManager.netServer.address, outClientPacket.packToByteArray());

                        stats.sent++;

                        // After a send failure the error is reported and the game socket is
                        // closed.
                        if (!result) {
                            asyncTickerListener.onNetError("UDP sendTo() server failed - error sending client packet");
                            NetManager.closeSocket();
                        }
                    }
                }
            } else {
                /*Server*/

                /*store our own ticcmd*/
                NetManager.netPlayers[0].pc.cmd.copyFrom(cmd);
                NetManager.netPlayers[0].pc.gametic = Game.gametic;
                // Stamps the host as freshly heard from, just as a received packet would.
                NetManager.netPlayers[0].peer.lastPacketTime = now;

                /*collate packets to send to each client*/
                /*it might be possible to cache/batch this after the loop for small speedup*/
                int i = 0;
                // Ends up as the lowest gametic among players in the game, starting from the
                // server's own.
                int lowestGametic = Game.gametic;
                // The slot in the BACKUPTICS ring where this step's commands for maketic are
                // stored.
                int makeSlot = Client.maketic & DoomStat.BACKUPTICMASK;

                /*copy each player's cmd into the netcmds queue*/
                for (i = 0; i < DoomDef.MAXPLAYERS; i++) {
                    if (Game.playeringame[i]) {
                        Client.netcmds[i][makeSlot].copyFrom(NetManager.netPlayers[i].pc.cmd);

                        if (NetManager.netPlayers[i].pc.gametic < lowestGametic)
                            lowestGametic = NetManager.netPlayers[i].pc.gametic;
                    }
                }

                // Maketic moves forward only while it is fewer than 4 tics ahead of the slowest
                // player; for example maketic 10 and lowest 6 hold it, and the same slot is
                // overwritten next step.
                if ((Client.maketic - lowestGametic) < 4)
                    Client.maketic++;

                if (Game.netgame && NetManager.netGameFailure == NetManager.NetFail.NF_NONE) {
                    // Both the gap and the send decision use player slot 1, and one packet
                    // sequence number is shared by every client sent to in this step.
                    stats.latency = Loop.packetSequence - NetManager.netPlayers[1].pc.packetAcknowledge;

                    if (shouldSendPacket(NetManager.netPlayers[1].peer,stats.latency)) {
                        outServerPacket.reset();

                        outServerPacket.gameID = Main.gameID;
                        outServerPacket.packetSequence = Loop.packetSequence++;
                        outServerPacket.maketic = Client.maketic;
                        int totalPlayers = 0;

                        // Counts every player in the game, the server included, because each tic
                        // carries one command per player.
                        for (i = 0; i < DoomDef.MAXPLAYERS; i++) {
                            if (Game.playeringame[i])
                                totalPlayers++;
                        }

                        for (i = 1; i < DoomDef.MAXPLAYERS; i++) {
                            if (Game.playeringame[i]) {
                                NetPlayer netPlayer = NetManager.netPlayers[i];
                                DatagramSocket gameSocket = NetManager.getGameSocket();
                                if (gameSocket == null)
                                    continue;

                                outServerPacket.starttic = netPlayer.pc.gametic;
                                // Each client gets the tics from its own reported gametic up to
                                // maketic, with one command per player in the game, ordered tic
                                // first and then player index; for example starttic 8, maketic 11
                                // and 3 players give 9 commands.
                                int ticCount = (outServerPacket.maketic - outServerPacket.starttic) * totalPlayers;
                                outServerPacket.setTicCommandCount(ticCount);
                                int refidx = 0;

                                for (int refTic = outServerPacket.starttic;refTic < outServerPacket.maketic; refTic++) {
                                    int srcidx = refTic&DoomStat.BACKUPTICMASK;

                                    for (int j = 0; j < DoomDef.MAXPLAYERS; j++) {
                                        if (Game.playeringame[j]) {
                                            outServerPacket.netcmds[refidx].copyFrom(Client.netcmds[j][srcidx]);
                                            refidx++;
                                        }
                                    }
                                }

                                // Takes the tic before the lower of the two gametics; for example
                                // client 12 and server 14 give 11.
                                outServerPacket.consistancyTic = netPlayer.pc.gametic < Game.gametic ? netPlayer.pc.gametic : Game.gametic;
                                outServerPacket.consistancyTic--;
                                int consIdx = outServerPacket.consistancyTic&DoomStat.BACKUPTICMASK;

                                for (int j = 0; j < DoomDef.MAXPLAYERS; j++) {
                                    outServerPacket.consistancy[j] = Game.consistancy[j][consIdx];
                                }

                                // Echoes this client's newest sequence as the acknowledgement.
                                outServerPacket.packetAcknowledge = netPlayer.pc.packetSequence;
                                outServerPacket.milliseconds = Time.now();

                                //todo: consolidate with code above
                                stats.sent++;
                                byte[] bytes = outServerPacket.packToByteArray();

                                // A failure closes the socket, and the check at the top of the
                                // loop then decides whether the remaining clients are skipped.
                                boolean result = UDPSender.sendTo(gameSocket, netPlayer.peer.address, bytes);

                                if (!result) {
                                    asyncTickerListener.onNetError("UDP sendTo() client failed - error sending server packet");
                                    NetManager.closeSocket();
                                }
                            }
                        }
                    }
                }
            }

            // Measured from the step's start time, so lock waiting and setup sending are included.
            stats.msecToExecute = Time.now() - now;
        }
    }

    /**
     * Decodes one datagram, using a fast path chosen by the leading type byte and the length and
     * falling back to general deserialization. Before a net game it handles lobby setup and join
     * packets; during a game the server takes client commands and clients take server broadcasts.
     */
    private void processPacket(NetPacket packet) {
        byte[] bytes = packet.getData();
        Object decoded = bytes;

        int packetType = bytes[0];
        /*check if PacketClient.FIELDS_SIZE_BYTES + 1 bytes for PacketClient*/
        /*or PacketServer.FIELDS_SIZE_BYTES + 1 + N*TickCommand.FIELDS_SIZE_BYTES bytes for PacketServer*/
        /*that will allow fast decoding and reduce memory activity*/
        if (packetType == PacketClient.PACKET_TYPE && bytes.length == PacketClient.FIELDS_SIZE_BYTES + 1) {
            inClientPacket.unpackFromByteArray(bytes);
            decoded = inClientPacket;
        } else if (packetType == PacketServer.PACKET_TYPE && ((bytes.length - (PacketServer.FIELDS_SIZE_BYTES + 1)) % TickCommand.FIELDS_SIZE_BYTES) == 0) {
            inServerPacket.unpackFromByteArray(bytes);
            decoded = inServerPacket;
        } else {
            /*we failed to do a fast decode, try and do a slow decode*/
            try {
                // Slow path for every other packet, setup and join included; a decode exception is
                // logged and reported, and the packet is dropped.
                decoded = NetUtils.deserialize(bytes);
            } catch (Exception e) {
                String msg = "Exception deserializing packet at tic=" + asyncTicNum + " with bytes=" + bytes.length;
                Log.e(TAG, msg + ": " + e);
                asyncTickerListener.onNetError(msg);
                return;
            }
        }

        if (!Game.netgame) {
            if (PacketSetup.class == decoded.getClass()) {
                // Checks the currently stored setup, before replacing it, so a host ignores setups
                // from others.
                if (Main.localGameID == Lobby.setupPacket.gameID) {
                    asyncTickerListener.onNetError("Discarding setup packet because we are the server");
                    return;
                }

                Lobby.setupPacketFrameNum = Loop.androidFrameNum;
                Lobby.setupPacket = (PacketSetup) decoded;
                // A version mismatch is only reported; the setup packet has already been stored.
                if (Lobby.setupPacket.appVersionCode != 0 &&
                        Lobby.setupPacket.appVersionCode != 33) {
                    asyncTickerListener.onNetError("Received setup packet with app version mismatch");
                }
            }

            // Joins are accepted only while the stored setup is our own game, meaning we are
            // hosting.
            if (PacketJoin.class == decoded.getClass()) {
                if (Lobby.setupPacket.gameID != Main.localGameID) {
                    asyncTickerListener.onNetError("Discarding join packet because we aren't the server");
                    return;
                }

                PacketJoin packetJoin = (PacketJoin) decoded;

                // Zero marks an empty slot in the playerID table, so it cannot be a joiner's ID.
                if (packetJoin.playerID == 0) {
                    asyncTickerListener.onNetError("Discarding join packet because playerID is 0");
                    return;
                }

                // A mismatch is only reported; the player is still registered below.
                if (Lobby.setupPacket.appVersionCode != 0 &&
                        Lobby.setupPacket.appVersionCode != packetJoin.appVersionCode) {
                    asyncTickerListener.onNetError("Received join packet with app version mismatch");
                }

                /* if already joined then refresh */
                int i;
                // A known ID only refreshes its timestamp; if the loop finishes with i at
                // MAXPLAYERS, the ID was not found and the first empty slot is claimed.
                for (i = 0; i < DoomDef.MAXPLAYERS; i++) {
                    if (Lobby.setupPacket.playerID[i] == packetJoin.playerID) {
                        NetManager.netPlayers[i].peer.lastPacketTime = Time.now();
                        break;
                    }
                }
                if (i == DoomDef.MAXPLAYERS){
                    for (i = 0; i < DoomDef.MAXPLAYERS; i++) {
                        if (Lobby.setupPacket.playerID[i] != 0)
                            continue;

                        /* not already in table so sign them up */
                        Lobby.setupPacket.playerID[i] = packetJoin.playerID;

                        // Records the datagram's source address, which later setup and server
                        // packets are sent to.
                        NetManager.netPlayers[i].peer.address = packet.getAddress();
                        NetManager.netPlayers[i].peer.lastPacketTime = Time.now();

                        asyncTickerListener.onPlayerJoined("Player " + (i + 1) + " joined at tic=" + asyncTicNum);
                        return;
                    }
                }
            }
        }
        else {
            // During a game the server accepts only client packets.
            if (Game.consoleplayer == 0) {
                /*server received an ticcmd to be broadcasted*/
                if (PacketClient.class!=decoded.getClass()) {
                    String msg = "Packet received with type " + decoded.getClass().getSimpleName() + " instead of PacketClient";
                    asyncTickerListener.onNetError(msg);
                    return;
                }

                PacketClient clientPacket = (PacketClient) decoded;

                if (clientPacket.gameID != Main.gameID) {
                    String msg = "Packet received with gameID " + clientPacket.gameID + " instead of " + Main.gameID;
                    asyncTickerListener.onNetError(msg);
                    return;
                }

                // The sender's slot is chosen by the consoleplayer field inside the packet, not by
                // its address.
                NetPlayer netPlayer = NetManager.netPlayers[clientPacket.consoleplayer];

                /* drop duplicated and out of order packets automatically */
                if (netPlayer.pc.packetSequence == clientPacket.packetSequence) {
                    String msg = "Duplicated packet from player index=" + clientPacket.consoleplayer;
                    asyncTickerListener.onNetError(msg);
                    return;
                }
                if (netPlayer.pc.packetSequence > clientPacket.packetSequence) {
                    String msg = "Out of order packet from player index=" + clientPacket.consoleplayer;
                    asyncTickerListener.onNetError(msg);
                    return;
                }

                // How many server packets this client has not acknowledged.
                netPlayer.peer.currentPingTics = Loop.packetSequence - clientPacket.packetAcknowledge;

                /* some basic data loss checking */
                if (netPlayer.pc.packetSequence != (clientPacket.packetSequence - 1)) {
                    String msg = "Dropped " + (clientPacket.packetSequence - 1 - netPlayer.pc.packetSequence) + " packets from player index=" + clientPacket.consoleplayer;
                    asyncTickerListener.onNetError(msg);
                }

                /* simply store this data */
                netPlayer.pc.copyFrom(clientPacket);
                // Passes this step's number and the sender's millisecond clock to the peer's
                // timing.
                netPlayer.peer.updatePeerTiming(asyncTicNum, netPlayer.pc.milliseconds);
            } else {
                /*client received a broadcast packet*/
                if (PacketServer.class!=decoded.getClass()) {
                    String msg = "Packet received with type " + decoded.getClass().getSimpleName() + " instead of PacketServer";
                    asyncTickerListener.onNetError(msg);
                    return;
                }

                PacketServer serverPacket = (PacketServer) decoded;
                if (serverPacket.gameID != Main.gameID) {
                    String msg = "Packet received with gameID " + serverPacket.gameID + " instead of " + Main.gameID;
                    asyncTickerListener.onNetError(msg);
                    return;
                }

                /* drop duplicated and out of order packets automatically */
                if (serverPacket.packetSequence == lastServerPacket.packetSequence) {
                    String msg = "Duplicated packet from server: " + serverPacket.packetSequence + " == " + lastServerPacket.packetSequence;
                    asyncTickerListener.onNetError(msg);
                    return;
                }
                if (serverPacket.packetSequence < lastServerPacket.packetSequence) {
                    String msg = "Out of order packet from server: " + serverPacket.packetSequence + " < " + lastServerPacket.packetSequence;
                    asyncTickerListener.onNetError(msg);
                    return;
                }

                // For example, last 40 and now 43 give 2 dropped packets; the packet is still
                // used.
                int droppedPackets = serverPacket.packetSequence - (lastServerPacket.packetSequence + 1);
                if (droppedPackets > 0) {
                    String msg = "Dropped " + droppedPackets + " packets from server";
                    asyncTickerListener.onNetError(msg);
                }

                // Copied because the decoded object may be the reused fast-path instance.
                lastServerPacket.copyFrom(serverPacket);
                NetManager.netServer.updatePeerTiming(asyncTicNum, serverPacket.milliseconds);
                NetManager.netServer.currentPingTics = Loop.packetSequence - serverPacket.packetAcknowledge;

                // If maketic is BACKUPTICS or more ahead of the local gametic, writing those
                // commands reuses ring slots for tics not yet run, so the game is marked
                // interrupted; the commands below are still copied.
                if ((serverPacket.maketic - Game.gametic) >= DoomStat.BACKUPTICS) {
                    String msg = "NETFAIL(INTERRUPTED) - BACKUPTICS exceeded: ps.maketic " + serverPacket.maketic + ", gametic " + Game.gametic;
                    asyncTickerListener.onNetError(msg);
                    NetManager.netGameFailure = NetManager.NetFail.NF_INTERRUPTED;

                    //----------------firebase analytics----------------
                    if (context != null) {
                        // The analytics event is logged only when a context is set and analytics
                        // is available, with an empty bundle.
                        FirebaseAnalytics firebaseAnalytics = ((ArActivity) context).getFirebaseAnalytics();
                        if (firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            firebaseAnalytics.logEvent("net_fail_interrupt", bundle);
                        }
                    }
                    //--------------------------------------------------
                }

                // Reads commands in the same tic-first, in-game-player order the server writes
                // them.
                TickCommand[] srcTickCommands = serverPacket.netcmds;
                int index = 0;

                /* then copy ticcmds from serverPacket into netcmds */
                for (int t = serverPacket.starttic; t < serverPacket.maketic; t++) { // todo this could be memcpy
                    for (int i = 0; i < DoomDef.MAXPLAYERS; i++) {
                        if (!Game.playeringame[i])
                            continue;
                        Client.netcmds[i][t & DoomStat.BACKUPTICMASK].copyFrom(srcTickCommands[index]);
                        index++;
                    }
                }

                // The client's maketic is taken directly from the server.
                Client.maketic = serverPacket.maketic;

                /* check status of consistancy */
                int consTic = serverPacket.consistancyTic & DoomStat.BACKUPTICMASK;
                for (int i = 0; i < DoomDef.MAXPLAYERS; i++) {
                    if (!Game.playeringame[i])
                        continue;

                    if (serverPacket.consistancy[i] != Game.consistancy[i][consTic]) {
                        String msg = "NETFAIL - ConsistancyFailure for player " + i + " on consistancyTic " + serverPacket.consistancyTic;
                        asyncTickerListener.onNetError(msg);

                        NetManager.netGameFailure = NetManager.NetFail.NF_CONSISTANCY;

                        //----------------firebase analytics----------------
                        if (context != null) {
                            FirebaseAnalytics firebaseAnalytics = ((ArActivity) context).getFirebaseAnalytics();
                            if (firebaseAnalytics != null) {
                                Bundle bundle = new Bundle();
                                firebaseAnalytics.logEvent("net_fail_consistancy", bundle);
                            }
                        }
                        //--------------------------------------------------
                    }
                }
            }
        }
    }

    /**
     * Runs only on the host, whose setup gameID is the local game, and only while gametic is below
     * 2, re-sending every step; sendCount counts those steps. Slot 0 is the host itself and is
     * skipped, and empty slots are skipped too.
     */
    private void sendSetupPacketIfNecessary() {
        PacketSetup setup = Lobby.setupPacket;
        if (setup.gameID != Main.localGameID)
            return;
        if (Game.gametic >= 2)
            return;
        setup.sendCount++;
        for (int i = 1; i < DoomDef.MAXPLAYERS; i++) {
            if (setup.playerID[i] == 0)
                continue;

            boolean result = UDPSender.sendTo(NetManager.getGameSocket(), NetManager.netPlayers[i].peer.address, setup);

            if (!result) {
                asyncTickerListener.onNetError("Error sending setup packet");
                NetManager.closeSocket();
            }
        }
    }

    /**
     * Until a receiver is set, asyncTic's receive loop does not run.
     */
    public void setUDPReceiver(UDPReceiver udpReceiver) {
        this.udpReceiver = udpReceiver;
    }

}
