package com.prinobex.ardoom.doom.game;

/**
 * Every constant is a single bit, or a fixed group of bits, OR-ed into an int. Values must not
 * overlap.
 */
public class MapObjFlags {
  /** P_SpawnMobj creates objects with this flag as Special. */
  public static final int MF_SPECIAL = 1;
  public static final int MF_SOLID = 2;
  public static final int MF_SHOOTABLE = 4;
  /** don't use the sector links (invisible but touchable) */
  public static final int MF_NOSECTOR = 8;
  /** don't use the blocklinks (inert but displayable) */
  public static final int MF_NOBLOCKMAP = 16;

  public static final int MF_AMBUSH = 32; //0x00000020

  /** movement flags */
  public static final int MF_JUSTHIT = 64;
  /**
   * Game: Don't chase player immediately after attack.
   */
  public static final int MF_JUSTATTACKED = 128; //0x00000080

  public static final int MF_SPAWNCEILING = 256; //0x00000100
  public static final int MF_NOGRAVITY = 512; //0x00000200
  public static final int MF_DROPOFF = 1024; //0x00000400
  /** player: keep info about items picked up */
  public static final int MF_PICKUP = 2048; //0x00000800
  public static final int MF_NOCLIP = 4096; //0x00001000

  public static final int MF_SLIDE = 8192; //0x00002000

  /**
   * For active floaters, which move towards the target's height.
   **/
  public static final int MF_FLOAT = 16384; //0x00004000
  public static final int MF_TELEPORT = 32768; //0x00008000
  /** Missile; explodes when blocked. */
  public static final int MF_MISSILE = 65536; //0x00010000
  /** Dropped by a demon, not level spawned. */
  public static final int MF_DROPPED = 131072; //0x00020000
  /** use fuzz draw like invisibility */
  public static final int MF_SHADOW = 262144; //0x00040000
  public static final int MF_NOBLOOD = 524288; //0x00080000
  public static final int MF_CORPSE = 1048576; //0x00100000 dead things can be walked over
  /** Count towards the kills total. */
  public static final int MF_COUNTKILL = 4194304; //0x00400000
  /** Count towards the items total. */
  public static final int MF_COUNTITEM = 8388608; //0x00800000
  /** Flying skull attack; bounces off the floor. */
  public static final int MF_SKULLFLY = 16777216; //0x01000000
  /** Don't spawn this object in Death match. */
  public static final int MF_NOTDMATCH = 33554432; //0x02000000

  /** Flags 0x4000000 and 0x8000000 are set indicate the number of a color range. */
  public static final int MF_TRANSLATION = 201326592; //0x0c000000
  /**
   * (flags & MF_TRANSLATION) >> MF_TRANSSHIFT yields a color range index from 0 to 3, held in bits
   * 26 and 27.
   */
  public static final int MF_TRANSSHIFT = 26;
  /**
   * This fills the bit between MF_CORPSE and MF_COUNTKILL. While it is set, moveZ skips the
   * floater height adjustment.
   */
  public static final int MF_INFLOAT = 2097152; //0x00200000

}
