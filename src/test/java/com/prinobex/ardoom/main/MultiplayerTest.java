/*
 * Runs the app's multiplayer flow end to end under Robolectric while the test plays the other
 * phone. Each test opens the game screen through the main menu's Multiplayer button. It then
 * either hosts, with Wi-Fi stubbed to loopback, a floor tap to host the anchor and a room written
 * to the database, or joins, with rooms seeded in the database, NSD discovery answered by hand and
 * a room code typed into the dialog. Packets go from a separate DatagramSocket to port 14666, and
 * frames are drawn after each send so the game loop handles them. The database is wiped before
 * each test and the static game socket is closed after it, because both outlive a test.
 */
package com.prinobex.ardoom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.prinobex.ardoom.Host;
import com.prinobex.ardoom.R;
import com.prinobex.ardoom.common.multiplayer.Lobby;
import com.prinobex.ardoom.common.multiplayer.NetManager;
import com.prinobex.ardoom.common.multiplayer.NetUtils;
import com.prinobex.ardoom.common.multiplayer.packets.PacketClient;
import com.prinobex.ardoom.common.multiplayer.packets.PacketJoin;
import com.prinobex.ardoom.common.multiplayer.packets.PacketServer;
import com.prinobex.ardoom.common.multiplayer.packets.PacketSetup;
import com.prinobex.ardoom.common.multiplayer.udp.UDPReceiver;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.main.Main;
import com.prinobex.ardoom.doom.main.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The network game from the Multiplayer button. The test plays the other phone: rooms in the
 * database, the NSD answer and raw packets over loopback to port 14666. The app sends to port
 * 14666 of that address too, so what it sends comes back to its own socket.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
    /**
     * Every address the test hands the app and every packet it sends use loopback, so the host IP
     * stored in a room and the joined server's address both compare equal to this.
     */
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static final String IP = LOOPBACK.getHostAddress();
    /**
     * The other phone's player ID, expected in slot 1 of the lobby's setup packet once it joins.
     */
    private static final long OTHER_ID = 777L;

    /**
     * Database root: setUp clears all of it, and room and read work on paths below it.
     */
    private final DatabaseReference db = FirebaseDatabase.getInstance(null).getReference();
    private ActivityController<ArActivity> controller;

    @Before
    public void setUp() {
        // Wipes every room and the room-code counter, so the first room hosted in a test gets code
        // 1, as the deathmatch and leaving tests read under hotspot_list/1.
        db.setValue(null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Closing the screen is one of the ways out that must mark the room unavailable and
            // drop the NSD registration, as assertLeft checks.
            controller.pause().stop().destroy();
        }
        // The game socket is static and bound to port 14666; if it stayed open, the next test's
        // app could not bind that port again.
        NetManager.closeSocket();
    }

    @Test
    public void hostGetsRoomCodeHostsAnchorAndWaitsInLobby() throws Exception {
        // The app hosts with the counter's next value, so 41 gives room 42.
        db.child("last_room_code").setValue(41);
        ArActivity game = multiplayer();
        click(game, R.id.host_button);
        // Without Wi-Fi the host button only reports the problem, and no code is used up: had it
        // been, the second press would give 43.
        assertTrue(Host.screen(game).contains("No Wi-Fi connection detected"));

        wifi();
        click(game, R.id.host_button);
        assertEquals(42L, read("last_room_code"));
        assertEquals("42", text(game, R.id.room_code_text));
        // The room is written only after the floor tap hosts the anchor, so it is read back after
        // tapFloor.
        tapFloor(game);
        Map<?, ?> room = (Map<?, ?>) read("hotspot_list/42");
        // The stub anchor ID carries the hosted pose; its second number, -1.5, is the floor height
        // the tap hit.
        assertTrue(room.get("hosted_anchor_id").toString().matches("stub-anchor:[^,]*,-1\\.5,.*"));
        // The room stores the Wi-Fi address set by wifi, the app's version code 33 and an open
        // flag.
        assertEquals(Arrays.asList(IP, 33L, true), Arrays.asList(room.get("host_ip_address"),
                room.get("host_app_version_code"), room.get("available")));
        assertEquals(14666, NetManager.getGameSocket().getLocalPort());
        // The receiver loop runs on its own thread, so its start is polled instead of checked
        // once.
        assertTrue(receiverRunning(true));
        // The host puts itself in slot 0 of the setup packet under its local game ID.
        assertEquals(Main.localGameID, Lobby.setupPacket.gameID);
        assertEquals(Main.playerID, Lobby.setupPacket.playerID[0]);
        // A registration listener means the game is advertised over NSD for joining phones to
        // find.
        assertNotNull(registration(game));
        // IN_LOBBY: the lobby is updated on every frame.
        assertEquals("Waiting for players ...", text(game, R.id.lobby_message_text));

        // A second press of the host button leaves the lobby and turns its label back to Host.
        click(game, R.id.host_button);
        assertEquals("Leaving the lobby", text(game, R.id.lobby_join_text));
        assertEquals("Host", text(game, R.id.host_button));
    }

    @Test
    public void joinChecksRoomThenResolvesAnchorAndSendsJoinPackets() throws Exception {
        // All rooms share a fresh timestamp except room 12, stamped two days (2 × 86,400,000 ms)
        // earlier.
        long now = System.currentTimeMillis();
        room(7, IP, 33, true, now);
        room(9, "127.0.0.2", 33, true, now);
        room(10, IP, 32, true, now);
        room(11, IP, 33, false, now);
        room(12, IP, 33, true, now - 2 * 86400000L);
        wifi();
        ArActivity game = multiplayer();
        // discoverHost leaves the room-code dialog open, so the first code is typed without
        // another click.
        discoverHost(game);
        String[] reports = {"Room number 8 doesn't exist.", "Room number 9 is invalid.",
                "server's (32)", "Room number 11 is no longer available.",
                "Room number 12 is no longer available."};
        for (int i = 0; i < reports.length; i++) {
            if (i > 0) {
                // Each refusal leaves the button at Join, so it is pressed again to reopen the
                // dialog.
                click(game, R.id.resolve_button);
            }
            enterRoomCode(game, 8 + i);
            assertTrue(reports[i], Host.screen(game).contains(reports[i]));
            assertEquals("Join", text(game, R.id.resolve_button));
        }

        // Cancelled while the anchor resolves, the resolve is dropped.
        click(game, R.id.resolve_button);
        enterRoomCode(game, 7);
        // Pressing the button while the anchor resolves cancels the join; three frames later no
        // success message has appeared.
        click(game, R.id.resolve_button);
        Host.frames(game, 3);
        assertFalse(Host.screen(game).contains("Anchor found"));

        // A new dialog is opened for the second, uncancelled attempt at room 7.
        click(game, R.id.resolve_button);
        enterRoomCode(game, 7);
        Host.frames(game, 3);
        assertTrue(Host.screen(game).contains("Anchor found. Joined room 7."));
        assertEquals(14666, NetManager.getGameSocket().getLocalPort());
        // The server address is the host NSD resolved, not the IP stored in the room.
        assertEquals(LOOPBACK, NetManager.netServer.address);
        // The join packets sent to the host's address come back to this phone's own socket.
        assertEquals("Discarding join packet because we aren't the server", text(game, R.id.net_errors_text));
        Host.frames(game, 30);
        assertEquals("Joining server at " + IP, text(game, R.id.lobby_join_text));
    }

    @Test
    public void lobbyStartsDeathmatchPlayedToFragLimit() throws Exception {
        ArActivity game = hostRoom();
        // An unbound socket stands in for the joining phone; the app sees only its packets
        // arriving at port 14666.
        try (DatagramSocket other = new DatagramSocket()) {
            PacketJoin join = new PacketJoin();
            // The join names the host's own game ID and the app's version code 33, as a phone of
            // the same build would send.
            join.gameID = Lobby.setupPacket.gameID;
            join.playerID = OTHER_ID;
            join.appVersionCode = 33;
            // The joining phone sends its join on every frame: it is also its keep-alive.
            for (int i = 0; i < 3; i++) {
                send(game, other, NetUtils.serialize(join), 1);
            }
            assertEquals(OTHER_ID, Lobby.setupPacket.playerID[1]);
            assertTrue(text(game, R.id.lobby_join_text).startsWith("Player 2 joined"));
            assertEquals(View.VISIBLE, game.findViewById(R.id.start_game_button).getVisibility());
            click(game, R.id.start_game_button);
            // The start flag and game state are checked only after one more join and frame have
            // passed through the lobby.
            send(game, other, NetUtils.serialize(join), 1);
            assertEquals(1, Lobby.setupPacket.startGame);
            assertTrue(Game.netgame && Game.deathmatch && Game.playeringame[1]);
            assertEquals("GAME STARTED!", text(game, R.id.start_net_game_signal_text));
            // Once the game starts, the room is closed to further joins.
            assertEquals(false, read("hotspot_list/1/available"));

            // Player 1 (this phone, at the camera) takes the chainsaw and holds fire at player 2,
            // who stands half a metre in front, looks back and respawns when fragged.
            float x = game.getWidth() * 7 / 8f;
            // Both buttons are centred at seven eighths of the width: fire at three quarters of
            // the height less an eighth of the width, cycle half a width above it. For example, on
            // a 1080×1920 screen x is 945, fire is at y 1305 and cycle at y 765.
            float fire = game.getHeight() * 3 / 4f - game.getWidth() / 8f;
            float cycle = fire - game.getWidth() / 2f;
            // One tap on cycle changes weapon before fire is held down for the whole match.
            Host.touch(game, MotionEvent.ACTION_DOWN, x, cycle);
            Host.touch(game, MotionEvent.ACTION_UP, x, cycle);
            Host.touch(game, MotionEvent.ACTION_DOWN, x, fire);
            // The packet speaks for player 2, the slot the join took.
            PacketClient pc = new PacketClient();
            pc.gameID = Main.gameID;
            pc.consoleplayer = 1;
            pc.cmd.vz = 1;
            // At most 1500 packets, one frame each, bound the match; the loop ends as soon as the
            // result screen shows.
            for (int i = 0; i < 1500 && !Host.screen(game).contains("Deathmatch finished!"); i++) {
                float[] anchor = game.getCloudAnchorPosition();
                // The command's position is taken relative to the cloud anchor, so subtracting the
                // anchor puts player 2 at world x 0, z -0.5. For example, an anchor at (0.2, -1.5,
                // -1.0) gives x -0.2 and z 0.5.
                pc.cmd.x = -anchor[0];
                pc.cmd.z = -0.5f - anchor[2];
                // Button bits 2 are sent only while player 2 is dead and are cleared as soon as it
                // lives again.
                pc.cmd.buttons = (byte) (Game.players[1].playerstate == Player.PlayerState.PST_DEAD ? 2 : 0);
                // Each packet gets the next sequence number and echoes the host's current tic.
                pc.packetSequence++;
                pc.gametic = Game.gametic;
                send(game, other, pc.packToByteArray(), 1);
            }
            // The match ends at 10 frags, all by player 1.
            assertEquals("10", text(game, R.id.kills_value));
            assertTrue(Host.screen(game).contains(
                    "Deathmatch finished!\nPlayer 1: 10 total frags\nPlayer 2: 0 total frags"));
        }

        // The joined side: the host's setup with the start flag starts the game, tics follow.
        controller.pause().stop().destroy();
        // multiplayer replaces controller below, so tearDown closes only this second screen; room
        // 7 gets a fresh timestamp so it is not refused as too old.
        room(7, IP, 33, true, System.currentTimeMillis());
        game = multiplayer();
        discoverHost(game);
        enterRoomCode(game, 7);
        Host.frames(game, 3);
        try (DatagramSocket host = new DatagramSocket()) {
            PacketSetup setup = new PacketSetup();
            setup.gameID = 5;
            setup.startGame = 1;
            setup.deathmatch = 1;
            // This phone's own ID in slot 1 of the host's list makes it console player 1.
            setup.playerID = new long[]{OTHER_ID, Main.playerID, 0, 0};
            setup.appVersionCode = 33;
            send(game, host, NetUtils.serialize(setup), 2);
            assertEquals("Joining network game", text(game, R.id.lobby_join_text));
            assertEquals(1, Game.consoleplayer);

            PacketServer ps = new PacketServer();
            ps.gameID = 5;
            ps.packetSequence = 0;
            ps.maketic = 3; // 3 tics of 2 players' commands
            ps.consistancyTic = -1;
            // Six commands, 3 tics × 2 players, each tic carrying one command per player.
            ps.setTicCommandCount(6);
            send(game, host, ps.packToByteArray(), 2);
            // All three tics arrive in one packet, so the joined game's tic counter reaches 3 in
            // two frames.
            assertEquals(3, Game.gametic);

            ps.packetSequence = 1;
            ps.consistancyTic = 0;
            // Player 0's value for tic 0 is one more than this phone recorded, while player 1's
            // matches, so only player 0 is reported.
            ps.consistancy[0] = (short) (Game.consistancy[0][0] + 1);
            ps.consistancy[1] = Game.consistancy[1][0];
            send(game, host, ps.packToByteArray(), 2);
            assertEquals("NETFAIL - ConsistancyFailure for player 0 on consistancyTic 0",
                    text(game, R.id.net_errors_text));
            assertEquals("NetGameFailure=NF_CONSISTANCY", text(game, R.id.tic_text));
        }
    }

    @Test
    public void leavingLobbyOrScreenClosesEverythingAndClosesRoom() throws Exception {
        // Hosting in an empty database takes room code 1; hosting again below takes 2.
        ArActivity game = hostRoom();
        assertTrue(receiverRunning(true));
        click(game, R.id.host_button);
        // The first way out is the host button.
        assertLeft(game, 1);

        click(game, R.id.host_button);
        tapFloor(game);
        assertNotNull(registration(game));
        assertEquals(true, read("hotspot_list/2/available"));
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the same screen twice.
        controller = null;
        assertLeft(game, 2);
    }

    /**
     * Each part of a hosted game must be gone: the socket, the NSD registration, the receiver
     * thread and the room's open flag.
     */
    private void assertLeft(ArActivity game, int room) throws Exception {
        assertNull(NetManager.getGameSocket());
        assertNull(registration(game));
        assertFalse(receiverRunning(false));
        assertEquals(false, read("hotspot_list/" + room + "/available"));
    }

    private ArActivity multiplayer() {
        // Goes through the main menu as a user would: idling runs the Multiplayer button's intent,
        // and startNext picks up the game screen it started.
        MainMenuActivity menu = Host.start(MainMenuActivity.class, null).get();
        menu.findViewById(R.id.multiplayer_button).performClick();
        Host.idle();
        controller = Host.startNext(menu, ArActivity.class);
        Host.surface(controller.get());
        return controller.get();
    }

    private ArActivity hostRoom() throws Exception {
        // Wi-Fi is set first, since hosting without it only shows an error.
        wifi();
        ArActivity game = multiplayer();
        click(game, R.id.host_button);
        tapFloor(game);
        return game;
    }

    /** A tap low on the screen, where the camera sees the floor; then the anchor is hosted. */
    private static void tapFloor(ArActivity game) {
        Host.frames(game, 1);
        Host.touch(game, MotionEvent.ACTION_DOWN, game.getWidth() / 2f, game.getHeight() * 0.9f);
        Host.touch(game, MotionEvent.ACTION_UP, game.getWidth() / 2f, game.getHeight() * 0.9f);
        Host.frames(game, 3);
    }

    /** Resolve starts discovery, which finds the host at loopback as Android's NSD would. */
    private static void discoverHost(ArActivity game) throws Exception {
        // The discovery listener may show up only after a delay, so it is polled up to 200 times
        // 10 ms apart, about 2 s.
        click(game, R.id.resolve_button);
        List<NsdManager.DiscoveryListener> discovery = List.of();
        for (int i = 0; i < 200 && discovery.isEmpty(); i++) {
            Thread.sleep(10);
            discovery = nsd(game).getDiscoveryListeners("_ardoom._udp.");
        }
        assertEquals(1, discovery.size());
        // The found service has no host yet; resolve listeners are looked up with that same
        // hostless info, and resolving them with loopback hands the app the host address.
        discovery.get(0).onServiceFound(service(null));
        for (NsdManager.ResolveListener listener : nsd(game).getResolveListeners(service(null))) {
            listener.onServiceResolved(service(LOOPBACK));
        }
        Host.idle();
    }

    /**
     * Name and type have to match what the app discovers and registers; host is null for a found
     * service and loopback once resolved.
     */
    private static NsdServiceInfo service(InetAddress host) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName("ARDoom");
        info.setServiceType("_ardoom._udp.");
        info.setHost(host);
        return info;
    }

    private static ShadowNsdManager nsd(ArActivity game) {
        return shadowOf((NsdManager) game.getSystemService(Context.NSD_SERVICE));
    }

    private static NsdManager.RegistrationListener registration(ArActivity game) {
        // Null when the app holds no registration for the service.
        return nsd(game).getRegistrationListener(service(null));
    }

    private static void enterRoomCode(ArActivity game, long code) {
        // The dialog's custom view holds the code field as its first child; the positive button
        // submits it, and idling lets the result run.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) game.getFragmentManager()
                .findFragmentByTag("ResolveDialog")).getDialog();
        ViewGroup custom = dialog.findViewById(android.R.id.custom);
        ((TextView) custom.getChildAt(0)).setText(String.valueOf(code));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private static void click(ArActivity game, int id) {
        game.findViewById(id).performClick();
        Host.idle();
    }

    private static String text(ArActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static void wifi() {
        // A connection carrying the loopback address, which hosting stores as the room's host IP.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(LOOPBACK);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
    }

    /** Sends a packet to the app's game port, then draws frames. */
    private static void send(ArActivity game, DatagramSocket socket, byte[] data, int frames) throws Exception {
        socket.send(new DatagramPacket(data, data.length, LOOPBACK, 14666));
        Host.frames(game, frames);
    }

    /** Waits up to a second for a UDPReceiver loop to be running, or to have ended. */
    private static boolean receiverRunning(boolean expected) throws Exception {
        // Starting at the opposite value makes the loop run at least once. The first check has no
        // delay and later ones wait 10 ms, so up to 100 checks span about one second.
        boolean running = !expected;
        for (int i = 0; i < 100 && running != expected; i++) {
            Thread.sleep(i == 0 ? 0 : 10);
            // A receiver counts as running when any live thread has UDPReceiver.run on its stack.
            running = Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .anyMatch(f -> f.getClassName().equals(UDPReceiver.class.getName())
                            && f.getMethodName().equals("run"));
        }
        return running;
    }

    private void room(long code, String ip, int version, boolean available, long time) {
        // Each room uses the same stub anchor on the floor; IP, version, open flag and timestamp
        // vary so that each refusal can be set off.
        db.child("hotspot_list/" + code).setValue(Map.of("hosted_anchor_id",
                "stub-anchor:0.0,-1.5,-1.0,0.0,0.0,0.0,1.0", "host_ip_address", ip,
                "host_app_version_code", version, "updated_at_timestamp", time, "available", available));
    }

    private Object read(String path) {
        // A one-element array lets the anonymous listener hand the value back.
        Object[] value = {null};
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        db.child(path).addValueEventListener(listener);
        // Idling delivers the listener's first callback with the current value; null is returned
        // when the path holds nothing.
        Host.idle();
        db.child(path).removeEventListener(listener);
        return value[0];
    }
}
