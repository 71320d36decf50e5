/*
 * Holds static ammo and weapon tables: two four-entry int arrays, ammoForType, which maps some
 * map-object types to an ammo type, and weaponinfo, filled once by the static initializer with
 * each listed weapon's ammo type and state numbers.
 */
package com.prinobex.ardoom.doom.main;

import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.info.WeaponInfo;

public class Items {
    /**
     * These arrays are public and not final, so a write by any caller changes what every later
     * reader sees.
     */
    public static int maxammo[] = {200, 50, 300, 50};
    public static int clipammo[] = {10, 4, 20, 1};
    /**
     * Several map-object types share one result, e.g. MT_SHOTGUN, MT_SUPERSHOTGUN, MT_MISC22 and
     * MT_MISC23 all resolve to am_shell.
     */
    public static DoomDef.AmmoType ammoForType(MapObjInfo.MapObjType type){
        switch (type){
            case MT_MISC22:
            case MT_MISC23:
            case MT_SHOTGUN:
            case MT_SUPERSHOTGUN:
                return DoomDef.AmmoType.am_shell;
            case MT_MISC17:
            case MT_CLIP:
            case MT_CHAINGUN:
                return DoomDef.AmmoType.am_clip;
            case MT_MISC20:
            case MT_MISC21:
                return DoomDef.AmmoType.am_cell;
            // Any type not listed returns null, so callers must handle null before using the
            // result, for example as an array index.
            default:
                return null;
        }

    }

    /**
     * Sized by NUMWEAPONS' ordinal and indexed by WeaponType.ordinal(); slots the static block
     * does not fill stay null.
     */
    public static WeaponInfo[] weaponinfo = new WeaponInfo[DoomDef.WeaponType.NUMWEAPONS.ordinal()];
    static {
        // Arguments run: ammo type, raise, lower, ready, attack and flash states.
        weaponinfo[DoomDef.WeaponType.wp_pistol.ordinal()] = new WeaponInfo(
                DoomDef.AmmoType.am_clip,
                State.StateNum.S_PISTOLUP,
                State.StateNum.S_PISTOLDOWN,
                State.StateNum.S_PISTOL,
                State.StateNum.S_PISTOL1,
                State.StateNum.S_PISTOLFLASH);

        weaponinfo[DoomDef.WeaponType.wp_shotgun.ordinal()] = new WeaponInfo(
                DoomDef.AmmoType.am_shell,
                State.StateNum.S_SGUNUP,
                State.StateNum.S_SGUNDOWN,
                State.StateNum.S_SGUN,
                State.StateNum.S_SGUN1,
                State.StateNum.S_SGUNFLASH1);

        weaponinfo[DoomDef.WeaponType.wp_chaingun.ordinal()] = new WeaponInfo(
                DoomDef.AmmoType.am_clip,
                State.StateNum.S_CHAINUP,
                State.StateNum.S_CHAINDOWN,
                State.StateNum.S_CHAIN,
                State.StateNum.S_CHAIN1,
                State.StateNum.S_CHAINFLASH1);

        weaponinfo[DoomDef.WeaponType.wp_supershotgun.ordinal()] = new WeaponInfo(
                DoomDef.AmmoType.am_shell,
                State.StateNum.S_DSGUNUP,
                State.StateNum.S_DSGUNDOWN,
                State.StateNum.S_DSGUN,
                State.StateNum.S_DSGUN1,
                State.StateNum.S_DSGUNFLASH1);

        weaponinfo[DoomDef.WeaponType.wp_plasma.ordinal()] = new WeaponInfo(
                DoomDef.AmmoType.am_cell,
                State.StateNum.S_PLASMAUP,
                State.StateNum.S_PLASMADOWN,
                State.StateNum.S_PLASMA,
                State.StateNum.S_PLASMA1,
                State.StateNum.S_PLASMAFLASH1);

        // The chainsaw is given am_noammo and S_NULL as its flash state, so it names no real ammo
        // type and no flash state.
        weaponinfo[DoomDef.WeaponType.wp_chainsaw.ordinal()] = new WeaponInfo(
                DoomDef.AmmoType.am_noammo,
                State.StateNum.S_SAWUP,
                State.StateNum.S_SAWDOWN,
                State.StateNum.S_SAW,
                State.StateNum.S_SAW1,
                State.StateNum.S_NULL);
    }
}
