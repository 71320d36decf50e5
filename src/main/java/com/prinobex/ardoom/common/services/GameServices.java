/*
 * Connects the game to Google Play Games and keeps locally stored progress (achievement flags,
 * event counters, best scores held as GameSaveInfo preferences) in step with the server. Sign-in
 * starts in signInSilently or startSignInIntent. A good account reaches onConnected, which builds
 * the per-account clients, asks for the current player and starts syncAchievements, syncScores and
 * syncEvents. A failed silent sign-in calls onDisconnected and shows a dialog. The five client
 * fields and signedInPlayer are shared state: they are set in onConnected and nulled in
 * onDisconnected. unlockAchievement, submitScore and eventIncrement write to preferences before
 * any network call, so progress made while not connected is pushed by the next sync.
 */
package com.prinobex.ardoom.common.services;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.prinobex.ardoom.R;
import com.prinobex.ardoom.common.save.GameSaveData;
import com.prinobex.ardoom.common.save.GameSaveInfo;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.main.ArActivity;
import com.prinobex.ardoom.main.ArApplication;

import java.util.Map;

public class GameServices {
    private static final String TAG = "GameServices";
    /**
     * Request code passed to startActivityForResult by startSignInIntent; it is public so the
     * activity receiving the result can match the sign-in result against it.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Request codes used when launching the Play Games achievement and leaderboard screens.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;

    /**
     * Set only when getCurrentPlayer succeeds inside onConnected, and cleared by onDisconnected,
     * so it is null before connection and after any sign-out.
     */
    private Player signedInPlayer;


    /**
     * All five clients are bound to one signed-in account; they are assigned together in
     * onConnected and nulled together in onDisconnected. syncAchievements, syncEvents, loadEvents
     * and loadAchivements use them without a null check, so they must only run after onConnected
     * has assigned them.
     */
    private PlayersClient mPlayersClient;
    private LeaderboardsClient mLeaderboardsClient;
    private AchievementsClient mAchievementsClient;
    private EventsClient mEventsClient;
    private GamesClient mGamesClient;

    /**
     * Tries to connect without user interaction, reusing the cached account when possible; does
     * nothing at all if Play services are unavailable.
     */
    public void signInSilently(Activity activity) {
        if(!isPlayServicesAvailable()) {
            return;
        }

        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // If the cached account already grants the games scopes, onConnected runs at once with no
        // sign-in round trip.
        if (GoogleSignIn.hasPermissions(account, signInOption.getScopeArray())) {
            Log.d(TAG, "signInSilently(): already signed in");
            onConnected(activity, account);
        } else {
            Log.d(TAG, "signInSilently(): haven't been signed-in before, trying silent sign-n");
            GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOption);
            // Registering with the activity ties the listener to its lifecycle, so the callback is
            // dropped if the activity stops before sign-in completes.
            signInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "signInSilently(): success");
                        GoogleSignInAccount account = task.getResult();
                        onConnected(activity, account);
                    } else {
                        Log.d(TAG, "signInSilently(): failure", task.getException());
                        // Clients are cleared before the dialog is shown, so anything that runs
                        // while the dialog is up sees the disconnected state.
                        onDisconnected();
                        // The status code of this exception decides whether handleSignInFailure
                        // offers manual sign-in or only reports the error.
                        ApiException exception = (ApiException) task.getException();
                        handleSignInFailure(activity, exception);
                    }
                }
            });
        }
    }

    /**
     * Public entry point for any obtained account, whether from silent sign-in here or from the
     * interactive sign-in result. It repeats the availability check because it can be called
     * directly.
     */
    public void onConnected(Activity activity, GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        if(!isPlayServicesAvailable()) {
            return;
        }

        mAchievementsClient = Games.getAchievementsClient(activity, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);
        mEventsClient = Games.getEventsClient(activity, googleSignInAccount);
        mPlayersClient = Games.getPlayersClient(activity, googleSignInAccount);
        mGamesClient = Games.getGamesClient(activity, googleSignInAccount);

        // Play Games popups are attached to the activity's root content view and shown at the top
        // centre of the screen.
        mGamesClient.setViewForPopups(activity.findViewById(android.R.id.content));
        mGamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // Optionally, you can get the current player right here.
        mPlayersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                String displayName;
                if (task.isSuccessful()) {
                    Player player = task.getResult();
                    displayName = player.getDisplayName();
                    signedInPlayer = player;
                } else {
                    Exception e = task.getException();
                    // On failure, signedInPlayer keeps its previous value and only a placeholder
                    // name is logged.
                    handleException(activity, e, activity.getString(R.string.players_exception));
                    displayName = "???";
                }

                Log.d(TAG, "Hello, " + displayName);
            }
        });

        // synchronize achievements and scores
        syncAchievements(activity);
        // All three syncs start as soon as the clients are assigned, alongside the pending player
        // request; each runs independently through its own asynchronous callbacks.
        syncScores(activity);
        syncEvents();
    }

    /**
     * Sends locally accumulated event counters to the server with increment and then clears them
     * from preferences. It uses the application context because no activity is passed in.
     */
    private void syncEvents() {
        Log.d(TAG, "Called syncEvents()");

        Context context = ArApplication.getAppContext();
        if(!isSignedIn(context)) {
            return;
        }

        Map<String, ?> prefs = GameSaveInfo.getAllPreferences(context);
        if(prefs == null || prefs.isEmpty()) {
            return;
        }

        int savedCount = 0;

        for(Map.Entry<String, ?> entry : prefs.entrySet() ) {
            String key = entry.getKey();
            // Event counters share the preference store with achievement flags, scores and other
            // save data, so only keys with the "event-" prefix are considered.
            if(!key.startsWith("event-")) {
                continue;
            }

            // Keys with no mapped Play Games id are skipped and never sent.
            String eventId = GameServicesMapper.getIdForKey(key);
            if(eventId == null) {
                continue;
            }

            String value = entry.getValue().toString();

            if(value == null || "".equals(value)) {
                continue;
            }

            // For example, a stored "3" leads to increment(id, 3); zero or negative counts are not
            // sent. The stored value must be a decimal integer string.
            int incValue = Integer.parseInt(value);
            if(incValue > 0) {
                Log.d(TAG, "Saving event '" + key + "' with value " + value + " to cloud.");

                ++savedCount;
                mEventsClient.increment(eventId, incValue);
            }
        }

        // Clearing happens only if at least one counter was sent, and increment gives no
        // completion result, so the counters are cleared without any server confirmation. For
        // example, counters of 3 and 0 give one increment, savedCount 1, and then all events are
        // cleared.
        if(savedCount > 0) {
            GameSaveInfo.clearAllEvents(context);
        }
    }

    public void onDisconnected() {
        Log.d(TAG, "Called onDisconnected()");

        // When Play services are unavailable, this returns before any field is reset, so the
        // clients and player keep their values.
        if(!isPlayServicesAvailable()) {
            return;
        }

        signedInPlayer = null;
        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mEventsClient = null;
        mPlayersClient = null;
        mGamesClient = null;
    }

    /**
     * Launches the interactive Google sign-in screen; the chosen account comes back to the
     * activity's result under RC_SIGN_IN.
     */
    public void startSignInIntent(Activity activity) {
        Log.d(TAG, "Called startSignInIntent()");

        if(!isPlayServicesAvailable()) {
            return;
        }

        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    public void signOut(Activity activity) {
        Log.d(TAG, "Called signOut()");

        if(!isPlayServicesAvailable()) {
            return;
        }

        // isSignedIn only checks for a cached account, so this guard blocks a sign-out only when
        // no account was ever cached.
        if(!isSignedIn(activity)) {
            Log.w(TAG, "signOut() called, but was not signed in!");
            return;
        }

        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                boolean successful = task.isSuccessful();
                Log.d(TAG, "signOut(): " + (successful ? "success" : "failed"));
                // The toast is shown only on success, but onDisconnected runs in both cases, so
                // the local clients are dropped even if the server sign-out failed.
                if (successful) {
                    String message = activity.getString(R.string.signout_message);
                    Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }

                onDisconnected();
            }
        });
    }

    /**
     * Shows the error dialog for a failed silent sign-in. For SIGN_IN_REQUIRED it offers a manual
     * sign-in or a "later" choice. The later choice stores "1" under SAVE_DATA_IGNORE_SIGNIN, so
     * later failures with that code show nothing. Every other code gets a plain OK dialog.
     */
    private void handleSignInFailure(Activity activity, ApiException exception) {
        int statusCode = exception.getStatusCode();

        // show alert dialog of error information
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.signin_error_title));
        String statusCodeStr = String.valueOf(statusCode);
        // The readable name of the status code is shown in the message next to its number.
        String resolutionLabel = CommonStatusCodes.getStatusCodeString(exception.getStatusCode());
        if (statusCode == CommonStatusCodes.SIGN_IN_REQUIRED) {
            String ignoreErrors = GameSaveInfo.load(activity, GameSaveData.SAVE_DATA_IGNORE_SIGNIN);

            // Returning here means no dialog is built or shown, because the user chose to sign in
            // later on an earlier failure.
            if("1".equals(ignoreErrors)) {
                return;
            }

            alertBuilder.setMessage(activity.getString(R.string.signin_error_login_message, statusCodeStr, resolutionLabel));
            alertBuilder.setPositiveButton(activity.getString(R.string.signin_manually_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The manual choice goes through startSignInIntent, whose result arrives at
                    // the activity under RC_SIGN_IN.
                    startSignInIntent(activity);
                }
            });
            alertBuilder.setNegativeButton(activity.getString(R.string.signin_later_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    GameSaveInfo.save(activity, GameSaveData.SAVE_DATA_IGNORE_SIGNIN, "1");
                    dialogInterface.dismiss();
                }
            });
        } else {
            alertBuilder.setMessage(activity.getString(R.string.signin_error_login_message, statusCodeStr, resolutionLabel));
            alertBuilder.setNeutralButton(android.R.string.ok, null);
        }

        // Back presses and outside taps cannot dismiss the dialog, so the user must pick one of
        // its buttons.
        alertBuilder.setCancelable(false).show();
    }

    public Player getSignedInPlayer() {
        return signedInPlayer;
    }

    /**
     * True whenever a Google account is cached, even if onConnected has not yet assigned the
     * clients. This is why callers such as submitScore and unlockAchievement also check the client
     * fields for null.
     */
    public static boolean isSignedIn(Context context) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return (account != null);
    }

    private void handleException(Activity activity, Exception e, String details) {
        // The status stays 0 for exceptions that are not ApiException; the message is formatted
        // from the details text, the status and the exception itself.
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        String message = activity.getString(R.string.status_exception_error, details, status, e);

        // No dialog is shown while the activity is finishing, because its window may already be
        // going away.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(message).setNeutralButton(android.R.string.ok, null).show();
        }
    }

    // Achievements

    public void showAchievements(Activity activity) {
        Log.d(TAG, "Called showAchievements()");

        if(!isPlayServicesAvailable()) {
            return;
        }

        // Silently does nothing when no account is cached; no sign-in is offered from here.
        if(!isSignedIn(activity)) {
            return;
        }

        // Built from the signed-in account, as onConnected may not have run yet.
        Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // The screen is started for a result under RC_ACHIEVEMENT_UI, and its
                        // failure path reuses the generic error dialog.
                        activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        handleException(activity, e, activity.getString(R.string.achievements_exception));
                    }
                });
    }

    /**
     * Linear search over the first count entries, returning null when the id is not found. Passing
     * count means a null buffer (count 0) is never touched.
     */
    private Achievement getAchievement(String achievementId, AchievementBuffer achievementBuffer, int count) {
        Achievement achievement = null;
        for(int i=0; i<count; ++i) {
            Achievement tmp = achievementBuffer.get(i);
            if(tmp.getAchievementId().equals(achievementId)) {
                achievement = tmp;
                break;
            }
        }
        return achievement;
    }

    /**
     * Two-way merge of achievements. Server unlocks are copied into preferences as "1", local
     * unlocks missing on the server are sent with unlock, and weapon flags are granted from the
     * result. Requires mAchievementsClient to be set by onConnected.
     */
    private void syncAchievements(Activity activity) {
        Log.d(TAG, "Called syncAchievements()");

        if(!isSignedIn(activity)) {
            return;
        }

        // Passing true forces a fresh load from the server instead of the cached data, so the
        // states compared below are current.
        mAchievementsClient.load(true).addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
            @Override
            public void onSuccess(AnnotatedData<AchievementBuffer> achievements) {
                AchievementBuffer achievementBuffer = achievements.get();
                int count = 0;
                if(achievementBuffer != null) {
                    count = achievementBuffer.getCount();
                }

                Log.i(TAG, "number of achievements loaded from server: " + count);

                Context context = ArApplication.getAppContext();

                // unlock the ones that were unlocked in the server but not locally here
                // and achievements that are marked as completed will be unlocked in server
                for(int i=0; i<count; i++) {
                    Achievement achievement = achievementBuffer.get(i);
                    Log.d(TAG, "Server achievement '" + achievement.getName() +
                            "' with id=" + achievement.getAchievementId() +
                            " and state=" + achievement.getState());
                    if(achievement.getState() == Achievement.STATE_UNLOCKED) {
                        // Server ids with no local key mapping are skipped, so only mapped
                        // achievements are mirrored locally.
                        String key = GameServicesMapper.getKeyForId(achievement.getAchievementId());
                        if(key == null) {
                            continue;
                        }

                        Log.d(TAG, "Sync: Unlocking achievement '" + key + "' with id=" + achievement.getAchievementId() + " in preferences");

                        GameSaveInfo.save(context, key, "1");
                    }
                }

                int unlocked = 0;
                // Preferences are read after the first pass, so flags just copied from the server
                // are included and also grant weapons below.
                Map<String, ?> prefs = GameSaveInfo.getAllPreferences(context);
                if(prefs == null || prefs.isEmpty()) {
                    if(achievementBuffer != null) {
                        // The buffer is released on this early return as well as at the end, so it
                        // is freed on both success paths.
                        achievementBuffer.release();
                    }
                    return;
                }

                for(Map.Entry<String, ?> entry : prefs.entrySet() ) {
                    String key = entry.getKey();

                    if(!key.startsWith("achievement-")) {
                        continue;
                    }

                    String achievementId = GameServicesMapper.getIdForKey(key);
                    if(achievementId == null) {
                        continue;
                    }

                    String value = entry.getValue().toString();
                    if(value == null || "".equals(value)) {
                        continue;
                    }


                    // A stored "1" parses to 1 and counts as unlocked; "0" or an empty value
                    // counts as locked.
                    int incValue = Integer.parseInt(value);
                    if(incValue > 0) {
                        // An achievement the server did not list is not known to be unlocked there.
                        Achievement achievement = getAchievement(achievementId, achievementBuffer, count);
                        // Unlocks already recorded as unlocked on the server are not sent again,
                        // so unlocked counts only the unlocks actually sent.
                        if(achievement == null || achievement.getState() != Achievement.STATE_UNLOCKED) {
                            Log.d(TAG, "Sync: Unlocking achievement '" + key + "' with id=" + achievementId + " in server. Prev state=" + (achievement != null ? achievement.getState() : "unlisted"));

                            ++unlocked;
                            mAchievementsClient.unlock(achievementId);
                        }

                        // give extra weapons based on achievements
                        if(key.equals(GameAchievements.ACHIEVEMENT_CHAINGUN)) {
                            Log.i(TAG, "Giving weapon CHAINGUN based on achievement: " + key);
                            GameSaveInfo.save(activity, GameSaveData.SAVE_DATA_HAS_CHAINGUN, "1");
                        } else if(key.equals(GameAchievements.ACHIEVEMENT_SSHOTGUN)) {
                            Log.i(TAG, "Giving weapon SSHOTGUN based on achievement: " + key);
                            GameSaveInfo.save(activity, GameSaveData.SAVE_DATA_HAS_SSHOTGUN, "1");
                        } else if(key.equals(GameAchievements.ACHIEVEMENT_PLASMAGUN)) {
                            Log.i(TAG, "Giving weapon PLASMAGUN based on achievement: " + key);
                            GameSaveInfo.save(activity, GameSaveData.SAVE_DATA_HAS_PLASMAGUN, "1");
                        }
                    }
                }

                // The cast requires the caller to pass an ArActivity.
                ArActivity arActivity = (ArActivity)activity;
                com.prinobex.ardoom.doom.main.Player player = Game.players[Game.consoleplayer];

                // Weapons are applied to the live player only when a console player exists and the
                // game is neither multiplayer nor a network game; the saved flags above are
                // written regardless.
                if(player != null && !arActivity.isMultiplayerMode() && !Game.netgame) {
                    player.giveWeaponsFromAchievements();
                }

                // The toast tells the user that progress is being uploaded, and appears only when
                // at least one unlock was sent.
                if(unlocked > 0) {
                    String message = context.getString(R.string.your_progress_will_be_uploaded2);
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }

                if(achievementBuffer != null) {
                    // The release comes last because Achievement objects read from the buffer are
                    // used throughout both loops.
                    achievementBuffer.release();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleException(activity, e, activity.getString(R.string.achievements_exception));
            }
        });
    }

    /**
     * Logs every achievement from a forced server load with its name, type and state. Types or
     * states outside the listed cases are logged as empty text.
     */
    private void loadAchivements(Activity activity) {
        Log.d(TAG, "Called loadAchievements()");

        if(!isSignedIn(activity)) {
            return;
        }

        mAchievementsClient.load(true).addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
            @Override
            public void onSuccess(AnnotatedData<AchievementBuffer> achievements) {
                AchievementBuffer achievementBuffer = achievements.get();
                int count = 0;
                if(achievementBuffer != null) {
                    count = achievementBuffer.getCount();
                }

                Log.i(TAG, "number of achievements: " + count);

                for(int i=0; i<count; i++) {
                    Achievement achievement = achievementBuffer.get(i);

                    String typeStr = "";
                    switch(achievement.getType()) {
                        case Achievement.TYPE_INCREMENTAL:
                            typeStr = "incremental";
                            break;
                        case Achievement.TYPE_STANDARD:
                            typeStr = "standard";
                            break;
                    }

                    String stateStr = "";
                    switch(achievement.getState()) {
                        case Achievement.STATE_HIDDEN:
                            stateStr = "hidden";
                            break;
                        case Achievement.STATE_REVEALED:
                            stateStr = "revealed";
                            break;
                        case Achievement.STATE_UNLOCKED:
                            stateStr = "unlocked";
                            break;
                    }

                    Log.i(TAG, "achievement: " + achievement.getName() + " of type " + typeStr + " with state " + stateStr);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleException(activity, e, activity.getString(R.string.achievements_exception));
            }
        });
    }

    /**
     * id is the local preference key, which is mapped to the Play Games id only when sending. In
     * god mode nothing is recorded, not even locally.
     */
    public void unlockAchievement(String id) {
        Log.d(TAG, "Called unlockAchievement()");

        com.prinobex.ardoom.doom.main.Player player = Game.players[Game.consoleplayer];
        if(player != null && player.hasGodMode()) {
            return;
        }

        Context context = ArApplication.getAppContext();
        String isUnlockedLocally = GameSaveInfo.load(context, id);
        // An achievement already stored as "1" is neither saved nor sent again, so repeated calls
        // are harmless.
        if("1".equals(isUnlockedLocally)) {
            return;
        }

        // The local flag is written before the availability and sign-in checks, so an offline
        // unlock is later sent by syncAchievements.
        GameSaveInfo.save(context, id, "1");

        if(!isPlayServicesAvailable()) {
            return;
        }

        if(!isSignedIn(context)) {
            return;
        }

        // The client is null until onConnected runs; in that case only the local flag is kept
        // until the next sync.
        if(mAchievementsClient != null) {
            String achievementId = GameServicesMapper.getIdForKey(id);
            if(achievementId != null) {
                mAchievementsClient.unlock(achievementId);
            }
        }
    }

    /**
     * Read-modify-write on the stored counter. For example, a stored "2" plus amount 3 saves "5",
     * which syncEvents later sends and clears. The stored value must parse as a decimal integer.
     */
    public void eventIncrement(String id, int amount) {
        Context context = ArApplication.getAppContext();
        GameSaveInfo.save(context, id, String.valueOf(Integer.parseInt(GameSaveInfo.load(context, id)) + amount));
    }

    // LEADERBOARDS

    public void showLeaderboards(Activity activity) {
        Log.d(TAG, "Called showLeaderboards()");

        if(!isPlayServicesAvailable()) {
            return;
        }

        if(!isSignedIn(activity)) {
            return;
        }

        // Built from the signed-in account, as onConnected may not have run yet.
        Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleException(activity, e, activity.getString(R.string.leaderboards_exception));
            }
        });
    }

    /**
     * id is the leaderboard id and key is the preference holding the local best. For example, a
     * stored 500 and score 300 leave 500 stored, yet 300 is still submitted when connected.
     */
    public void submitScore(String id, String key, long score) {
        Log.d(TAG, "Called submitScore()");

        Context context = ArApplication.getAppContext();
        long oldScore = Long.parseLong(GameSaveInfo.load(context, key));
        if(oldScore < score) {
            GameSaveInfo.save(context, key, String.valueOf(score));
        }

        if(!isPlayServicesAvailable()) {
            return;
        }

        if(!isSignedIn(context)) {
            return;
        }

        if(mLeaderboardsClient != null) {
            mLeaderboardsClient.submitScore(id, score);
        }
    }

    /**
     * For each leaderboard id mapped to a preference key, loads the player's all-time public score
     * and reconciles it with the local best in whichever direction is needed.
     */
    private void syncScores(Activity activity) {
        Log.d(TAG, "Called syncScores()");

        if(!isSignedIn(activity)) {
            return;
        }

        // Needs the leaderboards client from onConnected, because the loads below go through it.
        if(mLeaderboardsClient == null) {
            return;
        }

        Map<String, String> leaderboards = GameServicesMapper.getLeaderboardsMapper();
        if(leaderboards == null || leaderboards.isEmpty()) {
            return;
        }

        final Context context = ArApplication.getAppContext();

        for(Map.Entry<String, String> entry : leaderboards.entrySet()) {
            final String leaderboardId = entry.getKey();
            final String preference = entry.getValue();

            mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                @Override
                public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScore) {
                    // A missing server score counts as 0, so any positive local best gets
                    // submitted.
                    long serverScore = 0;
                    if(leaderboardScore != null && leaderboardScore.get() != null) {
                        serverScore = leaderboardScore.get().getRawScore();
                        Log.d(TAG, "Server leaderboard with id '" + leaderboardId + "' score:" + serverScore);
                    }

                    long preferenceScore = Long.parseLong(GameSaveInfo.load(context, preference));
                    long resultScore = preferenceScore;
                    // For example, server 800 and local 500 store 800 locally and send nothing.
                    // Server 300 and local 500 leave resultScore at 500, which is submitted. Equal
                    // scores do nothing.
                    if(serverScore > preferenceScore) {
                        resultScore = serverScore;
                        GameSaveInfo.save(context, preference, String.valueOf(resultScore));
                        Log.d(TAG, "Saving score " + resultScore + " with key '" + preference + "' into preferences from server");
                    }

                    if(resultScore > serverScore) {
                        mLeaderboardsClient.submitScore(leaderboardId, resultScore);
                        Log.d(TAG, "Sending score " + resultScore + " with key '" + preference + "' to server");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // After the error dialog, the stored local best is still submitted even though
                    // the server score is unknown.
                    handleException(activity, e, activity.getString(R.string.leaderboards_exception));

                    // if not possible, just submit score won't give up
                    long preferenceScore = Long.parseLong(GameSaveInfo.load(context, preference));
                    mLeaderboardsClient.submitScore(leaderboardId, preferenceScore);
                }
            });
        }
    }

    /**
     * For each nonzero server event matching the chaingun or super shotgun pickup event ids, gives
     * that weapon to the console player if it is not owned yet and saves the matching flag.
     * Requires mEventsClient from onConnected and a non-null console player.
     */
    private void loadEvents(Activity activity) {
        Log.d(TAG, "Called loadEvents()");

        if(!isSignedIn(activity)) {
            return;
        }

        mEventsClient.load(true).addOnSuccessListener(new OnSuccessListener<AnnotatedData<EventBuffer>>() {
            @Override
            public void onSuccess(AnnotatedData<EventBuffer> events) {
                EventBuffer eventBuffer = events.get();
                int count = 0;
                if(eventBuffer != null) {
                    count = eventBuffer.getCount();
                }

                Log.i(TAG, "number of events: " + count);

                for(int i=0; i<count; i++) {
                    Event event = eventBuffer.get(i);

                    Log.i(TAG, "event: " + event.getName() + " -> " + event.getValue());
                    if(event.getValue() != 0) {
                        com.prinobex.ardoom.doom.main.Player player = Game.players[Game.consoleplayer];

                        // Server event ids are compared with ids held in string resources.
                        if(event.getEventId().equals(activity.getString(R.string.event_chaingun_pickup))) {
                            // give chaingun to player
                            if(!player.weaponowned[DoomDef.WeaponType.wp_chaingun.ordinal()]) {
                                Log.i(TAG, "Giving weapon CHAINGUN based on event: " + event.getEventId());
                                player.weaponowned[DoomDef.WeaponType.wp_chaingun.ordinal()] = true;
                                GameSaveInfo.save(activity, GameSaveData.SAVE_DATA_HAS_CHAINGUN, "1");
                            }
                        } else if(event.getEventId().equals(activity.getString(R.string.event_sshotgun_pickup))) {
                            // give supershotgun to player
                            if(!player.weaponowned[DoomDef.WeaponType.wp_supershotgun.ordinal()]) {
                                Log.i(TAG, "Giving weapon SSHOTGUN based on event: " + event.getEventId());
                                player.weaponowned[DoomDef.WeaponType.wp_supershotgun.ordinal()] = true;
                                GameSaveInfo.save(activity, GameSaveData.SAVE_DATA_HAS_SSHOTGUN, "1");
                            }
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleException(activity, e, activity.getString(R.string.events_exception));
            }
        });
    }

    /**
     * User-facing check: resolvable errors get the Play services error dialog and all others a
     * toast with the error text, and both return false.
     */
    public boolean checkPlayServicesAvailable(Activity activity) {
        final Context context = ArApplication.getAppContext();
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int statusCode = apiAvailability.isGooglePlayServicesAvailable(context);

        if (statusCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(statusCode)) {
                apiAvailability.getErrorDialog(activity, statusCode, 9000).show();
            } else {
                Toast.makeText(context, apiAvailability.getErrorString(statusCode), Toast.LENGTH_LONG).show();
            }
            return false;
        }

        return true;
    }

    /**
     * Silent form of the check, used as a guard by the methods above so they do nothing when Play
     * services are missing.
     */
    public boolean isPlayServicesAvailable() {
        final Context context = ArApplication.getAppContext();
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int statusCode = apiAvailability.isGooglePlayServicesAvailable(context);

        return statusCode == ConnectionResult.SUCCESS;
    }

}
