package com.prinobex.ardoom.doom.game;

import com.prinobex.ardoom.common.types.FixedPoint;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.core.Intercept;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.main.Local;
import com.prinobex.ardoom.doom.misc.Random;

import java.util.Iterator;

/**
 * Movement clipping and hitscan tracing. State passes through statics between the entry calls and
 * the per-thing callbacks, so calls must not overlap.
 */
public class Map {
    private static final String TAG = "Map";
    public static boolean floatok;
    public static int tmfloorz;
    private static int tmx;
    private static int tmy;
    private static int numspechit;
    private static int tmflags;
    public static MapObj shootthing;
    public static float attackrange;
    public static float aimslope;
    private static MapObj tmthing;
    public static MapObj linetarget;
    public static int la_damage;
    public static float traceSourceY;

    //
    // PIT_CheckThing
    //
    public static boolean PIT_CheckThing(MapObj thing,
                                         Iterator<MapObj> it) {
        // Called for each nearby thing during P_CheckPosition. True keeps iterating and false
        // blocks the move. A thing with none of MF_SPECIAL, MF_SOLID and MF_SHOOTABLE set never interacts.
        if ((thing.flags & (MapObjFlags.MF_SPECIAL | MapObjFlags.MF_SOLID | MapObjFlags.MF_SHOOTABLE)) == 0) {
            return true; // not solid, not an obstacle
        }

        // Radii are in map units and positions in fixed-point meters, so the sum is converted
        // before the box test.
        int blockdist = FixedPoint.toFixed(MetricUtils.unitsToMeters(thing.getRadius() + tmthing.getRadius()));

        // This is a square test on x and z; tmy carries the z coordinate.
        if (Math.abs(thing.getX() - tmx) >= blockdist
                || Math.abs(thing.getZ() - tmy) >= blockdist) {
            return true;
        }

        // check for skulls slamming into things
        if (tmthing == thing) {
            return true; // can't hit thyself
        }

        if ((tmthing.flags & MapObjFlags.MF_SKULLFLY) != 0) {
            // Damage is 1 to 8 times info.damage, e.g. info damage 3 gives 3 to 24.
            int damage = ((Random.P_Random() % 8) + 1) * tmthing.info.damage;

            Interaction.P_DamageMobj(thing, tmthing, tmthing, damage);

            // After one slam the skull stops and returns to its spawn state, so it hits at most
            // one thing per charge.
            tmthing.flags &= ~MapObjFlags.MF_SKULLFLY;
            tmthing.momz = 0;
            tmthing.momy = 0;
            tmthing.momx = 0;
            tmthing.setState(tmthing.info.spawnstate);

            return false; // stop moving
        }

        // missiles can hit other things
        if ((tmthing.flags & MapObjFlags.MF_MISSILE) != 0) {
            // see if it went over / under; players are always hit
            if (thing.type != MapObjInfo.MapObjType.MT_PLAYER) {
                boolean wentover;
                boolean wentunder;

                float atMyHeight = MetricUtils.unitsToMeters(tmthing.getHeightf());
                float atThingHeight = MetricUtils.unitsToMeters(thing.getHeightf());

                float myTop;
                float myBottom;
                // When getPositionInCenter is true, y is the middle of the body; otherwise y is
                // its bottom.
                if (tmthing.getPositionInCenter()) {
                    myTop = tmthing.getYf() + atMyHeight / 2.0f;
                    myBottom = tmthing.getYf() - atMyHeight / 2.0f;
                } else {
                    myTop = tmthing.getYf() + atMyHeight;
                    myBottom = tmthing.getYf();
                }

                float thingTop;
                float thingBottom;
                if (thing.getPositionInCenter()) {
                    thingTop = thing.getYf() + atThingHeight / 2.0f;
                    thingBottom = thing.getYf() - atThingHeight / 2.0f;
                } else {
                    thingTop = thing.getYf() + atThingHeight;
                    thingBottom = thing.getYf();
                }

                wentunder = myTop < thingBottom;
                wentover = myBottom > thingTop;

                if (wentover || wentunder) {
                    return true; // overhead
                }
            }

            // Knights and bruisers count as one species for missiles.
            if (tmthing.target != null && (
                    tmthing.target.type == thing.type
                            || (tmthing.target.type == MapObjInfo.MapObjType.MT_KNIGHT && thing.type == MapObjInfo.MapObjType.MT_BRUISER)
                            || (tmthing.target.type == MapObjInfo.MapObjType.MT_BRUISER && thing.type == MapObjInfo.MapObjType.MT_KNIGHT))) {
                if (thing == tmthing.target) {
                    return true; // Don't hit same species as originator.
                } else {
                    if (thing.type != MapObjInfo.MapObjType.MT_PLAYER) {
                        // Explode, but do no damage.
                        // Let players missile other players.
                        return false;
                    }
                }
            }

            if ((thing.flags & MapObjFlags.MF_SHOOTABLE) == 0) {
                // didn't do any damage
                return (thing.flags & MapObjFlags.MF_SOLID) == 0;
            }

            // damage / explode
            int damage = ((Random.P_Random() % 8) + 1) * tmthing.info.damage;
            Interaction.P_DamageMobj(thing, tmthing, tmthing.target, damage);

            // don't traverse any more
            return false;
        }

        // check for special pickup
        if ((thing.flags & MapObjFlags.MF_SPECIAL) != 0) {
            boolean solid = (thing.flags & MapObjFlags.MF_SOLID) != 0;
            // Any thing with MF_SPECIAL must be a Special, or the cast fails. Only movers with
            // MF_PICKUP set trigger the touch, and the pickup blocks only when it is also solid.
            if ((tmflags & MapObjFlags.MF_PICKUP) != 0) {
                // can remove thing
                ((Special) thing).onTouch(tmthing);

            }
            return !solid;
        }

        return ((thing.flags & MapObjFlags.MF_SOLID) == 0);
    }

    //
    // MOVEMENT CLIPPING
    //
    public static boolean P_CheckPosition(MapObj thing,
                                          int x,
                                          int y) {
        // These statics must be set before the iterator runs, because PIT_CheckThing reads them
        // instead of taking arguments.
        tmthing = thing;
        tmflags = thing.flags;

        tmx = x;
        tmy = y;

        tmfloorz = thing.getFloorZ();

        numspechit = 0;

        if ((tmflags & MapObjFlags.MF_NOCLIP) != 0)    // no clipping
            return true;

        if (!MapUtil.P_BlockThingsIteratorCheckThing())
            return false;
        return true;
    }

    //
    // Returns true if the mobj is not blocked and moves to the new position.
    //
    public static boolean P_TryMove(MapObj thing,
                                    int x,
                                    int z) {
        // floatok is reset first, so a blocked move leaves it false.
        floatok = false;

        // The third argument is z. The move happens in the x/z plane, and y stays vertical.
        if (!P_CheckPosition(thing, x, z))
            return false; // solid wall or thing

        if ((thing.flags & MapObjFlags.MF_NOCLIP) == 0) {
            floatok = true;
        }


        // the move is ok,
        // so link the thing into its new position

        thing.x = x;
        thing.z = z;

        return true;

    }

    public static boolean PTR_ShootTraverse(Intercept in) {
        MapObj th = in.thing;

        if (th == shootthing) {
            return true; // can't shoot self
        }

        if ((th.flags & MapObjFlags.MF_SHOOTABLE) == 0) {
            return true; // corpse or something
        }

        MapUtil.impact = in;

        // hit thing
        // position a bit closer
        float frac = in.frac - MetricUtils.unitsToMeters(10) / attackrange;
        // frac is pulled back by 10 units as a fraction of attackrange, so the impact lands just
        // in front of the target.
        float x = MapUtil.trace.x + MapUtil.trace.dx * frac;
        float z = MapUtil.trace.y + MapUtil.trace.dy * frac;
        float y;
        // The local player's y is used as is. Other things anchored at their bottom are hit 1.0
        // above their base.
        if (th.type == MapObjInfo.MapObjType.MT_PLAYER && th.player != null
                && th.player == Game.players[Game.consoleplayer]) {
            y = th.getYf();
        } else if (th.getPositionInCenter()) {
            y = th.getYf();
        } else {
            y = th.getYf() + 1.0f;
        }

        MapUtil.impact.x = x;
        MapUtil.impact.y = y;
        MapUtil.impact.z = z;

        // things that bleed spray blood
        if ((th.flags & MapObjFlags.MF_NOBLOOD) == 0) {
            MapObj.P_SpawnBlood(th, x, y, z, la_damage, false);
        }

        if (la_damage != 0) {
            Interaction.P_DamageMobj(th, shootthing, shootthing, la_damage);
        }

        // don't go any farther
        return false;
    }

    //
    // P_LineAttack
    // If damage == 0, it is just a test trace
    // that will leave linetarget set.
    //
    public static void P_LineAttack(MapObj t1,
                                    float angle,
                                    float distance,
                                    float slope,
                                    int damage) {
        float x1;
        float y1;
        float x2;
        float y2;

        float sine = (float) Math.sin(MathUtils.toRadians(angle));
        float cosine = (float) Math.cos(MathUtils.toRadians(angle));

        // shootthing, la_damage, attackrange and aimslope must all be set before P_PathTraverse,
        // because the PTR_ShootTraverse callback reads them.
        shootthing = t1;

        la_damage = damage;
        // Players fire from half a unit below their y, and everything else from half a unit above.
        float fireHeightOffset = t1.type == MapObjInfo.MapObjType.MT_PLAYER ? -0.5f : 0.5f;
        // the trace runs in the horizontal x/z plane
        x1 = t1.getXf();
        y1 = t1.getZf();

        x2 = x1 + cosine * distance;
        y2 = y1 + sine * distance;
        traceSourceY = t1.getYf() + fireHeightOffset;

        attackrange = distance;
        aimslope = slope;

        MapUtil.P_PathTraverse(x1, y1, x2, y2, Local.PT_ADDTHINGS);

    }

    /**
     * Drops the static references, so things from an ended level are not held.
     */
    public static void clear() {
        tmthing = null;
        shootthing = null;
    }

    public static int P_AimLineAttack(MapObj t1, float angle, float distance) {
        return 0;
    }

    public static int P_AimLineAttack(MapObj t1, long angle, int distance) {
        return 0;
    }

    public static void P_LineAttack(MapObj t1, long angle, int distance, int slope, int damage) {}

}
