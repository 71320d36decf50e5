/*
 * Turns touch events polled from TapHelper into pressed flags for the fire and weapon-cycle
 * buttons, plus a whole-screen pressed flag, for other code to read. handleTouchEvents consumes at
 * most one event per call. It picks the live or dead event queue from the console player's state,
 * and any other state clears all flags.
 */
package com.prinobex.ardoom.common.ui;

import android.view.MotionEvent;

import com.prinobex.ardoom.common.helpers.TapHelper;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.main.Player;

public class Hud {
    private boolean screenPressed = false;

    public boolean isScreenPressed() {
        return screenPressed;
    }

    public void setScreenPressed(boolean flag) {
        screenPressed = flag;
    }

    public final HudButton fireButton = new HudButton();
    public final HudButton cycleWeaponButton = new HudButton();

    /**
     * Poll touch/click events and update hud buttons pressed state
     */
    public void handleTouchEvents(TapHelper tapHelper, int width, int height) {
        float x;
        float y;
        int action;

        Player player = Game.players[Game.consoleplayer];

        if (player.playerstate == Player.PlayerState.PST_LIVE) {
            // Handle events when player is alive
            MotionEvent event = tapHelper.pollLiveEvents();
            if (event == null) {
                return;
            }

            action = event.getAction();
            x = event.getX();
            // Y is flipped so that zero is the bottom edge, matching the bottom-up space the
            // buttons are tested in; with height 1080, a touch at event y 1000 becomes 80.
            y = height - event.getY();

            if (fireButton.inBounds(x, y) &&
                    ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE))) {
                fireButton.setPressed(true);
            }
            if (cycleWeaponButton.inBounds(x, y) &&
                    ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE))) {
                cycleWeaponButton.setPressed(true);
            }
            // Lifting or cancelling clears both buttons even when the touch ended outside them, so
            // a finger that slid off a button does not leave it pressed.
            if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
                fireButton.setPressed(false);
                cycleWeaponButton.setPressed(false);
            }
            // The whole-screen flag is only used while the player is dead, so it is reset on every
            // live event.
            screenPressed = false;
        } else if (player.playerstate == Player.PlayerState.PST_DEAD) {
            // Handle events when player is dead
            MotionEvent event = tapHelper.pollDeadEvents();
            if (event == null) {
                return;
            }

            action = event.getAction();
            if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE)) {
                screenPressed = true;
            }

            if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
                screenPressed = false;
            }
            // While dead, only the screen flag is tracked, and buttons are forced up so no press
            // survives from the live state.
            fireButton.setPressed(false);
            cycleWeaponButton.setPressed(false);
        } else {
            clearPressedStates();
        }
    }

    public void clearPressedStates() {
        fireButton.setPressed(false);
        cycleWeaponButton.setPressed(false);
        screenPressed = false;
    }
}
