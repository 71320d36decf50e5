/*
 * Holds a server tick packet and turns it into or out of a datagram byte array: one type byte,
 * FIELDS_SIZE_BYTES of fixed fields, then one record per TickCommand in netcmds. No count field is
 * written, and the reader infers the command count from the array length. netcmds is sized through
 * setTicCommandCount, called by the user or by unpackFromByteArray, and copyFrom and reset touch
 * only the fixed fields.
 */
package com.prinobex.ardoom.common.multiplayer.packets;

import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.main.TickCommand;

import java.io.Serializable;
import java.util.Arrays;

/**
 * UDP Packet and datagram byte array format:
 * <pre>
 *   i0       8        16       24       32       40       48       56       64
 *  |--------|--------|--------|--------|--------|--------|--------|--------|
 *   1        PACKET_TYPE
 *   2        gameID - long 8 bytes
 *   3                                         packetSequence - int 4 bytes
 *   4        packetAcknowledge - int 4 bytes
 *   5                                         milliseconds - long 8 bytes
 *   6        consistancyTic - int 4 bytes
 *   7                                         consistancy_d0 - short 2 bytes
 *   8        consistancy_d1 - - short 2 bytes
 *   9                                         consistancy_d2 - - short 2 bytes
 *  10        consistancy_d3 - - short 2 bytes
 *  11                                         starttic - int 4 bytes
 *  12        maketic - int 4 bytes
 *  13        netcmd[0].x
 *  14                                         netcmd[0].y
 *  15        netcmd[0].z
 *  16                                         netcmd[0].vx
 *  17        netcmd[0].vy
 *  18                                         netcmd[0].vz
 *  19        netcmd[0].buttons
 *            ...
 *            netcmd[n].x                     //repeat ticcmd size
 * </pre>
 */
public class PacketServer implements Serializable {
    /**
     * 44 = 8+4+4+8 (header) + 4 (consistancyTic) + 4×2 (consistancy) + 4+4 (starttic, maketic),
     * which matches the four consistancy entries in the layout above.
     */
    public static final int FIELDS_SIZE_BYTES = 44;
    public static final int PACKET_TYPE = 4;

    //Server packet header fields
    public long gameID;
    /**
     * A new packet starts at -1 here, whereas reset() sets 0.
     */
    public int packetSequence = -1;
    public int packetAcknowledge = -1;
    public long milliseconds;

    //Server packet data fields
    public int consistancyTic;
    //DoomDef.MAXPLAYERS short values
    public short[] consistancy = new short[DoomDef.MAXPLAYERS];
    public int starttic;
    public int maketic;
    public TickCommand[] netcmds;

    public PacketServer() {
    }

    public PacketServer(byte[] arr) {
        unpackFromByteArray(arr);
    }

    /**
     * Leaves netcmds untouched. Both consistancy arrays need at least DoomDef.MAXPLAYERS entries.
     */
    public void copyFrom(PacketServer src) {
        gameID = src.gameID;
        packetSequence = src.packetSequence;
        packetAcknowledge = src.packetAcknowledge;
        milliseconds = src.milliseconds;
        consistancyTic = src.consistancyTic;
        // Copies into this packet's own array, so the two packets never share it.
        System.arraycopy(src.consistancy, 0, consistancy, 0, DoomDef.MAXPLAYERS);
        starttic = src.starttic;
        maketic = src.maketic;
    }

    /**
     * netcmds keeps its length and contents; unpackFromByteArray follows this call with
     * setTicCommandCount(0).
     */
    public void reset() {
        gameID = 0L;
        packetSequence = 0;
        packetAcknowledge = 0;
        milliseconds = 0L;

        consistancyTic = 0;
        Arrays.fill(consistancy, (short) 0);
        starttic = 0;
        maketic = 0;
    }

    /**
     * Reallocates only when the count changes, and then every slot gets a new TickCommand. An
     * equal count keeps the existing objects and their values. A count of 0 gives an empty array,
     * and a negative count throws.
     */
    public void setTicCommandCount(int cmdCount) {
        if (netcmds == null) {
            netcmds = new TickCommand[cmdCount];
        } else {
            if (netcmds.length == cmdCount)
                return;
            netcmds = null;
            netcmds = new TickCommand[cmdCount];
        }
        for (int i = 0; i < netcmds.length; ++i)
            netcmds[i] = new TickCommand();
    }

    public byte[] packToByteArray() {
        // E.g. with two commands the array is 45 + 2 × TickCommand.FIELDS_SIZE_BYTES bytes.
        int size = PacketServer.FIELDS_SIZE_BYTES + 1;
        // netcmds must be set first, or this throws.
        size += TickCommand.FIELDS_SIZE_BYTES * netcmds.length;
        byte[] arr = new byte[size];

        arr[0] = PACKET_TYPE;
        //pack fields
        PackUtils.packLong(gameID, arr, 1);
        PackUtils.packInt(packetSequence, arr, 9);
        PackUtils.packInt(packetAcknowledge, arr, 13);
        PackUtils.packLong(milliseconds, arr, 17);

        PackUtils.packInt(consistancyTic, arr, 25);
        int off = 29;
        // Writes consistancy.length shorts while unpacking reads DoomDef.MAXPLAYERS of them, so
        // the array must keep its allocated length.
        for (short cons : consistancy) {
            PackUtils.packShort(cons, arr, off);
            off += 2;
        }
        PackUtils.packInt(starttic, arr, off);
        off += 4;
        PackUtils.packInt(maketic, arr, off);
        off += 4;

        //Pack ticcmds
        for (TickCommand netcmd : netcmds) {
            netcmd.packToByteArray(arr, off);
            off += TickCommand.FIELDS_SIZE_BYTES;
        }

        return arr;
    }

    public void unpackFromByteArray(byte[] arr) {
        // The type byte at index 0 is not checked, and any array of at least 45 bytes is parsed;
        // shorter input yields a zeroed header and an empty netcmds.
        if (arr == null || arr.length < PacketServer.FIELDS_SIZE_BYTES + 1) {
            reset();
            setTicCommandCount(0);
            return;
        }
        //arr[0] = packet type
        gameID = PackUtils.unpackLong(arr, 1);
        packetSequence = PackUtils.unpackInt(arr, 9);
        packetAcknowledge = PackUtils.unpackInt(arr, 13);
        milliseconds = PackUtils.unpackLong(arr, 17);

        consistancyTic = PackUtils.unpackInt(arr, 25);
        int off = 29;
        for (int i = 0; i < DoomDef.MAXPLAYERS; ++i) {
            consistancy[i] = PackUtils.unpackShort(arr, off);
            off += 2;
        }
        starttic = PackUtils.unpackInt(arr, off);
        off += 4;
        maketic = PackUtils.unpackInt(arr, off);
        off += 4;

        //create netcmds array
        int cmdSetCount = (arr.length - off) / TickCommand.FIELDS_SIZE_BYTES;
        //create or resize current array
        setTicCommandCount(cmdSetCount);

        // The count comes from integer division, so trailing bytes short of a whole command are
        // ignored: 45 + 2T + 3 bytes give two commands, with T being
        // TickCommand.FIELDS_SIZE_BYTES.
        for (int i = 0; i < netcmds.length; ++i) {
            netcmds[i].unpackFromByteArray(arr, off);
            off += TickCommand.FIELDS_SIZE_BYTES;
        }
    }

    /**
     * Flattens src row by row into the existing netcmds objects from index 0; a 2×3 src fills
     * netcmds[0..2] from src[0] and netcmds[3..5] from src[1]. netcmds must hold at least as many
     * commands as src does in total.
     */
    public void copyNetCmdsFrom(TickCommand[][] src) {
        int s = 0;
        for (int i = 0; i < src.length; ++i) {
            for (int j = 0; j < src[i].length; ++j) {
                netcmds[s++].copyFrom(src[i][j]);
            }
        }
    }
}
