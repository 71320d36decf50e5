/*
 * Holds one player's game state (health, armor, weapons, ammo, counters, overlay sprites) and a
 * reusable TickCommand whose values drive it each tick. think() is the per-tick entry point. While
 * live, it sets the map object's floor, then calls move() to place the map object at the cloud
 * anchor position plus the command's offset. It then handles the weapon-change button and advances
 * the overlay sprites and flash counters. While dead, it hands off to deadThink() instead. The
 * give* pickup methods return whether anything was taken and may set pendingweapon, and reset()
 * returns everything to a fresh state, re-arming the one-time spawn fog in move().
 */
package com.prinobex.ardoom.doom.main;

import android.content.Context;
import android.util.Log;

import com.prinobex.ardoom.common.helpers.CheatsSettings;
import com.prinobex.ardoom.common.rendering.PlaneRenderer;
import com.prinobex.ardoom.common.save.GameSaveData;
import com.prinobex.ardoom.common.save.GameSaveInfo;
import com.prinobex.ardoom.common.types.FixedPoint;
import com.prinobex.ardoom.common.utils.BAMUtils;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.game.Sprite;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.info.State;
import com.prinobex.ardoom.doom.info.StateInfo;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;
import com.prinobex.ardoom.main.ArActivity;
import com.prinobex.ardoom.main.ArApplication;

import java.util.Arrays;

//////////////////////////////////////////////////////////////////////
//        Doom object which stores player's data and state
//
public class Player {
    private static final String TAG = Player.class.getSimpleName();

    /**
     * Bit flags combined in cheats; only CF_GODMODE is tested or toggled in this class.
     */
    public static final int CF_NOCLIP		=1;
    public static final int CF_GODMODE		=2;
    public static final int CF_NOMOMENTUM	=4;


public enum PlayerState {
    PST_LIVE,       // Playing
    PST_DEAD,       // Dead on the ground
    PST_REBORN      // Ready to restart/respawn
}
    /**
     * The psprites array is created by its field initializer, which runs before this body, but its
     * slots start null, so each one gets a PSprite here; reset() later clears these same objects
     * rather than replacing them.
     */
    public Player()
    {
        for (int i = 0; i < psprites.length; i++)
             psprites[i] = new Sprite.PSprite();
    }
    public PlayerState playerstate;
    /**
     * Never replaced: reset() clears it in place, so any holder of this reference keeps seeing the
     * current command.
     */
    public TickCommand cmd = new TickCommand(); // create single instance of player's ticcmd_t to be reused in the Tick event loop

    // Player's map object.
    public MapObj mo;			/* #DOOM# = mobj_t; */


    public int health;			/* #DOOM# = int; */
    public int armorpoints;		/* #DOOM# = int; */
    // Armor type is 0-2.
    public int armortype;		/* #DOOM# = int; */

    public boolean backpack;

    // Frags, kills of other players.
    public int[] frags = new int[DoomDef.MAXPLAYERS];		/* #DOOM# = int; */
    public DoomDef.WeaponType readyweapon;			/* #DOOM# = weapontype_t; */

    // Is wp_nochange if not changing.
    public DoomDef.WeaponType pendingweapon;			/* #DOOM# = weapontype_t; */

    public boolean[] weaponowned = new boolean[DoomDef.WeaponType.NUMWEAPONS.ordinal()];		/* #DOOM# = boolean; */
    public int[] ammo = new int[DoomDef.AmmoType.NUMAMMO.ordinal()];		/* #DOOM# = int; */
    public int[] maxammo = new int[DoomDef.AmmoType.NUMAMMO.ordinal()];		/* #DOOM# = int; */

    // True if button down last tic.
    public boolean attackdown;
    public boolean usedown;

    // Bit flags, for cheats and debug.
    public int cheats;		/* #DOOM# = int; */

    // Refired shots are less accurate.
    /* #DOOM# = int; */
    public int refire;

    // For intermission stats.
    public int killcount;
    /* #DOOM# + int; */
    public int itemcount;
    /* #DOOM# + int; */
    public int secretcount;

    // Hint messages.
    public String message;

    // For screen flashing (red or bright).
    public int damagecount;		/* #DOOM# = int; */
    public int bonuscount;		/* #DOOM# = int; */

    // Who did damage (NULL for floors/ceilings).
    public MapObj attacker;			/* #DOOM# = mobj_t; */

    // So gun flashes light up areas.
    public int extralight;		/* #DOOM# = int; */

    // Current PLAYPAL, ???
    //  can be set to REDCOLORMAP for pain, etc.
    public int fixedcolormap;		/* #DOOM# = int; */

    // Player skin colorshift,
    //  0-3 for which color to draw player.
    public int colormap;			/* #DOOM# = int; */

    // Overlay view sprites (gun, etc).
    public Sprite.PSprite[] psprites = new Sprite.PSprite[Sprite.PSpriteNum.NUMPSPRITES.ordinal()];	/* #DOOM# = pspdef_t[NUMPSPRITES]; */



    // True if secret level has been done.
    /* #DOOM# = boolean; */
    public boolean didsecret;

    /**
     * Cooldown in ticks for the change button: think() sets it to 17 on a change, takes one off
     * per live tick and holds it at 0.
     */
    public int weaponChangeTime = 0;

    /**
     * Stays true until the first non-idle move(), which spawns teleport fog there; reset() sets it
     * back.
     */
    private boolean justSpawned = true;

    public boolean isJustSpawned() {
        return justSpawned;
    }

    /**
     * Leaves playerstate, readyweapon and pendingweapon null, so they must be set again before
     * think() or changeWeapon() run, since both compare or read them.
     */
    public void reset() {
         playerstate = null;
         mo = null;
         cmd.clear();
         health = 0;
         armorpoints = 0;
         armortype = 0;
         backpack = false;	/* #DOOM# = boolean; */
         Arrays.fill(frags, 0); /* #DOOM# = int; */
         readyweapon = null;
         pendingweapon = null;
         Arrays.fill(weaponowned, false);
         Arrays.fill(ammo, 0);	/* #DOOM# = int; */
         Arrays.fill(maxammo, 0);		/* #DOOM# = int; */
         attackdown = false;
         usedown = false;
         refire = 0;
         cheats = 0;
         killcount = 0;
         itemcount = 0;
         secretcount = 0;
         message = null;
         damagecount = 0;
         bonuscount = 0;
         attacker = null;
         extralight = 0;
         fixedcolormap = 0;
         colormap = 0;
         didsecret = false;
         for (Sprite.PSprite p: psprites)
              p.clear();
         weaponChangeTime = 0;
         startDamageEffect = false;
         startBonusEffect = false;
         signalPlayerDead = false;
         deadMessage = null;
         justSpawned = true;
    }

    /**
     * Ignores zero or negative damage and caps the flash counter at 100, e.g. 90 plus 25 gives
     * 100; think() and deadThink() then count it down one per tick.
     */
    public void addDamage(int damage)
    {
        if (damage <= 0)
            return;
        damagecount += damage;

        if (damagecount > 100)
            damagecount = 100;	/* #DOOM# limit damage */

        startDamageEffect = true;
    }

    /**
     * Unlike addDamage() the bonus counter has no cap; it too only grows here and is counted down
     * by think().
     */
    public void addBonus(int bonus)
    {
        if (bonus <= 0)
            return;
        bonuscount += bonus;

        startBonusEffect = true;
    }
    public void	finishLevel()
    {
    }
    /**
     * Set by addDamage() and addBonus() and cleared only by reset() in this class.
     */
    public boolean	startDamageEffect = false;
    public boolean	startBonusEffect = false;
    /**
     * Does nothing without a map object, without a command, or when all six command values are
     * zero, so an idle tick keeps the last pose. Position is the anchor position plus the command
     * offset, e.g. anchor (1, 0, 2) and offset (0.5, 0, -1) give (1.5, 0, 1), converted to fixed
     * point.
     */
    public void 	move(Context context) {
        if (mo == null)
            return;
        if (cmd == null)
            return;

        if (cmd.x == 0 && cmd.y == 0 && cmd.z == 0
            && cmd.vx == 0 && cmd.vy == 0 && cmd.vz == 0)
            return;

        // The context must be an ArActivity or this cast throws.
        float[] pos = ((ArActivity)context).getCloudAnchorPosition();
        float x = pos[0] + cmd.x;
        float y = pos[1] + cmd.y;
        float z = pos[2] + cmd.z;

        if (justSpawned) {
            // This local mo shadows the player's field only inside the block; the fog object is
            // spawned at the new spot with the teleport sound, and the lines after the block act
            // on the player's own map object.
            MapObj mo = MapObj.P_SpawnMobj(
                x, y, z,
                MapObjInfo.MapObjType.MT_TFOG, false);
            mo.setPositionInCenter(false);
            Sound.S_StartSound(mo, Sounds.SfxNum.sfx_telept.ordinal());
            justSpawned = false;
        }

        this.mo.x = FixedPoint.toFixed(x);
        this.mo.y = FixedPoint.toFixed(y);
        this.mo.z = FixedPoint.toFixed(z);

        // The command's view vector is copied into the shared lookAt array, and the facing angle
        // is derived from it and converted to BAM units.
        lookAt[0] = cmd.vx; lookAt[1] = cmd.vy; lookAt[2] = cmd.vz;
        mo.angle = BAMUtils.toBAMAngle(MathUtils.getAngle(getLookAt()));

        // A standing player that moves is switched to the first run frame; any other state is left
        // alone.
        if (mo.state == StateInfo.states[State.StateNum.S_PLAY.ordinal()])
            mo.setState(State.StateNum.S_PLAY_RUN1);
    }
    
    /**
     * Dead tick: overlay sprites still animate and the damage flash fades, and pressing use marks
     * the player for rebirth.
     */
    public void	deadThink()
    {
        Sprite.P_MovePsprites(this);

        if (damagecount != 0)
            damagecount--;

        // use button pressed: respawn
        if ((this.cmd.buttons & Event.BT_USE)!= 0)
            this.playerstate = PlayerState.PST_REBORN;
    }
    
    /**
     * Only reset() touches these two fields in this class.
     */
    public boolean signalPlayerDead = false;
    public String  deadMessage = null;

    /**
     * A dead player skips the floor update, move, weapon change and counters, since deadThink()
     * handles them and returns early.
     */
    public void		think(Context context) {
        if (playerstate == PlayerState.PST_LIVE) {
            // In a netgame the floor height comes from ArActivity.cloudAnchorFloor, otherwise from
            // the lowest surface PlaneRenderer reports.
            float lowestY = Game.netgame ? ArActivity.cloudAnchorFloor : PlaneRenderer.getLowestSurfaceY();
            if (mo != null)
                mo.setFloorZf(lowestY);
        }

        if (playerstate == PlayerState.PST_DEAD) {
            deadThink();
            return;
        }
        move(context);
        // Decremented before the button check, so after a change at tick t the next change can
        // happen at tick t + 17 while the button is held.
        weaponChangeTime--;
        if (weaponChangeTime <= 0) {
            weaponChangeTime = 0;
        }

        // check for weapon change (change button)
        if ((this.cmd.buttons & Event.BT_CHANGE) != 0) {
            // A change starts only when none is pending and the cooldown has run out.
            if (this.pendingweapon == DoomDef.WeaponType.wp_nochange && weaponChangeTime == 0) {
                weaponChangeTime = 17;
                changeWeapon();
            }
        }

        Sprite.P_MovePsprites(this);

        // counters
        if (damagecount != 0)
            damagecount--;

        if (bonuscount != 0)
            bonuscount--;
    }
    
    /**
     * Cycles to the next owned weapon by ordinal, wrapping to the start. E.g. with ordinals 0, 1
     * and 3 owned and 3 ready, the first loop finds nothing and the second picks 0. The wrap loop
     * includes the ready weapon, so if it is the only one owned nothing changes.
     */
    public void changeWeapon()
    {
        DoomDef.WeaponType newWeapon = null;
        for (int i = readyweapon.ordinal() + 1; i < DoomDef.WeaponType.NUMWEAPONS.ordinal(); i++)
            if (this.weaponowned[i]) {
                newWeapon = DoomDef.WeaponType.values()[i];
                break;
            }
        // If no weapons have higher index switch to the first one available
        if (newWeapon == null)
            for (int i = 0; i < readyweapon.ordinal() + 1; i++) {
                if (this.weaponowned[i]) {
                    newWeapon = DoomDef.WeaponType.values()[i];
                    break;
                }
            }
        if (newWeapon != null && newWeapon != readyweapon)
            pendingweapon = newWeapon;
    }
    
    /**
     * num counts clips, and zero means half a clip. The result is clamped to maxammo and is false
     * only for am_noammo or when that ammo is already full. E.g. with a clip size of 10, num 2
     * gives 20, 40 on baby or nightmare skill.
     */
    public boolean giveAmmo(DoomDef.AmmoType ammoType, int num)
    {
        if (ammoType == DoomDef.AmmoType.am_noammo)
            return false;

        if (ammoType.ordinal() < 0 || ammoType.ordinal() > DoomDef.AmmoType.NUMAMMO.ordinal()) {
            Log.e(TAG, "P_GiveAmmo: bad type " + ammoType.ordinal());
        }

        if ((ammo[ammoType.ordinal()]) == maxammo[ammoType.ordinal()])
            return false;

        if (num != 0 )
            num *= Items.clipammo[ammoType.ordinal()];
        else
            num = Items.clipammo[ammoType.ordinal()] / 2;

        if ((Game.gameskill == DoomDef.Skill.sk_baby) || (Game.gameskill == DoomDef.Skill.sk_nightmare))
        {
            // give double ammo in trainer mode,
            // you'll need in nightmare
            num <<= 1;
        }
        // The old count decides below whether to auto-switch: only a refill from zero changes the
        // weapon.
        int oldammo = ammo[ammoType.ordinal()];
        ammo[ammoType.ordinal()] += num;

        if (ammo[ammoType.ordinal()] > maxammo[ammoType.ordinal()])
            ammo[ammoType.ordinal()] = maxammo[ammoType.ordinal()];

        // If non zero ammo, don't change up weapons, player was lower on purpose.
        if (oldammo != 0)
            return true;

        // We were down to zero, so select a new weapon.
        // Preferences are not user selectable.
        switch (ammoType) {
            // From the fist, bullets prefer the chaingun over the pistol.
            case am_clip:
                if (readyweapon == DoomDef.WeaponType.wp_fist) {
                    if (this.weaponowned[DoomDef.WeaponType.wp_chaingun.ordinal()])
                        pendingweapon = DoomDef.WeaponType.wp_chaingun;
                    else if (this.weaponowned[DoomDef.WeaponType.wp_pistol.ordinal()])
                        pendingweapon = DoomDef.WeaponType.wp_pistol;
                }
                break;
            // Shells and cells switch away from fist or pistol, but rockets only from the fist.
            case am_shell:
                if (readyweapon == DoomDef.WeaponType.wp_fist || readyweapon == DoomDef.WeaponType.wp_pistol) {
                    if (this.weaponowned[DoomDef.WeaponType.wp_shotgun.ordinal()])
                        pendingweapon = DoomDef.WeaponType.wp_shotgun;
                }
                break;
            case am_cell:
                if (readyweapon == DoomDef.WeaponType.wp_fist || readyweapon == DoomDef.WeaponType.wp_pistol) {
                    if (this.weaponowned[DoomDef.WeaponType.wp_plasma.ordinal()])
                        pendingweapon = DoomDef.WeaponType.wp_plasma;
                }
                break;
            case am_misl:
                if (readyweapon == DoomDef.WeaponType.wp_fist) {
                    if (this.weaponowned[DoomDef.WeaponType.wp_missile.ordinal()])
                        pendingweapon = DoomDef.WeaponType.wp_missile;
                }
                break;
            default:
                break;
        }
        return true;
    }
    
    /**
     * Returns true if the ready weapon needs no ammo or has enough for one shot: 40 cells for the
     * BFG, 2 shells for the super shotgun, 1 otherwise. If not, it picks a replacement into
     * pendingweapon by a fixed order and returns false.
     */
    public boolean checkAmmo()
    {
        DoomDef.AmmoType ammo = Items.weaponinfo[readyweapon.ordinal()].ammo;
        int         count; // Minimal amount for one shot varies.

        // Some do not need ammunition anyway.
        // Return if current ammunition sufficient.

        if (readyweapon == DoomDef.WeaponType.wp_bfg)
            count = 40;
        else if (readyweapon == DoomDef.WeaponType.wp_supershotgun)
            count = 2;
        else
            count = 1;

        if (ammo == DoomDef.AmmoType.am_noammo || this.ammo[ammo.ordinal()] >= count)
            return true;

        // we're out, so select the first weapon that has ammo in inventory.

        if (weaponowned[DoomDef.WeaponType.wp_plasma.ordinal()] && (this.ammo[DoomDef.AmmoType.am_cell.ordinal()] != 0))
            pendingweapon = DoomDef.WeaponType.wp_plasma;
        else if (weaponowned[DoomDef.WeaponType.wp_supershotgun.ordinal()] && (this.ammo[DoomDef.AmmoType.am_shell.ordinal()] >2))
            pendingweapon = DoomDef.WeaponType.wp_supershotgun;
        else if (weaponowned[DoomDef.WeaponType.wp_chaingun.ordinal()] && this.ammo[DoomDef.AmmoType.am_clip.ordinal()] != 0)
            pendingweapon = DoomDef.WeaponType.wp_chaingun;
        else if (weaponowned[DoomDef.WeaponType.wp_shotgun.ordinal()] && this.ammo[DoomDef.AmmoType.am_shell.ordinal()] != 0)
            pendingweapon = DoomDef.WeaponType.wp_shotgun;
        else if (weaponowned[DoomDef.WeaponType.wp_pistol.ordinal()] && this.ammo[DoomDef.AmmoType.am_clip.ordinal()] != 0)
            pendingweapon = DoomDef.WeaponType.wp_pistol;
        else if (weaponowned[DoomDef.WeaponType.wp_chainsaw.ordinal()])
            pendingweapon = DoomDef.WeaponType.wp_chainsaw;
        else if (weaponowned[DoomDef.WeaponType.wp_missile.ordinal()] && (this.ammo[DoomDef.AmmoType.am_misl.ordinal()] != 0))
            pendingweapon = DoomDef.WeaponType.wp_missile;
        else if (weaponowned[DoomDef.WeaponType.wp_bfg.ordinal()] && (this.ammo[DoomDef.AmmoType.am_cell.ordinal()] > 40))
            pendingweapon = DoomDef.WeaponType.wp_bfg;
        else if (weaponowned[DoomDef.WeaponType.wp_fist.ordinal()])
            // If everything fails.
            pendingweapon = DoomDef.WeaponType.wp_fist;


        return false;
    }
    
    /**
     * True if the weapon is new or its ammo was taken. An owned weapon with full ammo returns
     * false, so the pickup is left. A new weapon always becomes pending, overriding any choice
     * giveAmmo() made.
     */
    public boolean giveWeapon(DoomDef.WeaponType weapon, boolean dropped)
    {
        boolean gaveAmmo = false;
        boolean gaveWeapon = false;

        if (Items.weaponinfo[weapon.ordinal()].ammo != DoomDef.AmmoType.am_noammo)
        {
            // give one clip with a dropped weapon,
            // two clips with a found weapon
            if (dropped)
                gaveAmmo = giveAmmo(Items.weaponinfo[weapon.ordinal()].ammo, 1);
            else
                gaveAmmo = giveAmmo(Items.weaponinfo[weapon.ordinal()].ammo, 2);
        }
        else
            gaveAmmo = false;

        if (this.weaponowned[weapon.ordinal()])
            gaveWeapon = false;
        else
        {
            gaveWeapon = true;
            this.weaponowned[weapon.ordinal()] = true;
            pendingweapon = weapon;
        }


        if (gaveWeapon || gaveAmmo)
            return true;
        else
            return false;
    }
    
    /**
     * Refuses at or above MAXHEALTH, otherwise adds and clamps, then copies the value to the map
     * object, which must exist.
     */
    public boolean giveBody(int num)
    {
        if (health >= Local.MAXHEALTH)
            return false;

        health += num;
        if (health > Local.MAXHEALTH)
            health = Local.MAXHEALTH;
        this.mo.health = health;

        return true;
    }
    
    /**
     * Armor is replaced, not added: type 2 sets 200 points, so a player at 150 picks it up but one
     * at 200 or more does not.
     */
    public boolean giveArmor(int armortype)
    {
        int hits = armortype * 100;
        if (armorpoints >= hits)
            return false;	// Don't pick up.
        this.armortype = armortype;
        armorpoints = hits;

        return true;
    }

    /**
     * Each saved flag equal to "1" grants that weapon, plus one clip only when its ammo is zero or
     * less. That giveAmmo() call can also set pendingweapon through its refill-from-zero switch.
     */
    public void giveWeaponsFromAchievements() {
        Context context = ArApplication.getAppContext();

        if ("1".equals(GameSaveInfo.load(context, GameSaveData.SAVE_DATA_HAS_CHAINGUN))) {
            weaponowned[DoomDef.WeaponType.wp_chaingun.ordinal()] = true;
            DoomDef.AmmoType ammoType = Items.weaponinfo[DoomDef.WeaponType.wp_chaingun.ordinal()].ammo;
            if (ammo[ammoType.ordinal()] <= 0)
                giveAmmo(ammoType, 1);
        }

        if ("1".equals(GameSaveInfo.load(context, GameSaveData.SAVE_DATA_HAS_SSHOTGUN))) {
            weaponowned[DoomDef.WeaponType.wp_supershotgun.ordinal()] = true;
            DoomDef.AmmoType ammoType = Items.weaponinfo[DoomDef.WeaponType.wp_supershotgun.ordinal()].ammo;
            if (ammo[ammoType.ordinal()] <= 0)
                giveAmmo(ammoType, 1);
        }

        if ("1".equals(GameSaveInfo.load(context, GameSaveData.SAVE_DATA_HAS_PLASMAGUN))) {
            weaponowned[DoomDef.WeaponType.wp_plasma.ordinal()] = true;
            DoomDef.AmmoType ammoType = Items.weaponinfo[DoomDef.WeaponType.wp_plasma.ordinal()].ammo;
            if (ammo[ammoType.ordinal()] <= 0)
                giveAmmo(ammoType, 1);
        }
    }

    public boolean hasGodMode() {
        return (this.cheats & CF_GODMODE) != 0;
    }


    /**
     * Not applied in a netgame. Only a mismatch between the setting and the god bit acts, flipping
     * the bit; turning it off also zeroes killcount.
     */
    public void giveCheats(final CheatsSettings cheats_) {
        if (Game.netgame)
            return; // do not allow on multiplayer
        // Sync god mode cheat with the configured setting.
        boolean godMode = cheats_.isGodModeEnabled();

        if ((!godMode && ((this.cheats & CF_GODMODE) != 0))
                || (godMode && ((this.cheats & CF_GODMODE) == 0))) {
            Log.d(TAG, "[Cheats] God mode enabled selection="  + godMode);
            this.cheats = this.cheats ^ CF_GODMODE;
            if (godMode == false)
                killcount = 0;
            Log.d(TAG, "[Cheats] God mode cheats=" + this.cheats);
        } else {
            return; // exit if nothing has changed
        }

        // Enabling restores health to 100 on both the player and its map object and sets the
        // matching status message.
        if ((this.cheats & CF_GODMODE) != 0) {
            if (mo != null) {
                this.mo.health = 100;
            }
            this.health = 100;
            this.message = Messages.STSTR_DQDON;
        } else {
            this.message = Messages.STSTR_DQDOFF;
        }
    }

    /**
     * One array reused for every move(); getLookAt() hands out this same array, so callers see
     * later updates.
     */
    private final float[] lookAt = new float[3];

    public float[] getLookAt() {
        return lookAt;
    }

    public float getImpactOffset() {
        return -0.5f;
    }

    /**
     * Packs health into the bits above the low eight and the offset of the next state from S_PLAY
     * into the low bits. E.g. health 100 and offset 2 give 25602. The result is cast to short, and
     * it is 0 when there is no map object.
     */
    public short getConsistancy() {
        return (mo != null) ? (short) (health << 8 | (mo.state.nextstate.ordinal() - State.StateNum.S_PLAY.ordinal())) : 0;
    }
}
