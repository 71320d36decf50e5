package com.prinobex.ardoom.common.sound;

/**
 * System interface for sound.
 */
public class ISound {

    /**
     * Plays a sound from a sfx id.
     *
     * @param sfx_id    The id of the sound effect.
     * @param volume    The volume, scaled by the sfx volume setting.
     * @param separation  Stereo separation (unused).
     * @param pitch     Pitch, 128 is the normal playback rate.
     * @param priority  Allows prioritization between several sounds.
     * @return identifier, can be used to modify running sounds.
     */
    public static int I_StartSound (int sfx_id, int volume, int separation, int pitch, int priority) {
        // volume already carries the sfx volume setting, which runs from 0 to 15, so the top of
        // that range maps to 1.0: 8 gives about 0.53, and 0 is silent.
        float newVolume = (float) volume / 15;
        // 128 maps to rate 1.0 and 64 to 0.5.
        float newPitch = pitch / 128f;

        // Returns the stream id, or 0 when nothing played.
        return SoundManager.getInstance().playSound(sfx_id, newVolume, newPitch, priority);
    }

    /**
     * Sets channel data like frequency and volume.
     */
    public static void I_SetChannels ( ) {
        // nothing to do, empty method
    }

    /**
     * Stops a sound from playing, using a sound id returned by I_StartSound().
     *
     * @param soundId The sound identifier to stop.
     */
    public static void I_StopSound (int soundId) {
        SoundManager.getInstance().stopSound(soundId);
    }

    /**
     * Initializes the sound system.
     */
    public static void I_InitSound () {
        // Samples must be loaded before I_StartSound, or every lookup misses.
        SoundManager.initialize();
    }

}
