/*
 * Sets up a level: it zeroes the game-wide kill, item and secret totals and each player's counts,
 * detaches every player's map object, spawns one player thing, respawns each active player through
 * the deathmatch spawner when deathmatch is on, and finally calls the specials spawner.
 */
package com.prinobex.ardoom.doom.game;

import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.info.MapObjInfo;

public class Setup {
   private static final String TAG = "Setup";

    // Only the player thing is spawned.
    public static void P_LoadThings () {
        MapObj.P_SpawnMapThing(null, null, 0.0F, 0.0F, 0.0F, 0.0F, MapObjInfo.MapObjType.MT_PLAYER, true);
    }

    public static void P_SetupLevel (int episode, int map, int playermask, DoomDef.Skill skill)
    {
        int i;

        Game.totalkills = Game.totalitems = Game.totalsecret = 0;
        for (i=0 ; i<DoomDef.MAXPLAYERS ; i++)
        {
            Game.players[i].killcount = Game.players[i].secretcount
                    = Game.players[i].itemcount = 0;
        }

        // Initial height of PointOfView
        // will be set by player think.
        for (i = 0; i < DoomDef.MAXPLAYERS; i++) {
            // Cleared before P_LoadThings runs, so no player keeps an object from an earlier
            // level.
            Game.players[i].mo = null;
        }

        P_LoadThings ();

        //
        // if deathmatch, randomly spawn the active players
        //
        if (Game.deathmatch)
        {
            for (i=0 ; i<DoomDef.MAXPLAYERS ; i++)
                if (Game.playeringame[i])
                {
                    Game.G_DeathMatchSpawnPlayer (i);
                }

        }

        PSpec.spawnSpecials ();
    }

}
