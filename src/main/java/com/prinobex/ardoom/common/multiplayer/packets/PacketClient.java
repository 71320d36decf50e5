package com.prinobex.ardoom.common.multiplayer.packets;

import com.prinobex.ardoom.doom.main.TickCommand;

import java.io.Serializable;

/**
 * Packet sent by each connected device to the server. Contains player action
 * for current game tick.
 * <p>
 * UDP Packet and datagram byte array format:
 * <pre>
 *   i0       8        16       24       32       40       48       56       64
 *  |--------|--------|--------|--------|--------|--------|--------|--------|
 *   1        PACKET_TYPE - byte
 *   2        gameID - long 8 bytes
 *   3                                         packetSequence - int 4 bytes
 *   4        packetAcknowledge - int 4 bytes
 *   5                                         milliseconds - long 8 bytes
 *   6        consoleplayer - int 4 bytes
 *   7                                         gametic - int 4 bytes
 *   8        cmd.x
 *   9                                         cmd.y
 *  10        cmd.z
 *  11                                         cmd.vx
 *  12        cmd.vy
 *  13                                         cmd.vz
 *  14        cmd.buttons - byte
 * </pre>
 */
public class PacketClient implements Serializable {
    /**
     * Excludes the type byte: 32 header bytes plus a 25-byte cmd starting at offset 33. The packed
     * array is 58 bytes.
     */
    public static final int FIELDS_SIZE_BYTES = 57;
    /**
     * Written to byte 0. PacketServer uses 4.
     */
    public static final int PACKET_TYPE = 2;

    public long gameID;
    public int packetSequence;
    public int packetAcknowledge;
    public long milliseconds;
    public int consoleplayer;
    /**
     * Game tick
     */
    public int gametic;

    /**
     * The tic command
     */
    public TickCommand cmd;

    public PacketClient() {
        cmd = new TickCommand();
    }

    /**
     * cmd must exist before unpacking, because unpacking writes into it.
     */
    public PacketClient(byte[] arr) {
        cmd = new TickCommand();
        unpackFromByteArray(arr);
    }

    public void reset() {
        gameID = 0L;
        packetSequence = 0;
        packetAcknowledge = 0;
        milliseconds = 0L;
        consoleplayer = 0;
        gametic = 0;
        cmd.clear();
    }

    /**
     * Copies into the existing cmd rather than taking src's reference.
     */
    public void copyFrom(PacketClient src) {
        gameID = src.gameID;
        packetSequence = src.packetSequence;
        packetAcknowledge = src.packetAcknowledge;
        milliseconds = src.milliseconds;
        consoleplayer = src.consoleplayer;
        gametic = src.gametic;
        cmd.copyFrom(src.cmd);
    }

    /**
     * Offsets follow the layout above: 1, 9, 13, 17, 25, 29, then cmd at 33.
     */
    public byte[] packToByteArray() {
        byte[] arr = new byte[PacketClient.FIELDS_SIZE_BYTES + 1];
        arr[0] = PACKET_TYPE;
        PackUtils.packLong(gameID, arr, 1);
        PackUtils.packInt(packetSequence, arr, 9);
        PackUtils.packInt(packetAcknowledge, arr, 13);
        PackUtils.packLong(milliseconds, arr, 17);
        PackUtils.packInt(consoleplayer, arr, 25);
        PackUtils.packInt(gametic, arr, 29);
        cmd.packToByteArray(arr, 33);
        return arr;
    }

    /**
     * Byte 0 is not checked against PACKET_TYPE. Longer input is accepted and the extra bytes are
     * ignored.
     */
    public void unpackFromByteArray(byte[] arr) {
        // Null or short input zeroes every field instead of throwing.
        if (arr == null || arr.length < PacketClient.FIELDS_SIZE_BYTES + 1) {
            reset();
            return;
        }
        gameID = PackUtils.unpackLong(arr, 1);
        packetSequence = PackUtils.unpackInt(arr, 9);
        packetAcknowledge = PackUtils.unpackInt(arr, 13);
        milliseconds = PackUtils.unpackLong(arr, 17);
        consoleplayer = PackUtils.unpackInt(arr, 25);
        gametic = PackUtils.unpackInt(arr, 29);
        cmd.unpackFromByteArray(arr, 33);
    }
}
