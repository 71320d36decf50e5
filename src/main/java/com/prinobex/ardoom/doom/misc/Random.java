/*
 * Serves pseudo-random bytes by walking a fixed table with two independent cursors, one advanced
 * by P_Random and one by M_Random, so calls to one never shift the sequence of the other.
 * M_ClearRandom rewinds both cursors, after which the same sequences repeat exactly.
 */
package com.prinobex.ardoom.doom.misc;

public class Random {
    // Every value 0..255 once, in a fixed shuffled order (made once with a seeded shuffle).
    public static char rndtable[] = {
            54, 226, 55, 62, 201, 76, 116, 156, 170, 212, 194, 182, 117, 28, 130, 177,
            8, 70, 20, 210, 38, 106, 123, 43, 23, 181, 131, 186, 146, 172, 95, 60,
            53, 159, 107, 59, 57, 18, 242, 205, 42, 25, 118, 128, 196, 2, 56, 174,
            66, 30, 150, 91, 233, 190, 79, 98, 35, 142, 167, 37, 189, 249, 45, 230,
            33, 41, 214, 191, 218, 203, 87, 166, 89, 0, 80, 211, 75, 232, 239, 193,
            248, 143, 157, 147, 52, 180, 10, 112, 253, 68, 14, 240, 120, 72, 213, 105,
            15, 164, 222, 16, 184, 139, 65, 115, 145, 206, 160, 49, 231, 47, 19, 140,
            237, 169, 217, 132, 17, 192, 178, 69, 136, 64, 124, 152, 27, 12, 93, 81,
            7, 250, 127, 126, 1, 158, 252, 92, 44, 88, 34, 183, 198, 125, 246, 67,
            94, 221, 137, 97, 225, 163, 215, 103, 155, 86, 77, 162, 113, 236, 32, 223,
            83, 111, 188, 161, 96, 173, 36, 135, 153, 121, 100, 110, 99, 165, 216, 114,
            179, 227, 11, 51, 245, 243, 244, 31, 71, 220, 3, 199, 187, 101, 84, 39,
            148, 74, 58, 5, 208, 175, 9, 141, 238, 202, 63, 119, 13, 171, 133, 151,
            90, 108, 4, 129, 219, 235, 24, 176, 255, 247, 204, 154, 149, 197, 85, 40,
            22, 138, 224, 209, 102, 6, 185, 234, 134, 229, 61, 109, 50, 46, 73, 251,
            207, 122, 228, 241, 48, 200, 195, 168, 104, 144, 78, 26, 254, 29, 21, 82,
    };

    /**
     * Cursor used only by M_Random; the mask in M_Random keeps it in 0..255.
     */
    private static int rndindex = 0;

    /**
     * Cursor used only by P_Random; the mask in P_Random keeps it in 0..255.
     */
    private static int prndindex = 0;

    // P_Random
    //
    // Returns the next value from rndtable.
    public static int P_Random() {
        // The cursor advances before the read, so the first call after a clear returns rndtable[1]
        // and entry 0 is reached last; the mask wraps 255 + 1 back to 0.
        prndindex = (prndindex + 1) & 0xff;
        return rndtable[prndindex];
    }

    // M_Random
    //
    // Returns the next value from rndtable.
    public static int M_Random() {
        rndindex = (rndindex + 1) & 0xff;
        return rndtable[rndindex];
    }

    /**
     * Both cursors return to 0, so each stream restarts at the same point no matter how many
     * values were drawn from it before.
     */
    public static void M_ClearRandom() {
        rndindex = prndindex = 0;
    }

}
