package com.prinobex.ardoom.doom.main;

/**
 * Event handling.
 *
 */
public class Event {
    public enum GameAction {
        ga_nothing,
        ga_loadlevel,
        ga_newgame,
        ga_loadgame,
        ga_savegame,
        ga_playdemo,
        ga_completed,
        ga_victory,
        ga_worlddone,
        ga_replaysingleplayer,
        ga_screenshot
    }

//
// Button/action code definitions.
//
    // Press "Fire".
    public static final int BT_ATTACK = 1;
    // Use button, to open doors, activate switches.
    public static final int BT_USE = 2;

    // Flag: game events, not really buttons.
    public static final int BT_SPECIAL = 128;
    /**
     * When BT_SPECIAL is set, these low two bits carry a special event such as BTS_PAUSE or
     * BTS_SAVEGAME, not fire or use.
     */
    public static final int BT_SPECIALMASK = 3;

    // Flag, weapon change pending.
    // If true, the next 3 bits hold weapon num.
    public static final int BT_CHANGE = 4;
    // The 3bit weapon mask and shift, convenience.
    public static final int BT_WEAPONMASK = 8 + 16 + 32;
    /**
     * Weapon number is (buttons & 56) >> 3; for example, weapon 2 with BT_CHANGE is sent as 4 | 16
     * = 20.
     */
    public static final int BT_WEAPONSHIFT = 3;

    // Pause the game.
    public static final int BTS_PAUSE = 1;
    // Save the game at each console.
    public static final int BTS_SAVEGAME = 2;

    // Savegame slot number mask and shift.
    public static final int BTS_SAVEMASK = (4 + 8 + 16);
    /**
     * Slot is (buttons & 28) >> 2, so slot 3 is stored as 12.
     */
    public static final int BTS_SAVESHIFT = 2;
}
