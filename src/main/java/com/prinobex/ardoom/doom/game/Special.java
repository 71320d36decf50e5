package com.prinobex.ardoom.doom.game;

import com.google.ar.core.Anchor;
import com.prinobex.ardoom.common.services.GameServices;
import com.prinobex.ardoom.doom.core.DoomDef;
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

    public Special(Anchor anchor, float[] worldOrigin) {
        super(anchor, worldOrigin);
    }

    @Override
    public void onTouch(MapObj toucher) {
        int sound = Sounds.SfxNum.sfx_itemup.ordinal();
        // player is dereferenced on every path past the health check, so the toucher must belong
        // to a player.
        Player player = toucher.player;

        // A dead toucher leaves the item in place.
        if (toucher.health <= 0) {
            return;
        }

        // 0x20000: item was dropped
        boolean dropped = (flags & 0x20000) != 0;

        GameServices gameServices = ArApplication.getGameServices();
        ArApplication.getAppContext();

        // Identify by sprite.
        switch (sprite) {
            // armor
            case SPR_ARM1:
                if (!player.giveArmor(1))
                    return;
                player.message = "Picked up the armor.";
                break;

            case SPR_ARM2:
                if (!player.giveArmor(2))
                    return;
                player.message = "Picked up the MegaArmor!";
                break;

            // bonus items
            case SPR_BON1:
                player.health += 1;  // can go over 100%
                // Bonus health is capped at 200.
                if (player.health > 200)
                    player.health = 200;
                // Keeps the map object's health in step with the player's.
                player.mo.health = player.health;
                player.message = "Picked up a health bonus.";
                break;

            case SPR_BON2:
                player.armorpoints += 1;  // can go over 100%
                if (player.armorpoints > 200)
                    player.armorpoints = 200;
                // Sets armor type 1 only when there is none, so an existing type is kept.
                if (player.armortype == 0)
                    player.armortype = 1;
                player.message = "Picked up an armor bonus.";
                break;

            case SPR_STIM:
                if (!player.giveBody(10))
                    return;
                player.message = "Picked up a stimpack.";
                break;

            case SPR_MEDI:
                if (!player.giveBody(25))
                    return;

                if (player.health < 25)
                    player.message = "Picked up a medikit that you REALLY need!";
                else
                    player.message = "Picked up a medikit.";
                break;

            // ammo
            case SPR_CLIP:
                // The amount passed depends on whether the clip was dropped.
                if (!player.giveAmmo(DoomDef.AmmoType.am_clip, dropped ? 0 : 1))
                    return;
                player.message = "Picked up a clip.";
                break;

            case SPR_AMMO:
                if (!player.giveAmmo(DoomDef.AmmoType.am_clip, 5))
                    return;
                player.message = "Picked up a box of bullets.";
                break;

            case SPR_CELL:
                if (!player.giveAmmo(DoomDef.AmmoType.am_cell, 1))
                    return;
                player.message = "Picked up an energy cell.";
                break;

            case SPR_CELP:
                if (!player.giveAmmo(DoomDef.AmmoType.am_cell, 5))
                    return;
                player.message = "Picked up an energy cell pack.";
                break;

            case SPR_SHEL:
                if (!player.giveAmmo(DoomDef.AmmoType.am_shell, 1))
                    return;
                player.message = "Picked up 4 shotgun shells.";
                break;

            case SPR_SBOX:
                if (!player.giveAmmo(DoomDef.AmmoType.am_shell, 5))
                    return;
                player.message = "Picked up a box of shotgun shells.";
                break;

            case SPR_BPAK:
                // Maximum ammo is doubled only on the first backpack; later backpacks just add
                // ammo.
                if (!player.backpack) {
                    for (DoomDef.AmmoType ammoType : DoomDef.AmmoType.values()) {
                        // NUMAMMO is a count entry, not an ammo type, so iteration stops there.
                        if (ammoType == DoomDef.AmmoType.NUMAMMO) break;
                        player.maxammo[ammoType.ordinal()] *= 2;
                    }
                    player.backpack = true;
                }
                for (DoomDef.AmmoType ammoType : DoomDef.AmmoType.values())
                    if (ammoType == DoomDef.AmmoType.NUMAMMO) break; else player.giveAmmo(ammoType, 1);
                player.message = "Picked up a backpack full of ammo!";
                break;

            // weapons
            case SPR_MGUN:
                if (!player.giveWeapon(DoomDef.WeaponType.wp_chaingun, dropped))
                    return;
                player.message = "You got the chaingun!";
                sound = Sounds.SfxNum.sfx_wpnup.ordinal();
                // Events and achievements fire only for the console player outside a net game.
                if (player == Game.players[Game.consoleplayer] && !Game.netgame) {
                    gameServices.eventIncrement("event-chaingun-pickups", 1);
                    gameServices.unlockAchievement("achievement-chaingun");
                }
                break;

            case SPR_PLAS:
                // Always passes false, whatever the dropped flag is.
                if (!player.giveWeapon(DoomDef.WeaponType.wp_plasma, false))
                    return;
                player.message = "You got the plasma gun!";
                sound = Sounds.SfxNum.sfx_wpnup.ordinal();
                if (player == Game.players[Game.consoleplayer] && !Game.netgame) {
                    gameServices.unlockAchievement("achievement-plasmagun");
                }
                break;

            case SPR_SHOT:
                if (!player.giveWeapon(DoomDef.WeaponType.wp_shotgun, dropped))
                    return;
                player.message = "You got the shotgun!";
                sound = Sounds.SfxNum.sfx_wpnup.ordinal();
                break;

            case SPR_SGN2:
                if (!player.giveWeapon(DoomDef.WeaponType.wp_supershotgun, dropped))
                    return;
                player.message = "You got the super shotgun!";
                sound = Sounds.SfxNum.sfx_wpnup.ordinal();
                if (player == Game.players[Game.consoleplayer] && !Game.netgame) {
                    gameServices.eventIncrement("event-sshotgun-pickups", 1);
                    gameServices.unlockAchievement("achievement-sshotgun");
                }
                break;

            // Unmatched sprites still reach removal, the bonus and the pickup sound below.
            default:
                break;
        }

        // Removal comes after a successful give, and only then.
        setTagRemove(true);

        // The bonus count grows for any player, but the effect flag is set only for the console
        // player.
        player.bonuscount += BONUSADD;
        if (player == Game.players[Game.consoleplayer])
            player.startBonusEffect = true;

        // The sound comes from the item, not the player.
        Sound.S_StartSound(this, sound);
    }
}
