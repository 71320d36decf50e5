/*
 * Pairs a State's sprite, frame, tics, next state and misc values with an action callback that
 * takes a MapObj.
 */
package com.prinobex.ardoom.doom.info;

import com.prinobex.ardoom.doom.game.MapObj;

import java.util.function.Consumer;

public class MapObjState extends State {

    public Consumer<MapObj> action;

    /**
     * Leaves action null.
     */
    public MapObjState() {
    }

    public MapObjState(SpriteNum sprite, int frame, int tics, Consumer<MapObj> action, StateNum nextState, int misc1, int misc2) {
        super(sprite, frame, tics, nextState, misc1, misc2);
        this.action = action;
    }
}
