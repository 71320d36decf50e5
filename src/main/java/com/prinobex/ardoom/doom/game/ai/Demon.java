/*
 * Gives one monster a melee-only attack: it faces its target and deals damage only in melee range,
 * and otherwise does nothing beyond the turn.
 */
package com.prinobex.ardoom.doom.game.ai;

import com.prinobex.ardoom.doom.game.Enemy;
import com.prinobex.ardoom.doom.game.Interaction;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.misc.Random;

public class Demon {


    public static final void A_SargAttack(MapObj actor)
    {
        if (actor.target==null)
            return;

        Enemy.A_FaceTarget (actor);

        if (Enemy.P_CheckMeleeRange(actor))
        {
            // A non-negative roll of 25 gives 25%10=5, so 6*4=24, within a range of 4 to 40.
            int		damage = (Random.P_Random()%10+1)*4;
            Interaction.P_DamageMobj (actor.target, actor, actor, damage);
        }
    }


}
