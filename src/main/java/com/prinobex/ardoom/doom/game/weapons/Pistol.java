/*
 * Fires one player bullet: it plays the sound, sets the attack state, spends one round of the
 * ready weapon's ammo, shows its flash, aims a slope and shoots.
 */
package com.prinobex.ardoom.doom.game.weapons;

import com.prinobex.ardoom.doom.game.Sprite;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.main.Items;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;

public class Pistol {

    public static void A_FirePistol(Player player, Sprite.PSprite psp)
    {
        Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_pistol.ordinal());
        player.mo.setState(State.StateNum.S_PLAY_ATK2);
--player.ammo[Items.weaponinfo[player.readyweapon.ordinal()].ammo.ordinal()];
Sprite.P_SetPsprite(player, Sprite.PSpriteNum.ps_flash.ordinal(), Items.weaponinfo[player.readyweapon.ordinal()].flashstate);
                Sprite.P_BulletSlope(player.mo);
                // Passes true only when player.refire is 0, as the chaingun does.
                Sprite.P_GunShot(player.mo, player.refire == 0);

    }
}
