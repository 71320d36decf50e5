/*
 * Tracks pending ARCore cloud anchor host and resolve tasks and reports their results.
 * hostCloudAnchor and resolveCloudAnchor start a task on the session and store the returned anchor
 * with its listener. onUpdate is called repeatedly: it polls each anchor and, once the cloud state
 * is no longer NONE or TASK_IN_PROGRESS, fires the listener and drops the entry. One shared
 * deadline shows a single resolve message when resolving takes more than ten seconds. Every public
 * method is synchronized, and the session must be set before tasks are started or polled.
 */
package com.prinobex.ardoom.common.multiplayer;

import android.os.SystemClock;

import com.google.ar.core.Anchor;
import com.google.ar.core.Session;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CloudAnchorManager {
    private static final String TAG = CloudAnchorManager.class.getSimpleName();
    private static final long DURATION_FOR_NO_RESOLVE_RESULT_MS = 10000;

    private Session session = null;

    private final HashMap<Anchor, CloudAnchorHostListener> pendingHostAnchors = new HashMap<>();
    private final HashMap<Anchor, CloudAnchorResolveListener> pendingResolveAnchors = new HashMap<>();

    /**
     * Zero means no message is pending; one value is shared by all resolves, and each new resolve
     * resets it.
     */
    private long deadlineForMessageMillis;

    public interface CloudAnchorHostListener {
        void onCloudTaskComplete(Anchor anchor);
    }

    public interface CloudAnchorResolveListener {
        void onCloudTaskComplete(Anchor anchor);
        void onShowResolveMessage();
    }

    public synchronized void setSession(Session session) {
        this.session = session;
    }

    public synchronized void hostCloudAnchor(Anchor anchor, CloudAnchorHostListener listener) {
        Preconditions.checkNotNull(session, "The session cannot be null.");
        Anchor newAnchor = session.hostCloudAnchor(anchor);
        pendingHostAnchors.put(newAnchor, listener);
    }

    /**
     * onUpdate compares the deadline with SystemClock.uptimeMillis, so nowMillis must come from
     * that same clock.
     */
    public synchronized void resolveCloudAnchor(String anchorId, CloudAnchorResolveListener listener, long nowMillis) {
        Preconditions.checkNotNull(session, "The session cannot be null.");
        Anchor newAnchor = session.resolveCloudAnchor(anchorId);
        deadlineForMessageMillis = nowMillis + DURATION_FOR_NO_RESOLVE_RESULT_MS;
        pendingResolveAnchors.put(newAnchor, listener);
    }

    public synchronized void onUpdate() {
        Preconditions.checkNotNull(session, "The session cannot be null.");

        Iterator<Map.Entry<Anchor, CloudAnchorHostListener>> hostIter =
                pendingHostAnchors.entrySet().iterator();
        while (hostIter.hasNext()) {
            Map.Entry<Anchor, CloudAnchorHostListener> entry = hostIter.next();

            Anchor anchor = entry.getKey();
            Anchor.CloudAnchorState state = anchor.getCloudAnchorState();
            if (isReturnableState(state)) {
                entry.getValue().onCloudTaskComplete(anchor);
                hostIter.remove();
            }
        }
        //===================================================================================
        Iterator<Map.Entry<Anchor, CloudAnchorResolveListener>> resolveIter = pendingResolveAnchors.entrySet().iterator();
        while (resolveIter.hasNext()) {
            Map.Entry<Anchor, CloudAnchorResolveListener> entry = resolveIter.next();
            Anchor anchor = entry.getKey();
            CloudAnchorResolveListener listener = entry.getValue();
            Anchor.CloudAnchorState state = anchor.getCloudAnchorState();
            if (isReturnableState(state)) {
                listener.onCloudTaskComplete(anchor);
                resolveIter.remove();
            }

            // Checked inside the loop, so the message goes to the first resolve listener reached
            // after expiry, even one that just completed, and never fires if no resolve is
            // pending.
            if (deadlineForMessageMillis > 0 &&
                    SystemClock.uptimeMillis() > deadlineForMessageMillis) {
                listener.onShowResolveMessage();
                //don't show the message again
                deadlineForMessageMillis = 0;
            }
        }
    }

    /**
     * Drops tracking without detaching any anchor, so later state changes go unreported.
     */
    public synchronized void clearListeners() {
        pendingHostAnchors.clear();
        pendingResolveAnchors.clear();
        deadlineForMessageMillis = 0;
    }

    /**
     * Detaches resolve anchors still in progress and leaves finished ones to their listeners; host
     * anchors are only forgotten, and the deadline is left as it was.
     */
    public synchronized void cleanup() {
        pendingHostAnchors.clear();
        for (Map.Entry<Anchor, CloudAnchorResolveListener> entry : pendingResolveAnchors.entrySet()){
            Anchor anchor = entry.getKey();
            if (anchor != null && !isReturnableState(anchor.getCloudAnchorState())){
                anchor.detach();
            }
        }
        pendingResolveAnchors.clear();
    }

    /**
     * Both success and error states count as finished; only NONE and TASK_IN_PROGRESS keep an
     * anchor pending.
     */
    private static boolean isReturnableState(Anchor.CloudAnchorState cloudState) {
        switch (cloudState) {
            case NONE:
            case TASK_IN_PROGRESS:
                return false;
            default:
                return true;
        }
    }
}
