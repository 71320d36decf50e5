/*
 * Wraps one Android SoundPool in a lazily created singleton, with a map from sound-effect enum
 * ordinals to the sample ids that SoundPool.load returns. initialize() loads every sample through
 * the application context. After that, playSound turns an ordinal into a sample id and plays it,
 * returning a stream id that stopSound later takes. Until initialize() has run, the map is empty,
 * so every play request is logged and returns 0.
 */
package com.prinobex.ardoom.common.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.prinobex.ardoom.R;
import com.prinobex.ardoom.doom.sound.Sounds;
import com.prinobex.ardoom.main.ArApplication;

import java.util.HashMap;

public class SoundManager {

    private static final String TAG = SoundManager.class.getSimpleName();

    /**
     * At most this many streams play at once; the priority given to playSound is what SoundPool
     * uses to pick which stream yields when the limit is reached.
     */
    private static final int MAX_STREAMS = 8;

    // should be between 0 and 1
    private static final float MAX_SFX_VOLUME = 1.0f;

    /**
     * Stays null until the first getInstance call.
     */
    private static SoundManager instance = null;

    private SoundPool soundPool;
    /**
     * Raw map whose keys are autoboxed enum ordinals and whose values are boxed sample ids, so
     * reads must cast.
     */
    private HashMap soundPoolMap;

    /**
     * Set to MAX_SFX_VOLUME in the constructor and read back by getSoundVolume.
     */
    private float soundVolume;

    /**
     * Synchronized so two threads making the first call at the same time cannot build two separate
     * pools.
     */
    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }

        return instance;
    }

    private SoundManager() {
        // The builder and AudioAttributes APIs exist only from API level 21; older devices take
        // the legacy constructor below.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(MAX_STREAMS)
                    .build();
        } else {
            // Legacy constructor that plays on the music stream with the same stream limit.
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 5);
        }

        soundPoolMap = new HashMap();

        soundVolume = MAX_SFX_VOLUME;
    }

    /**
     * Must run before any playSound call to get sound; a second call loads every sample again and
     * overwrites the earlier sample ids.
     */
    public static void initialize() {
        getInstance().loadSounds(ArApplication.getAppContext());
    }

    public float getSoundVolume() {
        return soundVolume;
    }

    public void setSoundVolume(float sfxVolume) {
    }

    /**
     * SoundPool.load returns a sample id at once but decodes in the background, so a play request
     * made right after may produce no sound. Keys use the enum ordinal, which is the same number
     * ISound passes as sfx_id. Effects not listed here have no entry and are reported by
     * playSound.
     */
    public void loadSounds(Context context) {
        soundPoolMap.put(Sounds.SfxNum.sfx_plpain.ordinal(), soundPool.load(context, R.raw.dsplpain, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_pldeth.ordinal(), soundPool.load(context, R.raw.dspldeth, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_pistol.ordinal(), soundPool.load(context, R.raw.dspistol, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_shotgn.ordinal(), soundPool.load(context, R.raw.dsshotgn, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_dshtgn.ordinal(), soundPool.load(context, R.raw.dsdshtgn, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_dbopn.ordinal(), soundPool.load(context, R.raw.dsdbopn, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_dbload.ordinal(), soundPool.load(context, R.raw.dsdbload, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_dbcls.ordinal(), soundPool.load(context, R.raw.dsdbcls, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_posit1.ordinal(), soundPool.load(context, R.raw.dsposit1, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_posit2.ordinal(), soundPool.load(context, R.raw.dsposit2, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_posit3.ordinal(), soundPool.load(context, R.raw.dsposit3, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_popain.ordinal(), soundPool.load(context, R.raw.dspopain, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_posact.ordinal(), soundPool.load(context, R.raw.dsposact, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_podth1.ordinal(), soundPool.load(context, R.raw.dspodth1, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_podth2.ordinal(), soundPool.load(context, R.raw.dspodth2, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_podth3.ordinal(), soundPool.load(context, R.raw.dspodth3, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_dmpain.ordinal(), soundPool.load(context, R.raw.dsdmpain, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_dmact.ordinal(), soundPool.load(context, R.raw.dsdmact, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_sgtsit.ordinal(), soundPool.load(context, R.raw.dssgtsit, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_sgtatk.ordinal(), soundPool.load(context, R.raw.dssgtatk, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_sgtdth.ordinal(), soundPool.load(context, R.raw.dssgtdth, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_bgact.ordinal(), soundPool.load(context, R.raw.dsbgact, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_bgsit1.ordinal(), soundPool.load(context, R.raw.dsbgsit1, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_bgsit2.ordinal(), soundPool.load(context, R.raw.dsbgsit2, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_bgdth1.ordinal(), soundPool.load(context, R.raw.dsbgdth1, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_bgdth2.ordinal(), soundPool.load(context, R.raw.dsbgdth2, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_claw.ordinal(), soundPool.load(context, R.raw.dsclaw, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_firsht.ordinal(), soundPool.load(context, R.raw.dsfirsht, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_firxpl.ordinal(), soundPool.load(context, R.raw.dsfirxpl, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_plasma.ordinal(), soundPool.load(context, R.raw.dsplasma, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_brssit.ordinal(), soundPool.load(context, R.raw.dsbrssit, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_brsdth.ordinal(), soundPool.load(context, R.raw.dsbrsdth, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_slop.ordinal(), soundPool.load(context, R.raw.dsslop, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_itemup.ordinal(), soundPool.load(context, R.raw.dsitemup, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_wpnup.ordinal(), soundPool.load(context, R.raw.dswpnup, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_telept.ordinal(), soundPool.load(context, R.raw.dstelept, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_sklatk.ordinal(), soundPool.load(context, R.raw.dssklatk, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_cacsit.ordinal(), soundPool.load(context, R.raw.dscacsit, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_cacdth.ordinal(), soundPool.load(context, R.raw.dscacdth, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_pesit.ordinal(), soundPool.load(context, R.raw.dspesit, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_pepain.ordinal(), soundPool.load(context, R.raw.dspepain, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_pedth.ordinal(), soundPool.load(context, R.raw.dspedth, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_sawidl.ordinal(), soundPool.load(context, R.raw.dssawidl, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_sawful.ordinal(), soundPool.load(context, R.raw.dssawful, 1));
        soundPoolMap.put(Sounds.SfxNum.sfx_sawhit.ordinal(), soundPool.load(context, R.raw.dssawhit, 1));
    }

    /**
     * Plays a sound with given parameters
     *
     * @param sfxId Index in sound pool map
     * @param volume Volume for both channels
     * @param rate Playback rate
     * @param priority Priority of sound
     * @return The sound stream identifier
     */
    public int playSound(int sfxId, float volume, float rate, int priority) {
        // The int key autoboxes to an Integer and so matches the stored keys; an effect that was
        // never loaded gives null.
        Integer sampleId = (Integer) soundPoolMap.get(sfxId);
        if (sampleId == null) {
            Log.e(TAG, "playSound() - Sound with sfxId/index " + sfxId + " not found in sound pool map");
            // 0 is also the value SoundPool.play returns on failure, and stopSound ignores it, so
            // callers need no separate error path.
            return 0;
        }

        // Equal left and right volume gives no panning, and loop 0 plays the sample once. The rate
        // comes from ISound as pitch / 128, so pitch 128 plays at the normal rate 1.0 and pitch 64
        // plays at 0.5.
        return soundPool.play(sampleId, volume, volume, priority, 0, rate);
    }

    /**
     * Stops a sound from currently beeing played
     *
     * @param soundId id of sound stream to stop
     */
    public void stopSound(int soundId) {
        // Skips the 0 returned for failed or missing sounds, so that no stream id of 0 is passed
        // to SoundPool.
        if (soundId != 0) {
            soundPool.stop(soundId);
        }
    }

}
