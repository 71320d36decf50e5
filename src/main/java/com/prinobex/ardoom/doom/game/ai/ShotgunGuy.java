/*
 * Makes a monster fire a three-pellet hitscan spread: it faces the target, aims one vertical slope
 * and plays the attack sound once. It then fires each pellet with its own random angle offset and
 * damage.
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

public class ShotgunGuy {
    public static void A_SPosAttack(MapObj actor)
    {

        if (actor.target==null)
            return;

        float distance = MetricUtils.unitsToMeters(Local.MISSILERANGE);

        Enemy.A_FaceTarget(actor);
        int anglebams = (int)actor.angle;
        float slope = Map.P_AimLineAttack(actor, BAMUtils.toAngle(anglebams), distance);
        Sound.S_StartSound(actor, actor.info.attacksound.ordinal());
        for (int i=0 ; i<3 ; i++)
        {
            // Each offset is built from the same base angle rather than from the previous
            // pellet's, so the spread never drifts; a roll difference of -2 shifts the angle by
            // -2097152.
            int angle = anglebams + ((Random.P_Random () - Random.P_Random ())<<20);
            int damage = ((Random.P_Random() % 5) + 1) * 3;
            Map.P_LineAttack(actor, BAMUtils.toAngle(angle), distance, slope, damage);
        }
    }

}
