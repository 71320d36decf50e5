// Stand-in for Play Games' Event: an event id and its count; the name is the id (not the real library).
package com.google.android.gms.games.event;

public class Event {
    private final String id;
    private final long value;

    public Event(String id, long value) {
        this.id = id;
        this.value = value;
    }

    public String getEventId() {
        return id;
    }

    public String getName() {
        return id;
    }

    public long getValue() {
        return value;
    }
}
