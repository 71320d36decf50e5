package com.prinobex.ardoom.doom.main;

import android.util.Log;

import com.prinobex.ardoom.common.system.ISystem;
import com.prinobex.ardoom.common.utils.Time;
import com.prinobex.ardoom.doom.misc.Defaults;
import com.prinobex.ardoom.doom.sound.Sound;

public class Main {
    private final static String TAG = "Main";

    public static boolean	devparm;		// started game with -devparm
    public static boolean	nomonsters;	// checkparm of -nomonsters
    public static boolean	respawnparm;	// checkparm of -respawn
    public static boolean	fastparm;	// checkparm of -fast

    public static long gameID;
    public static long playerID;
    public static long localGameID;

    public static void startup() {
        // playerID and localGameID start equal, both taken from the same millisecond timestamp.
        playerID = localGameID = Time.now();
        D_DoomMain();
    }

    /**
     * Defaults load before system and sound setup. S_Init then receives whatever volume values
     * those fields hold at that point.
     */
    public static void D_DoomMain() {
        Log.d(TAG, "M_LoadDefaults: Load system defaults.");
        Defaults.M_LoadDefaults();

        Log.d(TAG, "I_Init: Setting up machine state.");
        ISystem.I_Init();

        Log.d(TAG, "S_Init: Setting up sound.");
        // Setting up sound modules
        Sound.S_Init(Sound.snd_SfxVolume,
                Sound.snd_MusicVolume);
    }
}
