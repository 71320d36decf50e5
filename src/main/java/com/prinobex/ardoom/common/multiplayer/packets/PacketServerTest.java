/*
 * Round-trips a PacketServer with a random header, random consistancy values and a random number
 * of tick commands, then asserts that every field and every command came back equal.
 */
package com.prinobex.ardoom.common.multiplayer.packets;

import com.prinobex.ardoom.doom.main.TickCommand;

import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

public class PacketServerTest {
    @Test
    public void packetServerPackUnpackValidator() {
        Random r = new Random(System.currentTimeMillis());
        PacketServer pkg = new PacketServer();
        pkg.gameID = r.nextLong();
        pkg.packetSequence = r.nextInt();
        pkg.packetAcknowledge = r.nextInt();
        pkg.milliseconds = r.nextLong();

        pkg.consistancyTic = r.nextInt();
        for (int i = 0; i < pkg.consistancy.length; ++i) {
            // nextInt(65536) covers all 16-bit patterns, so the cast also produces negative shorts
            // and exercises sign handling in unpackShort.
            pkg.consistancy[i] = (short) r.nextInt(65536);
        }
        //ticcmds
        int playerCount = 2 + r.nextInt(3);
        // 2 to 4 players times 3 to 16 tics gives 6 to 64 commands, exercising the count the
        // unpacker infers from the array length.
        int ticsPerPlayer = 3 + r.nextInt(14);
        int tcCount = ticsPerPlayer * playerCount;
        pkg.setTicCommandCount(tcCount);
        for (int i = 0; i < tcCount; ++i) {
            TickCommand tc = pkg.netcmds[i];
            tc.x = r.nextFloat();
            tc.y = r.nextFloat();
            tc.z = r.nextFloat();
            tc.vx = r.nextFloat();
            tc.vy = r.nextFloat();
            tc.vz = r.nextFloat();
            tc.buttons = (byte) r.nextInt();
        }

        //pack and unpack
        PacketServer pkg1 = new PacketServer(pkg.packToByteArray());

        //compare
        boolean fail = false;
        // Every check ORs into one flag, so a single mismatch anywhere fails the one assert.
        fail |= !(pkg.gameID == pkg1.gameID &&
                pkg.packetSequence == pkg1.packetSequence &&
                pkg.packetAcknowledge == pkg1.packetAcknowledge &&
                pkg.milliseconds == pkg1.milliseconds);
        fail |= pkg.consistancyTic != pkg1.consistancyTic;
        for (int i = 0; i < pkg.consistancy.length; ++i) {
            fail |= (pkg.consistancy[i] != pkg1.consistancy[i]);
        }
        // The unpacked netcmds length comes only from the byte count, and this loop indexes pkg1
        // by the original length, so the two must agree.
        for (int i = 0; i < pkg.netcmds.length; ++i) {
            fail |= !(pkg.netcmds[i].x == pkg1.netcmds[i].x &&
                    pkg.netcmds[i].y == pkg1.netcmds[i].y &&
                    pkg.netcmds[i].z == pkg1.netcmds[i].z &&
                    pkg.netcmds[i].vx == pkg1.netcmds[i].vx &&
                    pkg.netcmds[i].vy == pkg1.netcmds[i].vy &&
                    pkg.netcmds[i].vz == pkg1.netcmds[i].vz &&
                    pkg.netcmds[i].buttons == pkg1.netcmds[i].buttons);
        }
        Assert.assertFalse(fail);
    }
}
