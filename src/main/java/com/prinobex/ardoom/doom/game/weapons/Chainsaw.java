/*
 * Runs a player's short-range saw cut: it aims along the player's look direction just past melee
 * range, deals random damage, and picks the sound by whether the attack struck something.
 */
package com.prinobex.ardoom.doom.game.weapons;

import com.prinobex.ardoom.common.utils.BAMUtils;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.game.Map;
import com.prinobex.ardoom.doom.game.MapUtil;
import com.prinobex.ardoom.doom.game.Sprite;
import com.prinobex.ardoom.doom.main.Local;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;

public class Chainsaw {
    public static void A_Saw(Player player, Sprite.PSprite psp)
    {
        //Chainsaw
        float distance =MetricUtils.unitsToMeters(Local.MELEERANGE+1);
        int damage = ((Random.P_Random() % 10) + 1) * 2;

        float viewangle = MathUtils.getAngle(player.getLookAt());
        long anglebams = BAMUtils.toBAMAngle(viewangle);

        // The aim comes from the view direction converted to a BAM angle, with a fixed slope of 1
        // rather than a computed one.
        Map.P_LineAttack(player.mo, BAMUtils.toAngle(anglebams), distance, 1, damage);

        // This is read right after the attack, so it must stay below it: null plays the miss
        // sound, otherwise the hit sound plays.
        if (MapUtil.impact == null)
            Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_sawful.ordinal());
        else
            Sound.S_StartSound(player.mo, Sounds.SfxNum.sfx_sawhit.ordinal());
    }
}
