package com.prinobex.ardoom.doom.game;

import com.prinobex.ardoom.doom.core.DoomDef;

public class PSpec {
    /*
     * P_UPDATESPECIALS
     * Exits the level once a player reaches the frag limit.
     */

    public static boolean levelFragLimit = false;
    public static int levelFragLimitCount = 0;

    public static void updateSpecials() {
        if (levelFragLimit) {
            // check for frag limit
            boolean exitLevel = false;
            int totalfrags;

            // Only four player slots are checked, and the loop stops at the first player who
            // reaches the limit.
            for (int i = 0; i < DoomDef.MAXPLAYERS; i++) {
                if (!Game.playeringame[i]) continue;

                totalfrags = 0;

                for (int j = 0; j < DoomDef.MAXPLAYERS; j++) {
                    if (Game.playeringame[j]) {
                        // Frags against other players count up and self-frags count down. For
                        // example, frags {1,3,2,0} for player 0 give 3+2+0-1 = 4.
                        totalfrags += (j != i) ? Game.players[i].frags[j] : -Game.players[i].frags[j];
                    }
                }

                // A limit of 0 or less exits as soon as any player is in game.
                if (totalfrags >= levelFragLimitCount) {
                    exitLevel = true;
                }

                if (exitLevel) {
                    break;
                }
            }

            if (exitLevel) {
                Game.G_ExitLevel();
            }
        }
    }

    /*
     * P_SPAWNSPECIALS
     * Called after the level has been set up; nothing is spawned.
     */
    public static void spawnSpecials() {
    }
}
