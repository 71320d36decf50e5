/*
 * Runs the attack and death actions for one monster type. The attack turns the actor toward its
 * target and then either claws at melee range or fires a missile. The death hook may unlock an
 * achievement and sets when the spawner should bring in the next one.
 */
package com.prinobex.ardoom.doom.game.ai;

import com.prinobex.ardoom.common.services.GameAchievements;
import com.prinobex.ardoom.doom.game.Enemy;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.game.Interaction;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;
import com.prinobex.ardoom.main.ArApplication;
import com.prinobex.ardoom.main.Spawner;

public class BaronOfHell {
    public static void A_BruisAttack(MapObj actor) {

        if (actor.target == null) {
            return;
        }

        Enemy.A_FaceTarget(actor);

        // Melee and missile are exclusive, and the early return keeps a claw hit from also
        // launching a shot.
        if (Enemy.P_CheckMeleeRange(actor)) {
            Sound.S_StartSound(actor, Sounds.SfxNum.sfx_claw.ordinal() );
            // For a non-negative roll this gives 10 to 80 in steps of 10: a roll of 13 gives
            // 13%8=5, then 6*10=60.
            int damage = (Random.P_Random()%8+1)*10;
            Interaction.P_DamageMobj(actor.target, actor, actor, damage);
            return;
        }

        MapObj.P_SpawnMissile(actor, actor.target, MapObjInfo.MapObjType.MT_BRUISERSHOT);
    }
    public static void A_BruisDeath(MapObj actor)
    {
        // quest
        if("boss-baron".equals(actor.tag)) ArApplication.getGameServices().unlockAchievement(GameAchievements.ACHIEVEMENT_BOSSKILL);

        Player player = Game.players[Game.consoleplayer];
        if (player == null) return;
        // The threshold is counted from the kill count at this death, so with 40 kills and a roll
        // of 20 the next spawn waits until 60 kills.
        Spawner.nextBaronSpawnThreshold = player.killcount  + com.prinobex.ardoom.common.utils.Random.randInt(15, 25);
    }
}
