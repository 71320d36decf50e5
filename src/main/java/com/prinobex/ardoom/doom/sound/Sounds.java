package com.prinobex.ardoom.doom.sound;

import static com.prinobex.ardoom.doom.sound.Sounds.SfxNum.*;

/**
 * Sound effect ids and their settings. The names match the raw resources that SoundManager loads
 * (sfx_pistol plays R.raw.dspistol).
 */
public class Sounds {

    /**
     * Ordinal 0 means "no sound": Sound rejects it and MapObj skips it. NUMSFX is the count and
     * must stay last.
     */
    public enum SfxNum {
        sfx_None,
        // weapons
        sfx_pistol, sfx_shotgn, sfx_dshtgn, sfx_dbopn, sfx_dbload, sfx_dbcls, sfx_plasma,
        sfx_sawidl, sfx_sawful, sfx_sawhit,
        // player
        sfx_plpain, sfx_pldeth,
        // former humans
        sfx_posit1, sfx_posit2, sfx_posit3, sfx_popain, sfx_posact, sfx_podth1, sfx_podth2,
        sfx_podth3,
        // demons in general
        sfx_dmpain, sfx_dmact,
        // demon
        sfx_sgtsit, sfx_sgtatk, sfx_sgtdth,
        // imp
        sfx_bgact, sfx_bgsit1, sfx_bgsit2, sfx_bgdth1, sfx_bgdth2, sfx_claw,
        // shots
        sfx_firsht, sfx_firxpl,
        // baron
        sfx_brssit, sfx_brsdth,
        // gibs, pickups, teleport
        sfx_slop, sfx_itemup, sfx_wpnup, sfx_telept,
        // lost soul, cacodemon
        sfx_sklatk, sfx_cacsit, sfx_cacdth,
        // pain elemental
        sfx_pesit, sfx_pepain, sfx_pedth,
        NUMSFX
    }

    /**
     * Indexed by SfxNum ordinal. It has NUMSFX + 1 entries because Sound lets the id NUMSFX
     * through its range check.
     */
    public static SfxInfo[] S_sfx = new SfxInfo[NUMSFX.ordinal() + 1];

    private static void sfx(SfxNum id, int priority) {
        S_sfx[id.ordinal()] = new SfxInfo(priority);
    }

    static {
        // Higher priorities survive when SoundPool runs out of streams.
        sfx(sfx_None, 0);
        sfx(sfx_pistol, 64);
        sfx(sfx_shotgn, 64);
        sfx(sfx_dshtgn, 64);
        sfx(sfx_dbopn, 40);
        sfx(sfx_dbload, 40);
        sfx(sfx_dbcls, 40);
        sfx(sfx_plasma, 64);
        sfx(sfx_sawidl, 30);
        sfx(sfx_sawful, 64);
        sfx(sfx_sawhit, 64);
        sfx(sfx_plpain, 110);
        sfx(sfx_pldeth, 120);
        sfx(sfx_posit1, 90);
        sfx(sfx_posit2, 90);
        sfx(sfx_posit3, 90);
        sfx(sfx_popain, 88);
        sfx(sfx_posact, 30);
        sfx(sfx_podth1, 72);
        sfx(sfx_podth2, 72);
        sfx(sfx_podth3, 72);
        sfx(sfx_dmpain, 88);
        sfx(sfx_dmact, 30);
        sfx(sfx_sgtsit, 90);
        sfx(sfx_sgtatk, 70);
        sfx(sfx_sgtdth, 72);
        sfx(sfx_bgact, 30);
        sfx(sfx_bgsit1, 90);
        sfx(sfx_bgsit2, 90);
        sfx(sfx_bgdth1, 72);
        sfx(sfx_bgdth2, 72);
        sfx(sfx_claw, 70);
        sfx(sfx_firsht, 70);
        sfx(sfx_firxpl, 70);
        sfx(sfx_brssit, 94);
        sfx(sfx_brsdth, 80);
        sfx(sfx_slop, 76);
        sfx(sfx_itemup, 80);
        sfx(sfx_wpnup, 82);
        sfx(sfx_telept, 32);
        sfx(sfx_sklatk, 70);
        sfx(sfx_cacsit, 90);
        sfx(sfx_cacdth, 72);
        sfx(sfx_pesit, 90);
        sfx(sfx_pepain, 88);
        sfx(sfx_pedth, 72);
        sfx(NUMSFX, 0);
    }
}
