/*
 * Drives a monster's hitscan burst: the attack fires one jittered bullet per call, and the refire
 * check, run between shots, decides whether the burst goes on or the monster falls back to its
 * chase state.
 */
package com.prinobex.ardoom.doom.game.ai;

import com.prinobex.ardoom.common.utils.BAMUtils;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.game.Enemy;
import com.prinobex.ardoom.doom.game.Map;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.game.Sight;
import com.prinobex.ardoom.doom.main.Local;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.doom.sound.Sound;

public class Chaingunner {


    public static void A_CPosAttack(MapObj actor) {

        if (actor.target == null) {
            return;
        }


        float distance = MetricUtils.unitsToMeters(Local.MISSILERANGE);
        float slope;
        Sound.S_StartSound(actor, actor.info.attacksound.ordinal());
        Enemy.A_FaceTarget(actor);
        int angle = (int)actor.angle;

        // The slope is aimed along the exact facing angle, before the random spread below is
        // added, so only the horizontal direction is jittered.
        slope = Map.P_AimLineAttack(actor, BAMUtils.toAngle(angle), distance);

        // The difference of two rolls, shifted left 20 bits, gives a signed BAM offset; a
        // difference of 3 adds 3145728.
        angle += (Random.P_Random() - Random.P_Random()) << 20;
        int damage = ((Random.P_Random() % 5) + 1) * 3;
        Map.P_LineAttack(actor, BAMUtils.toAngle(angle), distance, slope, damage);
    }

    public static void A_CPosRefire(MapObj actor) {	// keep firing unless target got out of sight

        Enemy.A_FaceTarget (actor);

        // On a roll below 40 the monster keeps firing without checking its target at all.
        if (Random.P_Random () < 40)
            return;

        if (actor.target == null
                || actor.target.health <= 0
                || !Sight.P_CheckSight (actor, actor.target) )
        {
            actor.setState(actor.info.seestate);
        }

    }
}
