/*
 * String identifiers for four tracked events; their "event-" prefix is what clearAllEvents
 * matches.
 */
package com.prinobex.ardoom.common.services;

/**
 * Makes a index of events.
 */
public class GameEvents {

    public static final String EVENT_KILLS = "event-kills";
    public static final String EVENT_CHAINGUN_PICKUPS = "event-chaingun-pickups";
    public static final String EVENT_SSHOTGUN_PICKUPS = "event-sshotgun-pickups";
    public static final String EVENT_DEATHS = "event-deaths";

}
