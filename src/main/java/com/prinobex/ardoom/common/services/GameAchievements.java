/*
 * String identifiers for six achievements, each starting with "achievement-", so they never match
 * the "event-" prefix that clearAllEvents resets.
 */
package com.prinobex.ardoom.common.services;

/**
 * Makes a index of achievements.
 */
public class GameAchievements {

    public static final String ACHIEVEMENT_30MONSTERS = "achievement-30monsters";
    public static final String ACHIEVEMENT_CHAINGUN = "achievement-chaingun";
    public static final String ACHIEVEMENT_PLASMAGUN = "achievement-plasmagun";
    public static final String ACHIEVEMENT_BOSSKILL = "achievement-boss-kill";
    public static final String ACHIEVEMENT_SSHOTGUN = "achievement-sshotgun";
    public static final String ACHIEVEMENT_GIB = "achievement-gib";

}
