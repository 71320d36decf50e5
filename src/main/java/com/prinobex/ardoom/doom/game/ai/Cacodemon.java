/*
 * Gives one monster its attack: after facing the target it deals direct damage at melee range,
 * otherwise it launches a head-shot missile, and with no target it does nothing.
 */
package com.prinobex.ardoom.doom.game.ai;

import com.prinobex.ardoom.doom.game.Enemy;
import com.prinobex.ardoom.doom.game.Interaction;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.misc.Random;

public class Cacodemon {
    public static void A_HeadAttack(MapObj actor) {


        if (actor.target == null) {
            return;
        }

        Enemy.A_FaceTarget(actor);

        if (Enemy.P_CheckMeleeRange(actor)) {
            int damage;

            // A non-negative roll of 20 gives 20%6=2, so 3*10=30 damage, within a range of 10 to
            // 60.
            damage = (Random.P_Random() % 6 + 1) * 10;
            Interaction.P_DamageMobj(actor.target, actor, actor, damage);
            return;
        }

        MapObj.P_SpawnMissile(actor, actor.target, MapObjInfo.MapObjType.MT_HEADSHOT);
    }
}
