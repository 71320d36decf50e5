/*
 * Makes a monster fire a single hitscan bullet: it faces the target, aims a slope along its exact
 * facing and plays its attack sound. It then shoots with a random angle offset and random damage.
 */
package com.prinobex.ardoom.doom.game.ai;

import com.prinobex.ardoom.common.utils.BAMUtils;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.game.Enemy;
import com.prinobex.ardoom.doom.game.Map;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.main.Local;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.doom.sound.Sound;

public class Zombieman {

    public static void A_PosAttack(MapObj actor)
    {
        if (actor.target==null)
            return;


        float distance = MetricUtils.unitsToMeters(Local.MISSILERANGE);

        Enemy.A_FaceTarget(actor);
        int anglebams = (int)actor.angle;
        float slope = Map.P_AimLineAttack(actor, BAMUtils.toAngle(anglebams), distance);
        Sound.S_StartSound(actor, actor.info.attacksound.ordinal());

        int angle = anglebams + ((Random.P_Random () - Random.P_Random ())<<20);
        // A non-negative roll of 7 gives 7%5=2, so 3*3=9 damage, within a range of 3 to 15.
        int damage = ((Random.P_Random() % 5) + 1) * 3;
        Map.P_LineAttack(actor, BAMUtils.toAngle(angle), distance, slope, damage);

    }
}
