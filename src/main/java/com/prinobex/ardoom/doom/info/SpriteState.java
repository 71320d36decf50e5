/*
 * Pairs a State's sprite, frame, tics, next state and misc values with an action that takes a
 * Player and a Sprite.PSprite, unlike MapObjState's single-argument callback.
 */
package com.prinobex.ardoom.doom.info;

import com.prinobex.ardoom.doom.game.Sprite;
import com.prinobex.ardoom.doom.main.Player;

import java.util.function.BiConsumer;

public class SpriteState extends State {
    public BiConsumer<Player, Sprite.PSprite> action;

    public SpriteState() {
    }

    public SpriteState(SpriteNum sprite, int frame, int tics, BiConsumer<Player, Sprite.PSprite> action, StateNum nextState, int misc1, int misc2) {
        super(sprite, frame, tics, nextState, misc1, misc2);
        this.action = action;
    }
}
