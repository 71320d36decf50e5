/*
 * Drives the main menu and the game screen through Host the way a person would, using buttons,
 * popup menus, dialog lists and the back key. It then checks the saved preferences through
 * GameSaveInfo, fields of the live renderer through reflection, and what PlayServicesStub
 * recorded. PlayServicesStub and Game keep static state, so resetServer runs both before and after
 * each test, and closeGames destroys every ArActivity the test started. The private helpers idle
 * the main looper after each action, so dialogs, toasts and activity results are in place before
 * the next assertion reads the screen.
 */
package com.prinobex.ardoom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.PlayServicesStub;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.prinobex.ardoom.Host;
import com.prinobex.ardoom.R;
import com.prinobex.ardoom.common.helpers.DepthSettings;
import com.prinobex.ardoom.common.rendering.GLRenderer;
import com.prinobex.ardoom.common.save.GameSaveInfo;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.game.Interaction;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.info.MapObjInfo.MapObjType;
import com.prinobex.ardoom.doom.main.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The menus and the game-services jobs, pressed from their buttons, on the Play services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenusAndServicesTest {
    /**
     * Every game screen a test starts goes in here: game adds it, and the depth test adds the one
     * it reaches from the menu.
     */
    private final List<ActivityController<ArActivity>> games = new ArrayList<>();
    private Context context;

    /** The stand-in service is static: each test starts, and leaves, it signed out and empty. */
    @Before
    @After
    public void resetServer() {
        // Set here so that context is ready before each test body runs.
        context = RuntimeEnvironment.getApplication();
        PlayServicesStub.signedIn = false;
        PlayServicesStub.unlockedAchievements.clear();
        PlayServicesStub.bestScores.clear();
        PlayServicesStub.eventCounts.clear();
        PlayServicesStub.popupView = null;
    }

    /** Game screens run a ticker thread on the game's statics until they are destroyed. */
    @After
    public void closeGames() {
        for (ActivityController<ArActivity> game : games) {
            // Walks each screen through pause, stop and destroy in that order, as Android would.
            game.pause().stop().destroy();
        }
    }

    @Test
    public void depthSettingIsSavedByDoneKeptByCancelAndHidesMonstersInGame() throws Exception {
        MainMenuActivity menu = Host.start(MainMenuActivity.class, null).get();
        // A separate DepthSettings reads the stored setting, so what it reports is what the dialog
        // saved, not what the dialog holds.
        DepthSettings saved = new DepthSettings();
        saved.onCreate(menu);

        menu.findViewById(R.id.settings_button).performClick();
        // Ticks the first item and presses the positive button, which saves true.
        toggleItem0(latestDialog());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(saved.useDepthForOcclusion());

        menu.findViewById(R.id.settings_button).performClick();
        // The same tick followed by the negative button leaves the stored value true.
        toggleItem0(latestDialog());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(saved.useDepthForOcclusion());

        // The stand-in device measures depth: the game keeps the setting and each frame uploads
        // the 160 x 120 depth image for the occlusion variant of the quad shader.
        menu.findViewById(R.id.play_button).performClick();
        games.add(Host.startNext(menu, ArActivity.class));
        ArActivity game = games.get(0).get();
        assertTrue(saved.useDepthForOcclusion());
        Host.surface(game);
        Host.frames(game, 1);
        // Reads the renderer field of the activity and then that renderer's quad field.
        Object quad = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "renderer"), "quad");
        assertTrue(ReflectionHelpers.<Boolean>getField(quad, "useDepthForOcclusion"));
        // 160 / 120 = 4 / 3, about 1.3333, with a tolerance of 1e-6.
        assertEquals(4f / 3, ReflectionHelpers.<Float>getField(quad, "depthAspectRatio"), 1e-6f);

        // Switched once the shaders exist, the quad shader is built again for the new variant.
        ShadowLog.clear();
        ReflectionHelpers.<GLRenderer>getField(game, "renderer").setUseDepthForOcclusion(game, false);
        assertTrue(ShadowLog.getLogsForTag("QuadRenderer").toString().contains("useDepthForOcclusion=false"));
    }

    @Test
    public void cheatsOnlyInSinglePlayerAndGodModeTakesNoDamageNorScores() {
        // This multiplayer screen also goes into games, so it is destroyed after the test.
        assertFalse(preferencesMenu(game("MULTI_PLAYER").get()).findItem(R.id.cheat_settings).isVisible());

        // Signed in, so a submitted score would reach bestScores. The empty map at the end shows
        // that none was sent.
        PlayServicesStub.signedIn = true;
        ArActivity game = game("SINGLE_PLAYER").get();
        Menu menu = preferencesMenu(game);
        assertTrue(menu.findItem(R.id.cheat_settings).isVisible());
        // Opens the cheat list and turns on its first item. The 50 damage that follows leaves
        // health unchanged.
        menu.performIdentifierAction(R.id.cheat_settings, 0);
        toggleItem0(latestDialog());
        press(DialogInterface.BUTTON_POSITIVE);

        Player player = Game.players[Game.consoleplayer];
        int health = player.health;
        Interaction.P_DamageMobj(player.mo, null, null, 50);
        assertEquals(health, player.health);

        // The round ends (a hit no god mode withstands) with kills that would have made a score.
        player.killcount = 3;
        // 10000 damage kills the player despite the cheat. The surface and three frames let the
        // game process the death.
        Interaction.P_DamageMobj(player.mo, null, null, 10000);
        Host.surface(game);
        Host.frames(game, 3);
        assertEquals(Player.PlayerState.PST_DEAD, player.playerstate);
        // Three kills would have set a best of at least 3. The stored best stays "0".
        assertEquals("0", GameSaveInfo.load(context, "save-data-most-kills-sr"));
        assertTrue(PlayServicesStub.bestScores.isEmpty());
    }

    @Test
    public void gameServicesMenuSignsInShowsScreensAndPreferencesAndSignsOut() {
        // Stored before the game starts. In the resume test below, an unset value lets the sign-in
        // error dialog appear, and that dialog's negative button writes "1", so this screen opens
        // without that dialog.
        GameSaveInfo.save(context, "save-data-ignore-signin", "1");
        ArActivity game = game("SINGLE_PLAYER").get();
        ShadowActivity shadow = shadowOf(game);

        click(servicesMenu(game), R.id.sign_in_button);
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        // Sign-in goes out with request code 9001.
        assertEquals(9001, signIn.requestCode);
        // A cancelled result that carries error 8 should show signin_other_error, built from "8"
        // and the status-code name of 8, and leave the player signed out.
        shadow.receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(GoogleSignIn.EXTRA_STUB_ERROR, 8));
        Host.idle();
        assertTrue(Host.screen(game).contains(game.getString(R.string.signin_other_error, "8",
                CommonStatusCodes.getStatusCodeString(8))));
        assertFalse(PlayServicesStub.signedIn);

        click(servicesMenu(game), R.id.sign_in_button);
        // An OK result signs the player in.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        Host.idle();
        assertTrue(PlayServicesStub.signedIn);

        Dialog services = servicesMenu(game);
        // The signed-in message carries the player's display name and id, as PlayServicesStub
        // reports them.
        assertTrue(Host.screen(game).contains(game.getString(R.string.signin_message, "Local Player", "local-player")));
        click(services, R.id.achievements_button);
        // Achievements open with request code 9003, and leaderboards with 9004.
        assertEquals(9003, shadow.getNextStartedActivityForResult().requestCode);
        click(servicesMenu(game), R.id.leaderboards_button);
        assertEquals(9004, shadow.getNextStartedActivityForResult().requestCode);

        services = servicesMenu(game);
        // The same dialog is used for both clicks: the listing shows each preference as "key:
        // value", and clearing empties them all.
        click(services, R.id.show_preferences_button);
        assertTrue(Host.screen(game).contains("save-data-ignore-signin: 1"));
        click(services, R.id.clear_preferences_button);
        assertTrue(GameSaveInfo.getAllPreferences(game).isEmpty());

        click(servicesMenu(game), R.id.sign_out_button);
        assertFalse(PlayServicesStub.signedIn);
        assertEquals(game.getString(R.string.signout_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachResumeSignsInSilentlyAndAConnectionSyncsBothWays() {
        ActivityController<ArActivity> controller = game("SINGLE_PLAYER");
        ArActivity game = controller.get();
        // Starting signed out, the first resume shows the sign-in error dialog.
        assertTrue(Host.screen(game).contains(game.getString(R.string.signin_error_title)));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", GameSaveInfo.load(context, "save-data-ignore-signin"));

        // Signed in meanwhile; the service and this phone each hold progress the other lacks.
        PlayServicesStub.signedIn = true;
        // Its screens open before the next resume connects.
        click(servicesMenu(game), R.id.achievements_button);
        assertEquals(9003, shadowOf(game).getNextStartedActivityForResult().requestCode);
        click(servicesMenu(game), R.id.leaderboards_button);
        assertEquals(9004, shadowOf(game).getNextStartedActivityForResult().requestCode);
        // The service holds the chaingun achievement and a best of 7. This phone holds the gib
        // achievement and 20 total kills.
        PlayServicesStub.unlockedAchievements.add(game.getString(R.string.achievement_chaingun));
        PlayServicesStub.bestScores.put(game.getString(R.string.leaderboard_most_kills_single_round), 7L);
        GameSaveInfo.save(context, "achievement-gib", "1");
        GameSaveInfo.save(context, "save-data-total-kills", "20");
        // pause().resume() runs the silent sign-in, and the sync follows from it.
        controller.pause().resume();
        Host.idle();

        // The chaingun achievement and the best of 7 came down, and the gib achievement and the 20
        // kills went up. The chaingun achievement also gives the player the chaingun.
        assertEquals("1", GameSaveInfo.load(context, "achievement-chaingun"));
        assertEquals("7", GameSaveInfo.load(context, "save-data-most-kills-sr"));
        assertTrue(PlayServicesStub.unlockedAchievements.contains(game.getString(R.string.achievement_gib)));
        assertEquals(20L, (long) PlayServicesStub.bestScores.get(game.getString(R.string.leaderboard_most_kills_all_rounds)));
        assertTrue(Game.players[Game.consoleplayer].weaponowned[DoomDef.WeaponType.wp_chaingun.ordinal()]);
        // The service's popups attach to the activity's content view.
        assertEquals(game.findViewById(android.R.id.content), PlayServicesStub.popupView);
    }

    @Test
    public void playUnlocksAchievementsAndCountsEvents() {
        PlayServicesStub.signedIn = true;
        ActivityController<ArActivity> controller = game("SINGLE_PLAYER");
        ArActivity game = controller.get();
        // The surface and a few frames get the round running before things are spawned around the
        // player.
        Host.surface(game);
        Host.frames(game, 3);
        Player player = Game.players[Game.consoleplayer];
        MapObj me = player.mo;

        // A former human 2 m to one side, a baron 2 m to the other, and a chaingun on the player's
        // own spot. The next frame picks it up.
        MapObj zombie = MapObj.P_SpawnMobj(me.getXf() + 2, me.getYf(), me.getZf(), MapObjType.MT_POSSESSED, false);
        MapObj baron = MapObj.P_SpawnMobj(me.getXf() - 2, me.getYf(), me.getZf(), MapObjType.MT_BRUISER, false);
        // The tag marks the baron as the boss that achievement-boss-kill expects.
        baron.tag = "boss-baron";
        MapObj.P_SpawnMobj(me.getXf(), me.getYf(), me.getZf(), MapObjType.MT_CHAINGUN, false);
        Host.frames(game, 1);
        // 1000 damage to the former human is the kill that the achievement-gib check below
        // expects.
        Interaction.P_DamageMobj(zombie, me, me, 1000);
        // The 30th kill is the boss, by a plasma ball the player fires at it.
        player.killcount = 29;
        // With 29 kills and 1 health on the baron, the single plasma ball makes kill number 30.
        baron.health = 1;
        MapObj.P_SpawnMissile(me, baron, MapObjType.MT_PLASMA);
        // Each frame sleeps 34 ms in Host, so 60 frames give the ball about 2 s to reach the baron
        // 2 m away.
        Host.frames(game, 60);
        // The player is killed, which gives the one death counted below.
        Interaction.P_DamageMobj(me, zombie, zombie, 10000);

        String[][] unlocked = {{"achievement-gib", "achievement_gib"}, {"achievement-boss-kill", "achievement_boss_kill"},
                {"achievement-chaingun", "achievement_chaingun"}, {"achievement-30monsters", "achievement_30monsters"}};
        for (String[] a : unlocked) {
            assertEquals(a[0], "1", GameSaveInfo.load(context, a[0]));
            assertTrue(a[1], PlayServicesStub.unlockedAchievements.contains(a[1]));
        }
        // Two kills: the former human and the baron.
        assertEquals("2", GameSaveInfo.load(context, "event-kills"));
        assertEquals("1", GameSaveInfo.load(context, "event-deaths"));
        assertEquals("1", GameSaveInfo.load(context, "event-chaingun-pickups"));

        // The counts go to the service with the next sync.
        controller.pause().resume();
        Host.idle();
        assertEquals(2L, (long) PlayServicesStub.eventCounts.get(game.getString(R.string.event_kills)));
        assertEquals(1L, (long) PlayServicesStub.eventCounts.get(game.getString(R.string.event_deaths)));
        assertEquals(1L, (long) PlayServicesStub.eventCounts.get(game.getString(R.string.event_chaingun_pickup)));
        assertEquals("0", GameSaveInfo.load(context, "event-kills"));
    }

    @Test
    public void backAsksBeforeReturningToTheMainMenu() {
        ArActivity game = game("SINGLE_PLAYER").get();
        pressBack(game);
        // The back key only asks. Cancel keeps the screen, and the positive button finishes it.
        assertTrue(Host.screen(game).contains("Are you sure you want to go back to the main menu?"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());

        pressBack(game);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    private ActivityController<ArActivity> game(String mode) {
        Intent intent = new Intent(context, ArActivity.class);
        // The GAME_MODE extra picks single or multi player. The controller is kept so that
        // closeGames destroys it.
        games.add(Host.start(ArActivity.class, intent.putExtra("GAME_MODE", mode)));
        return games.get(games.size() - 1);
    }

    private static Menu preferencesMenu(ArActivity game) {
        game.findViewById(R.id.preferences_button).performClick();
        Host.idle();
        // The preferences button opens a popup menu. The latest one is returned after the looper
        // has run.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private static Dialog servicesMenu(ArActivity game) {
        Menu menu = preferencesMenu(game);
        // The services entry must be visible before it is used.
        assertTrue(menu.findItem(R.id.main_settings).isVisible());
        menu.performIdentifierAction(R.id.main_settings, 0);
        Host.idle();
        return latestDialog();
    }

    private static void click(Dialog dialog, int id) {
        View button = dialog.findViewById(id);
        // Asserting visibility first means the test only presses buttons a person could see.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Host.idle();
    }

    private static AlertDialog latestDialog() {
        // Idles first, so a dialog shown by posted work is already the latest one.
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The cast fails if the latest dialog is not an AlertDialog.
        return (AlertDialog) dialog;
    }

    /** Taps the first choice of a dialog's checkable list. */
    private static void toggleItem0(AlertDialog dialog) {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // Clicks position 0 of the list through its first child view, with item id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    private static void press(int which) {
        latestDialog().getButton(which).performClick();
        Host.idle();
    }

    private static void pressBack(Activity activity) {
        // A down event followed by an up event, as a real key press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
    }

    /**
     * Searches depth-first in child order, returns the first view of the type, and returns null if
     * there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
