package com.prinobex.ardoom.doom.game;

import com.google.ar.core.Anchor;
import com.google.ar.core.TrackingState;
import com.prinobex.ardoom.common.types.FixedPoint;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.doom.core.DivLine;
import com.prinobex.ardoom.doom.core.DoomType;
import com.prinobex.ardoom.doom.core.Intercept;
import com.prinobex.ardoom.doom.main.Local;

public class MapUtil {
    private static final String TAG = "MapUtil";

    /**
     * Give an estimation of distance (not exact)
     */
    public static int P_AproxDistance(int dx, int dy) {
        // Approximation is |dx| + |dy| minus half the smaller one. For dx=30, dy=40 it gives
        // 30+40-15 = 55; the exact length is 50.
        dx = Math.abs(dx);
        dy = Math.abs(dy);
        if (dx < dy)
            return dx + dy - (dx >> 1);
        return dx + dy - (dy >> 1);
    }

    /**
     * Calculate distance between two points
     */
    public static float distance(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * P_PointOnDivlineSide
     * Returns 0 if the point lies on the line, otherwise 1 or -1 depending on the side.
     */
    public static int P_PointOnDivlineSide(float x, float y, DivLine line) {
        // Sign of the 2D cross product of the line direction and the point's offset from the line
        // start.
        float cross = (line.dx + line.x - line.x) * (y - line.y) - (line.dy + line.y - line.y) * (x - line.x);

        // Exact float comparison, so only a point exactly on the line gives 0.
        if (cross == 0.0)
            return 0;
        if (cross > 0.0F)
            return 1;
        return -1;
    }

    /**
     * Fixed-point overload with a different result set: 0 is the front side and 1 is the back
     * side. It never returns -1.
     */
    public static int P_PointOnDivlineSide(int x, int y, DivLine line) {
        // The line is stored in floats, so it is converted to fixed point to match x and y.
        int lx = FixedPoint.toFixed(line.x);
        int ly = FixedPoint.toFixed(line.y);
        int ldx = FixedPoint.toFixed(line.dx);
        int ldy = FixedPoint.toFixed(line.dy);
        int left;
        int right;

        // Axis-aligned lines are decided by one coordinate comparison, with no multiply.
        if (ldx == 0) {
            if (x <= lx)
                return ldy > 0 ? 1 : 0;
            return ldy < 0 ? 1 : 0;
        }
        if (ldy == 0) {
            if (y <= ly)
                return ldx < 0 ? 1 : 0;
            return ldx > 0 ? 1 : 0;
        }

        int dx = (x - lx);
        int dy = (y - ly);

        // try to quickly decide by looking at sign bits
        if (((ldy ^ ldx ^ dx ^ dy) & 0x80000000) != 0) {
            if (((ldy ^ dx) & 0x80000000) != 0)
                return 1;    // (left is negative)
            return 0;
        }

        // Each operand loses its low 8 bits before the multiply. Near-equal products can therefore
        // tie, and a tie returns 1.
        left = FixedPoint.FixedMul(ldy >> 8, dx >> 8);
        right = FixedPoint.FixedMul(dy >> 8, ldx >> 8);

        if (right < left)
            return 0;    // front side
        return 1;            // back side
    }

    //
    // P_InterceptVector
    // Returns the fractional intercept point
    // along the first divline.
    //
    public static float P_InterceptVector(DivLine v2, DivLine v1) {
        float frac;
        float num;
        float den;

        // A zero denominator means the lines are parallel; 0 is returned as if the hit were at the
        // start of v2.
        den = v1.dy * v2.dx - v1.dx * v2.dy;

        if (den == 0)
            return 0;

        num = (v1.x - v2.x) * v1.dy + (v2.y - v1.y) * v1.dx;

        // Fraction along v2: 0 is its start, 1 is its end. For example, 0.5 is halfway along.
        frac = num / den;

        return frac;
    }

    public static final int MAXINTERCEPTS = 128;

    /**
     * These buffers are shared by every trace, so only one trace can be in progress at a time.
     */
    public static Intercept[] intercepts = new Intercept[MAXINTERCEPTS];
    public static int numIntercepts = 0;
    public static Intercept impact = null;
    private static DivLine dl = new DivLine();
    public static DivLine trace = new DivLine();

    static {
        // The slots are allocated once and reused; traces overwrite their fields instead of
        // allocating.
        for (int i = 0; i < intercepts.length; i++) {
            intercepts[i] = new Intercept();
        }
    }

    /**
     * Clear after previous work<br>
     */
    public static void clear() {
        clearIntercepts();
    }

    /**
     * Clears intercepts
     */
    public static void clearIntercepts() {
        // Stops at the first slot with no thing. This relies on slots being filled from index 0
        // without gaps.
        for (Intercept intercept : intercepts) {
            if (intercept.thing == null)
                break;
            intercept.clear();
        }
    }

    //
    // PIT_AddLineIntercepts
    // Line intercepts are not collected; always keeps going.
    //
    public static boolean PIT_AddLineIntercepts(DivLine check) {
        return true;    // continue
    }

    //
// PIT_AddThingIntercepts
//
    public static boolean PIT_AddThingIntercepts(MapObj thing) {
        float x1, y1;
        float x2, y2;

        int s1, s2;

        boolean tracepositive;

        // True when the fixed-point dx and dy have the same sign bit and are not bitwise equal.
        // Equal values XOR to 0 and select the other diagonal.
        tracepositive = (FixedPoint.toFixed(trace.dx) ^ FixedPoint.toFixed(trace.dy)) > 0;

        // check a corner to corner crossection for hit
        float thingRadius = MetricUtils.unitsToMeters(thing.getRadius());
        float thingX = thing.getXf();
        float thingZ = thing.getZf();
        if (tracepositive) {
            x1 = thingX - thingRadius;
            y1 = thingZ + thingRadius;

            x2 = thingX + thingRadius;
            y2 = thingZ - thingRadius;
        } else {
            x1 = thingX - thingRadius;
            y1 = thingZ - thingRadius;

            x2 = thingX + thingRadius;
            y2 = thingZ + thingRadius;
        }

        s1 = P_PointOnDivlineSide(x1, y1, trace);
        s2 = P_PointOnDivlineSide(x2, y2, trace);

        // Both corners on the same side of the trace means the box diagonal is not crossed. A
        // corner exactly on the line counts as a different side.
        if (s1 == s2)
            return true;    // line isn't crossed

        dl.x = x1;
        dl.y = y1;
        dl.dx = x2 - x1;
        dl.dy = y2 - y1;

        float frac = P_InterceptVector(trace, dl);

        // No upper bound is applied here; fractions past the trace end are filtered by maxfrac
        // later.
        if (frac < 0)
            return true;    // behind source

        // Hits beyond MAXINTERCEPTS are dropped silently.
        if (numIntercepts >= MAXINTERCEPTS)
            return true;

        // store the line for later intersection testing
        intercepts[numIntercepts].frac = frac;
        intercepts[numIntercepts].thing = thing;
        numIntercepts++;

        return true;    // keep going
    }

    //
// P_TraverseIntercepts
// Calls the shoot traverser for the nearest intercept within maxfrac.
//
    private static boolean P_TraverseIntercepts(float maxfrac) {
        int count = numIntercepts;
        // Sentinel distance. With no intercepts it stays above maxfrac, so the null in is never
        // dereferenced.
        float dist = FixedPoint.toFloat(DoomType.MAXINT);
        Intercept scan;
        Intercept in = null;

        for (int i = 0; i < count; i++) {
            scan = intercepts[i];
            if (scan.frac < dist) {
                dist = scan.frac;
                in = scan;
            }
        }

        if (dist > maxfrac)
            return true;    // checked everything in range


        // Only the single nearest intercept is handed to the shoot traverser.
        if (!Map.PTR_ShootTraverse(in)) {
            // don't bother going farther
            return false;
        }
        // Marks the slot as consumed so a later scan skips it.
        in.frac = FixedPoint.toFloat(DoomType.MAXINT);

        return true;

    }

    //
// P_BlockThingsIteratorIntercept
// Adds intercepts for every tracked thing that can be hit.
//
    public static boolean P_BlockThingsIteratorIntercept() {
        for (MapObj mo : MapObj.things) {
            // Skips removed things and things whose AR anchor is not tracking. A null anchor
            // counts as tracked.
            if (mo == null || mo.getTagRemove()) continue;

            Anchor anchor = mo.anchor;
            if (anchor != null && anchor.getTrackingState() != TrackingState.TRACKING) {
                continue;
            }

            if (mo == Map.shootthing)
                continue;        // can't shoot self
            // A thing must have MF_SHOOTABLE set and MF_NOBLOCKMAP clear to be hit.
            if ((mo.flags & MapObjFlags.MF_SHOOTABLE) == 0)
                continue;

            if ((mo.flags & MapObjFlags.MF_NOBLOCKMAP) != 0)
                continue;

            if (!PIT_AddThingIntercepts(mo))
                return false;

        }

        return true;        // everything was checked
    }

    //
//P_BlockLinesIterator
//Lines are not checked.
//
    public static boolean P_BlockLinesIterator() {
        return true;    // everything was checked

    }

    //
// P_PathTraverse
// Traces a line from x1,y1 to x2,y2,
// collecting intercepts and traversing them.
//
    public static boolean P_PathTraverse(float x1, float y1, float x2, float y2, int flags) {
        // Resets only the count. Stale frac and thing values stay in the slots until
        // clearIntercepts runs.
        numIntercepts = 0;

        trace.x = x1;
        trace.y = y1;
        trace.dx = x2 - x1;
        trace.dy = y2 - y1;

        if (impact != null) {
            impact.thing = null;
            impact = null;
        }

        {
            // add lines
            if ((flags & Local.PT_ADDLINES) != 0) {
                if (!P_BlockLinesIterator())
                    return false;    // early out
            }

            // add things
            if ((flags & Local.PT_ADDTHINGS) != 0) {
                if (!P_BlockThingsIteratorIntercept())
                    return false;    // early out
            }
        }

        // maxfrac 1 limits hits to between the start and end points.
        return P_TraverseIntercepts(1);
    }

    public static void P_SetThingPosition(MapObj thing) {

    }

    public static boolean P_BlockThingsIteratorCheckThing() {
        for (MapObj mo : MapObj.things) {
            if (mo == null || mo.getTagRemove()) continue;

            // Stops at the first thing that rejects the check.
            if (!Map.PIT_CheckThing(mo, null)) return false;
        }

        return true;
    }
}
