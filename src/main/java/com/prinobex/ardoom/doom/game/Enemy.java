package com.prinobex.ardoom.doom.game;

import com.prinobex.ardoom.common.types.FixedPoint;
import com.prinobex.ardoom.common.types.UInteger;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.main.Local;
import com.prinobex.ardoom.doom.main.Main;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds.SfxNum;
import com.prinobex.ardoom.main.Spawner;

/**
 * Monster thinking: looking for a target, chasing it and the sounds of pain and death. Positions
 * are fixed-point metres in the x/z plane; moves go through Map.P_TryMove.
 */
public class Enemy {
    private static final String TAG = "Enemy";

    /** movedir 0 to 7 are headings 45 degrees apart (0 is +x, 2 is +z); 8 means no direction. */
    private static final int DI_NODIR = 8;
    private static final float DIAG = 0.70710678f;
    private static final float[] DIR_X = {1, DIAG, 0, -DIAG, -1, -DIAG, 0, DIAG};
    private static final float[] DIR_Z = {0, DIAG, 1, DIAG, 0, -DIAG, -1, -DIAG};

    private static final long ANG45 = 0x20000000L;
    private static final long ANG90 = 0x40000000L;
    private static final long ANG270 = 0xC0000000L;

    private static final SfxNum[] POSSESSED_SIGHT = {SfxNum.sfx_posit1, SfxNum.sfx_posit2, SfxNum.sfx_posit3};
    private static final SfxNum[] IMP_SIGHT = {SfxNum.sfx_bgsit1, SfxNum.sfx_bgsit2};
    private static final SfxNum[] POSSESSED_DEATH = {SfxNum.sfx_podth1, SfxNum.sfx_podth2, SfxNum.sfx_podth3};
    private static final SfxNum[] IMP_DEATH = {SfxNum.sfx_bgdth1, SfxNum.sfx_bgdth2};

    private static void startSound(MapObj actor, SfxNum sound) {
        if (sound != SfxNum.sfx_None) {
            Sound.S_StartSound(actor, sound.ordinal());
        }
    }

    /** A sound of the first of a group is replaced by a random member of that group. */
    private static SfxNum pickVariant(SfxNum sound, SfxNum[] group) {
        return sound == group[0] ? group[Random.P_Random() % group.length] : sound;
    }

    /**
     * A shot is heard by every monster: the shooter becomes the spawner's sound target for a
     * while, and A_Look wakes on it.
     */
    public static void P_NoiseAlert(MapObj target, MapObj emitter) {
        Spawner.setSoundTarget(target);
    }

    public static void A_FaceTarget(MapObj actor) {
        MapObj target = actor.target;
        if (target == null) {
            return;
        }

        actor.flags &= ~MapObjFlags.MF_AMBUSH;
        long angle = MathUtils.R_PointToAngle2(actor.getX(), actor.getZ(), target.getX(), target.getZ());

        // a shadowy target is hard to aim at
        if ((target.flags & MapObjFlags.MF_SHADOW) != 0) {
            angle += (Random.P_Random() - Random.P_Random()) << 21;
        }
        actor.angle = UInteger.toUInteger(angle);
    }

    public static boolean P_CheckMeleeRange(MapObj actor) {
        MapObj target = actor.target;
        int dist = MapUtil.P_AproxDistance(target.getX() - actor.getX(), target.getZ() - actor.getZ());
        int reach = FixedPoint.toFixed(MetricUtils.unitsToMeters(Local.MELEERANGE - 20 + target.getRadius()));
        if (dist >= reach) {
            return false;
        }
        return Sight.P_CheckSight(actor, target);
    }

    /** Decides, with some luck, whether a monster shoots now; near targets are shot more often. */
    private static boolean P_CheckMissileRange(MapObj actor) {
        if (!Sight.P_CheckSight(actor, actor.target)) {
            return false;
        }

        // a monster that was just hurt fires back at once
        if ((actor.flags & MapObjFlags.MF_JUSTHIT) != 0) {
            actor.flags &= ~MapObjFlags.MF_JUSTHIT;
            return true;
        }

        if (actor.reactiontime != 0) {
            return false;
        }

        int dist = MapUtil.P_AproxDistance(actor.target.getX() - actor.getX(), actor.target.getZ() - actor.getZ());
        int units = MetricUtils.metersToUnits(FixedPoint.toFloat(dist)) - 64;

        // monsters with no melee attack like to shoot from closer
        if (actor.info.meleestate == State.StateNum.S_NULL) {
            units -= 128;
        }
        if (actor.type == MapObjInfo.MapObjType.MT_SKULL) {
            units >>= 1;
        }
        if (units > 200) {
            units = 200;
        }
        return Random.P_Random() >= units;
    }

    /** Takes one step along movedir. False when there is no direction or the way is blocked. */
    private static boolean P_Move(MapObj actor) {
        if (actor.movedir == DI_NODIR) {
            return false;
        }

        // monster speeds are scaled like missile speeds
        float step = MetricUtils.unitsToMeters(FixedPoint.toFloat(actor.info.speed) / MapObj.SPEED_DIVIDER * actor.scale);
        int x = actor.getX() + FixedPoint.toFixed(step * DIR_X[actor.movedir]);
        int z = actor.getZ() + FixedPoint.toFixed(step * DIR_Z[actor.movedir]);

        return Map.P_TryMove(actor, x, z);
    }

    /** A successful step also sets how many more steps the monster takes in that direction. */
    private static boolean P_TryWalk(MapObj actor) {
        if (!P_Move(actor)) {
            return false;
        }
        actor.movecount = Random.P_Random() & 15;
        return true;
    }

    /**
     * Tries the heading nearest to the target first, then the others, alternating sides, away from
     * the target last.
     */
    private static void P_NewChaseDir(MapObj actor) {
        MapObj target = actor.target;
        long angle = MathUtils.R_PointToAngle2(actor.getX(), actor.getZ(), target.getX(), target.getZ());
        int nearest = (int) (((angle + ANG45 / 2) >> 29) & 7);
        int side = (Random.P_Random() & 1) != 0 ? 1 : -1;

        for (int i = 0; i < 8; i++) {
            int turn = (i + 1) / 2;
            actor.movedir = (nearest + ((i & 1) != 0 ? turn * side : -turn * side)) & 7;
            if (P_TryWalk(actor)) {
                return;
            }
        }
        actor.movedir = DI_NODIR;
    }

    /**
     * Picks a live player in the game. Unless allaround is set, a player behind the monster is
     * seen only within melee range.
     */
    private static boolean P_LookForPlayers(MapObj actor, boolean allaround) {
        for (int k = 0; k < Game.players.length; k++) {
            int i = (actor.lastlook + k) & 3;
            Player player = Game.players[i];
            if (!Game.playeringame[i] || player.mo == null || player.health <= 0) {
                continue;
            }
            if (!Sight.P_CheckSight(actor, player.mo)) {
                continue;
            }

            if (!allaround) {
                long an = UInteger.subtract(MathUtils.R_PointToAngle2(actor.getX(), actor.getZ(),
                        player.mo.getX(), player.mo.getZ()), actor.angle);
                if (an > ANG90 && an < ANG270) {
                    int dist = MapUtil.P_AproxDistance(player.mo.getX() - actor.getX(), player.mo.getZ() - actor.getZ());
                    if (dist > FixedPoint.toFixed(MetricUtils.unitsToMeters(Local.MELEERANGE))) {
                        continue;
                    }
                }
            }

            actor.lastlook = i;
            actor.target = player.mo;
            return true;
        }
        return false;
    }

    /** Stays in the spawn state until a player is seen or a shot is heard. */
    public static void A_Look(MapObj actor) {
        actor.threshold = 0;

        MapObj heard = Spawner.getSoundTarget();
        if (heard != null && (heard.flags & MapObjFlags.MF_SHOOTABLE) != 0) {
            actor.target = heard;
        } else if (!P_LookForPlayers(actor, false)) {
            return;
        }

        SfxNum sound = pickVariant(actor.info.seesound, POSSESSED_SIGHT);
        startSound(actor, pickVariant(sound, IMP_SIGHT));
        actor.setState(actor.info.seestate);
    }

    public static void A_Chase(MapObj actor) {
        if (actor.reactiontime != 0) {
            actor.reactiontime--;
        }

        // the chase of one target runs down, or ends when that target dies
        if (actor.threshold != 0) {
            if (actor.target == null || actor.target.health <= 0) {
                actor.threshold = 0;
            } else {
                actor.threshold--;
            }
        }

        // turn 45 degrees at a time towards the walking direction
        if (actor.movedir < DI_NODIR) {
            actor.angle &= 7L << 29;
            int delta = (int) (actor.angle - ((long) actor.movedir << 29));
            if (delta > 0) {
                actor.angle = UInteger.subtract(actor.angle, ANG45);
            } else if (delta < 0) {
                actor.angle = UInteger.add(actor.angle, ANG45);
            }
        }

        if (actor.target == null || (actor.target.flags & MapObjFlags.MF_SHOOTABLE) == 0) {
            // look for a new target, or go back to waiting
            if (P_LookForPlayers(actor, true)) {
                return;
            }
            actor.setState(actor.info.spawnstate);
            return;
        }

        boolean fast = Game.gameskill == DoomDef.Skill.sk_nightmare || Main.fastparm;

        // no attack right after the last one
        if ((actor.flags & MapObjFlags.MF_JUSTATTACKED) != 0) {
            actor.flags &= ~MapObjFlags.MF_JUSTATTACKED;
            if (!fast) {
                P_NewChaseDir(actor);
            }
            return;
        }

        if (actor.info.meleestate != State.StateNum.S_NULL && P_CheckMeleeRange(actor)) {
            startSound(actor, actor.info.attacksound);
            actor.setState(actor.info.meleestate);
            return;
        }

        if (actor.info.missilestate != State.StateNum.S_NULL && (fast || actor.movecount == 0)
                && P_CheckMissileRange(actor)) {
            actor.setState(actor.info.missilestate);
            actor.flags |= MapObjFlags.MF_JUSTATTACKED;
            return;
        }

        if (--actor.movecount < 0 || !P_Move(actor)) {
            P_NewChaseDir(actor);
        }

        if (Random.P_Random() < 3) {
            startSound(actor, actor.info.activesound);
        }
    }

    public static void A_Pain(MapObj actor) {
        startSound(actor, actor.info.painsound);
    }

    public static void A_Scream(MapObj actor) {
        SfxNum sound = pickVariant(actor.info.deathsound, POSSESSED_DEATH);
        startSound(actor, pickVariant(sound, IMP_DEATH));
    }

    public static void A_XScream(MapObj actor) {
        startSound(actor, SfxNum.sfx_slop);
    }

    /** The corpse no longer blocks. */
    public static void A_Fall(MapObj actor) {
        actor.flags &= ~MapObjFlags.MF_SOLID;
    }

    public static void A_PlayerScream(MapObj actor) {
        startSound(actor, SfxNum.sfx_pldeth);
    }
}
