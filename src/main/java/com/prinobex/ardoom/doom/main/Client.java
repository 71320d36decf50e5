/*
 * Holds a MAXPLAYERS by BACKUPTICS grid of TickCommand objects and a maketic counter; the static
 * initializer allocates each slot once, so resetNetCommands can clear them in place without
 * replacing any.
 */
package com.prinobex.ardoom.doom.main;

import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.core.DoomStat;

public class Client {
    public static TickCommand[][] netcmds;
    public static int maketic;

    static {
        netcmds = new TickCommand[DoomDef.MAXPLAYERS][DoomStat.BACKUPTICS];
        for (int i = 0; i < DoomDef.MAXPLAYERS; i ++){
            for (int j = 0; j < DoomStat.BACKUPTICS; j++){
                netcmds[i][j] = new TickCommand();
            }
        }
    }

    public static void resetNetCommands(){
        for (int i = 0; i < DoomDef.MAXPLAYERS; i++){
            for (int j = 0; j < DoomStat.BACKUPTICS; j++){
                netcmds[i][j].clear();
            }
        }
    }
}
