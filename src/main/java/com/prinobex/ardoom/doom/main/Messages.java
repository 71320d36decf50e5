package com.prinobex.ardoom.doom.main;

/**
 * Misc. texts, messages etc. (i.e DStrings)
 *
 */
public class Messages {
    // Printed messages during gamplay.
    public static final String
        GOTARMOR = "Picked up the armor.",
        GOTMEGA = "Picked up the MegaArmor!",
        GOTHTHBONUS = "Picked up a health bonus.",
        GOTARMBONUS = "Picked up an armor bonus.",
        GOTSUPER = "Supercharge!",
        GOTBLUECARD = "Picked up a blue keycard.",
        GOTYELWCARD = "Picked up a yellow keycard.",
        GOTREDCARD = "Picked up a red keycard.",
        GOTBLUESKUL = "Picked up a blue skull key.",
        GOTYELWSKUL = "Picked up a yellow skull key.",
        GOTREDSKULL = "Picked up a red skull key.",
        GOTINVUL = "Invulnerability!",
        GOTBERSERK = "Berserk!",
        GOTINVIS = "Partial Invisibility",
        GOTSUIT = "Radiation Shielding Suit",
        GOTMAP = "Computer Area Map",
        GOTVISOR = "Light Amplification Visor",
        GOTMSPHERE = "MegaSphere!",
        GOTCLIP = "Picked up a clip.",
        GOTCLIPBOX = "Picked up a box of bullets.",
        GOTROCKET = "Picked up a rocket.",
        GOTROCKBOX = "Picked up a box of rockets.",
        GOTCELL = "Picked up an energy cell.",
        GOTCELLBOX = "Picked up an energy cell pack.",
        GOTSHELLS = "Picked up 4 shotgun shells.",
        GOTSHELLBOX = "Picked up a box of shotgun shells.",
        GOTBACKPACK = "Picked up a backpack full of ammo!",
        GOTBFG9000 = "You got the BFG9000!  Oh, yes.",
        GOTCHAINGUN = "You got the chaingun!",
        GOTCHAINSAW = "A chainsaw!  Find some meat!",
        GOTLAUNCHER = "You got the rocket launcher!",
        GOTPLASMA = "You got the plasma gun!",
        GOTSHOTGUN = "You got the shotgun!",
        GOTSHOTGUN2 = "You got the super shotgun!",

        STSTR_DQDON = "God Mode On",
        STSTR_DQDOFF = "God Mode Off",
        GOTMEDINEED = "Picked up a medikit that you REALLY need!",
        GOTMEDIKIT = "Picked up a medikit.",
        GOTSTIM = "Picked up a stimpack.";

}
