package com.prinobex.ardoom.main;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static com.prinobex.ardoom.doom.info.MapObjInfo.MapObjType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.PlayServicesStub;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.prinobex.ardoom.Host;
import com.prinobex.ardoom.R;
import com.prinobex.ardoom.common.rendering.PlaneRenderer;
import com.prinobex.ardoom.common.save.GameSaveInfo;
import com.prinobex.ardoom.common.sound.SoundManager;
import com.prinobex.ardoom.common.ui.HudButton;
import com.prinobex.ardoom.common.ui.Overlay;
import com.prinobex.ardoom.doom.core.DoomDef.AmmoType;
import com.prinobex.ardoom.doom.core.DoomDef.WeaponType;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.game.Interaction;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.game.MapObjFlags;
import com.prinobex.ardoom.doom.info.MapObjInfo.MapObjType;
import com.prinobex.ardoom.doom.info.StateInfo;
import com.prinobex.ardoom.doom.main.Main;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds.SfxNum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The single-player jobs, from the main menu's Play to a new round, on the ARCore stand-in: the
 * phone starts 1.5 m above the floor plane looking down -z, and Session.setCameraPose walks it.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
    /**
     * Index of shells in the player's ammo array.
     */
    private static final int SHELLS = AmmoType.am_shell.ordinal();
    private Context context;
    private ActivityController<ArActivity> controller;
    private ArActivity game;

    @Before
    public void reset() {
        context = RuntimeEnvironment.getApplication();
        // Signed in, a finished round submits its kills to the stub's best scores, which the death
        // test reads back.
        PlayServicesStub.signedIn = true;
        PlayServicesStub.bestScores.clear();
        // Saved bests and totals start empty, so the HUD and the totals show only what a test
        // saves.
        GameSaveInfo.clearAll(context);
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy(); // stops the activity's ticker thread
        }
        // Statics outlive the test: the next app start has to set them again.
        PlayServicesStub.signedIn = false;
        // The volumes are left away from their defaults of 8, so the app-start test proves that
        // start-up sets them again.
        Sound.snd_SfxVolume = Sound.snd_MusicVolume = 15;
        // Clearing the singleton makes the next getInstance build a new manager with a new pool.
        ReflectionHelpers.setStaticField(SoundManager.class, "instance", null);
    }

    @Test
    public void appStartLoadsDefaultsAndSoundsAndShowsTheMainMenu() throws Exception {
        assertNotNull(ArApplication.getGameServices());
        assertTrue(ShadowLog.getLogsForTag("OneSignal").toString().contains("initWithContext(com.prinobex.ardoom)"));
        // Default volumes are 8 of 15.
        assertEquals(8, Sound.snd_SfxVolume);
        assertEquals(8, Sound.snd_MusicVolume);
        assertTrue(Main.playerID != 0);
        // Each of the 45 raw sounds maps to an sfx enum by name: the first two letters are dropped
        // and "sfx_" is put in front, so dstelept maps to sfx_telept.
        Field[] raw = R.raw.class.getFields();
        assertEquals(45, raw.length);
        for (Field f : raw) {
            int sfx = SfxNum.valueOf("sfx_" + f.getName().substring(2)).ordinal();
            SoundManager.getInstance().playSound(sfx, 1f, 1f, 1);
            // Playing that sfx number has to play this very resource through the SoundPool.
            assertTrue(f.getName(), sounds().wasResourcePlayed(f.getInt(null)));
        }

        String screen = Host.screen(Host.start(MainMenuActivity.class, null).get());
        // Each label has to appear on a line of its own in the screen's text.
        for (String text : new String[]{"Play", "Multiplayer", "Settings", "v3.2 (Code 33)"}) {
            assertTrue(screen, screen.contains(text + "\n"));
        }
    }

    @Test
    public void playStartsASinglePlayerGameWithItsLoadoutOnTheHud() {
        // The saved best round shows on the HUD after the kill count: with 7 saved, the HUD reads
        // Kills, 0, 7.
        GameSaveInfo.save(context, "save-data-most-kills-sr", "7");
        start();
        assertEquals("SINGLE_PLAYER", game.getIntent().getStringExtra("GAME_MODE"));
        // The AR session exists once the surface is up, before any frame is drawn.
        assertNotNull(ReflectionHelpers.getField(game, "session"));
        Player p = player();
        assertEquals(Player.PlayerState.PST_LIVE, p.playerstate);
        assertTrue(p.weaponowned[WeaponType.wp_chainsaw.ordinal()] && p.weaponowned[WeaponType.wp_shotgun.ordinal()]);
        assertEquals(WeaponType.wp_shotgun, p.readyweapon);
        assertEquals(20, p.ammo[SHELLS]);
        Host.frames(game, 3);
        // Three frames are enough for the scene to become valid.
        assertTrue(game.isSceneValid());
        // (shells or armour that the spawner drops under the phone are picked up at once)
        assertTrue(Host.screen(game).startsWith("Ammo " + p.ammo[SHELLS] + "\n"
                + p.health + "%\n" + p.armorpoints + "%\nKills\n0\n7\n"));
    }

    @Test
    public void spawnerPutsItemsAndWavesOnTheFloorAndBossThingsAtKillThresholds() {
        play();
        Player p = player();
        // With health at 50 the player needs healing; restoring 100 afterwards ends that need.
        p.health = p.mo.health = 50;
        // each item appears while the player needs it (or the player, standing on it, has it)
        assertTrue(framesUntil(60, () -> (count(MT_MISC22) > 0 || p.ammo[SHELLS] > 20)
                && (count(MT_MISC10) > 0 || p.health > 50) && (count(MT_MISC1) > 0 || p.armorpoints > 0)));
        p.health = p.mo.health = 100;
        float floor = PlaneRenderer.getLowestSurfaceY(); // the stand-in's plane, 1.5 m down
        // Every item (MF_SPECIAL) has to rest exactly at floor height and within 5 m of the start
        // in x and in z.
        assertTrue(framesUntil(30, () -> MapObj.things.stream().filter(mo -> (mo.flags & MapObjFlags.MF_SPECIAL) != 0)
                .allMatch(mo -> mo.getYf() == floor && Math.abs(mo.getXf()) <= 5 && Math.abs(mo.getZf()) <= 5)));

        // a wave when its timer runs out, each monster with its fog (a step away at most)
        for (int i = 0; i < 20 && count(null) == 0; i++) {
            // The wave timer is set to 1 before each frame, and at most 20 frames are tried, until
            // a living monster exists.
            ReflectionHelpers.setStaticField(Spawner.class, "spawnTics", 1);
            Host.frames(game, 1);
        }
        assertTrue(count(null) > 0);
        for (MapObj m : MapObj.things) {
            if ((m.flags & MapObjFlags.MF_COUNTKILL) != 0) {
                // Monsters are placed on an anchor and inside the same 5 m square as items.
                assertTrue(m.anchor != null && Math.abs(m.getXf()) <= 5 && Math.abs(m.getZf()) <= 5);
                assertTrue(MapObj.things.stream().anyMatch(f -> f.type == MT_TFOG
                        && Math.hypot(f.getXf() - m.getXf(), f.getZf() - m.getZf()) < 0.5));
            }
        }

        // the 30th kill brings the super shotgun, the 40th the baron
        p.killcount = 29;
        // From 29, this one kill makes 30.
        killAhead();
        // The weapon can drop under the phone and be taken at once, so owning it also passes.
        assertTrue(framesUntil(3, () -> count(MT_SUPERSHOTGUN) > 0 || p.weaponowned[WeaponType.wp_supershotgun.ordinal()]));
        p.killcount = 39;
        // From 39, this kill makes 40.
        killAhead();
        assertTrue(framesUntil(3, () -> MapObj.things.stream().anyMatch(mo -> mo.type == MT_BRUISER
                && "boss-baron".equals(mo.tag) && mo.anchor != null)));
    }

    @Test
    public void fireButtonHurtsPainsAndKillsAMonsterThatDropsItsWeaponAndCycleSwitches() {
        play();
        Player p = player();
        p.ammo[SHELLS] = 30; // no more shells from the spawner
        // Frames first let any pickup under the phone settle before shells are counted.
        Host.frames(game, 3);
        int shells = p.ammo[SHELLS];
        MapObj guy = spawn(MT_SHOTGUY, 0, -1.5f, 90);
        // Health of 1000 keeps the monster alive long enough to be caught in pain.
        guy.health = 1000;
        fire(ACTION_DOWN);
        // inPain accepts the pain state or the one after it, since a frame may step past the
        // first.
        assertTrue(framesUntil(100, () -> inPain(guy)));
        assertTrue(guy.health < 1000);
        assertTrue(p.ammo[SHELLS] < shells);
        // With one point left, the next hit kills it.
        guy.health = 1;
        assertTrue(framesUntil(100, () -> guy.health <= 0));
        fire(ACTION_UP);
        Host.frames(game, 2);
        assertEquals(1, p.killcount);
        assertEquals("1", text(R.id.kills_value));
        assertEquals("Ammo " + p.ammo[SHELLS], text(R.id.ammo_label));
        // The dead monster drops its weapon as a thing flagged MF_DROPPED.
        assertTrue(MapObj.things.stream().anyMatch(mo -> mo.type == MT_SHOTGUN && (mo.flags & MapObjFlags.MF_DROPPED) != 0));

        // Holding the cycle button switches from the shotgun to the chainsaw within 60 frames.
        press(game.getHud().cycleWeaponButton, ACTION_DOWN);
        assertTrue(framesUntil(60, () -> p.readyweapon == WeaponType.wp_chainsaw));
        press(game.getHud().cycleWeaponButton, ACTION_UP);
    }

    @Test
    public void monstersWakeChaseAndHurtThePlayerThroughArmourWithTheDamageOverlay() {
        play();
        Player p = player();
        // Full armour of type 1, so hits cost armour points as well as health.
        p.armorpoints = 100;
        p.armortype = 1;
        // Three monster kinds stand on three sides of the phone, so each one's hits can be told
        // apart by attacker type.
        MapObj demon = spawn(MT_SERGEANT, 0, -3f, 90);
        spawn(MT_TROOP, 4f, 0, 180);
        spawn(MT_POSSESSED, -2.5f, 0, 0);
        Set<MapObjType> attackers = EnumSet.noneOf(MapObjType.class);
        boolean[] shot = {false};
        int[] health = {p.health};
        // Each frame, a health drop since the previous frame records the attacker's type. Health
        // is topped up below 50 so the player lives until all three kinds have hit, within 300
        // frames.
        assertTrue(framesUntil(300, () -> {
            shot[0] |= count(MT_TROOPSHOT) > 0;
            if (p.health < health[0]) {
                attackers.add(p.attacker.type);
            }
            if (p.health < 50) {
                p.health = p.mo.health = 100; // kept alive until every attack was seen
            }
            health[0] = p.health;
            return attackers.size() == 3;
        }));
        assertEquals(attackers.toString(), 3, attackers.size());
        assertTrue(shot[0]);
        // The sergeant has left its spawn state, and having chased from 3 m away it ends within
        // 2.5 m.
        assertTrue(demon.state != StateInfo.states[demon.info.spawnstate.ordinal()]);
        assertTrue(Math.hypot(demon.getXf(), demon.getZf()) < 2.5);
        assertTrue(p.armorpoints < 100);
        Overlay damage = ReflectionHelpers.getField(game, "damageEffectOverlay");
        // The damage overlay has an alpha effect running and a colour alpha above zero.
        assertTrue(damage.getAlphaEffect() != null && damage.getColor()[3] > 0);
    }

    @Test
    public void walkingOntoItemsGivesThemWithTheirMessageAndTheBonusOverlay() {
        play();
        Player p = player();
        // Needing nothing, the player gets no more items from the spawner (whose first ones lie
        // within 2.5 m of the start, and under the phone are picked up at once).
        for (int i = 0; i < 2; i++) {
            // Full armour and 30 shells are set on both passes, so items picked up in the first
            // pass cannot leave a need behind.
            p.armorpoints = 100;
            p.armortype = 1;
            p.ammo[SHELLS] = 30;
            Host.frames(game, 2);
        }
        // The items lie 4 m off on each side, beyond the spawner's first items. Each check starts
        // from the values set above: health 100 plus the bonus gives 101, armour 100 becomes 200,
        // and 30 shells plus 4 give 34.
        pickUp(spawn(MT_MISC2, 4f, 0, 0), "Picked up a health bonus.", () -> p.health == 101);
        pickUp(spawn(MT_MISC1, -4f, 0, 0), "Picked up the MegaArmor!", () -> p.armorpoints == 200);
        pickUp(spawn(MT_MISC22, 0, 4f, 0), "Picked up 4 shotgun shells.", () -> p.ammo[SHELLS] == 34);
        pickUp(spawn(MT_SUPERSHOTGUN, 0, -4f, 0), "You got the super shotgun!",
                () -> p.weaponowned[WeaponType.wp_supershotgun.ordinal()]);
    }

    @Test
    public void deathShowsTheHintSubmitsTheRoundAndATouchStartsANewRound() {
        // With a saved best of 2 and a total of 10, the round's 3 kills should raise the best to 3
        // and the total to 13.
        GameSaveInfo.save(context, "save-data-most-kills-sr", "2");
        GameSaveInfo.save(context, "save-data-total-kills", "10");
        play();
        Player p = player();
        p.killcount = 3;
        // 1000 damage kills the player outright; the freshly spawned zombieman is passed as
        // source, so it becomes the attacker.
        Interaction.P_DamageMobj(p.mo, null, spawn(MT_POSSESSED, 0, -2f, 90), 1000);
        assertTrue(framesUntil(10, () -> game.findViewById(R.id.respawn_text).getVisibility() == View.VISIBLE));
        assertEquals(Player.PlayerState.PST_DEAD, p.playerstate);
        assertEquals("You're dead!\nPress screen to respawn", text(R.id.respawn_text));
        assertEquals("3", GameSaveInfo.load(context, "save-data-most-kills-sr"));
        assertEquals("13", GameSaveInfo.load(context, "save-data-total-kills"));
        assertEquals(3L, (long) PlayServicesStub.bestScores.get(context.getString(R.string.leaderboard_most_kills_single_round)));
        assertEquals(13L, (long) PlayServicesStub.bestScores.get(context.getString(R.string.leaderboard_most_kills_all_rounds)));

        // While dead, a touch anywhere starts a new round.
        Host.touch(game, ACTION_DOWN, 100, 100);
        Host.touch(game, ACTION_UP, 100, 100);
        assertTrue(framesUntil(10, () -> p.playerstate == Player.PlayerState.PST_LIVE));
        Host.frames(game, 2);
        assertEquals(100, p.health);
        // The new round's kill count starts at 0, while the top-kills label keeps the saved best
        // of 3.
        assertEquals(0, p.killcount);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.respawn_text).getVisibility());
        assertEquals("3", text(R.id.top_kills_label));
    }

    @Test
    public void gameEventsPlayTheirSoundsThroughTheSoundPool() {
        play();
        ShadowSoundPool played = sounds();
        // Playbacks from start-up and the first frames are cleared, so only this test's sounds
        // count.
        played.clearPlayed();
        MapObj guy = spawn(MT_POSSESSED, 0, -1.5f, 90);
        // Spawning plays the teleport sound at once.
        assertTrue(played.wasResourcePlayed(R.raw.dstelept));
        // it sees the player, is shot and dies, crying out in its second frame of dying
        assertTrue(framesUntil(20, () -> playedAny(R.raw.dsposit1, R.raw.dsposit2, R.raw.dsposit3)));
        fire(ACTION_DOWN);
        assertTrue(framesUntil(60, () -> guy.health <= 0));
        fire(ACTION_UP);
        assertTrue(played.wasResourcePlayed(R.raw.dsshotgn));
        assertTrue(framesUntil(20, () -> playedAny(R.raw.dspodth1, R.raw.dspodth2, R.raw.dspodth3)));
        // at the default sfx volume setting, 8 of 15
        assertEquals(8f / 15, played.getResourcePlaybacks(R.raw.dsshotgn).get(0).leftVolume, 0.01f);
    }

    private void play() {
        start();
        // Three frames, as in the test that finds the scene valid after them, before a test acts.
        Host.frames(game, 3);
    }

    /** Presses Play on the main menu; the game screen's surface comes up, no frame drawn yet. */
    private void start() {
        MainMenuActivity menu = Host.start(MainMenuActivity.class, null).get();
        menu.findViewById(R.id.play_button).performClick();
        Host.idle();
        // startNext picks up the game screen the Play button started.
        controller = Host.startNext(menu, ArActivity.class);
        game = controller.get();
        Host.surface(game);
    }

    private static Player player() {
        // The local player is the one in the console player's slot.
        return Game.players[Game.consoleplayer];
    }

    private static ShadowSoundPool sounds() {
        // The pool is private in SoundManager, so it is read by reflection to reach its shadow's
        // playback record.
        SoundPool pool = ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool");
        return shadowOf(pool);
    }

    private static boolean playedAny(int... sounds) {
        // True if any of the given resources has played since the last clearPlayed.
        return java.util.Arrays.stream(sounds).anyMatch(sounds()::wasResourcePlayed);
    }

    /** Draws frames until done holds, at most max of them. */
    private boolean framesUntil(int max, BooleanSupplier done) {
        // The condition is checked before each frame and once more after the last, so a condition
        // already true draws no frame.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            Host.frames(game, 1);
        }
        return done.getAsBoolean();
    }

    private void fire(int action) {
        press(game.getHud().fireButton, action);
    }

    /** A finger on a HUD button, whose y counts up from the bottom edge. */
    private void press(HudButton button, int action) {
        // For example, a button at y 100 with height 200 on a 1920-high screen is touched at y
        // 1920 − 100 − 100 = 1720.
        Host.touch(game, action, button.getX() + button.getWidth() / 2,
                game.getHeight() - button.getY() - button.getHeight() / 2);
    }

    /** A thing on the floor at (x, z) through the spawner's own spawn call, facing angle. */
    private static MapObj spawn(MapObjType type, float x, float z, float angle) {
        // Things are put at the floor plane's height from PlaneRenderer.
        return Spawner.spawn(null, x, PlaneRenderer.getLowestSurfaceY(), z, angle, type, true);
    }

    /** Things of a type, or for null the living monsters. */
    private static long count(MapObjType type) {
        // Things tagged for removal are left out; for null, only things that count as kills and
        // still have health above 0 are counted.
        return MapObj.things.stream().filter(mo -> !mo.getTagRemove() && (type == null
                ? (mo.flags & MapObjFlags.MF_COUNTKILL) != 0 && mo.health > 0 : mo.type == type)).count();
    }

    private static boolean inPain(MapObj mo) {
        // A match on the pain state or on its next state counts as pain.
        return mo.state == StateInfo.states[mo.info.painstate.ordinal()]
                || mo.state == StateInfo.states[StateInfo.states[mo.info.painstate.ordinal()].nextstate.ordinal()];
    }

    /** Shoots a zombieman 1.5 m ahead of the phone. */
    private void killAhead() {
        MapObj guy = spawn(MT_POSSESSED, 0, -1.5f, 90);
        // Fire is held until the zombieman dies, for up to 100 frames, then let go.
        fire(ACTION_DOWN);
        assertTrue(framesUntil(100, () -> guy.health <= 0));
        fire(ACTION_UP);
    }

    /** Walks the phone onto the item and checks what it gives. */
    private void pickUp(MapObj item, String message, BooleanSupplier given) {
        // The phone keeps height 0, 1.5 m above the floor, and moves onto the item's x and z.
        Session.setCameraPose(Pose.makeTranslation(item.getXf(), 0, item.getZf()));
        // The item has to leave the things list within 10 frames; one more frame lets the HUD
        // message and the overlay update.
        assertTrue(message, framesUntil(10, () -> !MapObj.things.contains(item)));
        Host.frames(game, 1);
        assertTrue(message, given.getAsBoolean());
        assertEquals(message, text(R.id.message_label));
        Overlay bonus = ReflectionHelpers.getField(game, "bonusEffectOverlay");
        assertTrue(bonus.getAlphaEffect() != null && bonus.getColor()[3] > 0);
    }

    private String text(int id) {
        return String.valueOf(((TextView) game.findViewById(id)).getText());
    }
}
