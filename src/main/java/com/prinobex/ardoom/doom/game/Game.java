/*
 * Keeps the shared session state as static fields and holds the routines that start a game and
 * load its levels. That state covers the player slots, which slots are in play, the episode, map
 * and skill, the game state and the pending game action. A new game runs G_DoNewGame, then
 * G_ReloadDefaults, then G_InitNew, then G_DoLoadLevel, which hands the level build to
 * Setup.P_SetupLevel. Fast or nightmare play edits the shared StateInfo and MapObjInfo tables in
 * place, so those edits carry into later games until they are reversed. removeAllThings empties
 * MapObj.things, stopping each thing's sound as it goes.
 */
package com.prinobex.ardoom.doom.game;

import com.prinobex.ardoom.android.Start;
import com.prinobex.ardoom.doom.core.DoomConstants;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.core.DoomStat;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.info.StateInfo;
import com.prinobex.ardoom.doom.main.Event;
import com.prinobex.ardoom.doom.main.Items;
import com.prinobex.ardoom.doom.main.Local;
import com.prinobex.ardoom.doom.main.Main;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.doom.sound.Sound;

import java.util.Arrays;
import java.util.Iterator;

public class Game {
    private static final String TAG = "Game";

    public static boolean netdemo = false;
    public static short consistancy[][] = new short[DoomDef.MAXPLAYERS][DoomStat.BACKUPTICS];
    public static boolean[] playeringame = new boolean[DoomDef.MAXPLAYERS];
    public static Player[] players = new Player[DoomDef.MAXPLAYERS];
    public static int consoleplayer;
    public static int displayplayer;
    public static int gametic;
    public static int totalkills, totalitems, totalsecret;

    static {
        // Every slot gets a Player object up front, so loops over all MAXPLAYERS slots, like those
        // in G_DoLoadLevel and G_InitNew, can touch players[i] without a null check.
        for (int i = 0; i < players.length; i++)
            players[i] = new Player();
        consoleplayer = 0;
        displayplayer = 0;
        gametic = 0;
        totalkills = 0;
        totalitems = 0;
        totalsecret = 0;
    }
    public static boolean deathmatch;
    public static boolean netgame;
    public static boolean respawnmonsters;
    public static int gameepisode;
    public static int gamemap;
    public static DoomDef.Skill defaultSkill = DoomDef.Skill.sk_medium;
    public static DoomDef.Skill gameskill;
    public static int d_episode;
    public static int d_map;
    public static DoomDef.Skill d_skill;
    public static DoomDef.GameState gamestate;


    /**
     * Resets one player to a fresh state and gives the starting loadout: chainsaw, shotgun and 20
     * shells, with ammo caps copied from Items.maxammo.
     */
    public static void G_PlayerReborn(int player) {
        int[] frags = new int[DoomDef.MAXPLAYERS];
        int i;

        // keep the frag counts across the reset
        System.arraycopy(players[player].frags, 0, frags, 0, DoomDef.MAXPLAYERS);

        // reset() clears the whole player, frags included, which is why the counts are copied out
        // first and written back right after.
        players[player].reset();

        System.arraycopy(frags, 0, players[player].frags, 0, DoomDef.MAXPLAYERS);

        players[player].playerstate = Player.PlayerState.PST_LIVE;
        players[player].health = Local.MAXHEALTH;
        players[player].weaponowned[DoomDef.WeaponType.wp_chainsaw.ordinal()] = true;
        players[player].weaponowned[DoomDef.WeaponType.wp_shotgun.ordinal()] = true;
        // Setting both readyweapon and pendingweapon to the shotgun leaves no weapon switch
        // pending at spawn.
        players[player].readyweapon
                = players[player].pendingweapon
                = DoomDef.WeaponType.wp_shotgun;
        players[player].ammo[DoomDef.AmmoType.am_shell.ordinal()] = 20;


        for (i = 0; i < DoomDef.AmmoType.NUMAMMO.ordinal(); i++)
            players[player].maxammo[i] = Items.maxammo[i];

        // This is a reference comparison, so only the local player's slot gets achievement
        // weapons, and only outside a netgame.
        if (players[player] == players[consoleplayer] && !Game.netgame)
            players[player].giveWeaponsFromAchievements();
    }

    /**
     * Switches to level play and marks dead in-game players PST_REBORN before the level is built.
     * It clears frags in every slot, including slots not in the game.
     */
    public static void G_DoLoadLevel() {
        gamestate = DoomDef.GameState.GS_LEVEL;

        for (int i = 0; i < DoomDef.MAXPLAYERS; i++) {
            if (playeringame[i] && players[i].playerstate == Player.PlayerState.PST_DEAD)
                players[i].playerstate = Player.PlayerState.PST_REBORN;
            Arrays.fill(players[i].frags, 0);
        }

        Setup.P_SetupLevel(gameepisode, gamemap, 0, gameskill);
        // Clearing gameaction afterwards keeps the same deferred action from being handled again.
        displayplayer = consoleplayer;// view the guy you are playing
        gameaction = Event.GameAction.ga_nothing;
    }

    /**
     * Restores the default flags, the default skill and episode/map 0. It then leaves only slot 0
     * in the game, so the local player is always slot 0.
     */
    public static void G_ReloadDefaults() {
        Main.respawnparm = false;
        Main.fastparm = false;
        Main.nomonsters = false;
        d_skill = defaultSkill;
        d_episode = 0;
        d_map = 0;

        Arrays.fill(playeringame, false);

        // LOCAL PLAYER IS FIRST ALWAYS!
        consoleplayer = 0;
        playeringame[consoleplayer] = true;
    }
    //
    //  DEFERRED STUFF (eg CHANGE LEVEL)
    //

    public static Event.GameAction gameaction;

    /**
     * Start.gameSetup runs before the defaults are reloaded, and netgame and deathmatch are forced
     * off, so a game started here is single-player.
     */
    public static void G_DoNewGame() {
        Start.gameSetup();
        G_ReloadDefaults();
        netgame = false;
        deathmatch = false;
        G_InitNew(d_skill, d_episode, d_map);
        gameaction = Event.GameAction.ga_nothing;
    }

    /**
     * Each call shifts the tics once, so true and false must alternate; two calls with true
     * quarter them. Speeds are 16.16 fixed point, e.g. 20 * FRACUNIT = 1310720.
     */
    public static void G_SetFastParms(boolean fast) {
        if (fast) {
            for (int i = State.StateNum.S_SARG_RUN1.ordinal(); i <= State.StateNum.S_SARG_PAIN2.ordinal(); i++)
                StateInfo.states[i].tics >>= 1;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_BRUISERSHOT.ordinal()].speed = 20 * DoomConstants.FRACUNIT;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_HEADSHOT.ordinal()].speed = 20 * DoomConstants.FRACUNIT;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_TROOPSHOT.ordinal()].speed = 20 * DoomConstants.FRACUNIT;
        } else {
            for (int i = State.StateNum.S_SARG_RUN1.ordinal(); i <= State.StateNum.S_SARG_PAIN2.ordinal(); i++)
                StateInfo.states[i].tics <<= 1;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_BRUISERSHOT.ordinal()].speed = 15 * DoomConstants.FRACUNIT;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_HEADSHOT.ordinal()].speed = 10 * DoomConstants.FRACUNIT;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_TROOPSHOT.ordinal()].speed = 10 * DoomConstants.FRACUNIT;
        }
    }

    /**
     * Clamps skill to sk_nightmare, then applies or reverses the fast-monster table edits before
     * storing the new episode, map and skill and loading the level.
     */
    public static void G_InitNew(DoomDef.Skill skill, int episode, int map) {
        if (skill.ordinal() > DoomDef.Skill.sk_nightmare.ordinal())
            skill = DoomDef.Skill.sk_nightmare;

        // gameskill still holds the previous game's skill here, because it is only overwritten
        // further down. So going from medium to nightmare halves the tics, and going from
        // nightmare to medium doubles them back. On the first call gameskill is null, which is
        // unequal to sk_nightmare.
        if (Main.fastparm || (skill == DoomDef.Skill.sk_nightmare && gameskill != DoomDef.Skill.sk_nightmare)) {
            for (int i = State.StateNum.S_SARG_RUN1.ordinal(); i <= State.StateNum.S_SARG_PAIN2.ordinal(); i++)
                StateInfo.states[i].tics >>= 1;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_BRUISERSHOT.ordinal()].speed = 20 * DoomConstants.FRACUNIT;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_HEADSHOT.ordinal()].speed = 20 * DoomConstants.FRACUNIT;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_TROOPSHOT.ordinal()].speed = 20 * DoomConstants.FRACUNIT;
        } else if (skill != DoomDef.Skill.sk_nightmare && gameskill == DoomDef.Skill.sk_nightmare) {
            for (int i = State.StateNum.S_SARG_RUN1.ordinal(); i <= State.StateNum.S_SARG_PAIN2.ordinal(); i++)
                {
                StateInfo.states[i].tics <<= 1;
            }
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_BRUISERSHOT.ordinal()].speed = 15 * DoomConstants.FRACUNIT;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_HEADSHOT.ordinal()].speed = 10 * DoomConstants.FRACUNIT;
            MapObjInfo.mobjinfo[MapObjInfo.MapObjType.MT_TROOPSHOT.ordinal()].speed = 10 * DoomConstants.FRACUNIT;
        }

        Random.M_ClearRandom();

        // Monsters respawn on nightmare or when respawnparm is set.
        respawnmonsters = skill == DoomDef.Skill.sk_nightmare || Main.respawnparm;

        // force players to be initialized upon first level load
        for (int i = 0; i < DoomDef.MAXPLAYERS; i++)
            players[i].playerstate = Player.PlayerState.PST_REBORN;

        // These are assigned only after the fast check above, which needs the old gameskill.
        Game.gameepisode = episode;
        Game.gamemap = map;
        Game.gameskill = skill;

        G_DoLoadLevel();
    }

    public static void G_DeathMatchSpawnPlayer(int playernum) {
        MapObj.P_SpawnPlayer(null, null, 0, 0, 0, 0, playernum, true);
    }


    /**
     * Acts only in a netgame. In single play it does nothing.
     */
    public static void G_DoReborn(int playernum) {
        if (Game.netgame) {
            // first dissasociate the corpse
            players[playernum].mo.player = null;

            // Deathmatch returns early through G_DeathMatchSpawnPlayer, which makes the same
            // P_SpawnPlayer call as the co-op path.
            if (Game.deathmatch) {
                G_DeathMatchSpawnPlayer(playernum);
                return;
            }

            MapObj.P_SpawnPlayer(null, null, 0, 0, 0, 0, playernum, true);
        }
    }

    /**
     * Only records the request in gameaction. The level change is not done here.
     */
    public static void G_ExitLevel() {
        gameaction = Event.GameAction.ga_completed;
    }

    /**
     * Removing through the iterator lets the loop empty the collection while walking it. Each
     * thing is cleaned up and its sound stopped before it is removed.
     */
    public static void removeAllThings() {
        Iterator<MapObj> it = MapObj.things.iterator();

        while (it.hasNext()) {
            MapObj element = it.next();
            element.cleanup();
            Sound.S_StopSound(element);
            it.remove();
        }
    }
}
