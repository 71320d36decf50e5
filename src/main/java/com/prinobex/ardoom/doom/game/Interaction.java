/*
 * Applies damage and death to map objects. P_DamageMobj skips targets that are unshootable or
 * already dead, pushes the target away from the inflictor and lets player armor absorb part of the
 * hit. It then subtracts health and either calls P_KillMobj or rolls for pain and retargeting.
 * P_KillMobj turns the target into a corpse, updates kill and frag counts, picks the gib or normal
 * death state and may drop an item. Game-service events and achievements are sent only outside a
 * netgame.
 */
package com.prinobex.ardoom.doom.game;

import com.prinobex.ardoom.common.services.GameAchievements;
import com.prinobex.ardoom.common.services.GameEvents;
import com.prinobex.ardoom.common.types.FixedPoint;
import com.prinobex.ardoom.common.utils.BAMUtils;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.doom.core.DoomConstants;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.info.StateInfo;
import com.prinobex.ardoom.doom.main.Local;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.main.ArApplication;

import java.util.Arrays;
import java.util.List;

public class Interaction {

    public static void P_KillMobj(MapObj source, MapObj target) {
        // no longer shootable, floating or flying
        target.flags &= ~(MapObjFlags.MF_SHOOTABLE | MapObjFlags.MF_FLOAT | MapObjFlags.MF_SKULLFLY);

        // Lost souls keep MF_NOGRAVITY after death.
        if (target.type != MapObjInfo.MapObjType.MT_SKULL)
            target.flags &= ~MapObjFlags.MF_NOGRAVITY;    // gravity applies again

        target.flags |= MapObjFlags.MF_CORPSE | MapObjFlags.MF_DROPOFF;
        // The corpse keeps a quarter of its height, so 56 becomes 14.
        target.height >>= 2;

        if (source != null && source.player != null) {
            // The kill event counts every thing the local player kills in single play, not only
            // things flagged MF_COUNTKILL.
            if (source.player == Game.players[Game.consoleplayer] && !Game.netgame) {
                ArApplication.getGameServices().eventIncrement(GameEvents.EVENT_KILLS, 1);
            }

            if ((target.flags & MapObjFlags.MF_COUNTKILL) != 0)
                source.player.killcount++;

            if (target.player != null) {
                // The frag slot is the victim's index in Game.players, found with List.indexOf.
                List<Player> playersList = Arrays.asList(Game.players);
                source.player.frags[
                        playersList.indexOf(target.player)]++;
            }
        }

        if (target.player != null) {
            if (target.player == Game.players[Game.consoleplayer] && !Game.netgame) {
                ArApplication.getGameServices().eventIncrement(GameEvents.EVENT_DEATHS, 1);
            }

            List<Player> playersList = Arrays.asList(Game.players);

            if (source == null)
                // count environment kills against you
                target.player.frags[playersList.indexOf(target.player)]++;

            target.flags &= ~MapObjFlags.MF_SOLID;    // does not block

            target.player.playerstate = Player.PlayerState.PST_DEAD;
            // Only the local player is signalled. The fragged-by message is set only in a netgame
            // with a player killer, and it numbers players from 1.
            if (target.player == Game.players[Game.consoleplayer]) {
                target.player.signalPlayerDead = true;
                if (source != null && source.player != null && Game.netgame)
                    target.player.deadMessage = "You were fragged by Player " + (playersList.indexOf(source.player) + 1);
            }
            Sprite.P_DropWeapon(target.player);
        }

        // Gibbing needs health below minus spawnhealth and a real xdeathstate. With spawnhealth
        // 20, health -21 gibs and -20 does not.
        if (target.health < -target.info.spawnhealth
                && target.info.xdeathstate != State.StateNum.S_NULL) {
            target.setState(target.info.xdeathstate);

            // Unlock achievement when a thing is gibbed
            if (!Game.netgame) {
                ArApplication.getGameServices().unlockAchievement(GameAchievements.ACHIEVEMENT_GIB);
            }
        } else
            target.setState(target.info.deathstate);

        // Shortens the death state by 0 to 3 tics, then clamps it to at least 1.
        target.tics -= Random.P_Random() & 3;

        if (target.tics < 1)
            target.tics = 1;

        MapObjInfo.MapObjType item;

        // Drop stuff.
        // This determines the kind of object spawned
        // during the death frame of a thing.
        switch (target.type) {
            case MT_WOLFSS:
            case MT_POSSESSED:
                item = MapObjInfo.MapObjType.MT_CLIP;
                break;

            case MT_SHOTGUY:
                item = MapObjInfo.MapObjType.MT_SHOTGUN;
                break;

            case MT_CHAINGUY:
                item = MapObjInfo.MapObjType.MT_CHAINGUN;
                break;

            case MT_BRUISER:
                item = MapObjInfo.MapObjType.MT_MISC28;
                break;
            // Any other type drops nothing and returns here.
            default:
                return;
        }

        // The drop spawns at the corpse, raised on Y by target.scale. It takes the corpse's floor,
        // gets upward momentum of 2 * FRACUNIT and is flagged MF_DROPPED.
        MapObj mo = MapObj.P_SpawnMobj(target.getXf(), target.getYf() + target.scale * 1.0f, target.getZf(), item, false);
        mo.setFloorZ(target.getFloorZ());
        mo.momz = 2 * DoomConstants.FRACUNIT;
        mo.flags |= MapObjFlags.MF_DROPPED;
    }

    public static void P_DamageMobj
            (MapObj target,
             MapObj inflictor,
             MapObj source,
             int damage) {
        if ((target.flags & MapObjFlags.MF_SHOOTABLE) == 0)
            return;

        if (target.health <= 0)
            return;

        // A flying skull that gets hit stops dead.
        if ((target.flags & MapObjFlags.MF_SKULLFLY) != 0) {
            target.momz = 0;
            target.momy = 0;
            target.momx = 0;
        }

        Player player;

        player = target.player;
        // The shift rounds down, so 15 becomes 7.
        if (player != null && Game.gameskill == DoomDef.Skill.sk_baby)
            damage >>= 1;    // take half damage in trainer mode


        // Some close combat weapons should not
        // inflict thrust and push the victim out of reach,
        // thus kick away unless using the chainsaw.
        if (inflictor != null
                && (target.flags & MapObjFlags.MF_NOCLIP) == 0
                && (source == null
                || source.player == null
                || source.player.readyweapon != DoomDef.WeaponType.wp_chainsaw)) {
            // Thrust is damage * (FRACUNIT >> 3) * 100 / mass in fixed point, turned into a float
            // and divided by 3. With damage 10 and mass 100, that is 81920, then 1.25, then about
            // 0.417. The push points from the inflictor to the target in the x/z plane: cosine
            // feeds momx and sine feeds momy.
            long ang = MathUtils.R_PointToAngle2(inflictor.getX(), inflictor.getZ(),
                    target.getX(), target.getZ());
            
            float thrust = FixedPoint.toFloat(damage * (DoomConstants.FRACUNIT >> 3) * 100 / target.info.mass) / 3.0f;

            final double radians = MathUtils.toRadians(BAMUtils.toAngle(ang));
            target.momx += FixedPoint.toFixed(thrust * (float) Math.cos(radians));
            target.momy += FixedPoint.toFixed(thrust * (float) Math.sin(radians));
        }
        // player specific
        
        if (player != null) {
            // Below certain threshold,
            // ignore damage in GOD mode.
            if (damage < 1000
                    && (player.cheats & Player.CF_GODMODE) != 0)
                return;

            if (player.armortype != 0)
            {
                int saved;

                // Armor type 1 absorbs a third and any other nonzero type absorbs half. With
                // damage 30, type 2 and 10 armor points, saved is capped at 10, the armor is gone
                // and 20 damage remains.
                if (player.armortype == 1)
                    saved = damage / 3;
                else
                    saved = damage / 2;

                if (player.armorpoints <= saved) {
                    // armor is used up
                    saved = player.armorpoints;
                    player.armortype = 0;
                }
                player.armorpoints -= saved;
                damage -= saved;
            }

            // Player health is clamped at 0, but the object's health below is not, so the gib test
            // sees the full overkill.
            player.health -= damage;
            if (player.health < 0)
                player.health = 0;

            player.attacker = source;

            // damagecount takes the post-armor damage and is capped at 100.
            player.damagecount += damage;    // add damage after armor

            if (player == Game.players[Game.consoleplayer]) {
                player.startDamageEffect = true;
            }


            if (player.damagecount > 100)
                player.damagecount = 100;
        }

        // do the damage
        target.health -= damage;
        // Killing the target returns at once, skipping the pain and retarget steps.
        if (target.health <= 0) {
            P_KillMobj(source, target);
            return;
        }

        if (Random.P_Random() < target.info.painchance
                && (target.flags & MapObjFlags.MF_SKULLFLY) == 0) {
            target.flags |= MapObjFlags.MF_JUSTHIT;    // fight back!

            target.setState(target.info.painstate);
        }

        target.reactiontime = 0;         // we're awake now...

        // The target turns on its attacker when it is not already locked on, or when it is an
        // Arch-Vile. The attacker must not be itself and must not be an Arch-Vile.
        if ((target.threshold == 0 ||
                target.type == MapObjInfo.MapObjType.MT_VILE)
                && source != null && source != target
                && source.type != MapObjInfo.MapObjType.MT_VILE) {
            // if not intent on another player,
            // chase after this one
            target.target = source;
            target.threshold = Local.BASETHRESHOLD;
            // A monster still in its spawn state is sent to its see state when it has one.
            if (target.state == StateInfo.states[target.info.spawnstate.ordinal()]
                    && target.info.seestate != State.StateNum.S_NULL)
                target.setState(target.info.seestate);
        }

    }

}
