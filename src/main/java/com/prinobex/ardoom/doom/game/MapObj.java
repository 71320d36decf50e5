/*
 * Models one game actor placed in AR space, with a fixed-point position where x and z are
 * horizontal and y is vertical, momentum, flags and a state machine driven by StateInfo tables.
 * The spawn functions build an object from its MapObjInfo entry and queue it in the static things
 * or pendingThings lists; missile spawners then aim it and give it momentum. Each think call
 * checks distance limits, applies horizontal then vertical movement, and counts down the current
 * state's tics. Missiles explode when a move is blocked, when they reach the floor, or when they
 * travel too far from their spawn point. remove only stops thinking and sets a removal tag, while
 * cleanup detaches the anchor.
 */
package com.prinobex.ardoom.doom.game;

import com.google.ar.core.Anchor;
import com.prinobex.ardoom.common.rendering.Colors;
import com.prinobex.ardoom.common.rendering.PlaneRenderer;
import com.prinobex.ardoom.common.types.FixedPoint;
import com.prinobex.ardoom.common.utils.BAMUtils;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.common.utils.MetricUtils;
import com.prinobex.ardoom.common.utils.Time;
import com.prinobex.ardoom.doom.core.DoomConstants;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.core.DoomStat;
import com.prinobex.ardoom.doom.core.DoomType;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.info.MapObjState;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.info.StateInfo;
import com.prinobex.ardoom.doom.main.Local;
import com.prinobex.ardoom.doom.main.Main;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.misc.Random;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.main.AnchoredObject;

import java.util.ArrayList;

/** Map Object definition */
public class MapObj extends AnchoredObject {
  public static final int FRICTION = 0xe800;
  public static final int STOPSPEED = 0x1000;
  /**
   * Objects spawned with isMapObjThing set are added here, and all others go to pendingThings.
   */
  public static ArrayList<MapObj> things = new ArrayList<>();
  public static ArrayList<MapObj> pendingThings = new ArrayList<>();
  public static int ONFLOORZ = DoomType.MININT;
  public static int ONCEILINGZ = DoomType.MAXINT;
  /* Initial number of fade-out tics */
  public static final int FADEOUT_TICS = 70;
  private static final String TAG = MapObj.class.getSimpleName();

  /**
   * Sets the state and runs its action routine.
   * Zero-tic states are cycled through immediately.
   * Returns false if the object was removed.
   */
  public boolean setState(State.StateNum num) {
    // Keeps entering states while the new state's tics are zero, so a chain of zero-tic states and
    // their actions all run in one call. For example, a state with 0 tics whose next state has 5
    // tics runs the first action, enters the second, and stops with tics at 5. A state with -1
    // tics also ends the loop.
    do {
      // S_NULL ends the chain: the object is removed and false tells the caller not to touch it
      // further.
      if (num == State.StateNum.S_NULL) {
        state = StateInfo.states[State.StateNum.S_NULL.ordinal()];
        remove();
        return false;
      }
      State st = StateInfo.states[num.ordinal()];
      state = st;
      tics = st.tics;
      sprite = st.sprite;
      frame = st.frame;

      // call the state's action routine, if any
      MapObjState mapObjState = (MapObjState) st;
      if (mapObjState.action != null) {
        mapObjState.action.accept(this);
      }
      // The next state comes from st, the state just entered, even if the action has since called
      // setState and changed this.state.
      num = st.nextstate;
    } while (tics == 0);
    return true;
  }

  /**
   * Stops the missile, puts it in its type's death state and plays the death sound if the type has
   * one.
   */
  public static void P_ExplodeMissile (MapObj mo)
  {
    mo.momz = mo.momy = mo.momx = 0;
    mo.setState (MapObjInfo.mobjinfo[mo.type.ordinal()].deathstate);

    // Shortens the death state by 0 to 3 tics but keeps at least 1. For example, 8 tics less 3
    // gives 5, and 2 tics less 3 gives -1, which is raised to 1.
    if ( (mo.tics -= Random.P_Random() & 3) < 1) {
      mo.tics = 1;
    }

    // Clearing MF_MISSILE keeps the range check in moveXY and the floor test in moveZ from
    // exploding it a second time.
    mo.flags &= ~MapObjFlags.MF_MISSILE;

    if (mo.info.deathsound.ordinal() != 0) {
      Sound.S_StartSound(mo, mo.info.deathsound.ordinal());
    }
  }
  public int movedir;
  int movecount;
  int threshold;
  int lastlook;
  public Player player;
  int reactiontime;
  /**
   * Tics left in the current state; think decrements it, and -1 means the state never expires on
   * its own.
   */
  int tics;
  public State state;
  public MapObjInfo info;
  /**
   * Set by P_SpawnMobj and cleared by remove; think does nothing while it is false.
   */
  private boolean shouldThink;
  /**
   * Missiles store their shooter here, and floaters use it as the height to move toward.
   */
  public MapObj target;
  public String tag;

  // Spawn position, used to limit how far missiles travel
  private float originX;
  private float originY;
  private float originZ;

  // Horizontal movement, blocking and friction
  public void moveXY() {
    // A live player's momentum is not applied here; P_TryMove only rechecks the player's current
    // x/z position.
    if (player!=null && player.playerstate == Player.PlayerState.PST_LIVE) {
      Map.P_TryMove(this, this.getX(), this.getZ());
      return;
    }


    // With no momentum, a flying skull ends its charge by clearing MF_SKULLFLY and returning to
    // its spawn state.
    if (this.momx == 0 && this.momy == 0) {

      // we don't stop immediately, just disable skullfly status
      if ( (flags & MapObjFlags.MF_SKULLFLY)!=0 )
      {
        flags &= ~MapObjFlags.MF_SKULLFLY;

        momz = momy = momx = 0;
        this.setState(info.spawnstate);
      }

      return;
    }

    // Clamp momentum
    if ((momx > Local.MAXMOVE)) {
      momx = Local.MAXMOVE;
    } else if (momx < -Local.MAXMOVE) {
      momx = -Local.MAXMOVE;
    }

    if ((momy > Local.MAXMOVE)) {
      momy = Local.MAXMOVE;
    } else if (momy < -Local.MAXMOVE) {
      momy = -Local.MAXMOVE;
    }

    // Large moves are split into halves
    int xmove = momx;
    int ymove = momy;
    do {
      int movex;
      int movey;
      if (xmove > Local.MAXMOVE / 2 || ymove > Local.MAXMOVE / 2) {
        // Momentum is kept in game units, and each step passes through unitsToMeters before it is
        // added to the position.
        movex = ( FixedPoint.toFixed(MetricUtils.unitsToMeters(FixedPoint.toFloat(xmove / 2))));
        movey = ( FixedPoint.toFixed(MetricUtils.unitsToMeters(FixedPoint.toFloat(ymove / 2))));
        xmove >>= 1;
        ymove >>= 1;
      } else {
        movex = ( FixedPoint.toFixed(MetricUtils.unitsToMeters(FixedPoint.toFloat(xmove))));
        movey = ( FixedPoint.toFixed(MetricUtils.unitsToMeters(FixedPoint.toFloat(ymove))));
        xmove = ymove = 0;
      }
      // The second component targets z, not y, because y is the vertical axis here.
      movex = (getX()) + movex;
      movey = (getZ()) + movey;

      // When a move is blocked, players keep their momentum, missiles explode, and other objects
      // stop; the loop still tries any remaining half-step.
      if (!Map.P_TryMove(this, movex, movey)) {
        // blocked move
        if (player == null) {
          if ( (flags & MapObjFlags.MF_MISSILE ) != 0x0)
          {
            P_ExplodeMissile (this);
          }
          else
          {
            this.momy = this.momx = 0;
          }
        }
      } else { // complete move
        if ( (flags & MapObjFlags.MF_MISSILE ) != 0x0)
        {
          // explode missiles that travelled too far from their origin
          float dx = getXf() - originX;
          float dy = getYf() - originY;
          float dz = getZf() - originZ;

          // 2500 is 50 squared, so a missile explodes once its straight-line distance from its
          // spawn point passes 50.
          if (2500.0f < dx * dx + dy * dy + dz * dz)
            P_ExplodeMissile(this);
        }
      }

    } while (xmove != 0 || ymove != 0);

    // No friction for missiles and flying skulls
    if ((flags & (MapObjFlags.MF_MISSILE | MapObjFlags.MF_SKULLFLY)) != 0) {
      return;
    }

    // Friction applies only at or below the floor height, so airborne objects keep their
    // horizontal speed.
    if (this.y > getFloorZ()) {
      return; // No friction when airborne
    }

    // 0.90625 equals 0xe800/0x10000, so each grounded tic keeps 90.625% of the speed. For example,
    // a speed of 1.0 becomes 0.90625 and then about 0.821.
    float xx = FixedPoint.toFloat(momx) * 0.90625f;
    float yy = FixedPoint.toFloat(momy) * 0.90625f;
    momx = FixedPoint.toFixed(xx);
    momy = FixedPoint.toFixed(yy);
  }

  // Vertical movement and gravity
  public void moveZ() {
    // momz drives y through the same unit conversion that moveXY uses.
    y += FixedPoint.toFixed(MetricUtils.unitsToMeters(FixedPoint.toFloat(momz)));

    // floaters move towards the target's height
    if ((flags & MapObjFlags.MF_FLOAT) != 0 && target!=null
        && (flags & MapObjFlags.MF_SKULLFLY) == 0
        && (flags & MapObjFlags.MF_INFLOAT) == 0) {
      // This uses the mover's own scaled height, not the target's height.
      float theight  = getHeightf();
      int dist = MapUtil.P_AproxDistance(this.getX() - target.getX(), this.getZ()- target.getZ());
      int height = FixedPoint.toFixed(MetricUtils.unitsToMeters(theight));
      // For player targets, half the height is subtracted instead of added, so the aim point is
      // below the player's y.
      if (target.player != null){
        height = -height;
      }
      int delta = (target.getY() + (height>>1)) - this.getY();
      int speed = FixedPoint.toFixed(MetricUtils.unitsToMeters(FixedPoint.toFloat(Local.FLOATSPEED)));
      // The floater climbs or sinks by FLOATSPEED only when the vertical gap is more than a third
      // of the horizontal distance. For example, with dist 30 and delta 12, 30 < 36, so it rises.
      if (delta<0 && dist < (-(delta*3))){
        this.y -= speed;
      } else if (delta>0 && dist < (delta*3)){
        this.y += speed;
      }
    }

    // clip movement
    if (y <= getFloorZ()) {
      // A flying skull's vertical speed is reversed so it bounces; the next test then zeroes any
      // momz that still points down.
      if ( (flags & MapObjFlags.MF_SKULLFLY)!=0){
        momz = -momz;
      }
      if (momz < 0) {
        momz = 0;
      }
      // Snaps the object to the floor, so y never stays below getFloorZ.
      y = (getFloorZ()); // hit the floor
      if ((flags & MapObjFlags.MF_MISSILE) != 0 && (flags & MapObjFlags.MF_NOCLIP)==0) {
        P_ExplodeMissile(this);
        return;
      }
    } else if ((flags & MapObjFlags.MF_NOGRAVITY) == 0) {
      // The first falling tic gets double gravity, and later tics subtract GRAVITY once each.
      if (momz == 0) {
        momz = -Local.GRAVITY * 2;
      } else {
        momz -= Local.GRAVITY;
      }
    }
  }

  /**
   * Only floaters with checking enabled are tested, at most once per DISTANCE_CHECK_INTERVAL of
   * Time.now. A floater 50 or more from the player horizontally is killed, and further checks are
   * turned off.
   */
  public void checkOutOfBounds() {
    if ((flags & MapObjFlags.MF_FLOAT) != 0 && checkDistanceFromPlayer) {
      long now = Time.now();
      if (now >= nextDistanceCheckTime) {
        float distance = distanceFromPlayerXZ();
        if (distance >= 50f) {
          Interaction.P_KillMobj(null, this);
          checkDistanceFromPlayer = false;
        }
        nextDistanceCheckTime = now + DISTANCE_CHECK_INTERVAL;
      }
    }


  }

  /**
   * Runs once per tic in a fixed order: the range check, horizontal movement, vertical movement
   * for all but live players, and then the state countdown.
   */
  public void think() {

    if (!shouldThink) {
      return;
    }
    checkOutOfBounds();

    // Don't do stationary moving things
    if (player != null || momx != 0 || momy != 0 || (flags & MapObjFlags.MF_SKULLFLY) != 0) {
      moveXY();
    }
    // Vertical movement runs whenever the object is off its floor or has vertical speed, so
    // resting objects skip gravity.
    if (y != getFloorZ() || momz != 0) {
      if (player == null || (player != null && player.playerstate != Player.PlayerState.PST_LIVE)) {
        moveZ();
      }
    }

    if (tics != -1) {
      // you can cycle through multiple states in a tic
      if (--tics == 0) {
        this.setState(state.nextstate);
      }
    } else {
      // Objects marked to fade lose one fadetics per tic, stopping at zero; the object is not
      // removed here.
      if (removeOnNegativeTics) {
        // reduce visibility
        fadetics--;
        if (fadetics <= 0) {
          fadetics = 0;
        }
      } else {
        // check for nightmare respawn of monsters; only monsters that count as kills respawn
        if ((flags & MapObjFlags.MF_COUNTKILL) == 0) {
          return;
        }
        if (!Game.respawnmonsters) {
          return;
        }
        movecount++;
        if (movecount < 12 * 35) {
          return;
        }
        if (Random.P_Random() > 4) {
          return;
        }
        nightmareRespawn();
      }
    }

  }


  /**
   * Detaches the ARCore anchor and drops the target and player references.
   */
  public void cleanup() {
    if (anchor != null) {
      anchor.detach();
      anchor = null;
    }
    target = null;
    player = null;
  }

  /**
   * Stops the object's sounds and thinking and sets tagRemove; the object stays in its list.
   */
  public void remove() {
    Sound.S_StopSound(this);
    shouldThink = false;
    setTagRemove(true);

  }

  public void nightmareRespawn() {
  }

  /** Touched by a mover; only pickups (Special) do something. */
  public void onTouch(MapObj toucher) {
  }

  public int getX() {
    return x;
  }
  public int getY() { return y; }
  public int getZ() { return z; }
  /**
   * Each float getter also stores the converted value in the inherited cache field.
   */
  public float getXf(){ this.xf = FixedPoint.toFloat(getX()); return xf;}
  public float getYf(){ this.yf = FixedPoint.toFloat(getY()); return yf;}
  public float getZf(){
    this.zf = FixedPoint.toFloat(getZ());
    return zf;
  }


  private int floorz;
  /**
   * Anchored objects take their floor from the anchor pose's y on every call, so the floor follows
   * ARCore tracking; other objects keep the last value set.
   */
  public int getFloorZ() {
    if (this.anchor != null && this.anchor.getPose() != null) {
      this.floorz = FixedPoint.toFixed(anchor.getPose().ty());
    }
    return floorz;
  }
  public int flags;
  public int z;

  public void setFloorZ(int floorz) { this.floorz = floorz; }
  public void setFloorZf(float floorz) { this.floorz = FixedPoint.toFixed(floorz); }
  private int ceilingz;

  public int x;
  public int y;
  public State.SpriteNum sprite;
  /** sprite frame */
  public int frame;
  public MapObjInfo.MapObjType type;
  private int radius;

  public int height;
  public int momx = 0;
  public int momy = 0;
  public int momz = 0;
  public long angle;
  int validcount;
  public int health;
  /** fades this object out once its tics reach -1 */
  private boolean removeOnNegativeTics = false;
  /** Remaining fade-out tics; counts down while removeOnNegativeTics is set. */
  public int fadetics = FADEOUT_TICS;
  /** Size multiplier for radius, height and missile speed. */
  public float scale = 1.0f;
  private boolean tagRemove = false;
  /**
   * P_SpawnMissile divides the type's speed by this before applying scale.
   */
  public static final float SPEED_DIVIDER = 3.0f;
  /**
   * Track if it should be positioned at its base,
   * or in the center of the object
   */
  private boolean positionInCenter = false;

  public int soundStreamId = 0;

  // Interval to check for going out of their area.
  public static final int DISTANCE_CHECK_INTERVAL = 1000;
  // Determines if objects need to check their distance from the player
  public boolean checkDistanceFromPlayer = true;
  // The next time the distance from the player is checked
  public long nextDistanceCheckTime = Time.now() + DISTANCE_CHECK_INTERVAL;
  // Last measured distance from the player
  public long lastDistanceFromPlayer = 0;

  /**
   * Passes the anchor and color to AnchoredObject.
   */
  public MapObj(Anchor anchor, float[] color) {
    super(anchor, color);
  }
  public MapObj() {}

  /**
   * Spawns with no anchor, a white color and yaw 0.
   */
  public static MapObj P_SpawnMobj(float x, float y, float z, MapObjInfo.MapObjType type, boolean isMapObjThing) {
    return P_SpawnMobj(null, Colors.WHITE, x, y, z, 0, type, isMapObjThing);
  }

  /**
   * Creates a map object and queues it in things or pendingThings.
   * Without an anchor the floor is set to the spawn height.
   */
  public static MapObj P_SpawnMobj(Anchor anchor, float[] color, float x, float y, float z, float yaw, MapObjInfo.MapObjType type, boolean isMapObjThing) {
    // Fields are filled from the type's info entry, so P_SpawnMobj is the only place radius,
    // height, flags and health get their starting values.
    MapObjInfo info = MapObjInfo.mobjinfo[type.ordinal()];
    MapObj mobj = null;
    // MF_SPECIAL objects are created as Special.
    if ( (info.flags & MapObjFlags.MF_SPECIAL)!=0){
      mobj = new Special(anchor, color);
    } else {
      mobj = new MapObj(anchor, color);
    }
    mobj.type = type;
    mobj.info = info;
    mobj.x = FixedPoint.toFixed(x);
    mobj.y = FixedPoint.toFixed(y);
    mobj.z = FixedPoint.toFixed(z);

    mobj.originX = x;
    mobj.originY = y;
    mobj.originZ = z;

    mobj.angle = BAMUtils.toBAMAngle(yaw);
    mobj.radius = info.radius;
    mobj.height = info.height;
    mobj.flags = info.flags;
    mobj.health = info.spawnhealth;

    // On nightmare skill, reactiontime is left at zero.
    if (Game.gameskill != DoomDef.Skill.sk_nightmare) {
      mobj.reactiontime = info.reactiontime;
    }

    mobj.lastlook = Random.P_Random() % 4;

    // do not set the state with this function, it calls the action routine
    State state = StateInfo.states[info.spawnstate.ordinal()];
    mobj.state = state;
    mobj.tics = state.tics;
    mobj.sprite = state.sprite;
    mobj.frame = state.frame;

    if (isMapObjThing) {
      things.add(mobj);
    } else {
      pendingThings.add(mobj);
    }

    // Without an anchor, the floor starts at the spawn height, so the object rests where it was
    // placed.
    if (anchor == null) {
      mobj.setFloorZ(mobj.y);
    }
    // The object starts thinking only after it is fully set up.
    mobj.shouldThink = true;
    return mobj;
  }


  /** Player spawns are handled uniquely, this handles local players */
  public static MapObj P_SpawnPlayer(Anchor anchor, float[] color, float x, float y, float z, float yaw, int playernum, boolean isMapObjThing) {

    // Returns null for a player slot that is not in the game.
    if (!Game.playeringame[playernum]) {
      return null;
    }

    Player p = Game.players[playernum];

    if (p.playerstate == Player.PlayerState.PST_REBORN) {
      Game.G_PlayerReborn(playernum);
    }

    MapObjInfo.MapObjType type = MapObjInfo.MapObjType.MT_PLAYER;
    MapObj mobj = P_SpawnMobj(anchor, color, x, y, z, yaw, type, isMapObjThing);

    // The spawn angle is reset to 0 whatever yaw was passed.
    mobj.angle = 0;

    mobj.player = p;
    mobj.health = p.health;
    // Links the player and the object both ways and marks the player live.
    p.mo = mobj;
    p.playerstate = Player.PlayerState.PST_LIVE;
    p.refire = 0;
    p.message = null;
    p.damagecount = 0;
    p.bonuscount = 0;
    p.extralight = 0;
    p.fixedcolormap = 0;

    Sprite.P_SetupPsprites(p);

    return mobj;
  }

  /**
   * Player starts spawn only outside deathmatch and return null otherwise. Main.nomonsters blocks
   * every other thing, items included.
   */
  public static MapObj P_SpawnMapThing(Anchor anchor, float[] color, float x, float y, float z, float yaw, MapObjInfo.MapObjType type, boolean isMapObjThing) {
    MapObj mobj = null;
    if (type == MapObjInfo.MapObjType.MT_PLAYER) {
      if (!Game.deathmatch) {
        mobj = P_SpawnPlayer(anchor, color, x, y, z, yaw, Game.consoleplayer, isMapObjThing);
      }

      return mobj;
    }
    if (Main.nomonsters) {
      return null;
    }

    mobj = P_SpawnMobj(anchor, color, x, y, z, yaw, type, isMapObjThing);

    // Starts the object at a random point in its first state. For example, 8 tics become 1 +
    // (P_Random % 8), which is 1 to 8.
    if (mobj.tics > 0) {
      mobj.tics = 1 + (Random.P_Random() % mobj.tics);
    }
    // Level things with count flags add to the kill and item totals.
    if ( (mobj.flags & MapObjFlags.MF_COUNTKILL)!=0 ) {
      DoomStat.totalkills++;
    }
    if ( (mobj.flags & MapObjFlags.MF_COUNTITEM) != 0) {
      DoomStat.totalitems++;
    }

    return mobj;
  }
  public static void P_SpawnBlood(MapObj obj, float x, float y, float z, int damage, boolean isFromMapObj) {
    MapObj th;

    // Jitters the spawn height by the difference of two P_Random calls, shifted left by 10.
    y += MetricUtils.unitsToMeters(FixedPoint.toFloat((Random.P_Random() - Random.P_Random()) << 10));
    th = P_SpawnMobj(x, y, z, MapObjInfo.MapObjType.MT_BLOOD, isFromMapObj);
    th.setFloorZ(obj.getFloorZ());
    th.setPositionInCenter(true);
    // The blood starts with upward vertical speed and falls under gravity from moveZ.
    th.momz = 2 * DoomConstants.FRACUNIT;

    // Randomize lifetime
    th.tics -= Random.P_Random() & 3;

    if (th.tics < 1) {
      th.tics = 1;
    }

    // change blood state depending on damage
    if (damage <= 12 && damage >= 9) {
          th.setState(State.StateNum.S_BLOOD2);
        } else if (damage < 9) {
          th.setState(State.StateNum.S_BLOOD3);
        }
  }

  /**
   * Moves a new missile forward by half of one tic's momentum (momx to x, momy to z, momz to y)
   * and explodes it at once if that spot is blocked.
   */
  public static void P_CheckMissileSpawn(MapObj th) {
    // move a little forward so an angle can be computed if it immediately explodes
    th.tics -= Random.P_Random() & 3;

    if (th.tics < 1) {
      th.tics = 1;
    }
    th.x += FixedPoint.toFixed(MetricUtils.unitsToMeters(FixedPoint.toFloat(th.momx >> 1)));
    th.z += FixedPoint.toFixed(MetricUtils.unitsToMeters(FixedPoint.toFloat(th.momy >> 1)));
    th.y += FixedPoint.toFixed(MetricUtils.unitsToMeters(FixedPoint.toFloat(th.momz >> 1)));

    if (!Map.P_TryMove(th, th.getX(), th.getZ())) {
      P_ExplodeMissile(th);
    }
  }

  /** Spawns a missile from source aimed at dest */
  public static MapObj P_SpawnMissile(
      MapObj source,  // origin of the missile
      MapObj dest, // target body, intended destination
      MapObjInfo.MapObjType type) {

    // 32 units above the source
    float spawnHeightOffset = MetricUtils.unitsToMeters(32);
    // The missile spawns 32 units above the source and starts its range count from there.
    MapObj th = P_SpawnMobj(source.getXf(), source.getYf() + spawnHeightOffset, source.getZf(), type, false);
    // The floor is the lowest tracked surface, not the source's floor.
    th.setFloorZf (PlaneRenderer.getLowestSurfaceY());
    th.setPositionInCenter(true);

    if (th.info.seesound.ordinal() != 0) {
      Sound.S_StartSound(th, th.info.seesound.ordinal());
    }

    th.target = source;
    // The angle is taken in the horizontal x/z plane.
    long an = MathUtils.R_PointToAngle2 (source.getX(), source.getZ(), dest.getX(), dest.getZ());

    // fuzzy player
    if ((dest.flags & MapObjFlags.MF_SHADOW) != 0)
      an += (Random.P_Random() - Random.P_Random()) << 20;

    th.angle = an;

    // For example, an info speed of 30.0 at scale 1 gives 30 / 3 = 10 per tic.
    float speed = FixedPoint.toFloat(th.info.speed) / SPEED_DIVIDER * th.scale;
    double direction = MathUtils.toRadians(BAMUtils.toAngle(an));
    // The cosine goes to momx (x) and the sine to momy (z), splitting the speed across the
    // horizontal plane.
    th.momx = FixedPoint.toFixed((float) Math.cos(direction) * speed);
    th.momy = FixedPoint.toFixed((float) Math.sin(direction) * speed);

    // aim at the target's impact height
    float impactOffset=0.0f;
    if (dest.player!=null){
      impactOffset = (dest.player.getImpactOffset());
    }
    int dist = MapUtil.P_AproxDistance((dest.getX() - source.getX()), (dest.getZ() - source.getZ()));
    int theight = dest.getY() + FixedPoint.toFixed(impactOffset) - source.getY();

    // steps is the number of tics needed to cover the horizontal distance, with at least 1.
    int steps = FixedPoint.toFixed(MetricUtils.metersToUnits(FixedPoint.toFloat(dist))) / FixedPoint.toFixed(speed);
    if (steps < 1) {
      steps = 1;
    }
    // Spreading the height gap over those tics brings the missile to the target's impact height as
    // it arrives. For example, 200 units at speed 10 is 20 steps, and a 40-unit gap gives 2 per
    // tic.
    th.momz = FixedPoint.toFixed(MetricUtils.metersToUnits(FixedPoint.toFloat(theight))) / steps;

    P_CheckMissileSpawn (th);
    return th;
  }

  /**
   * Aims along the player's look vector: x and z set the horizontal momentum and y the vertical.
   * Its speed comes from that vector's length rather than info.speed.
   */
  public static void P_SpawnPlayerMissile(MapObj source, MapObjInfo.MapObjType type)
  {
    MapObj    th;

    float[] las = source.player.getLookAt();
    float an = MathUtils.pointToAngle360(0, 0, las[0], las[2]);

    float spawnHeightOffset = .5f;

    // The missile spawns 0.5 below the player's y.
    th = P_SpawnMobj(source.getXf(), source.getYf() - spawnHeightOffset, source.getZf(), type, false);
    th.setFloorZf (PlaneRenderer.getLowestSurfaceY());
    th.setPositionInCenter(true);

    if (th.info.seesound.ordinal() != 0) {
      Sound.S_StartSound(th, th.info.seesound.ordinal());
    }

    th.target = source;

    th.angle = BAMUtils.toBAMAngle(an);

    th.momx = FixedPoint.toFixed(MetricUtils.metersToUnits(las[0]));
    th.momy = FixedPoint.toFixed(MetricUtils.metersToUnits(las[2]));
    th.momz = FixedPoint.toFixed(MetricUtils.metersToUnits(las[1]));

    P_CheckMissileSpawn(th);

  }
  public void setPositionInCenter(boolean positionInCenter) {
    this.positionInCenter = positionInCenter;
  }
  public boolean getPositionInCenter() {
    return positionInCenter;
  }
  public void setTagRemove(boolean tagRemove) {
    this.tagRemove = tagRemove;
  }
  public boolean getTagRemove() {
    return tagRemove;
  }

  /**
   * Returns the scaled height back in fixed point.
   */
  public int getHeight() {
    return FixedPoint.toFixed(getHeightf());
  }

  public float getHeightf() {
    return FixedPoint.toFloat(height) * scale;
  }

  /**
   * The collision radius is 70% of the info radius times scale. For example, 20.0 gives 14.0 at
   * scale 1.
   */
  public float getRadius() {
    return FixedPoint.toFloat(radius) * 0.7f * scale;
  }


  /**
   * Returns 0 when the console player has no object or is not in the game, so checkOutOfBounds
   * then never kills.
   */
  public float distanceFromPlayerXZ() {
    Player player = Game.players[Game.consoleplayer];
    float dx, dz;
    if (player != null && player.mo != null && Game.playeringame[Game.consoleplayer]) {
      // use only player x, z
      dx = player.mo.getXf() - getXf();
      dz = player.mo.getZf() - getZf();
      return (float) Math.sqrt(dx*dx + dz*dz);

    }
    return 0f;
  }

  @Override
  public float[] getDirection() {
    // Refreshes the float angle from the BAM angle before the base class computes the direction.
    this.anglef = BAMUtils.toAngle(angle);
    return super.getDirection();
  }

  public boolean getRemoveOnNegativeTics() {
    return removeOnNegativeTics;
  }

  public void setRemoveOnNegativeTics(boolean removeOnNegativeTics) {
    this.removeOnNegativeTics = removeOnNegativeTics;
  }

}
