/*
 * Round-trips a PacketClient filled with random values through packToByteArray and the byte-array
 * constructor, then asserts that every field came back equal.
 */
package com.prinobex.ardoom.common.multiplayer.packets;

import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

public class PacketClientTest {
    @Test
    public void packetClientPackUnpackValidator() {
        // Seeding from the clock gives new values on each run, so a failing set of values is not
        // repeated on the next run.
        Random r = new Random(System.currentTimeMillis());
        PacketClient pkg = new PacketClient();
        pkg.gameID = r.nextLong();
        pkg.packetAcknowledge = r.nextInt();
        pkg.milliseconds = r.nextLong();
        pkg.packetSequence = r.nextInt();
        pkg.consoleplayer = r.nextInt();
        pkg.gametic = r.nextInt();
        // Exact float equality is enough because each float's bit pattern is written and read back
        // unchanged.
        pkg.cmd.x = r.nextFloat();
        pkg.cmd.y = r.nextFloat();
        pkg.cmd.z = r.nextFloat();
        pkg.cmd.vx = r.nextFloat();
        pkg.cmd.vy = r.nextFloat();
        pkg.cmd.vz = r.nextFloat();
        pkg.cmd.buttons = (byte) r.nextInt();

        //pack and unpack
        PacketClient pkg1 = new PacketClient(pkg.packToByteArray());

        // All comparisons fold into one flag, so a failure does not show which field differed.
        boolean fail = !(pkg.gameID == pkg1.gameID &&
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
                pkg.cmd.buttons == pkg1.cmd.buttons);

        Assert.assertFalse(fail);
    }
}
