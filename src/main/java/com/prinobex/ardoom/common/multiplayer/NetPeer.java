package com.prinobex.ardoom.common.multiplayer;

import com.prinobex.ardoom.common.utils.Time;

import java.net.InetAddress;

public class NetPeer {

    public int interfaceIndex;
    public InetAddress address;

    public long oneWayLatency;
    public int lastPacketAsyncTic;
    public long lastPacketTime;     // time the last message was received
    public long lastTimeDelta;
    public long lowestTimeDelta;    // smallest time delta seen so far
    public int currentPingTics;

    public NetPeer() {
        reset();
    }

    public void reset() {
        interfaceIndex = 0;
        address = null;

        oneWayLatency = 0;
        lastPacketAsyncTic = 0;
        lastPacketTime = 0;
        lastTimeDelta = 0;
        lowestTimeDelta = 0;
        currentPingTics = 0;
    }

    /**
     * Every received packet will update the time delta, and updating a loop function
     * can be used to regularly check the ping time.
     * @param packetAsyncTic async tic of the received packet
     * @param time send time carried by the received packet
     */
    public void updatePeerTiming(int packetAsyncTic, long time)
    {
        lastPacketAsyncTic = packetAsyncTic;
        lastPacketTime = Time.now();
        // The gap from sender time to local receive time holds both the clock offset and the
        // transit time. It keeps its sign, so it grows with the transit time whichever clock is
        // ahead.
        lastTimeDelta = lastPacketTime - time;

        // 0 means unset, so a true delta of 0 is replaced by the next one.
        if (lowestTimeDelta == 0 || lastTimeDelta < lowestTimeDelta){
            lowestTimeDelta = lastTimeDelta;
        }

        // The smallest delta seen is taken as the clock offset, and latency is the excess.
        // Example: deltas 120 then 150 give a latency of 30.
        oneWayLatency = lastTimeDelta - lowestTimeDelta;
        if (oneWayLatency < 0){
            lowestTimeDelta = lastTimeDelta;
            oneWayLatency = 0;
        }
    }
}
