package com.prinobex.ardoom.doom.main;

public class Client {
    public static TickCommand[][] netcmds;
    public static int maketic;

    static {
        // Four players by sixteen tics, all filled here, so resetNetCommands can clear every slot
        // in place.
        netcmds = new TickCommand[4][16];
        for (int i = 0; i < 4; i ++){
            for (int j = 0; j < 16; j++){
                netcmds[i][j] = new TickCommand();
            }
        }
    }

    public static void resetNetCommands(){
        for (int i = 0; i < 4; i++){
            for (int j = 0; j < 16; j++){
                netcmds[i][j].clear();
            }
        }
    }
}
