/*
 * Carries one tick of player input: a position offset, a view direction and button bits. clear()
 * and copyFrom() reset or duplicate it, and the pack and unpack methods write and read the same
 * fixed 25-byte layout in the same field order.
 */
package com.prinobex.ardoom.doom.main;

import com.prinobex.ardoom.common.multiplayer.packets.PackUtils;

import java.io.Serializable;

//////////////////////////////////////////////////////////////////////
//                   
//
// The data sampled per tick (single player)
// and transmitted to other peers (multiplayer).
// Mainly movements/button commands per game tick.
//




public class TickCommand implements Serializable {
    /**
     * Offset that Player.move() adds to the cloud anchor position.
     */
    public float x, y, z;
    /**
     * View direction vector; Player.move() turns it into the facing angle.
     */
    public float vx, vy, vz;

    // Button/action bits.
    public byte    buttons; /* #DOOM# = byte; */

    public void clear() {
        x = y = z = 0f;
        vx = vy = vz = 0f;
        buttons = 0;
    }

    public void copyFrom(TickCommand cmd) {
        x = cmd.x;
        y = cmd.y;
        z = cmd.z;
        vx = cmd.vx;
        vy = cmd.vy;
        vz = cmd.vz;
        buttons = cmd.buttons;
    }

    /**
     * Callers must leave at least this many bytes from the offset they pass to pack or unpack.
     */
    public final static int FIELDS_SIZE_BYTES = 4 + 4 + 4 +  4 + 4 + 4 + 1; // 25 bytes: 6 floats (x,y,z; vx, vy, vz) + buttons byte

    /**
     * Writes in the order x, y, z, vx, vy, vz, buttons, four bytes per float; unpackFromByteArray
     * must read the same order.
     */
    public void packToByteArray(byte[] bytes, int offset) {
        PackUtils.packFloat(x, bytes, offset);
        offset += 4;
        PackUtils.packFloat(y, bytes, offset);
        offset += 4;
        PackUtils.packFloat(z, bytes, offset);
        offset += 4;

        PackUtils.packFloat(vx, bytes, offset);
        offset += 4;
        PackUtils.packFloat(vy, bytes, offset);
        offset += 4;
        PackUtils.packFloat(vz, bytes, offset);
        offset += 4;

        bytes[offset] = buttons;
    }

    public void unpackFromByteArray(byte[] bytes, int offset) {
        x = PackUtils.unpackFloat(bytes,  offset);
        offset += 4;
        y = PackUtils.unpackFloat(bytes,  offset);
        offset += 4;
        z = PackUtils.unpackFloat(bytes,  offset);
        offset += 4;

        vx = PackUtils.unpackFloat(bytes,  offset);
        offset += 4;
        vy = PackUtils.unpackFloat(bytes,  offset);
        offset += 4;
        vz = PackUtils.unpackFloat(bytes,  offset);
        offset += 4;

        buttons = bytes[offset];
    }
}
