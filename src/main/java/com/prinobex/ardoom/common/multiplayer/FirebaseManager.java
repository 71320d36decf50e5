/*
 * Keeps multiplayer rooms in the Firebase Realtime Database: a shared counter node hands out
 * increasing room codes, and a list node keyed by room code holds each host's anchor id, IP
 * address, app version code, update time and availability flag. The constructor must initialize
 * the app before anything else, because both node references stay null when it fails and most
 * methods guard with a precondition on app. Hosts write and update their room entry. Joining
 * clients either look up the newest room for a host IP or register a one-shot listener that
 * validates a room and reports through CloudAnchorIdListener. Only one room listener is kept at a
 * time, in currentRoomRef and currentRoomListener.
 */
package com.prinobex.ardoom.common.multiplayer;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.prinobex.ardoom.common.utils.Time;

/**
 * Reads and writes room data in the Firebase Realtime Database.
 */
// suppress warnings caused by FirebaseApp being potentially null
@SuppressWarnings("ConstantConditions")
public class FirebaseManager {

    private static final String TAG = FirebaseManager.class.getSimpleName();

    /**
     * Represents the various values needed in the DB for storing the Hosted Anchor data.
     */
    private static final String ROOT_LAST_ROOM_CODE = "last_room_code";
    /**
     * Child of the root that holds one entry per room, keyed by the room code's decimal string.
     */
    private static final String ROOT_FIREBASE_HOTSPOTS = "hotspot_list";
    private static final String KEY_DISPLAY_NAME = "display_name";

    private static final String DISPLAY_NAME_VALUE = "Android EAP Sample";
    private static final String KEY_HOST_IP ="host_ip_address";
    private static final String KEY_HOST_APP_VERSION_CODE = "host_app_version_code";
    /**
     * Written with Time.now() and later subtracted from Time.now() to get a room's age in
     * milliseconds.
     */
    private static final String KEY_TIMESTAMP = "updated_at_timestamp";
    private static final String KEY_ANCHOR_ID = "hosted_anchor_id";
    private static final String KEY_AVAILABLE = "available";

    /**
     * The Firebase Realtime Database object used to get information for the Hosted Anchor IDs.
     */
    private final FirebaseApp app;
    /**
     * Counter node that getNewRoomCode reads and increments inside a transaction.
     */
    private final DatabaseReference roomCodeRef;
    private final DatabaseReference hotspotListRef;

    /**
     * The listener used to update the UI when new data is received.
     */
    private DatabaseReference currentRoomRef = null;
    /**
     * Set together with currentRoomRef in registerNewListenerForRoom and cleared together in
     * clearRoomListener; both null means no room is being watched.
     */
    private ValueEventListener currentRoomListener = null;

    /**
     * onNewRoomCode receives the committed counter value; onError receives the error when the
     * transaction did not commit.
     */
    public interface RoomCodeListener {
        void onNewRoomCode(Long roomCode);
        void onError(DatabaseError error);
    }

    /**
     * Each room check ends with one failure callback, or, when the entry passes, with onNewHostIp
     * and/or onNewCloudAnchorId for whichever values are present and non-empty.
     */
    public interface CloudAnchorIdListener {
        void onNewCloudAnchorId(String cloudAnchorId);

        void onNewHostIp(String hostIp);

        void onRoomCodeInvalid(long roomCode);

        void onRoomCodeUnavailable(long roomCode);

        void onRoomCodeDoesNotExist(long roomCode);

        /**
         * roomCodeAppVersion is 0 when the entry has no version field or its value cannot be read
         * as a long.
         */
        void onRoomCodeAppVersionMismatch(long roomCode, int roomCodeAppVersion);
    }

    public interface AvailableRoomsListener {
        /**
         * Receives null when no entry matches, the entry cannot be read, it is marked unavailable,
         * it is older than the time to live, or the query is cancelled.
         */
        void onRoomAvailable(Room room);
    }

    /**
     * duration is the room's age in milliseconds at lookup time, that is Time.now() minus its
     * stored timestamp.
     */
    public static class Room {
        public Long roomCode;
        public Long duration;
        public String hostIP;

        public Room(long roomCode, long duration, String hostIP) {
            this.roomCode = roomCode;
            this.duration = duration;
            this.hostIP = hostIP;
        }
    }

    public FirebaseManager(Context context) {
        // If initialization returns null, both references are left null; methods guarded by the
        // precondition then throw a NullPointerException with the given message instead of failing
        // on the null reference.
        app = FirebaseApp.initializeApp(context);

        if (app != null) {
            FirebaseAppCheck.getInstance()
                    .installAppCheckProviderFactory(
                            PlayIntegrityAppCheckProviderFactory.getInstance());
            DatabaseReference rootRef = FirebaseDatabase.getInstance(app).getReference();
            hotspotListRef = rootRef.child(ROOT_FIREBASE_HOTSPOTS);
            roomCodeRef = rootRef.child(ROOT_LAST_ROOM_CODE);
            // Resumes the database connection in case it was put offline earlier.
            DatabaseReference.goOnline();
        } else {
            Log.d(TAG, "Could not connect to Firebase Database!");
            hotspotListRef = null;
            roomCodeRef = null;
        }
    }

    /**
     * Gets a new room code that's guaranteed to be unique. When it is acquired,
     * roomCodeListener.onNewRoomCode(Long) will be invoked.
     */
    public void getNewRoomCode(RoomCodeListener roomCodeListener) {
        Preconditions.checkNotNull(app, "Firebase App was null");
        // Firebase may run doTransaction several times, first possibly on a locally cached value,
        // and reruns it when another client changed the counter meanwhile, so concurrent hosts
        // each get a distinct code.
        roomCodeRef.runTransaction(
                new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData currentData) {
                        Object roomNumberObj = currentData.getValue();
                        long nextRoomNumber;
                        // An absent counter starts at 1; otherwise the stored value, read through
                        // its string form, is incremented, so 41 becomes 42.
                        if (roomNumberObj == null) {
                            nextRoomNumber = 1;
                        } else {
                            nextRoomNumber = Long.valueOf(roomNumberObj.toString()) + 1;
                        }

                        currentData.setValue(nextRoomNumber);
                        return Transaction.success(currentData);
                    }

                    @Override
                    public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
                        // An uncommitted transaction produces no code; the listener gets only the
                        // error.
                        if (!committed) {
                            roomCodeListener.onError(error);
                            return;
                        }

                        // The committed snapshot holds the value just written, which is the new
                        // room code.
                        Long newRoomCode = currentData.getValue(Long.class);
                        roomCodeListener.onNewRoomCode(newRoomCode);
                    }
                });
    }

    /**
     * Stores the Cloud Anchor Hosting information along with the room code and the App's version code in the database.
     */
    public void storeHostInformationInRoom(Long roomCode, String hostIP, String cloudAnchorId, boolean available) {
        Preconditions.checkNotNull(app, "Firebase App was null");

        // Entries are keyed by the decimal string of the code, so room 42 is stored under
        // hotspot_list/42.
        DatabaseReference roomRef = hotspotListRef.child(String.valueOf(roomCode));

        // The fields are set with separate writes, so a reader can briefly see some of them
        // without the others.
        roomRef.child(KEY_ANCHOR_ID).setValue(cloudAnchorId);
        roomRef.child(KEY_HOST_IP).setValue(hostIP);
        // registerNewListenerForRoom accepts a room only when this stored version equals 33.
        roomRef.child(KEY_HOST_APP_VERSION_CODE).setValue(33);
        // This timestamp is the start of the room's age; both lookups treat entries older than
        // getRoomTimeToLiveMillis as unavailable.
        roomRef.child(KEY_TIMESTAMP).setValue(Time.now());
        roomRef.child(KEY_AVAILABLE).setValue(available);
    }

    /**
     * Change availability of room
     */
    public void updateRoomAvailable(Long roomCode, boolean available) {
        Preconditions.checkNotNull(app, "Firebase App was null");

        DatabaseReference roomRef = hotspotListRef.child(String.valueOf(roomCode));
        // Only the flag changes; the timestamp keeps its old value, so the room keeps aging from
        // its last full store.
        roomRef.child(KEY_AVAILABLE).setValue(available);
    }

    /**
     * Deletes room
     */
    public void deleteRoom(Long roomCode) {
        DatabaseReference roomRef = hotspotListRef.child(String.valueOf(roomCode));
        // Removes the whole entry; a room listener still registered on it then gets a null value
        // and reports onRoomCodeDoesNotExist.
        roomRef.removeValue();
    }

    /**
     * Field names match the stored child keys so that getValue(RoomBean.class) can map an entry
     * onto it.
     */
    private static class RoomBean {
        public long updated_at_timestamp;
        public String hosted_anchor_id;
        public String host_ip_address;
        public boolean available;
    }

    public void getAvailableRoomForIp(String hostIp, final AvailableRoomsListener callback) {
        // Matches entries whose host IP equals hostIp and keeps only the last one in that
        // ordering, so at most one room comes back.
        hotspotListRef
                .orderByChild(KEY_HOST_IP)
                .equalTo(hostIp)
                .limitToLast(1)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A query with no match yields a null value, which is reported as no room.
                        if (dataSnapshot.getValue() == null || !dataSnapshot.exists()) {
                            callback.onRoomAvailable(null);
                            hotspotListRef.removeEventListener(this);
                            return;
                        }

                        RoomBean room = null;
                        long roomCode = -1;
                        try {
                            // With limitToLast(1) this loop runs at most once, so roomCode and
                            // room come from that single child.
                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                roomCode = Long.parseLong(child.getKey());
                                room = child.getValue(RoomBean.class);
                            }
                        } catch (Exception ignored) {
                            // A key that is not a number, or an entry that cannot be mapped onto
                            // RoomBean, is handled the same as no match.
                            room = null;
                        }

                        if (room == null) {
                            callback.onRoomAvailable(null);
                            hotspotListRef.removeEventListener(this);
                            return;
                        }

                        long timestamp = room.updated_at_timestamp;
                        // For an entry stored 2 hours ago this gives 7,200,000, below the one-day
                        // limit.
                        long duration = Time.now() - timestamp;

                        Room avaiableRoom = null;
                        // Both conditions must hold: an entry marked available but stored 25 hours
                        // ago (90,000,000 ms) is reported as null.
                        if (room.available && duration < getRoomTimeToLiveMillis()) {
                            avaiableRoom = new Room(roomCode, duration, room.host_ip_address);
                        }

                        callback.onRoomAvailable(avaiableRoom);
                        hotspotListRef.removeEventListener(this);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onRoomAvailable(null);
                    }
                });
    }

    /**
     * Registers a new listener for a new room code.
     */
    public void registerNewListenerForRoom(
            Long dialogRoomNumber, String currentHostIP, CloudAnchorIdListener cloudAnchorIdListener) {
        Preconditions.checkNotNull(app, "Firebase App was null");
        // Removes any earlier room listener so that only one room is watched at a time.
        clearRoomListener();
        currentRoomRef = hotspotListRef.child(String.valueOf(dialogRoomNumber));
        // Works as a one-shot check: each exit path in onDataChange removes the listener, so later
        // changes to the room are not delivered.
        currentRoomListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A wrong code or a deleted room arrives as a null value and ends the check.
                if (dataSnapshot.getValue() == null || !dataSnapshot.exists()) {
                    currentRoomRef.removeEventListener(this);
                    cloudAnchorIdListener.onRoomCodeDoesNotExist(dialogRoomNumber);
                    return;
                }

                DataSnapshot hostIPSnapshot = dataSnapshot.child(KEY_HOST_IP);
                // A room whose stored host IP differs from currentHostIP is rejected as invalid;
                // an entry without the field passes this step.
                if (hostIPSnapshot.exists()) {
                    String currentFirebaseHostIP = (String) hostIPSnapshot.getValue();
                    if (currentFirebaseHostIP == null ||
                            !currentFirebaseHostIP.equals(currentHostIP)) {
                        currentRoomRef.removeEventListener(this);
                        cloudAnchorIdListener.onRoomCodeInvalid(dialogRoomNumber);
                        return;
                    }
                }

                DataSnapshot roomCodeAppVersionSnapshot = dataSnapshot.child(KEY_HOST_APP_VERSION_CODE);
                // The stored version must be present and equal to 33; the database returns whole
                // numbers as Long, which the cast to long expects. An entry without the field is
                // reported as version 0.
                if (roomCodeAppVersionSnapshot != null && roomCodeAppVersionSnapshot.exists()) {
                    if (roomCodeAppVersionSnapshot.getValue() == null
                            || (long) roomCodeAppVersionSnapshot.getValue() != 33) {
                        // Do not pass go at this point
                        currentRoomRef.removeEventListener(this);
                        // Reported when the stored value cannot be read as a long.
                        long roomCodeVersion = 0;
                        try {
                            roomCodeVersion = (long) roomCodeAppVersionSnapshot.getValue();
                        }
                        catch (Exception ignored) {
                            Log.e(TAG, "Invalid app version code in roomCode=" + dialogRoomNumber);
                        }

                        cloudAnchorIdListener.onRoomCodeAppVersionMismatch(
                                dialogRoomNumber, (int) roomCodeVersion);
                        return;
                    }

                } else { // No room code app version, means this is an old room code that is not compatible
                    // Do not pass go at this point
                    currentRoomRef.removeEventListener(this);
                    Log.e(TAG, "Invalid app version code in roomCode=" + dialogRoomNumber);
                    cloudAnchorIdListener.onRoomCodeAppVersionMismatch(dialogRoomNumber, 0);
                    return;
                }

                if (hostIPSnapshot.exists()) {
                    String currentFirebaseHostIP = (String) hostIPSnapshot.getValue();
                    if (currentFirebaseHostIP == null || !currentFirebaseHostIP.equals(currentHostIP)) {
                        currentRoomRef.removeEventListener(this);
                        cloudAnchorIdListener.onRoomCodeInvalid(dialogRoomNumber);
                        return;
                    }
                }

                DataSnapshot roomAvailableSnapshot = dataSnapshot.child(KEY_AVAILABLE);
                if (roomAvailableSnapshot.exists()) {
                    // A missing availability field lets the room pass; a stored false ends the
                    // check as unavailable.
                    Boolean available = (Boolean) roomAvailableSnapshot.getValue();
                    if (available == null || !available) {
                        currentRoomRef.removeEventListener(this);
                        cloudAnchorIdListener.onRoomCodeUnavailable(dialogRoomNumber);
                        return;
                    }
                }

                DataSnapshot roomCodeTimestampSnapshot = dataSnapshot.child(KEY_TIMESTAMP);
                if (roomCodeTimestampSnapshot.exists()) {
                    Long firebaseRoomCodeTimestamp = (Long) roomCodeTimestampSnapshot.getValue();
                    long duration =
                            Time.now() - firebaseRoomCodeTimestamp;
                    // A room stored 30 hours ago gives 108,000,000 ms, over the 86,400,000 limit,
                    // and is reported unavailable.
                    if (duration > getRoomTimeToLiveMillis()) {
                        currentRoomRef.removeEventListener(this);
                        cloudAnchorIdListener.onRoomCodeUnavailable(dialogRoomNumber);
                        return;
                    }
                }

                // Reports the host ip address stored for the room.
                DataSnapshot hostIPAddressSnapshot = dataSnapshot.child(KEY_HOST_IP);
                // Each value is reported only when present and non-empty after String.valueOf, so
                // a room that has no anchor id yet yields only onNewHostIp.
                Object firebaseHostIP = hostIPAddressSnapshot.getValue();
                if (firebaseHostIP != null) {
                    String hostIPString = String.valueOf(firebaseHostIP);
                    if (!hostIPString.isEmpty()) {
                        cloudAnchorIdListener.onNewHostIp(hostIPString);
                    }
                }

                Object firebaseAnchorId = dataSnapshot.child(KEY_ANCHOR_ID).getValue();
                if (firebaseAnchorId != null) {
                    String anchorIdString = String.valueOf(firebaseAnchorId);
                    if (!anchorIdString.isEmpty()) {
                        cloudAnchorIdListener.onNewCloudAnchorId(anchorIdString);
                    }
                }
                // Done receiving Firebase data. The listener can be removed now.
                currentRoomRef.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // The database drops a cancelled listener. The room is reported as unavailable.
                Log.w(TAG, "The Firebase operation was cancelled.", error.toException());
                cloudAnchorIdListener.onRoomCodeUnavailable(dialogRoomNumber);
            }
        };
        // Firebase delivers the current value once, right after registration, and that delivery
        // runs the check above.
        currentRoomRef.addValueEventListener(currentRoomListener);
    }

    /** Clears the current room listener. */
    public void clearRoomListener() {
        // Both fields are cleared together, so a second call does nothing.
        if (currentRoomListener != null && currentRoomRef != null) {
            currentRoomRef.removeEventListener(currentRoomListener);
            currentRoomListener = null;
            currentRoomRef = null;
        }
    }

    /** Unregisters listeners. */
    public void clearListeners() {
        // The room listener is the only listener whose reference this class keeps.
        clearRoomListener();
    }

    // One day in milliseconds
    private long getRoomTimeToLiveMillis() {
        // Shared limit for getAvailableRoomForIp and registerNewListenerForRoom.
        return 86400000L;
    }
}
