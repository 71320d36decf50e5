package com.prinobex.ardoom.doom.info;

import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.info.State.StateNum;

/**
 * The ammo a weapon uses and the psprite states it is raised, lowered, held, fired and flashed
 * with (Items.weaponinfo).
 */
public class WeaponInfo {
    public DoomDef.AmmoType ammo;
    public StateNum upstate;
    public StateNum downstate;
    public StateNum readystate;
    public StateNum atkstate;
    /** S_NULL for a weapon without a muzzle flash. */
    public StateNum flashstate;

    public WeaponInfo(DoomDef.AmmoType ammo, StateNum upstate, StateNum downstate, StateNum readystate,
                      StateNum atkstate, StateNum flashstate) {
        this.ammo = ammo;
        this.upstate = upstate;
        this.downstate = downstate;
        this.readystate = readystate;
        this.atkstate = atkstate;
        this.flashstate = flashstate;
    }
}
