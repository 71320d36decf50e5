package com.prinobex.ardoom.common.helpers;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Queues the touches of the game surface for the GL thread, where Hud takes one per frame: one
 * queue while the player is alive and one while dead. Callers hold ArActivity.eventMutex.
 *
 * The queues hold copies, because the view recycles its events. Each queue is bounded, since
 * nothing drains it while tics are stopped; UP and CANCEL are never dropped for room, or a button
 * would stay pressed. A MOVE that follows a MOVE replaces it, because touches arrive faster than
 * frames. Hud compares the raw action with DOWN, MOVE, UP and CANCEL, which the POINTER_ actions
 * (carrying a pointer index) never match, so a second finger's DOWN is queued as a DOWN at that
 * finger and its UP as an UP.
 */
public class TapHelper {
    private static final int MAX_QUEUED_EVENTS = 16;

    private final ArrayDeque<MotionEvent> liveEvents = new ArrayDeque<>(MAX_QUEUED_EVENTS);
    private final ArrayDeque<MotionEvent> deadEvents = new ArrayDeque<>(MAX_QUEUED_EVENTS);

    public TapHelper(Context context) {
    }

    /** Queues a copy of the event for the live player, or for the dead one. */
    public void addMotionEvent(MotionEvent event, boolean playerIsDead) {
        MotionEvent copy = copyOf(event);
        if (copy != null) {
            add(playerIsDead ? deadEvents : liveEvents, copy);
        }
    }

    /** The oldest queued event of the live player, or null when there is none. */
    public MotionEvent pollLiveEvents() {
        return liveEvents.poll();
    }

    /** The oldest queued event of the dead player, or null when there is none. */
    public MotionEvent pollDeadEvents() {
        return deadEvents.poll();
    }

    /** Single taps are not collected: the only reader is an unused tap handler. */
    public MotionEvent pollSingleTaps() {
        return null;
    }

    public void clearAllTouches() {
        clear(liveEvents);
        clear(deadEvents);
    }

    private static MotionEvent copyOf(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return MotionEvent.obtain(event);
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                int index = event.getActionIndex();
                int action = event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                        ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
                return MotionEvent.obtain(event.getDownTime(), event.getEventTime(), action,
                        event.getX(index), event.getY(index), event.getMetaState());
            default:
                return null;
        }
    }

    private static boolean isRelease(MotionEvent event) {
        int action = event.getAction();
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }

    private static void add(ArrayDeque<MotionEvent> queue, MotionEvent event) {
        MotionEvent last = queue.peekLast();
        if (last != null && last.getAction() == MotionEvent.ACTION_MOVE
                && event.getAction() == MotionEvent.ACTION_MOVE) {
            queue.pollLast().recycle();
        } else if (queue.size() >= MAX_QUEUED_EVENTS) {
            makeRoom(queue);
        }
        queue.addLast(event);
    }

    /**
     * Drops the oldest DOWN or MOVE. A queue of releases only drops its oldest one, which a later
     * release in the same queue repeats.
     */
    private static void makeRoom(ArrayDeque<MotionEvent> queue) {
        Iterator<MotionEvent> it = queue.iterator();
        while (it.hasNext()) {
            MotionEvent event = it.next();
            if (!isRelease(event)) {
                it.remove();
                event.recycle();
                return;
            }
        }
        queue.pollFirst().recycle();
    }

    private static void clear(ArrayDeque<MotionEvent> queue) {
        MotionEvent event;
        while ((event = queue.poll()) != null) {
            event.recycle();
        }
    }
}
