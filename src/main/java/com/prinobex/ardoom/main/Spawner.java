/*
 * Spawns monsters and ammo, health and armor pickups onto tracked AR planes, keeping all of its
 * state in static fields. Each frame, preFrameUpdate records the kill count and update counts down
 * the spawn timer and picks a random tracked plane. update then places one-off rewards from
 * spawnImmediate, need-based pickups from spawnAmmo, spawnHealth and spawnArmor, and a monster
 * batch once the timer reaches zero. postFrameUpdate removes expired things and rebuilds the
 * per-type, live-monster and anchor counters that the next frame's decisions read. reset restores
 * the defaults for a new game.
 */
package com.prinobex.ardoom.main;

import com.google.ar.core.Anchor;
import com.google.ar.core.Camera;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.TrackingState;
import com.prinobex.ardoom.common.rendering.Colors;
import com.prinobex.ardoom.common.rendering.PlaneRenderer;
import com.prinobex.ardoom.common.services.GameAchievements;
import com.prinobex.ardoom.common.utils.Random;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.core.DoomDef.AmmoType;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.game.MapObjFlags;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.info.MapObjInfo.MapObjType;
import com.prinobex.ardoom.doom.main.Items;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.main.Player.PlayerState;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static com.prinobex.ardoom.doom.game.Game.players;
import static com.prinobex.ardoom.doom.game.MapObj.things;

public class Spawner
{
	/**
	 * Options of an object to be spawned right away
	 */
	public static class MapObjOptions
	{
		MapObjInfo.MapObjType dropType;
		/**
		 * Copied onto the spawned object's tag by update.
		 */
		String tag;
		MapObjInfo.MapObjType type;
		/**
		 * Asks spawnMapObj to try creating an ARCore anchor, which it does only while anchorCount
		 * is below MAX_ANCHORS.
		 */
		boolean anchored;

		public MapObjOptions()
		{
			anchored = false;
		}

		/**
		 * Called at the start of each spawnImmediate call; a null type afterwards means nothing is
		 * spawned.
		 */
		public void clear()
		{
			dropType = null;
			type = null;
			tag = null;
			anchored = false;
		}
	}

	/**
	 * Eight facings in 45-degree steps; spawnMapObj picks one at random.
	 */
	public static final float[] angles = {0.0f, 45, 90, 135, 180, 225, 270, 315};

	/**
	 * Types that spawnMapObj pushes out to the minimum distance from the player.
	 */
	public static ArrayList<MapObjInfo.MapObjType> supportedMonsterTypes;
	/**
	 * Pool for ordinary monster picks; it stays empty until reset calls setDefaultMonsterTypes.
	 */
	public static ArrayList<MapObjInfo.MapObjType> monsterTypes;

	static
	{
		supportedMonsterTypes = new ArrayList<>();
		supportedMonsterTypes.add(MapObjInfo.MapObjType.MT_POSSESSED);
		supportedMonsterTypes.add(MapObjInfo.MapObjType.MT_SHOTGUY);
		supportedMonsterTypes.add(MapObjInfo.MapObjType.MT_CHAINGUY);
		supportedMonsterTypes.add(MapObjInfo.MapObjType.MT_SERGEANT);
		supportedMonsterTypes.add(MapObjInfo.MapObjType.MT_TROOP);
		supportedMonsterTypes.add(MapObjInfo.MapObjType.MT_BRUISER);
		supportedMonsterTypes.add(MapObjInfo.MapObjType.MT_SKULL);
		supportedMonsterTypes.add(MapObjInfo.MapObjType.MT_HEAD);

		monsterTypes = new ArrayList<>();
	}

	private static void setDefaultMonsterTypes()
	{
		// Clearing first keeps repeated resets from adding duplicates, which would skew the
		// uniform pick in getNextSpawnMonsterType.
		monsterTypes.clear();
		monsterTypes.add(MapObjInfo.MapObjType.MT_POSSESSED);
		monsterTypes.add(MapObjInfo.MapObjType.MT_SHOTGUY);
		monsterTypes.add(MapObjInfo.MapObjType.MT_SERGEANT);
		monsterTypes.add(MapObjInfo.MapObjType.MT_TROOP);
		monsterTypes.add(MapObjInfo.MapObjType.MT_SKULL);
	}

	/**
	 * Number of update calls a sound target stays set before it is dropped.
	 */
	private static final int SOUND_PROPAGATION_TICS = 70;

	/**
	 * Initial value of the spawn timer, and upper bound of the random restart drawn after each
	 * batch.
	 */
	private static final int MAXSPAWNTICS = 140;
	private static final boolean anchoredMonsters = true;
	/**
	 * Caps the monster batch size in update; reset restores it from MAX_LIVE_MONSTERS.
	 */
	private static int maxLiveMonsters = 4;
	private static final int MAX_LIVE_MONSTERS = 4;
	/**
	 * Once anchorCount reaches this, new objects are placed without anchors.
	 */
	private static final int MAX_ANCHORS = 20;

	private static int soundPropagation;
	private static MapObj soundTarget;
	private static int spawnTics = MAXSPAWNTICS;

	/**
	 * Rebuilt by postFrameUpdate from monsters whose health is above zero; spawnImmediate adds one
	 * ahead of time for a boss.
	 */
	private static int liveMonsterCount = 0;
	private static int anchorCount = 0;
	private static final int[] ammo = new int[DoomDef.AmmoType.NUMAMMO.ordinal()];
	/**
	 * Count of things in the world per type, indexed by ordinal; dead monsters are left out so
	 * that their bodies do not block respawns.
	 */
	private static final int[] mapObjTypeCount = new int[MapObjInfo.MapObjType.NUMMOBJTYPES.ordinal()];

	/**
	 * Kill count at the start of the frame, so each kill threshold fires only on the frame it is
	 * crossed.
	 */
	private static int lastFrameKillCount = 0;

	/**
	 * 9999 means no further baron is scheduled; within this class it is only ever set back to this
	 * value.
	 */
	public static int nextBaronSpawnThreshold = 9999;

	public static MapObj getSoundTarget()
	{
		return soundTarget;
	}

	/**
	 * A non-null target restarts the countdown; null clears the target and leaves the counter as
	 * it is.
	 */
	public static void setSoundTarget(MapObj soundTarget)
	{
		Spawner.soundTarget = soundTarget;
		if (soundTarget != null)
		{
			soundPropagation = SOUND_PROPAGATION_TICS;
		}
	}

	private static void updateSoundProgapation()
	{
		if (soundTarget == null)
		{
			return;
		}

		// Runs once per update call, so a target set with 70 tics is dropped on the 70th call.
		if (--soundPropagation <= 0)
		{
			soundPropagation = 0;
			soundTarget = null;
		}
	}

	/**
	 * Returns null whenever P_SpawnMapThing does, so callers must check.
	 */
	public static MapObj spawn(Anchor anchor, float x, float y, float z, float angle, MapObjInfo.MapObjType type, boolean mustAttachToFloor)
	{
		MapObj mo = MapObj.P_SpawnMapThing(anchor, Colors.WHITE, x, y, z, angle, type, mustAttachToFloor);
		if (mo == null)
		{
			return mo;
		}

		// everything but pickup items is removed once its tics run out
		if ((mo.flags & MapObjFlags.MF_SPECIAL) == 0)
		{
			// postFrameUpdate deletes objects flagged this way once their fadetics reach zero.
			mo.setRemoveOnNegativeTics(true);
		}

		// monsters appear with a teleport fog
		if ((MapObjInfo.mobjinfo[type.ordinal()].flags & MapObjFlags.MF_COUNTKILL) != 0)
		{
			float yn = y + 1.0f;

			// The fog is spawned without an anchor, one unit above the monster, and centered on
			// that position.
			MapObj fog = MapObj.P_SpawnMobj(x, yn, z, MapObjType.MT_TFOG, mustAttachToFloor);
			fog.setPositionInCenter(true);
			Sound.S_StartSound(fog, Sounds.SfxNum.sfx_telept.ordinal());
		}

		return mo;
	}

	/**
	 * Chooses a random point within the plane's extents, moves it relative to the player, picks a
	 * random facing and spawns the object one unit above the plane.
	 */
	private static MapObj spawnMapObj(Plane plane, MapObjInfo.MapObjType type, boolean anchored)
	{
		Pose planeCenterPose = plane.getCenterPose();
		Anchor anchor = null;

		if (anchored && anchorCount < MAX_ANCHORS)
		{
			try
			{
				// createAnchor can throw, so failure is swallowed and the object is placed without
				// an anchor.
				anchor = plane.createAnchor(planeCenterPose);
			}
			// without an anchor the object is placed at the plane's pose
			catch (Exception ignore)
			{
			}

			if (anchor != null)
			{
				// Measures from the anchor's own pose so that the object and its anchor agree.
				planeCenterPose = anchor.getPose();
			}
		}

		float translation[] = planeCenterPose.getTranslation();
		// Extents are full widths, so halving gives a symmetric range: an X extent of 2.0 yields
		// offsets from -1 to 1, added on world axes.
		float xl = -(plane.getExtentX() / 2);
		float xh = (plane.getExtentX() / 2);
		float zl = -(plane.getExtentZ() / 2);
		float zh = (plane.getExtentZ() / 2);
		float xo = Random.randFloat(xl, xh);
		float zo = Random.randFloat(zl, zh);
		float x = translation[0] + xo;
		float y = translation[1];
		float z = translation[2] + zo;

		Player player = Game.players[Game.consoleplayer];
		// Distance adjustments apply only while the console player is in the game and has a map
		// object.
		if (player != null && Game.playeringame[Game.consoleplayer] && player.mo != null)
		{
			float px = player.mo.getXf();
			float pz = player.mo.getZf();
			float dx = x - px;
			float dz = z - pz;
			float dist = (float) Math.sqrt(dx * dx + dz * dz);
			int flags = MapObjInfo.mobjinfo[type.ordinal()].flags;

			if (supportedMonsterTypes.contains(type))
			{
				// push monsters away from the player
				if (dist <= ArConstants.MIN_SPAWN_DISTANCE_FROM_PLAYER)
				{
					// Keeps the bearing from the player but rescales it: a point at 0.5 from the
					// player ends up exactly MIN_SPAWN_DISTANCE_FROM_PLAYER away along the same
					// line.
					x = px + dx / dist * ArConstants.MIN_SPAWN_DISTANCE_FROM_PLAYER;
					z = pz + dz / dist * ArConstants.MIN_SPAWN_DISTANCE_FROM_PLAYER;
				}
			}
			else if ((flags & MapObjFlags.MF_SPECIAL) != 0)
			{
				final float MIN_DISTANCE_FROM_PLAYER_FOR_PICKUP = 1.5f;
				final float MAX_DISTANCE_FROM_PLAYER_FOR_PICKUP = 2.5f;

				// bring pickup items closer to the player
				if (dist > MAX_DISTANCE_FROM_PLAYER_FOR_PICKUP)
				{
					// For example, a point 4 away with nd = 2 is moved halfway along the line
					// toward the player.
					float nd = Random.randFloat(MIN_DISTANCE_FROM_PLAYER_FOR_PICKUP, MAX_DISTANCE_FROM_PLAYER_FOR_PICKUP);
					x = px + dx / dist * nd;
					z = pz + dz / dist * nd;
				}
			}
		}

		float a = angles[Random.randInt(angles.length)];

		final float SPAWN_HEIGHT_ABOVE_PLANE = 1f;
		// Spawned one unit above the plane with mustAttachToFloor set.
		float yn = y + SPAWN_HEIGHT_ABOVE_PLANE;

		MapObj mapObj = spawn(anchor, x, yn, z, a, type, true);

		if (mapObj == null)
		{
			return mapObj;
		}

		if (anchor == null)
		{
			// Without an anchor, the floor is pinned explicitly to the plane height.
			mapObj.setFloorZf(y);
		}

		return mapObj;
	}

	/**
	 * Picks a pickup for the ready weapon's ammo from its fill fraction: 20% or less asks for the
	 * large pickup if none is out; above 20% and up to 40% asks for the small one, but only while
	 * no large one exists and fewer than five small ones do; above 40% or with no ammo type it
	 * returns null.
	 */
	private static MapObjInfo.MapObjType spawnAmmo()
	{
		Player player = players[Game.consoleplayer];
		AmmoType am = Items.weaponinfo[player.readyweapon.ordinal()].ammo;

		if (am == AmmoType.am_noammo)
		{
			return null;
		}

		// The cast avoids integer division, so that, for example, 10 of 50 gives 0.2 and lands in
		// the first branch.
		float k = player.ammo[am.ordinal()] / ((float) player.maxammo[am.ordinal()]);
		MapObjInfo.MapObjType type = null;

		if (k <= 0.2f)
		{
			switch (am)
			{
				case am_cell:
					if (mapObjTypeCount[MapObjType.MT_MISC21.ordinal()] == 0)
					{
						type = MapObjType.MT_MISC21;
					}
					break;

				case am_clip:
					if (mapObjTypeCount[MapObjType.MT_MISC17.ordinal()] == 0)
					{
						type = MapObjType.MT_MISC17;
					}
					break;

				case am_shell:
					if (mapObjTypeCount[MapObjType.MT_MISC23.ordinal()] == 0)
					{
						type = MapObjType.MT_MISC23;
					}
					break;

				default:
					break;
			}
		}
		else if (k <= 0.4f)
		{
			switch (am)
			{
				case am_cell:
					if (mapObjTypeCount[MapObjType.MT_MISC21.ordinal()] == 0 && mapObjTypeCount[MapObjType.MT_MISC20.ordinal()] < 5)
					{
						type = MapObjType.MT_MISC20;
					}
					break;

				case am_clip:
					if (mapObjTypeCount[MapObjType.MT_MISC17.ordinal()] == 0 && mapObjTypeCount[MapObjType.MT_CLIP.ordinal()] < 5)
					{
						type = MapObjType.MT_CLIP;
					}
					break;

				case am_shell:
					if (mapObjTypeCount[MapObjType.MT_MISC23.ordinal()] == 0 && mapObjTypeCount[MapObjType.MT_MISC22.ordinal()] < 5)
					{
						type = MapObjType.MT_MISC22;
					}
					break;

				default:
					break;
			}
		}

		return type;
	}

	/**
	 * Health tiers: below 25 asks for the largest item, below 60 the middle one, and below 100
	 * small ones up to five; each asks only if none of the same or any larger item is present.
	 */
	private static MapObjInfo.MapObjType spawnHealth()
	{
		Player player = players[Game.consoleplayer];
		MapObjInfo.MapObjType type = null;

		if (player.health < 100)
		{
			if (player.health < 25)
			{
				if (mapObjTypeCount[MapObjType.MT_MISC11.ordinal()] == 0)
				{
					type = MapObjType.MT_MISC11;
				}
			}
			else if (player.health < 60)
			{
				if (mapObjTypeCount[MapObjType.MT_MISC10.ordinal()] == 0)
				{
					type = MapObjType.MT_MISC10;
				}
			}
			else if (mapObjTypeCount[MapObjType.MT_MISC2.ordinal()] < 5 && mapObjTypeCount[MapObjType.MT_MISC11.ordinal()] == 0 &&
					mapObjTypeCount[MapObjType.MT_MISC10.ordinal()] == 0)
			{
				type = MapObjType.MT_MISC2;
			}
		}

		return type;
	}

	/**
	 * Returns nothing at 100 armor or more, or from 50 to 99; below 50 the smaller items require
	 * that no larger one is present.
	 */
	private static MapObjInfo.MapObjType spawnArmor()
	{
		Player player = players[Game.consoleplayer];
		MapObjInfo.MapObjType type = null;

		if (player.armorpoints >= 100)
		{
			return type;
		}

		if (player.armorpoints <= 0)
		{
			if (mapObjTypeCount[MapObjType.MT_MISC1.ordinal()] == 0)
			{
				// update calls this every frame, so with no armor the chance is 30% per frame
				// while none is present.
				if (Random.randInt(100) < 30)
				{
					type = MapObjType.MT_MISC1;
				}
			}
		}
		else if (player.armorpoints < 25)
		{
			if (mapObjTypeCount[MapObjType.MT_MISC0.ordinal()] == 0 && mapObjTypeCount[MapObjType.MT_MISC1.ordinal()] == 0)
			{
				type = MapObjType.MT_MISC0;
			}
		}
		else if (player.armorpoints < 50)
		{
			if (mapObjTypeCount[MapObjType.MT_MISC3.ordinal()] < 5 && mapObjTypeCount[MapObjType.MT_MISC0.ordinal()] == 0 &&
					mapObjTypeCount[MapObjType.MT_MISC1.ordinal()] == 0)
			{
				type = MapObjType.MT_MISC3;
			}
		}

		return type;
	}

	/**
	 * Must run before update so that spawnImmediate can detect kill thresholds crossed during this
	 * frame.
	 */
	public static void preFrameUpdate()
	{
		Player player = players[Game.consoleplayer];
		if (player != null)
		{
			lastFrameKillCount = player.killcount;
		}
	}

	public static void update(Camera camera, PlaneRenderer planeRenderer)
	{
		updateSoundProgapation();

		Player player = players[Game.consoleplayer];

		if (player == null)
		{
			return;
		}

		if (player.playerstate == PlayerState.PST_DEAD)
		{
			return;
		}

		// The timer keeps counting while tracking is lost, clamped at zero, so a batch waits until
		// tracking returns.
		--spawnTics;
		if (spawnTics <= 0)
		{
			spawnTics = 0;
		}

		if (camera == null)
		{
			return;
		}

		if (camera.getTrackingState() != TrackingState.TRACKING)
		{
			return;
		}

		List<PlaneRenderer.SortablePlane> sortedPlanes = planeRenderer.getSortedPlanes();
		if (sortedPlanes == null || sortedPlanes.size() == 0)
		{
			return;
		}
		// One random plane from the renderer's sorted list serves as the spawn surface for this
		// frame.
		Plane plane = sortedPlanes.get(Random.randInt(sortedPlanes.size())).getPlane();
		if (plane.getTrackingState() != TrackingState.TRACKING)
		{
			return;
		}

		MapObjOptions mapObjOptions = spawnImmediate();
		if (mapObjOptions.type != null)
		{
			MapObj mapObj = spawnMapObj(plane, mapObjOptions.type, mapObjOptions.anchored);
			if (mapObj != null)
			{
				mapObj.tag = mapObjOptions.tag;
			}
		}

		// All three checks run every frame; pickups are always placed without anchors.
		MapObjInfo.MapObjType am = spawnAmmo();
		MapObjInfo.MapObjType h = spawnHealth();
		MapObjInfo.MapObjType a = spawnArmor();

		if (am != null || h != null || a != null || spawnTics == 0)
		{
			if (am != null)
			{
				spawnMapObj(plane, am, false);
			}

			if (h != null)
			{
				spawnMapObj(plane, h, false);
			}

			if (a != null)
			{
				spawnMapObj(plane, a, false);
			}

			// Pickups may spawn while the timer is still running; monsters only when it has
			// reached zero.
			if (spawnTics != 0)
			{
				return;
			}

			MapObjInfo.MapObjType type = getNextSpawnMonsterType();
			final double SPAWN_PROBABILITY = 0.6;
			int lm = maxLiveMonsters - liveMonsterCount;
			// With a cap of 4 and 1 live monster, lm is 3, round(1.8) gives 2, and the batch holds
			// between 0 and 2 monsters.
			int count = Random.randInt(0, (int) Math.round(lm * SPAWN_PROBABILITY));

			for (int i = 0; i < count; ++i)
			{
				// The type was chosen once, so every monster in a batch shares it.
				spawnMapObj(plane, type, true);

				// move on to another tracked plane for the next monster
				if (sortedPlanes.size() != 1)
				{
					// Spreads the batch across planes: if the random pick is the current plane, it
					// steps to a neighbor with wraparound; an untracked pick keeps the current
					// plane.
					int planeIndex = Random.randInt(sortedPlanes.size());
					Plane nextPlane = sortedPlanes.get(planeIndex).getPlane();
					if (nextPlane.getTrackingState() != TrackingState.TRACKING)
					{
						continue;
					}
					if (nextPlane == plane)
					{
						if (Random.randBoolean())
						{
							planeIndex++;
						}
						else
						{
							planeIndex--;
						}
						if (planeIndex < 0)
						{
							planeIndex = sortedPlanes.size() - 1;
						}
						else if (planeIndex >= sortedPlanes.size())
						{
							planeIndex = 0;
						}
						nextPlane = sortedPlanes.get(planeIndex).getPlane();
						if (nextPlane.getTrackingState() != TrackingState.TRACKING)
						{
							continue;
						}
					}
					plane = nextPlane;
				}
			}

			final int BASE_SPAWN_TICS = 60;
			// Restarted even when count is zero, so an empty batch still waits a full interval.
			spawnTics = Random.randInt(BASE_SPAWN_TICS, MAXSPAWNTICS);
		}
	}

	private static MapObjInfo.MapObjType getNextSpawnMonsterType()
	{
		MapObjInfo.MapObjType type;

		// Values up to 4 give a cacodemon head, 5 to 8 a chaingunner, and the rest a uniform pick
		// from monsterTypes.
		int lottery = Random.randInt(1, 100);

		if (lottery <= 8)
		{
			if (lottery <= 4)
			{
				type = MapObjType.MT_HEAD;
			}
			else
			{
				type = MapObjType.MT_CHAINGUY;
			}
		}
		else
		{
			type = monsterTypes.get(Random.randInt(monsterTypes.size()));
		}

		return type;
	}

	/**
	 * A single shared instance, so each call overwrites the result returned by the previous one.
	 */
	private static MapObjOptions mapObjOptions = new MapObjOptions();

	private static MapObjOptions spawnImmediate()
	{
		mapObjOptions.clear();

		Player player = players[Game.consoleplayer];

		// The achievement unlocks on the crossing frame even when a super shotgun already exists.
		if (player.killcount >= 30 && lastFrameKillCount < 30)
		{
			ArApplication.getGameServices().unlockAchievement(GameAchievements.ACHIEVEMENT_30MONSTERS);

			if (mapObjTypeCount[MapObjType.MT_SUPERSHOTGUN.ordinal()] == 0)
			{
				mapObjOptions.type = MapObjType.MT_SUPERSHOTGUN;
				mapObjOptions.anchored = false;
				return mapObjOptions;
			}
		}
		if (player.killcount >= 40)
		{
			if (lastFrameKillCount < 40)
			{
				if (mapObjTypeCount[MapObjType.MT_BRUISER.ordinal()] == 0)
				{
					mapObjOptions.type = MapObjType.MT_BRUISER;
					mapObjOptions.tag = "boss-baron";
					mapObjOptions.anchored = true;
					// Counted now so that a monster batch in the same update sees the baron before
					// postFrameUpdate recounts.
					++liveMonsterCount;
					nextBaronSpawnThreshold = 9999;
					return mapObjOptions;
				}
			}
			else if (player.killcount >= nextBaronSpawnThreshold)
			{
				// After the crossing frame, a baron returns when kills reach
				// nextBaronSpawnThreshold, without the boss tag.
				if (mapObjTypeCount[MapObjType.MT_BRUISER.ordinal()] == 0)
				{
					mapObjOptions.type = MapObjType.MT_BRUISER;
					mapObjOptions.anchored = true;
					++liveMonsterCount;
					nextBaronSpawnThreshold = 9999;
					return mapObjOptions;
				}
			}
		}

		return mapObjOptions;
	}

	public static void endRound()
	{
		// Delays the next monster batch by the full MAXSPAWNTICS.
		spawnTics = MAXSPAWNTICS;
	}

	public static void reset()
	{
		clearCounters();
		soundTarget = null;
		lastFrameKillCount = 0;
		nextBaronSpawnThreshold = 9999;
		spawnTics = MAXSPAWNTICS;
		maxLiveMonsters = MAX_LIVE_MONSTERS;
		setDefaultMonsterTypes();
	}

	/**
	 * postFrameUpdate calls this before every recount, so the counters always describe the current
	 * things list.
	 */
	private static void clearCounters()
	{
		liveMonsterCount = 0;
		anchorCount = 0;
		Arrays.fill(ammo, 0);
		Arrays.fill(mapObjTypeCount, 0);
	}

	public static void postFrameUpdate()
	{
		clearCounters();
		Iterator<MapObj> iter = things.iterator();

		while (iter.hasNext())
		{
			MapObj mo = iter.next();
			if (mo == null)
			{
				continue;
			}
			// Expired timed objects and objects tagged for removal are cleaned up and removed
			// through the iterator, which is safe during iteration.
			if ((mo.getRemoveOnNegativeTics() && mo.fadetics == 0) || mo.getTagRemove())
			{
				mo.cleanup();
				iter.remove();
			}
			else
			{
				mapObjTypeCount[mo.type.ordinal()]++;

				if (mo.anchor != null)
				{
					++anchorCount;
				}

				// dead monsters are not counted
				if ((mo.flags & MapObjFlags.MF_COUNTKILL) != 0)
				{
					if (mo.health > 0)
					{
						++liveMonsterCount;
					}
					else
					{
						// Undoes the increment above, so that dead bodies do not count as present.
						mapObjTypeCount[mo.type.ordinal()]--;
					}
				}

				if ((mo.flags & MapObjFlags.MF_SPECIAL) != 0)
				{
					// Tallies ammo-bearing pickups per ammo type; other pickups are left out of
					// the ammo array.
					switch (mo.type)
					{
						case MT_MISC22:
						case MT_MISC23:
						case MT_SHOTGUN:
						case MT_SUPERSHOTGUN:
							++ammo[DoomDef.AmmoType.am_shell.ordinal()];
							break;

						case MT_MISC17:
						case MT_CLIP:
						case MT_CHAINGUN:
							++ammo[DoomDef.AmmoType.am_clip.ordinal()];
							break;

						case MT_MISC20:
						case MT_MISC21:
						case MT_MISC28:
							++ammo[DoomDef.AmmoType.am_cell.ordinal()];
							break;
					}
				}
			}
		}
	}
}
