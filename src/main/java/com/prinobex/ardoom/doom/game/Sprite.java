package com.prinobex.ardoom.doom.game;

import com.prinobex.ardoom.common.types.UInteger;
import com.prinobex.ardoom.common.utils.BAMUtils;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.info.SpriteState;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.info.StateInfo;
import com.prinobex.ardoom.doom.main.Event;
import com.prinobex.ardoom.doom.main.Items;
import com.prinobex.ardoom.doom.main.Local;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;

public class Sprite {
    private static final String TAG = "Sprite";
    public static final int WEAPONBOTTOM = 8388608;    // 128 << 16
    public static final int WEAPONTOP = 2097152;       // 32 << 16
    public static final int FF_FULLBRIGHT = 0x8000;    // flag in thing->frame
    public static final int FF_FRAMEMASK = 0x7fff;
    public static final int LOWERSPEED = 393216;       // 6 << 16
    public static final int RAISESPEED = 393216;       // 6 << 16
    public static int bulletslope;

    /*
     * PSPRITES
     * Action Pointer Functions
     * that are associated with states/frames.
     */
    public static class PSprite {
        public State state;            // a NULL state means not active
        int tics;
        int sx;
        int sy;

        public PSprite() {
            clear();
        }

        public void clear() {
            state = null;
            tics = 0;
        }
    }

    public enum PSpriteNum {
        ps_weapon,
        ps_flash,
        NUMPSPRITES

    }

    /**
     * Zero-tic states chain at once. A cycle of zero-tic states with no S_NULL keeps this loop
     * from returning.
     */
    public static void P_SetPsprite(Player player, int position, State.StateNum stnum) {
        PSprite psp = player.psprites[position];
        do {
            if (stnum == State.StateNum.S_NULL) {
                // Deactivates the slot; tics keep their previous value.
                player.psprites[position].state = null;
                break;
            }

            State state = StateInfo.states[stnum.ordinal()];
            psp.state = state;
            psp.tics = state.tics;

            // Every state in the table must be a SpriteState, or this cast throws.
            SpriteState spriteState = (SpriteState) state;
            if (spriteState.action != null) { // If there is an action, execute it
                spriteState.action.accept(player, psp);
                // An action may replace or clear the state. Chaining then continues from the new
                // state's nextstate.
                if (psp.state == null) break;
            }

            stnum = psp.state.nextstate;

        } while (psp.tics == 0);
    }

    /*
     * P_BringUpWeapon
     * Starts bringing the pending weapon up from the bottom of the screen.
     */
    public static void P_BringUpWeapon(Player player) {
        // wp_nochange raises the current weapon again.
        if (player.pendingweapon == DoomDef.WeaponType.wp_nochange)
            player.pendingweapon = player.readyweapon;

        State.StateNum newstate = Items.weaponinfo[player.pendingweapon.ordinal()].upstate;

        // Cleared before the up state runs, so its action sees no pending weapon.
        player.pendingweapon = DoomDef.WeaponType.wp_nochange;
        player.psprites[PSpriteNum.ps_weapon.ordinal()].sy = WEAPONBOTTOM;

        P_SetPsprite(player, PSpriteNum.ps_weapon.ordinal(), newstate);
    }

    /*
     * P_BulletSlope
     * Uses a fixed slope.
     */

    public static void P_BulletSlope(MapObj mo) {
        // Fixed slope; mo is ignored.
        bulletslope = 1;
    }

    /*
     * P_GunShot
     */

    public static void P_GunShot(MapObj mo, boolean accurate) {
        // 5, 10 or 15 damage when P_Random returns a non-negative value.
        int damage = 5 * (Random.P_Random() % 3 + 1);
        long angle = BAMUtils.toBAMAngle(MathUtils.getAngle(mo.player.getLookAt()));

        if (!accurate)
            angle = UInteger.toUInteger(angle + UInteger.toUInteger(Random.P_Random() - Random.P_Random() << 18));

        // Missile range is converted from map units to meters.
        Map.P_LineAttack(mo, BAMUtils.toAngle(angle), MetricUtils.unitsToMeters(Local.MISSILERANGE), bulletslope, damage);
    }

    /*
     * A_FirePistol
     */
    public static void A_FirePistol(Player player) {
        Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_pistol.ordinal());

        P_GunShot(player.mo, true);
    }

    /*
     * A_Light0
     */
    public static void A_Light0(Player player, PSprite psp) {
        player.extralight = 0;
    }

    /*
     * A_Light1
     */
    public static void A_Light1(Player player, PSprite psp) {
        player.extralight = 1;
    }

    /*
     * A_Light2
     */
    public static void A_Light2(Player player, PSprite psp) {
        player.extralight = 2;
    }

    /*
     * ACTION ROUTINES
     */

    /*
     * A_WeaponReady
     * The player can fire the weapon
     * or change to another weapon at this time.
     * Follows after getting weapon up,
     * or after previous attack/fire sequence.
     */
    public static void A_WeaponReady(Player player, PSprite psp) {
        // get out of attack state
        if (player.mo.state == StateInfo.states[State.StateNum.S_PLAY_ATK1.ordinal()]
                || player.mo.state == StateInfo.states[State.StateNum.S_PLAY_ATK2.ordinal()]) {
            // Returns the player body from an attack frame to the standing state.
            player.mo.setState(State.StateNum.S_PLAY);
        }

        // The idle saw sound plays only in the S_SAW state.
        if (player.readyweapon == DoomDef.WeaponType.wp_chainsaw && psp.state == StateInfo.states[State.StateNum.S_SAW.ordinal()]) {
            Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_sawidl.ordinal());
        }

        // check for change
        if (player.pendingweapon != DoomDef.WeaponType.wp_nochange) {
            // change weapon
            //  (pending weapon should allready be validated)
            player.readyweapon = player.pendingweapon;
            // Cleared so the next ready tic does not switch again.
            player.pendingweapon = DoomDef.WeaponType.wp_nochange;
            // Goes straight to the ready state with no lower or raise sequence.
            State.StateNum newstate = Items.weaponinfo[player.readyweapon.ordinal()].readystate;
            P_SetPsprite(player, PSpriteNum.ps_weapon.ordinal(), newstate);
            return;
        }

        // check for fire
        //  the missile launcher and bfg do not auto fire
        if ((player.cmd.buttons & Event.BT_ATTACK) != 0) {
            // attackdown latches the button, so the missile launcher and BFG need a release
            // between shots.
            if (!player.attackdown || (player.readyweapon != DoomDef.WeaponType.wp_missile && player.readyweapon != DoomDef.WeaponType.wp_bfg)) {
                player.attackdown = true;
                P_FireWeapon(player);
                return;
            }
        } else
            player.attackdown = false;
    }


    /*
     * A_ReFire
     * The player can re-fire the weapon
     * without lowering it entirely.
     */
    public static void A_ReFire(Player player, PSprite psp) {
        // check for fire
        //  (if a weaponchange is pending, let it go through instead)
        if ((player.cmd.buttons & Event.BT_ATTACK) != 0
                && player.pendingweapon == DoomDef.WeaponType.wp_nochange
                && player.health != 0) {
            // Counts consecutive refires; it resets to 0 once the button is released.
            player.refire++;
            P_FireWeapon(player);
        } else {
            player.refire = 0;
            player.checkAmmo();
        }
    }

    /*
     * A_Raise
     */
    public static void A_Raise(Player player, PSprite psp) {
    }


    /*
     * A_Lower
     */
    public static void A_Lower(Player player, PSprite psp) {
        // A fully dead player is left as is; a player with zero health but not yet dead has the
        // weapon removed.
        if (player.playerstate == Player.PlayerState.PST_DEAD) {
            return;
        }

        if (player.health <= 0) {
            // Player is dead, so keep the weapon off screen.
            P_SetPsprite(player, PSpriteNum.ps_weapon.ordinal(), State.StateNum.S_NULL);
        }
    }

    /*
     * P_SetupPsprites
     * Called at start of level for each player.
     */
    public static void P_SetupPsprites(Player player) {
        // remove all psprites
        for (int i = 0; i < PSpriteNum.NUMPSPRITES.ordinal(); i++)
            player.psprites[i].state = null;

        // spawn the gun
        State.StateNum newstate = Items.weaponinfo[player.readyweapon.ordinal()].readystate;

        player.pendingweapon = DoomDef.WeaponType.wp_nochange;

        P_SetPsprite(player, PSpriteNum.ps_weapon.ordinal(), newstate);
    }


    /*
     * P_FireWeapon.
     */
    public static void P_FireWeapon(Player player) {
        // Without ammo, neither the player nor the weapon state changes.
        if (!player.checkAmmo())
            return;

        // Puts the body in attack frame 1; A_WeaponReady later returns it to S_PLAY.
        player.mo.setState(State.StateNum.S_PLAY_ATK1);
        State.StateNum newstate = Items.weaponinfo[player.readyweapon.ordinal()].atkstate;
        P_SetPsprite(player, PSpriteNum.ps_weapon.ordinal(), newstate);
        Enemy.P_NoiseAlert(player.mo, player.mo);
    }


    /*
     * P_DropWeapon
     * Player died, so put the weapon away.
     */
    public static void P_DropWeapon(Player player) {
        State.StateNum newstate = Items.weaponinfo[player.readyweapon.ordinal()].downstate;
        P_SetPsprite(player, PSpriteNum.ps_weapon.ordinal(), newstate);
    }

    /*
     * P_MovePsprites
     * Called every tic by player thinking routine.
     */
    public static void P_MovePsprites(Player player) {
        for (int i = 0; i < PSpriteNum.NUMPSPRITES.ordinal(); i++) {
            PSprite psp = player.psprites[i];
            // a null state means not active
            if (psp.state != null) {
                // drop tic count and check for it
                if (psp.tics != -1) {
                    psp.tics--;
                    if (psp.tics == 0) {
                        P_SetPsprite(player, i, psp.state.nextstate);
                    }
                }
            }
        }
    }
}
