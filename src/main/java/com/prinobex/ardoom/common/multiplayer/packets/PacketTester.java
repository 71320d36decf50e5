/*
 * Manual checks that write results to the Android log instead of asserting: serialized sizes from
 * NetUtils.serialize, a PacketClient round trip, and long and short packing.
 */
package com.prinobex.ardoom.common.multiplayer.packets;

import android.util.Log;

import com.prinobex.ardoom.common.multiplayer.NetUtils;
import com.prinobex.ardoom.doom.main.TickCommand;

import java.io.IOException;
import java.util.Random;

public class PacketTester {
    private final static String TAG = "PacketTester";

    public static void runTest() throws IOException {
        PacketClient pc = new PacketClient();
        // The logged size can be set against the 58 bytes (FIELDS_SIZE_BYTES + 1) that
        // packToByteArray produces.
        byte[] arr = NetUtils.serialize(pc);
        Log.d(TAG, "PacketClient serialized data size=" + arr.length);
    }

    public static void runPacketClientPackingTest() {
        Random r = new Random(System.currentTimeMillis());
        PacketClient pkg = new PacketClient();
        pkg.gameID = r.nextLong();
        pkg.packetAcknowledge = r.nextInt();
        pkg.milliseconds = r.nextLong();
        pkg.packetSequence = r.nextInt();
        pkg.consoleplayer = r.nextInt();
        pkg.gametic = r.nextInt();
        pkg.cmd.x = r.nextFloat();
        pkg.cmd.y = r.nextFloat();
        pkg.cmd.z = r.nextFloat();
        pkg.cmd.vx = r.nextFloat();
        pkg.cmd.vy = r.nextFloat();
        pkg.cmd.vz = r.nextFloat();
        // 0x82 has its high bit set, so the byte is -126 and shows whether the sign survives the
        // round trip.
        pkg.cmd.buttons = (byte) 0x82;

        byte[] arr = pkg.packToByteArray();

        //pack and unpack
        PacketClient pkg1 = new PacketClient(arr);

        //compare
        if (pkg.gameID == pkg1.gameID &&
                pkg.packetAcknowledge == pkg1.packetAcknowledge &&
                pkg.milliseconds == pkg1.milliseconds &&
                pkg.packetSequence == pkg1.packetSequence &&
                pkg.consoleplayer == pkg1.consoleplayer &&
                pkg.gametic == pkg1.gametic &&
                pkg.cmd.x == pkg1.cmd.x &&
                pkg.cmd.y == pkg1.cmd.y &&
                pkg.cmd.z == pkg1.cmd.z &&
                pkg.cmd.vx == pkg1.cmd.vx &&
                pkg.cmd.vy == pkg1.cmd.vy &&
                pkg.cmd.vz == pkg1.cmd.vz &&
                pkg.cmd.buttons == pkg1.cmd.buttons) {
            // Only the log line differs between outcomes; nothing fails or throws.
            Log.d(TAG, "All good packing and unpacking PacketClient");
        } else {
            Log.d(TAG, "Error packing and unpacking PacketClient");
        }
    }

    public static void packLongTest() {
        byte b[] = new byte[8];
        // A negative value sets the top bit, which reaches byte 0 through the >> shift in
        // packLong.
        long val = -6766512345338097869L;
        PackUtils.packLong(val, b, 0);
        long val1 = PackUtils.unpackLong(b, 0);
        // The result is only logged, not compared with val.
        Log.d(TAG, "Testing unpacking long=" + val1);
    }

    public static void packShortTest() {
        byte b[] = new byte[2];
        // 0x8012 is -32750 as a short; unpackShort returns a short, so widening it to int keeps
        // -32750 and both logged numbers match.
        short val = (short) 0x8012;
        PackUtils.packShort(val, b, 0);
        int val1 = PackUtils.unpackShort(b, 0);
        Log.d(TAG, "Pack short test packed=" + val + ", unpacked=" + val1);
    }

    public static void runPacketServerSerializeTest() {
        PacketServer psv = new PacketServer();
        // Fills the array directly instead of through setTicCommandCount, giving the serialized
        // size for 64 commands.
        psv.netcmds = new TickCommand[64];
        for (int i = 0; i < psv.netcmds.length; ++i) {
            psv.netcmds[i] = new TickCommand();
        }
        // An exception from serialize is caught and dropped, so a failure leaves no log line.
        try {
            byte[] arr = NetUtils.serialize(psv);
            Log.d(TAG, "PacketServer serialized data size=" + arr.length);
        } catch (Exception e) {
        }
    }
}
