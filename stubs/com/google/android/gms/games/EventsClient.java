// Stand-in for Play Games' EventsClient: event counts are kept in PlayServicesStub (not the real library).
package com.google.android.gms.games;

import com.google.android.gms.PlayServicesStub;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventsClient {
    EventsClient() {
    }

    public void increment(String eventId, int incrementAmount) {
        PlayServicesStub.eventCounts.merge(eventId, (long) incrementAmount, Long::sum);
    }

    /**
     * This stub ignores forceReload and reads local counts, whereas the real client loads them
     * from Play Games.
     */
    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        List<Event> events = new ArrayList<>();
        for (Map.Entry<String, Long> e : PlayServicesStub.eventCounts.entrySet()) {
            events.add(new Event(e.getKey(), e.getValue()));
        }
        return Tasks.forResult(new AnnotatedData<>(new EventBuffer(events)));
    }
}
