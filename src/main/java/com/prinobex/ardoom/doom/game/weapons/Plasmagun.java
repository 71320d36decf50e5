/*
 * Fires a player projectile: it spends one round, shows one of two flash states chosen at random,
 * then spawns a plasma missile, and sets no sound or attack state here.
 */
package com.prinobex.ardoom.doom.game.weapons;

import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.game.Sprite;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.main.Items;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.misc.Random;

public class Plasmagun {

    public static void A_FirePlasma(Player player, Sprite.PSprite psp)
    {
        --player.ammo[Items.weaponinfo[player.readyweapon.ordinal()].ammo.ordinal()];

        State.StateNum flashstate = Items.weaponinfo[player.readyweapon.ordinal()].flashstate;
        // Odd rolls pick the second flash, and even rolls keep the weapon's default.
        if ((Random.P_Random ()  & 1) == 1)
            flashstate =  State.StateNum.S_PLASMAFLASH2;
        Sprite.P_SetPsprite (player, Sprite.PSpriteNum.ps_flash.ordinal(), flashstate);
        MapObj.P_SpawnPlayerMissile (player.mo, MapObjInfo.MapObjType.MT_PLASMA);

    }
}
