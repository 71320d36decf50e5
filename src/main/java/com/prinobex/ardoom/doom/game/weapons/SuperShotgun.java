/*
 * Handles one player weapon's fire and reload cycle. The fire action spends two rounds and shoots
 * twenty pellets, while the open, load and close actions play their sounds. The close action then
 * asks whether to fire again, and the reload check hands off to the player's ammo check.
 */
package com.prinobex.ardoom.doom.game.weapons;

import com.prinobex.ardoom.common.types.UInteger;
import com.prinobex.ardoom.common.utils.BAMUtils;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.game.Map;
import com.prinobex.ardoom.doom.game.Sprite;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.main.Items;
import com.prinobex.ardoom.doom.main.Local;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;

public class SuperShotgun {
    public static void A_CheckReload(Player player, Sprite.PSprite psp) {
        player.checkAmmo();

    }


    public static void A_CloseShotgun2(Player player, Sprite.PSprite psp) {

        Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_dbcls.ordinal());
        Sprite.A_ReFire(player, psp);

    }


    public static void A_FireShotgun2(Player player, Sprite.PSprite psp) {

        float distance;
        int damage;

        Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_dshtgn.ordinal());
        player.mo.setState(State.StateNum.S_PLAY_ATK2);
        player.ammo[Items.weaponinfo[player.readyweapon.ordinal()].ammo.ordinal()] -= 2;
        Sprite.P_SetPsprite(player, Sprite.PSpriteNum.ps_flash.ordinal(), Items.weaponinfo[player.readyweapon.ordinal()].flashstate);
        // The loop reads Sprite.bulletslope after this call, so every pellet uses the same slope.
        Sprite.P_BulletSlope(player.mo);
        distance = MetricUtils.unitsToMeters(Local.MISSILERANGE);

        // The aim follows the player's look direction rather than the body's angle, and it is
        // computed once for all pellets.
        float viewangle = MathUtils.getAngle(player.getLookAt());

        for (int i = 0; i < 20; i++) {
            // Each pellet does 5, 10 or 15 damage.
            damage = (5 * (1 + (Random.P_Random() % 3)));

            // The spread uses a 19-bit shift, half the monsters' width, so a roll difference of -4
            // gives -2097152; toUInteger is applied to the offset and again to the sum before
            // conversion.
            long angle = UInteger.toUInteger(BAMUtils.toBAMAngle(viewangle) + UInteger.toUInteger((Random.P_Random() - Random.P_Random()) << 19));
            Map.P_LineAttack(player.mo, BAMUtils.toAngle(angle), distance, Sprite.bulletslope, damage);
        }

    }

    public static void A_LoadShotgun2(Player player, Sprite.PSprite psp) {
        Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_dbload.ordinal());
    }


    public static void A_OpenShotgun2(Player player, Sprite.PSprite psp) {
        Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_dbopn.ordinal());

    }







}
