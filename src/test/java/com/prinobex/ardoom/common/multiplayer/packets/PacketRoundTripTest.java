package com.prinobex.ardoom.common.multiplayer.packets;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** Runs the first commit's packet round-trip tests, which sit in src/main. */
@RunWith(Suite.class)
@Suite.SuiteClasses({PacketClientTest.class, PacketServerTest.class})
public class PacketRoundTripTest {
}
