/*
 * Fires one player bullet per call, but only while the ready weapon's ammo is non-zero. It plays
 * the sound, sets the player's attack state, spends one round, shows a flash and shoots along the
 * computed slope.
 */
package com.prinobex.ardoom.doom.game.weapons;

import com.prinobex.ardoom.doom.game.Sprite;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.info.StateInfo;
import com.prinobex.ardoom.doom.main.Items;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;

public class Chaingun {
    public static void A_FireCGun(Player player, Sprite.PSprite psp)
    {
        if (player.ammo[Items.weaponinfo[player.readyweapon.ordinal()].ammo.ordinal()] == 0) return;
        Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_pistol.ordinal());
        player.mo.setState(State.StateNum.S_PLAY_ATK2);
        player.ammo[Items.weaponinfo[player.readyweapon.ordinal()].ammo.ordinal()]--;
        State.StateNum flashstate = Items.weaponinfo[player.readyweapon.ordinal()].flashstate;
        // When the weapon sprite is in its second chain state the second flash is shown, so
        // alternating frames show alternating flashes.
        if (psp.state == StateInfo.states[State.StateNum.S_CHAIN2.ordinal()]) flashstate = State.StateNum.S_CHAINFLASH2;
        Sprite.P_SetPsprite(player, Sprite.PSpriteNum.ps_flash.ordinal(), flashstate);
        Sprite.P_BulletSlope(player.mo);
        Sprite.P_GunShot(player.mo, player.refire == 0);
}
}
