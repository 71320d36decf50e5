/*
 * Declares MapThing, a non-static inner class, so creating one needs a DoomData instance.
 */
package com.prinobex.ardoom.doom.core;

public class DoomData {

	public class MapThing {
		short x;
		short y;
		short angle;
		short type;
		short options;
	}

}
