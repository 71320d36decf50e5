/*
 * Converts ints, floats, longs and shorts to and from big-endian bytes at an offset in the
 * caller's array. Floats go through their int bit pattern. Each method reads or writes exactly its
 * type's width from offset, so the array must reach at least offset plus that width.
 */
package com.prinobex.ardoom.common.multiplayer.packets;

public class PackUtils {
    public static void packInt(int val, byte[] arr, int offset) {
        // big endian
        arr[offset] = (byte) (val >> 24);
        arr[offset + 1] = (byte) (val >> 16);
        arr[offset + 2] = (byte) (val >> 8);
        arr[offset + 3] = (byte) val;
    }

    /**
     * Only the first byte is left unmasked, because shifting it by 24 pushes its sign-extended
     * bits out; e.g. bytes 0x80 0x00 0x00 0x01 give -2147483647.
     */
    public static int unpackInt(byte[] arr, int offset) {
        // big endian
        return (arr[offset + 0] << 24) | ((arr[offset + 1] & 0xff) << 16) | ((arr[offset + 2] & 0xff) << 8) | (arr[offset + 3] & 0xff);
    }

    public static void packFloat(float val, byte[] arr, int offset) {
        // Float.floatToIntBits writes every NaN as the one canonical NaN bit pattern.
        packInt(Float.floatToIntBits(val), arr, offset);
    }

    public static float unpackFloat(byte[] arr, int offset) {
        return Float.intBitsToFloat(unpackInt(arr, offset));
    }

    public static void packLong(long val, byte[] arr, int offset) {
        // big endian
        arr[offset + 0] = (byte) (val >> 56);
        // The byte cast keeps only the low 8 bits, so >> and >>> give the same byte here.
        arr[offset + 1] = (byte) (val >>> 48);
        arr[offset + 2] = (byte) (val >>> 40);
        arr[offset + 3] = (byte) (val >>> 32);
        arr[offset + 4] = (byte) (val >>> 24);
        arr[offset + 5] = (byte) (val >>> 16);
        arr[offset + 6] = (byte) (val >>> 8);
        arr[offset + 7] = (byte) val;
    }

    /**
     * Masking with 0xffL makes each shift a long shift; with an int mask, a shift by 56 would be
     * taken mod 32 and land at 24.
     */
    public static long unpackLong(byte[] arr, int offset) {
        // big endian
        return
                ((arr[offset + 0] & 0xffL) << 56) |
                        ((arr[offset + 1] & 0xffL) << 48) |
                        ((arr[offset + 2] & 0xffL) << 40) |
                        ((arr[offset + 3] & 0xffL) << 32) |
                        ((arr[offset + 4] & 0xffL) << 24) |
                        ((arr[offset + 5] & 0xffL) << 16) |
                        ((arr[offset + 6] & 0xffL) << 8) |
                        ((arr[offset + 7] & 0xffL) << 0);
    }

    public static void packShort(short val, byte[] arr, int offset) {
        // big endian
        arr[offset] = (byte) (val >> 8);
        arr[offset + 1] = (byte) val;
    }

    /**
     * The cast back to short restores the sign: bytes 0x80 0x12 give -32750.
     */
    public static short unpackShort(byte[] arr, int offset) {
        // big endian
        return (short) ((arr[offset + 0] & 0xff) << 8 | (arr[offset + 1] & 0xff));
    }
}
