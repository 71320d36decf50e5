package com.prinobex.ardoom.doom.sound;

import android.util.Log;

import com.prinobex.ardoom.common.sound.ISound;
import com.prinobex.ardoom.common.types.FixedPoint;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.main.Player;

public class Sound {
    private static final String TAG = "Sound";

    /**
     * Maximum volume of a sound effect.
     */
    public static int snd_SfxVolume = 15;

    /**
     * Maximum volume of music.
     */
    public static int snd_MusicVolume = 15;

    //
    // Initialize the sound subsystem with given parameters.
    //
    public static void S_Init(int sfxvolume, int musicvolume) {

        S_SetSfxVolume(sfxvolume);
        S_SetMusicVolume(musicvolume);
    }

    private static void S_SetSfxVolume(int volume) {
        if (volume < 0 || volume > 127) {
            Log.e(TAG, "S_SetSfxVolume() - Attempt to set sfx volume at " + volume);
        }

        snd_SfxVolume = volume;
    }

    private static void S_SetMusicVolume(int volume) {
        if (volume < 0 || volume > 127) {
            Log.e(TAG, "S_SetMusicVolume() - Attempt to set music volume at " + volume);
        }

        snd_MusicVolume = volume;
    }

    private static void S_StartSoundAtVolume(MapObj origin, int sfx_id, int volume) {
        int sep;
        int pitch;
        int priority;
        SfxInfo sfxinfo;

        // check for bogus sound #
        if (sfx_id < 1 || sfx_id > Sounds.SfxNum.NUMSFX.ordinal()) {
            Log.e(TAG, "S_StartSoundAtVolume() - Bad sfx #: " + sfx_id);
            return;
        }

        sfxinfo = Sounds.S_sfx[sfx_id];

        priority = sfxinfo.priority;

        if (sfxinfo.link != 0) {
            pitch = sfxinfo.pitch;
            volume += sfxinfo.volume;
            if (volume < 1) {
                return;
            }

            if (volume > snd_SfxVolume) {
                volume = snd_SfxVolume;
            }
        }
        else {
            pitch = NORM_PITCH;
        }
        sep = 0;

        soundAttributes[VOLUME_INDEX] = volume;
        soundAttributes[SEPARATION_INDEX] = sep;
        soundAttributes[PITCH_INDEX] = pitch;
        Player listener = Game.players[Game.consoleplayer];
        // Check to see if it is audible, and if not, modify the params
        if (origin != null && origin != listener.mo) {
            boolean adjustSuccessful = S_AdjustSoundParams(listener.mo,
                    origin, soundAttributes);
            if (origin.x == listener.mo.x && origin.y == listener.mo.y) {
                sep = NORM_SEP;
            }

            if (!adjustSuccessful) {
                return;
            }
        }

        //
        // kill old sound
        if (origin != null) {
            S_StopSound(origin);
        }

        // Start the sound and remember its stream id, when it has an origin to keep it.
        int soundStreamId = ISound.I_StartSound(sfx_id,
                soundAttributes[VOLUME_INDEX],
                soundAttributes[SEPARATION_INDEX],
                soundAttributes[PITCH_INDEX],
                priority);
        if (origin != null) {
            origin.soundStreamId = soundStreamId;
        }

    }

    /**
     * Stop the sound DATA out of channel
     */

    private static void S_StopChannel(int cnum) {
        ISound.I_StopSound(cnum);
    }

    // SOUND PARAMETER MODIFICATION
    //
    private static final int S_CLOSE_DIST = 10485760;

    private static final int S_CLIPPING_DIST = 78643200;

    private static final int S_ATTENUATOR = 1040;

    // Adjust sound params
    //
    private static boolean S_AdjustSoundParams(MapObj listener,
                                               MapObj source,
                                               int[] soundAttributes) {
        int sourceX = source.getX();
        int sourceZ = source.getZ();
        int listenerX = listener.getX();
        int listenerZ = listener.getZ();

        int adx = Math.abs(listenerX - sourceX);
        int ady = Math.abs(listenerZ - sourceZ);

        // Approximate euclidean distance, converted to units
        int approx_dist = adx + ady - ((adx < ady ? adx : ady) >> 1);
        approx_dist = FixedPoint.toFixed(MetricUtils.metersToUnits(FixedPoint.toFloat(approx_dist)));

        // Set the sound volume based on distance from listener
        if (approx_dist < S_CLOSE_DIST) {
            soundAttributes[VOLUME_INDEX] = snd_SfxVolume;
        } else {
            soundAttributes[VOLUME_INDEX] = snd_SfxVolume
                    * ((S_CLIPPING_DIST - approx_dist) >> 16) / S_ATTENUATOR;
        }

        return (soundAttributes[VOLUME_INDEX] > 0);
    }

    //
    // S_StartSound
    // Starts a sound in a particular sound channel.
    //
    public static void S_StartSound(MapObj origin, int sound_id) {
        S_StartSoundAtVolume(origin, sound_id, snd_SfxVolume);
    }

    //
    // S_StopSound
    // Stops the sound currently playing for origin
    //
    public static void S_StopSound(MapObj origin) {
        S_StopChannel(origin.soundStreamId);
    }

    // Pitch is set by a shifting index around the center value of 128.
    public static final int NORM_PITCH = 128;

    private static final int NORM_SEP = 128;

    public static final int NORM_PRIORITY = 64;

    private static int[] soundAttributes = {
            0,
            0,
            0
    };

    // Vol, sep, pitch
    private static final int VOLUME_INDEX = 0;
    private static final int SEPARATION_INDEX = 1;
    private static final int PITCH_INDEX = 2;
}
