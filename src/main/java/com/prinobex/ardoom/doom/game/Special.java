/*
 * Handles pickup items. When a living map object touches one, the item's sprite chooses which
 * reward goes to the toucher's player, and a false result from a grant helper cancels the pickup.
 * A successful pickup sets the player's message. A weapon pickup also switches to the weapon
 * sound, and for the console player outside a net game it reports events and achievements to game
 * services. The item is then tagged for removal, the player's bonus count rises, and the sound
 * plays from the item.
 */
package com.prinobex.ardoom.doom.game;

import com.google.ar.core.Anchor;
import com.prinobex.ardoom.common.services.GameAchievements;
import com.prinobex.ardoom.common.services.GameEvents;
import com.prinobex.ardoom.common.services.GameServices;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.main.Messages;
import com.prinobex.ardoom.doom.main.Player;
import com.prinobex.ardoom.doom.sound.Sound;
import com.prinobex.ardoom.doom.sound.Sounds;
import com.prinobex.ardoom.main.ArApplication;

public class Special extends MapObj {
    /*
     * GET STUFF
     */

    public static final int BONUSADD = 6;

    public Special() {
        super();
    }

    public Special(Anchor anchor, float[] color) {
        super(anchor, color);
    }

    /**
     * Every early return comes before setTagRemove, so a refused pickup leaves the item in place
     * with no sound or bonus.
     */
    @Override
    public void onTouch(MapObj toucher) {
        int sound = Sounds.SfxNum.sfx_itemup.ordinal();
        Player player = toucher.player;

        // A toucher at zero or negative health gets nothing, and the item stays.
        if (toucher.health <= 0) {
            return;
        }

        // Computed once from this item's flags. It sets the clip amount and is passed to the
        // chaingun, shotgun and super shotgun grants, while the plasma grant always passes false.
        boolean dropped = (flags & MapObjFlags.MF_DROPPED) != 0;

        GameServices gameServices = ArApplication.getGameServices();

        // Identify by sprite.
        switch (sprite) {
            // armor
            case SPR_ARM1:
                if (!player.giveArmor(1))
                    return;
                player.message = Messages.GOTARMOR;
                break;

            case SPR_ARM2:
                if (!player.giveArmor(2))
                    return;
                player.message = Messages.GOTMEGA;
                break;

            // bonus items
            case SPR_BON1:
                // Never refused, so it is taken even at the cap. For example, 199 becomes 200 and
                // 200 stays 200. The value is copied to the map object so both hold the same
                // health.
                player.health += 1;  // can go over 100%
                if (player.health > 200)
                    player.health = 200;
                player.mo.health = player.health;
                player.message = Messages.GOTHTHBONUS;
                break;

            case SPR_BON2:
                // Same one-point, 200-capped rule as the health bonus, and it sets armor type 1
                // only when the type was 0.
                player.armorpoints += 1;  // can go over 100%
                if (player.armorpoints > 200)
                    player.armorpoints = 200;
                if (player.armortype == 0)
                    player.armortype = 1;
                player.message = Messages.GOTARMBONUS;
                break;

            case SPR_STIM:
                if (!player.giveBody(10))
                    return;
                player.message = Messages.GOTSTIM;
                break;

            case SPR_MEDI:
                if (!player.giveBody(25))
                    return;

                // Checked after giveBody has already added 25, so GOTMEDINEED shows only if health
                // is still below 25 after healing.
                if (player.health < 25)
                    player.message = Messages.GOTMEDINEED;
                else
                    player.message = Messages.GOTMEDIKIT;
                break;

            // ammo
            case SPR_CLIP:
                if (!player.giveAmmo(DoomDef.AmmoType.am_clip, dropped ? 0 : 1))
                    return;
                player.message = Messages.GOTCLIP;
                break;

            case SPR_AMMO:
                if (!player.giveAmmo(DoomDef.AmmoType.am_clip, 5))
                    return;
                player.message = Messages.GOTCLIPBOX;
                break;

            case SPR_CELL:
                if (!player.giveAmmo(DoomDef.AmmoType.am_cell, 1))
                    return;
                player.message = Messages.GOTCELL;
                break;

            case SPR_CELP:
                if (!player.giveAmmo(DoomDef.AmmoType.am_cell, 5))
                    return;
                player.message = Messages.GOTCELLBOX;
                break;

            case SPR_SHEL:
                if (!player.giveAmmo(DoomDef.AmmoType.am_shell, 1))
                    return;
                player.message = Messages.GOTSHELLS;
                break;

            case SPR_SBOX:
                if (!player.giveAmmo(DoomDef.AmmoType.am_shell, 5))
                    return;
                player.message = Messages.GOTSHELLBOX;
                break;

            case SPR_BPAK:
                // Capacity doubles only on the first backpack, so a cap of 200 becomes 400. Both
                // loops stop at NUMAMMO, the count entry.
                if (!player.backpack) {
                    for (DoomDef.AmmoType ammoType : DoomDef.AmmoType.values()) {
                        if (ammoType == DoomDef.AmmoType.NUMAMMO) break;
                        player.maxammo[ammoType.ordinal()] *= 2;
                    }
                    player.backpack = true;
                }
                // giveAmmo results are ignored, so a backpack is always taken, even when every
                // ammo type is full.
                for (DoomDef.AmmoType ammoType : DoomDef.AmmoType.values())
                    if (ammoType == DoomDef.AmmoType.NUMAMMO) break; else player.giveAmmo(ammoType, 1);
                player.message = Messages.GOTBACKPACK;
                break;

            // weapons
            case SPR_MGUN:
                if (!player.giveWeapon(DoomDef.WeaponType.wp_chaingun, dropped))
                    return;
                player.message = Messages.GOTCHAINGUN;
                sound = Sounds.SfxNum.sfx_wpnup.ordinal();
                if (player == Game.players[Game.consoleplayer] && !Game.netgame) {
                    gameServices.eventIncrement(GameEvents.EVENT_CHAINGUN_PICKUPS, 1);
                    gameServices.unlockAchievement(GameAchievements.ACHIEVEMENT_CHAINGUN);
                }
                break;

            case SPR_PLAS:
                if (!player.giveWeapon(DoomDef.WeaponType.wp_plasma, false))
                    return;
                player.message = Messages.GOTPLASMA;
                sound = Sounds.SfxNum.sfx_wpnup.ordinal();
                if (player == Game.players[Game.consoleplayer] && !Game.netgame) {
                    gameServices.unlockAchievement(GameAchievements.ACHIEVEMENT_PLASMAGUN);
                }
                break;

            case SPR_SHOT:
                if (!player.giveWeapon(DoomDef.WeaponType.wp_shotgun, dropped))
                    return;
                player.message = Messages.GOTSHOTGUN;
                sound = Sounds.SfxNum.sfx_wpnup.ordinal();
                break;

            case SPR_SGN2:
                if (!player.giveWeapon(DoomDef.WeaponType.wp_supershotgun, dropped))
                    return;
                player.message = Messages.GOTSHOTGUN2;
                sound = Sounds.SfxNum.sfx_wpnup.ordinal();
                if (player == Game.players[Game.consoleplayer] && !Game.netgame) {
                    gameServices.eventIncrement(GameEvents.EVENT_SSHOTGUN_PICKUPS, 1);
                    gameServices.unlockAchievement(GameAchievements.ACHIEVEMENT_SSHOTGUN);
                }
                break;

            // Unlisted sprites grant nothing but still remove the item, add the bonus and play the
            // item sound.
            default:
                break;
        }

        setTagRemove(true);

        // BONUSADD is added on every pickup, but the effect flag is set only for the console
        // player.
        player.bonuscount += BONUSADD;
        if (player == Game.players[Game.consoleplayer])
            player.startBonusEffect = true;

        Sound.S_StartSound(this, sound);
    }
}
