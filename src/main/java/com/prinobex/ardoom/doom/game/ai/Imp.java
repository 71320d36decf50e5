/*
 * Gives one monster its attack: after facing the target, it claws with a sound at melee range or
 * else fires a missile, and it does nothing without a target.
 */
package com.prinobex.ardoom.doom.game.ai;

import com.prinobex.ardoom.doom.game.Enemy;
import com.prinobex.ardoom.doom.game.Interaction;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;

public class Imp {

    public static void A_TroopAttack(MapObj actor)
    {
        if (actor.target==null)
            return;

        Enemy.A_FaceTarget (actor);
        if (Enemy.P_CheckMeleeRange(actor))
        {
            Sound.S_StartSound(actor, Sounds.SfxNum.sfx_claw.ordinal() );
            // A non-negative roll of 10 gives 10%8=2, so 3*3=9 damage, within a range of 3 to 24.
            int		damage = (Random.P_Random()%8+1)*3;
            Interaction.P_DamageMobj (actor.target, actor, actor, damage);
            return;
        }

        // launch a missile
        MapObj.P_SpawnMissile (actor, actor.target, MapObjInfo.MapObjType.MT_TROOPSHOT);
    }
}
