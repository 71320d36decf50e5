/*
 * Launches a monster as a charging body: it flags the actor as skull-flying and sets horizontal
 * momentum along its facing angle. It then picks vertical momentum so the actor reaches the
 * target's height in the same number of steps it needs to cover the horizontal gap.
 */
package com.prinobex.ardoom.doom.game.ai;

import com.prinobex.ardoom.common.types.FixedPoint;
import com.prinobex.ardoom.common.utils.BAMUtils;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.core.DoomConstants;
import com.prinobex.ardoom.doom.game.Enemy;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.game.MapObjFlags;
import com.prinobex.ardoom.doom.game.MapUtil;
import com.prinobex.ardoom.doom.sound.Sound;

public class LostSoul {

    private static final int SKULLSPEED = 20*DoomConstants.FRACUNIT;

    public static void A_SkullAttack(MapObj actor) {

        MapObj dest;
        float dist;

        if (actor.target == null) {
            return;
        }

        dest = actor.target;
        actor.flags |= MapObjFlags.MF_SKULLFLY;

        Sound.S_StartSound(actor, actor.info.attacksound.ordinal());
        Enemy.A_FaceTarget(actor);

        float speed = FixedPoint.toFloat(SKULLSPEED) * actor.scale;
        double angleRads = MathUtils.toRadians(BAMUtils.toAngle(actor.angle));
        actor.momx = FixedPoint.toFixed((float) Math.cos(angleRads) * speed);
        actor.momy = FixedPoint.toFixed((float) Math.sin(angleRads) * speed);
        int dx,dz,dy;

        dx = dest.getX() - actor.getX();
        dz = dest.getZ() - actor.getZ();
        dy = dest.getY() - actor.getY();

        // Y is the vertical axis here, so the horizontal distance uses dx and dz while dy feeds
        // the climb.
        dist = FixedPoint.toFloat(MapUtil.P_AproxDistance(dx, dz));
        int dist_units = FixedPoint.toFixed(MetricUtils.metersToUnits(dist));

        int speed_units = FixedPoint.toFixed(speed);
        // Both values are fixed point, so the quotient is a plain step count: 100 units at speed
        // 20 gives 5. A target nearer than one step gives 0, and the clamp raises it to 1 so the
        // division below never divides by zero.
        int time = (dist_units / speed_units);
        if (time < 1) {
            time = 1;
        }
        int dyUnits = FixedPoint.toFixed(MetricUtils.metersToUnits(FixedPoint.toFloat(dy)));
        int dh = dest.getHeight();
        // Half the target's height is subtracted for a player target and added otherwise, then the
        // climb is spread over the steps.
        actor.momz = (dyUnits + (((dest.player != null) ? (-dh) : dh) >> 1)) / time;
    }
}
