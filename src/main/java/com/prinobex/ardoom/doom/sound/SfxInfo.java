package com.prinobex.ardoom.doom.sound;

/**
 * Playback settings of one sound effect (Sounds.S_sfx). pitch and volume are only used when link
 * is not 0; every entry here has link 0, so sounds play at Sound.NORM_PITCH.
 */
public class SfxInfo {
    /** Passed to SoundPool.play, where a higher number wins when streams run out. */
    public int priority;
    public int link;
    public int pitch;
    public int volume;

    public SfxInfo(int priority) {
        this.priority = priority;
    }
}
