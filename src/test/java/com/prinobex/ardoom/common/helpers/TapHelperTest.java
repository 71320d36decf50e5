package com.prinobex.ardoom.common.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.prinobex.ardoom.common.ui.Hud;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.main.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapHelperTest {
    private static final int WIDTH = 1000;
    private static final int HEIGHT = 1000;

    @Test
    public void hudSeesTheFireButtonPressedUntilTheFingerLifts() {
        Game.players[Game.consoleplayer].playerstate = Player.PlayerState.PST_LIVE;
        Hud hud = new Hud();
        // Hud counts y up from the bottom: screen y 800..899 is button y 100..199.
        hud.fireButton.setX(900);
        hud.fireButton.setY(100);
        hud.fireButton.setWidth(100);
        hud.fireButton.setHeight(100);
        TapHelper tapHelper = new TapHelper(RuntimeEnvironment.getApplication());

        // Everything arrives before the next frame, as when touches outrun the camera frames.
        touch(tapHelper, MotionEvent.ACTION_DOWN, 950, 850);
        for (int i = 0; i < 100; i++) {
            touch(tapHelper, MotionEvent.ACTION_MOVE, 950, 850 + i % 10);
        }
        touch(tapHelper, MotionEvent.ACTION_UP, 950, 860);

        // ArActivity hands Hud the helper once per frame.
        hud.handleTouchEvents(tapHelper, WIDTH, HEIGHT);
        assertTrue(hud.fireButton.isPressed());
        for (int frame = 0; frame < 20; frame++) {
            hud.handleTouchEvents(tapHelper, WIDTH, HEIGHT);
        }
        assertFalse(hud.fireButton.isPressed());
    }

    /** Like the view, recycles the event once the listener returns. */
    private static void touch(TapHelper tapHelper, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        tapHelper.addMotionEvent(event, false);
        event.recycle();
    }
}
