/*
 * Fires one shell as seven bullets: it plays the sound, sets the attack state, spends one round,
 * shows the flash, then computes a single slope before the shots.
 */
package com.prinobex.ardoom.doom.game.weapons;

import com.prinobex.ardoom.doom.game.Sprite;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.main.Items;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;

public class Shotgun {

    public static void A_FireShotgun(Player player, Sprite.PSprite psp)
    {
        Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_shotgn.ordinal());
        player.mo.setState(State.StateNum.S_PLAY_ATK2);
        --player.ammo[Items.weaponinfo[player.readyweapon.ordinal()].ammo.ordinal()];
        Sprite.P_SetPsprite(player, Sprite.PSpriteNum.ps_flash.ordinal(),Items.weaponinfo[player.readyweapon.ordinal()].flashstate);
        Sprite.P_BulletSlope(player.mo);
        int         i;
        // Each of the seven shots passes false, unlike the pistol and chaingun, which pass true
        // when refire is 0.
        for (i=0 ; i<7 ; i++)
            Sprite.P_GunShot(player.mo, false);
    }


}
