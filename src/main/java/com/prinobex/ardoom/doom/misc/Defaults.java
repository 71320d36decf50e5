/*
 * Resets the sound effect and music volume fields to a fixed default of 8.
 */
package com.prinobex.ardoom.doom.misc;

import com.prinobex.ardoom.doom.sound.Sound;

public class Defaults {
    public static void M_LoadDefaults() {
        Sound.snd_SfxVolume = 8;
        Sound.snd_MusicVolume = 8;
    }

}
