/*
 * Plain mutable record of one touch point and its owner; clear resets every field to its default.
 */
package com.prinobex.ardoom.common.ui;

public class Touch {
    public boolean down;
    public int x;
    public int y;
    public int stateCount;
    public Object controlOwner;  // Object controlling input

    public void clear() {
        down = false;
        x = 0;
        y = 0;
        stateCount = 0;
        controlOwner = null;
    }
}
