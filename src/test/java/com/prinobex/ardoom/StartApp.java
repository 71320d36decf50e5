package com.prinobex.ardoom;

import android.view.View;

import com.prinobex.ardoom.main.ArActivity;
import com.prinobex.ardoom.main.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app as Android starts it (ArApplication, then the launcher activity) with
 * Robolectric as the phone. Not a test; run it with
 *
 *     mvn -B test -Dtest=StartApp [-Dpress=play|multiplayer|settings] [-Dframes=150]
 *
 * press: the main-menu button that the person presses (none by default); frames: how many frames
 * the game screen draws. It prints what the screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainMenuActivity menu = Host.start(MainMenuActivity.class, null).get();
        android.app.Activity shown = menu;
        String press = System.getProperty("press", "");
        if (!press.isEmpty()) {
            View button = menu.findViewById(menu.getResources()
                    .getIdentifier(press + "_button", "id", menu.getPackageName()));
            button.performClick();
            Host.idle();
            if (!press.equals("settings")) {
                ArActivity game = Host.startNext(menu, ArActivity.class).get();
                Host.surface(game);
                Host.frames(game, Integer.getInteger("frames", 150));
                shown = game;
            }
        }
        System.out.println("=== The screen shows:\n" + Host.screen(shown) + "===");
        File png = Host.screenshot(shown, new File("target/start.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
