package com.prinobex.ardoom.android;

/**
 * Counters shared by the GL thread and the ticker thread.
 */
public class Loop {
    // Incremented once per GL frame; the lobby uses it to tell how recent the last setup packet is.
    public static volatile int androidFrameNum;
    // Sequence number of the next game packet this device sends.
    public static volatile int packetSequence;
}
