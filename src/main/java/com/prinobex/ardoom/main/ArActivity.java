package com.prinobex.ardoom.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.Resources;
import android.media.Image;
import android.net.nsd.NsdServiceInfo;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.ar.core.Anchor;
import com.google.ar.core.ArCoreApk;
import com.google.ar.core.Camera;
import com.google.ar.core.Config;
import com.google.ar.core.Coordinates2d;
import com.google.ar.core.Frame;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.core.Point;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.Trackable;
import com.google.ar.core.TrackingState;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.FatalException;
import com.google.ar.core.exceptions.NotYetAvailableException;
import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableSdkTooOldException;
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException;
import com.google.common.base.Preconditions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseError;
import com.prinobex.ardoom.R;
import com.prinobex.ardoom.android.Loop;
import com.prinobex.ardoom.common.helpers.CameraPermissionHelper;
import com.prinobex.ardoom.common.helpers.CheatsSettings;
import com.prinobex.ardoom.common.helpers.DepthSettings;
import com.prinobex.ardoom.common.helpers.DisplayRotationHelper;
import com.prinobex.ardoom.common.helpers.FullScreenHelper;
import com.prinobex.ardoom.common.helpers.SnackbarHelper;
import com.prinobex.ardoom.common.helpers.TapHelper;
import com.prinobex.ardoom.common.helpers.TextViewHelper;
import com.prinobex.ardoom.common.helpers.TrackingStateHelper;
import com.prinobex.ardoom.common.multiplayer.AsyncTicker;
import com.prinobex.ardoom.common.multiplayer.CloudAnchorManager;
import com.prinobex.ardoom.common.multiplayer.FirebaseManager;
import com.prinobex.ardoom.common.multiplayer.Lobby;
import com.prinobex.ardoom.common.multiplayer.NetManager;
import com.prinobex.ardoom.common.multiplayer.NetUtils;
import com.prinobex.ardoom.common.multiplayer.ResolveDialogFragment;
import com.prinobex.ardoom.common.multiplayer.ServiceDiscovery;
import com.prinobex.ardoom.common.multiplayer.udp.UDPReceiver;
import com.prinobex.ardoom.common.photo.PhotoTaker;
import com.prinobex.ardoom.common.rendering.BackgroundRenderer;
import com.prinobex.ardoom.common.rendering.Colors;
import com.prinobex.ardoom.common.rendering.GLRenderer;
import com.prinobex.ardoom.common.rendering.Line;
import com.prinobex.ardoom.common.rendering.ObjectRenderer;
import com.prinobex.ardoom.common.rendering.PlaneRenderer;
import com.prinobex.ardoom.common.rendering.Texture;
import com.prinobex.ardoom.common.rendering.texture.GLTexture;
import com.prinobex.ardoom.common.rendering.texture.TextureManager;
import com.prinobex.ardoom.common.save.GameSaveData;
import com.prinobex.ardoom.common.save.GameSaveInfo;
import com.prinobex.ardoom.common.services.GameServices;
import com.prinobex.ardoom.common.ui.CustomTextView;
import com.prinobex.ardoom.common.ui.FontHelper;
import com.prinobex.ardoom.common.ui.Hud;
import com.prinobex.ardoom.common.ui.HudButton;
import com.prinobex.ardoom.common.ui.MenuDialogFragment;
import com.prinobex.ardoom.common.ui.Overlay;
import com.prinobex.ardoom.common.ui.Touch;
import com.prinobex.ardoom.common.utils.MathUtils;
import com.prinobex.ardoom.common.utils.Random;
import com.prinobex.ardoom.common.utils.Time;
import com.prinobex.ardoom.doom.core.DoomDef;
import com.prinobex.ardoom.doom.core.DoomStat;
import com.prinobex.ardoom.doom.game.Game;
import com.prinobex.ardoom.doom.game.Map;
import com.prinobex.ardoom.doom.game.MapObj;
import com.prinobex.ardoom.doom.game.MapUtil;
import com.prinobex.ardoom.doom.game.PSpec;
import com.prinobex.ardoom.doom.info.MapObjInfo;
import com.prinobex.ardoom.doom.main.Client;
import com.prinobex.ardoom.doom.main.Event;
import com.prinobex.ardoom.doom.main.Intermission;
import com.prinobex.ardoom.doom.main.Items;
import com.prinobex.ardoom.doom.main.Main;
import com.prinobex.ardoom.doom.main.Player;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Main Activity for the DOOM AR Application. Render every object with the renderer (GLRenderer).
 */
public class ArActivity extends AppCompatActivity implements GLSurfaceView.Renderer {
    private static final String TAG = "ArActivity";

    /**
     * Used only while hosting in multiplayer, where a single tap is stored as
     * hostModeQueuedSingleTap for anchor placement instead of reaching the game's touch handling.
     */
    private GestureDetector gestureDetector;

    /**
     * Loaded on the GL thread in onSurfaceCreated; setupButtons and setupOverlays read its texture
     * names and coordinate sets, so they depend on loading having happened first, which
     * GLSurfaceView's created-then-changed callback order provides.
     */
    private TextureManager textureManager = new TextureManager();

    private GLSurfaceView surfaceView;

    /**
     * Draws the game scene, player sprites, HUD buttons and overlays; its screen size comes from
     * onSurfaceChanged and its UV transform and depth aspect ratio are pushed in from draw().
     */
    private GLRenderer renderer = new GLRenderer();
    /**
     * Set once ARCore's installer has been asked for, so createSession passes false to
     * requestInstall on later resumes and the user is prompted to install only on the first
     * attempt.
     */
    private boolean installRequested;

    /**
     * ARCore session; null until createSession succeeds, set back to null when resuming fails or
     * on cleanup, and onDrawFrame and draw return early while it is null.
     */
    private Session session;
    /**
     * Surface size in pixels from onSurfaceChanged; button layout, overlay size, the orthographic
     * projection and HUD touch mapping are all derived from these two values.
     */
    private int width, height;

    private final SnackbarHelper messageSnackbarHelper = new SnackbarHelper();
    private ImageButton preferencesButton;
    private ImageView netIcon;

    private DisplayRotationHelper displayRotationHelper;
    private final TrackingStateHelper trackingStateHelper = new TrackingStateHelper(this);
    private TapHelper tapHelper;
    private final BackgroundRenderer backgroundRenderer = new BackgroundRenderer();
    private final ObjectRenderer virtualObject = new ObjectRenderer();
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    /**
     * Model matrix of the tracked cloud anchor, filled under anchorLock in draw() and consumed by
     * drawAnchor in the same frame.
     */
    private final float[] anchormtx = new float[16];
    /**
     * Projection and view matrices are refilled from the ARCore camera each frame before any 3D
     * drawing; drawAnchor reuses the same values after the scene is drawn.
     */
    private final float[] projmtx = new float[16];
    private final float[] viewmtx = new float[16];
    /**
     * Light estimate for the current frame: three color scaling factors and the average intensity,
     * passed to scene, sprite and anchor drawing.
     */
    private final float[] colorCorrectionRgba = new float[4];

    //UI
    private final Hud hud = new Hud();
    /**
     * Full-screen quads that drawPlayerEffects fades according to the console player's damage and
     * bonus counters.
     */
    private final Overlay damageEffectOverlay = new Overlay();
    private final Overlay bonusEffectOverlay = new Overlay();

    private final DepthSettings depthSettings = new DepthSettings();

    /**
     * GL texture that receives ARCore's depth image each frame when occlusion is on; its id is
     * handed to the background renderer and scene renderer in onSurfaceCreated.
     */
    private final Texture depthTexture = new Texture();

    /**
     * Forces draw() to compute the camera UV transform on the first frame, even when ARCore
     * reports no display geometry change; reset to true in onCreate.
     */
    private boolean calculateUVTransform = true;

    private final CheatsSettings cheatsSettings = new CheatsSettings();
    /**
     * Working copy of the cheat dialog checkboxes, where index 0 is god mode; toggles land here
     * first and reach cheatsSettings only when the Done button is pressed.
     */
    private boolean[] cheatsSettingsMenuDialogCheckboxes = new boolean[1];
    private FirebaseAnalytics firebaseAnalytics;

    private CustomTextView ammoTextView;
    private CustomTextView healthTextView;
    private CustomTextView armorTextView;
    private CustomTextView killsTextLabel;
    private CustomTextView killsTextView;
    private CustomTextView topKillsTextView;
    private CustomTextView messageTextView;

    /**
     * Written by updateStatusBar on the GL thread and read, then nulled, inside the UI-thread task
     * of drawStatus, so each player message is shown and animated once.
     */
    private String statusMessageText;
    private String statusTopKillsText;

    /**
     * Recomputed every frame by updateSceneAttributes; true when the camera tracks and, in
     * multiplayer, when the cloud anchor tracks as well.
     */
    private boolean isSceneValid;
    /**
     * Vertical distance from cloud anchor to camera, captured on the first valid multiplayer
     * frame; the flag keeps later frames from overwriting it for the life of the activity.
     */
    private boolean playerYOffsetCalculated;
    private float playerYOffset;
    private long drawEndTime;
    private long drawStartTime;
    /**
     * Time the last game tic finished; drawOverlays shows netIcon during a level once this is more
     * than 500 ms old.
     */
    private long lastGameProcessedTime;
    /**
     * Gates the version mismatch dialog so the per-frame lobby check shows it once; the dialog's
     * OK button sets it back to true so a later mismatch can show again.
     */
    public boolean showAppVersionMismatch = true;

    /**
     * Y position of the cloud anchor, used as the floor in multiplayer games.
     */
    public static float cloudAnchorFloor = 0.0f;

    /**
     * Current attempt to host / resolve an anchor
     */
    private Anchor anchor;
    /**
     * Lock needed to synchronize operations on the anchor.
     */
    private final Object anchorLock = new Object();

    /**
     * Hosts and resolves cloud anchors; it receives the session in createSession in multiplayer
     * and is polled from draw() every multiplayer frame.
     */
    private CloudAnchorManager cloudManager = new CloudAnchorManager();
    /**
     * Non-null while a host attempt is in progress; onPrivacyAcceptedForHost returns early when it
     * is set, and resetMode and cleanupCloudAnchors clear it.
     */
    private RoomCodeAndCloudAnchorIdListener hostListener;

    /**
     * The string representation of multiplayer or single player mode.
     */
    private String gameMode = null;

    /**
     * True if game is multiplayer, false if single player.
     */
    private boolean multiplayerMode = false;

    /**
     * The text label on the main screen that displays the room code or cloud anchor ID
     */
    private TextView roomCodeText;

    /**
     * A text label to show the lobby status update during game sync
     */
    private TextView lobbyJoinText;
    /**
     * A text label to show the lobby status updates if user has left the lobby
     */
    private TextView lobbyDropText;
    /**
     * A text label to show lobby update messages, such as app version mismatch
     */
    private TextView lobbyMessageText;
    /**
     * A text label to show updates on sent UDP packets
     */
    private TextView packetSentText;
    /**
     * A text label to show updates on received UDP packets
     */
    private TextView packetReceivedText;
    /**
     * A text label to show updates on the tics
     */
    private TextView ticText;
    /**
     * A text label to show updates on packet errors during the live game
     */
    private TextView netGameErrorsText;

    /**
     * A text label to show signal to start a live game
     */
    private TextView startNetGameSignalText;

    /**
     * A text label to show updates on respawning
     */
    private TextView respawnText;

    /**
     * The button to host a new AR experience.
     */
    private Button hostButton;

    /**
     * The button to resolve an existing AR experience from the cloud.
     */
    private Button resolveButton;

    /**
     * The button to start a networked game
     */
    private Button startGameButton;

    /**
     * The IP address of the phone connected to the WiFi
     */
    private String ipAddress;

    /**
     * Host address delivered by the Firebase room listener on the resolving side and passed to
     * lobby.join; nothing on the hosting path assigns it.
     */
    private String hostIpAddress;

    /**
     * The current mode that the application is in.
     */
    private enum GameState {
        /**
         * NONE before Host or Resolve is chosen; SERVER_HOSTING and CLIENT_RESOLVING while the
         * anchor is hosted or resolved; IN_LOBBY after a successful join; IN_GAME from the start
         * in single player and once the network game starts in multiplayer.
         */
        NONE, SERVER_HOSTING, CLIENT_RESOLVING, IN_LOBBY, IN_GAME
    }

    /**
     * The room code for this client, whether hosted or resolved.
     */
    private long currentRoomCode = 0;

    /**
     * The user-facing room code that automatically updates Firebase when changed here.
     */
    private long persistedRoomCode = 0;

    /**
     * Created in initGameMode only in multiplayer mode and null in single player, so every use
     * sits behind a multiplayer check or a multiplayer-only callback.
     */
    public Lobby lobby;

    /**
     * Like lobby, built only in multiplayer; the resolve button starts it on the executor and the
     * host registers its service after joining the lobby.
     */
    public ServiceDiscovery serviceDiscovery;

    public LobbyEventListener lobbyEventListener;

    public ServiceDiscoveryEventLister serviceDiscoveryListener;

    /**
     * Written from button handlers, Firebase and cloud-anchor callbacks and the lobby listener,
     * and read on the GL thread every frame; onNewRoomCode writes it under singleTapLock to agree
     * with handleHostModeTap.
     */
    private GameState gameState;

    /**
     * Runnable placed on the executor at lobby join; setListenForPackets(true) enables it, and
     * leaving the lobby or cleanup disables it and clears its buffer.
     */
    private UDPReceiver udpReceiver;

    /**
     * Pool of 10 threads shared by the repeating AsyncTicker, the UDP receiver and service
     * discovery; cleanup shuts it down with shutdownNow.
     */
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(10);

    private AsyncTickerEventListener asyncTickerListener;

    private AsyncTicker asyncTicker;

    /**
     * Definition of the touch states.
     */
    public static final int MAX_TOUCHES = 5;

    /**
     * Guards sysTouches, gameTouches and the tapHelper queue, which the UI thread fills from touch
     * events and the GL thread drains during tics.
     */
    public static final Object eventMutex = new Object();
    public static Touch[] sysTouches = new Touch[MAX_TOUCHES];
    public static Touch[] gameTouches = new Touch[MAX_TOUCHES];

    /**
     * Marks which touch slots the current MotionEvent matched, so handleTouches can release slots
     * that were down but not seen in this event.
     */
    boolean[] touchThisSequence = new boolean[MAX_TOUCHES];

    static {
        // Fills both arrays so each slot holds a Touch before any event arrives; handleTouches and
        // swapTouches index slots without null checks.
        for (int i = 0; i < MAX_TOUCHES; i++) {
            ArActivity.sysTouches[i] = new Touch();
            ArActivity.gameTouches[i] = new Touch();
        }
    }

    // suck these functions out of here eventually
    public TapHelper getTapHelper() {
        return this.tapHelper;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public Hud getHud() {
        return this.hud;
    }

    /**
     * Set when the player asks to respawn in a network game, by handleTouchEvents or the respawn
     * dialog's button.
     */
    public boolean isRespawnActive() {
        return respawnActive;
    }

    public void setRespawnActive(boolean respawnActive) {
        this.respawnActive = respawnActive;
    }

    private boolean respawnActive = false;

    public FirebaseManager getFirebaseManager() {
        return this.firebaseManager;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return this.firebaseAnalytics;
    }

    public boolean isMultiplayerMode() {
        return this.multiplayerMode;
    }

    public ServiceDiscovery getServiceDiscovery() {
        return this.serviceDiscovery;
    }

    /**
     * An internal DatabaseManager class that handles all Firebase operations.
     */
    private FirebaseManager firebaseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before any findViewById below; analytics is created early because
        // initGameMode logs the chosen mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Any extra other than MULTI_PLAYER, including a missing one, selects single player.
        gameMode = getIntent().getStringExtra("GAME_MODE");
        this.multiplayerMode = "MULTI_PLAYER".equals(gameMode);

        // Captured by the preferences click listener, which checks Play Services availability on
        // each press.
        GameServices gameServices = ArApplication.getGameServices();

        surfaceView = findViewById(R.id.surfaceview);

        ammoTextView = findViewById(R.id.ammo_label);
        healthTextView = findViewById(R.id.health_value);
        armorTextView = findViewById(R.id.armor_value);
        killsTextLabel = findViewById(R.id.kills_label);
        killsTextView = findViewById(R.id.kills_value);
        topKillsTextView = findViewById(R.id.top_kills_label);

        messageTextView = findViewById(R.id.message_label);
        preferencesButton = findViewById(R.id.preferences_button);

        // The popup is rebuilt on every press so the main settings item follows current Play
        // Services availability and the cheats item stays hidden in multiplayer.
        preferencesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(ArActivity.this, v);
                popup.setOnMenuItemClickListener(ArActivity.this::settingsMenuClick);
                popup.inflate(R.menu.settings_menu);

                MenuItem mainSettingsMenuItem = popup.getMenu().findItem(R.id.main_settings);
                if (mainSettingsMenuItem != null) {
                    mainSettingsMenuItem.setVisible(gameServices.isPlayServicesAvailable());
                }

                MenuItem cheatSettingsMenuItem = popup.getMenu().findItem(R.id.cheat_settings);
                if (cheatSettingsMenuItem != null) {
                    cheatSettingsMenuItem.setVisible(!multiplayerMode);
                }

                popup.show();

            }
        });

        netIcon = findViewById(R.id.net_icon);

        displayRotationHelper = new DisplayRotationHelper(this);
        tapHelper = new TapHelper(this);
        // onDown returns true so the detector keeps tracking the gesture and can report
        // onSingleTapUp; the tap is stored under singleTapLock and consumed by handleHostModeTap
        // on the GL thread.
        this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                synchronized (singleTapLock) {
                    hostModeQueuedSingleTap = e;
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside hosting, touches go to tapHelper only when the console player exists and
                // is in the game; a player waiting to be reborn has touches dropped, and a dead
                // player's touches are queued with the dead flag set.
                if (!multiplayerMode || gameState != GameState.SERVER_HOSTING) {
                    Player p = Game.players[Game.consoleplayer];
                    if (p != null) {
                        if (Game.playeringame[Game.consoleplayer]) {
                            if (p.playerstate == Player.PlayerState.PST_REBORN)
                                return true;
                            synchronized (eventMutex) {
                                tapHelper.addMotionEvent(event, p.playerstate == Player.PlayerState.PST_DEAD);
                            }
                        }
                    }
                } else {
                    gestureDetector.onTouchEvent(event);
                }
                // Every event is consumed so the surface keeps receiving the rest of the gesture.
                return true;
            }
        });

        // Devices reporting OpenGL ES below 3.0 get a version 2 context; e.g. a reported 3.2
        // selects 3, while 2.0 selects 2.
        double glVersionChecked = checkGLVersion();
        int glContextVersion = glVersionChecked >= 3.0 ? 3 : 2; // use gles2 if device doesn't support 3

        // Keeping the EGL context across pause avoids recreating textures and renderers each time
        // the activity resumes, when the device allows it.
        surfaceView.setPreserveEGLContextOnPause(true);
        surfaceView.setEGLContextClientVersion(glContextVersion);
        // Eight bits per RGBA channel, a 16-bit depth buffer and no stencil buffer.
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0); // alpha used for plane blending.
        surfaceView.setRenderer(this);
        // Continuous rendering makes onDrawFrame the driver of the game loop, not just of drawing.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        surfaceView.setWillNotDraw(false);

        run = true;
        installRequested = false;
        calculateUVTransform = true;

        // initialize the depth settings
        depthSettings.onCreate(this);

        // initialize the cheats settings
        cheatsSettings.onCreate(this);

        // Play Services availability decides whether the main settings menu entry appears.
        gameServices.checkPlayServicesAvailable(this);

        // Runs after the views above exist, since it looks up the multiplayer widgets and sets
        // text on killsTextLabel; it also resets the static game globals.
        initGameMode();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // handleTouches() - this is so we can get touches even in their own button
    ////////////////////////////////////////////////////////////////////////////////////////////////

    static int previousTouchCount = 0;

    /**
     * Round-robin start point for choosing a free slot for a new touch; it persists across calls
     * so slots are handed out in turn.
     */
    static int touchRover = 0;

    /**
     * Maps one MotionEvent onto the MAX_TOUCHES slots: a down slot within 64 pixels is moved to
     * the new position, otherwise an ACTION_DOWN claims the next free slot from touchRover, and
     * any slot that was down but unmatched is released afterwards.
     */
    public void handleTouches(final MotionEvent ev) {
        Arrays.fill(touchThisSequence, false);

        int touchCount;

        synchronized (ArActivity.eventMutex) {
            int touchx = (int) ev.getX();
            int touchy = (int) ev.getY();

            // Squared search radius of 64 px; e.g. a stored touch at (100,100) and an event at
            // (130,140) give 900 + 1600 = 2500, under 4096, so that slot is matched.
            int closestDist = 64 * 64;
            int closestIdx = -1;
            Touch touch = null;

            // dole out touches to the closest touch spot
            for (int i = 0; i < MAX_TOUCHES; i++) {
                touch = ArActivity.sysTouches[i];

                if (touch.down) {
                    int dist = ((touch.x - touchx) * (touch.x - touchx)) + ((touch.y - touchy) * (touch.y - touchy));

                    if (dist < closestDist) {
                        closestIdx = i;
                        closestDist = dist;
                    }
                }
            }

            touchCount = 1;

            if (closestIdx != -1) {
                ArActivity.sysTouches[closestIdx].x = touchx;
                ArActivity.sysTouches[closestIdx].y = touchy;

                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // if we were down for only one frame before going up then we write another frame of down so that
                    // equal down/up pairs are preserved reliably
                    if (ArActivity.sysTouches[closestIdx].stateCount == 1) {
                        ArActivity.sysTouches[closestIdx].stateCount = -1;
                    } else {
                        ArActivity.sysTouches[closestIdx].down = false;
                        ArActivity.sysTouches[closestIdx].stateCount = 1;
                    }
                } else {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        // if we were already down, bump the count by one so we eat up an additional frame
                        ArActivity.sysTouches[closestIdx].stateCount = 1;
                        // A fresh press clears the slot's previous control owner so it can be
                        // claimed anew.
                        ArActivity.sysTouches[closestIdx].controlOwner = null;
                    }

                    ArActivity.sysTouches[closestIdx].down = true;
                }

                touchThisSequence[closestIdx] = true;
            } else if (ev.getAction() == MotionEvent.ACTION_DOWN) // a new touch that doesn't match any existing one
            {
                // find the next guy down that is up
                int localIt = 0;
                int roverIdx = 0;

                // Probes up to MAX_TOUCHES slots starting at touchRover, advancing the rover on
                // each probe; e.g. with rover 3 and slot 3 up, slot 3 is used and the rover
                // becomes 4.
                for (; localIt < MAX_TOUCHES; localIt++) {
                    roverIdx = touchRover;
                    touch = ArActivity.sysTouches[roverIdx];
                    touchRover = (roverIdx + 1) % MAX_TOUCHES;

                    if (!touch.down)
                        break;
                }

                // All slots were down: every slot is cleared and the new touch is not placed.
                boolean exceededMax = localIt == MAX_TOUCHES;
                if (exceededMax) {
                    Log.d(TAG, "handleTouches() - MAX_TOUCHES, clearing everything!");

                    for (Touch value : ArActivity.sysTouches) {
                        value.clear();
                    }
                }

                if (!exceededMax) {
                    Log.d(TAG, "handleTouches() - new touch down");

                    touch.x = touchx;
                    touch.y = touchy;
                    touch.down = true;
                    touch.controlOwner = null;
                    touch.stateCount = 1;

                    touchThisSequence[roverIdx] = true;
                }
            } else {
                // An unmatched move or release has no slot to update, so it is only logged.
                Log.d(TAG, "handleTouches() - Non-local touch wasn't a begin");
            }

            // if the touch we owned isn't here now, then it has been lifted
            for (int i = 0; i < MAX_TOUCHES; i++) {
                if (ArActivity.sysTouches[i].down && !touchThisSequence[i]) {
                    Log.d(TAG, "handleTouches() - clearing touch " + i);

                    ArActivity.sysTouches[i].down = false;
                    ArActivity.sysTouches[i].stateCount = 0;
                    // touchCount starts at 1 for the current event and drops by one per released
                    // slot; e.g. a matched event plus two stale slots gives 1 - 2 = -1.
                    --touchCount;
                }
            }
        }

        previousTouchCount = touchCount;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // clearTouches()
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void clearTouches() {
        synchronized (ArActivity.eventMutex) {
            tapHelper.clearAllTouches();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // swapTouches()
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void swapTouches() {
        synchronized (ArActivity.eventMutex) {
            for (int i = 0; i < MAX_TOUCHES; i++) {
                if (ArActivity.sysTouches[i].down && ArActivity.gameTouches[i].down) {
                    ArActivity.sysTouches[i].controlOwner = ArActivity.gameTouches[i].controlOwner;
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // onDestroy() - cleanup
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        // cleanup releases network, executor and session state before the superclass teardown.
        cleanup();
        super.onDestroy();
    }

    /**
     * Game, lobby and network state is held in static fields that outlive an activity instance, so
     * both modes start from zero: frame and packet counters, net players, tic counters, player
     * flags, consistency history, queued net commands and the game id.
     */
    private void resetGlobals() {
        Loop.androidFrameNum = 0;
        Loop.packetSequence = 0;
        Lobby.setupPacketFrameNum = 0;
        Lobby.setupPacket.reset();
        NetManager.resetNetPlayers();
        Game.netgame = false;
        Game.deathmatch = false;
        Game.gametic = 0;
        Arrays.fill(Game.playeringame, false);
        Game.displayplayer = 0;
        Game.consoleplayer = 0;
        // Clears every player's consistency history so checks in a new network game do not compare
        // against values from an earlier one.
        for (short[] ss : Game.consistancy) {
            Arrays.fill(ss, (short) 0);
        }
        Client.resetNetCommands();
        Client.maketic = 0;
        Main.gameID = 0;
    }

    /**
     * Finds the multiplayer widgets and starts the AsyncTicker in both modes, then branches:
     * multiplayer builds Firebase, lobby and discovery objects and waits at NONE for Host or
     * Resolve, while single player hides the network widgets, sets IN_GAME and starts a game at
     * once.
     */
    private void initGameMode() {
        resetGlobals();
        hostButton = findViewById(R.id.host_button);
        resolveButton = findViewById(R.id.resolve_button);
        roomCodeText = findViewById(R.id.room_code_text);
        ticText = findViewById(R.id.tic_text);
        lobbyJoinText = findViewById(R.id.lobby_join_text);
        lobbyDropText = findViewById(R.id.lobby_drop_text);
        lobbyMessageText = findViewById(R.id.lobby_message_text);
        packetSentText = findViewById(R.id.packet_sent_text);
        packetReceivedText = findViewById(R.id.packet_received_text);
        startGameButton = findViewById(R.id.start_game_button);
        netGameErrorsText = findViewById(R.id.net_errors_text);
        startNetGameSignalText = findViewById(R.id.start_net_game_signal_text);
        respawnText = findViewById(R.id.respawn_text);

        asyncTicker = new AsyncTicker();
        asyncTicker.setContext(this);
        asyncTickerListener = new AsyncTickerEventListener();
        asyncTicker.setAsyncTickerEventListener(asyncTickerListener);
        udpReceiver = new UDPReceiver();
        asyncTicker.setUDPReceiver(udpReceiver);
        // First run without delay, then every 33 ms on the executor until cleanup shuts it down.
        executor.scheduleAtFixedRate(asyncTicker, 0, 33L, TimeUnit.MILLISECONDS);

        if (multiplayerMode) {
            gameState = GameState.NONE;
            // Multiplayer shows frags instead of kills and hides the best-round counter.
            this.killsTextLabel.setText(R.string.frags_label);
            this.topKillsTextView.setVisibility(View.GONE);
            hostButton.setOnClickListener((button) -> onHostButtonPress());
            resolveButton.setOnClickListener((button) -> onResolveButtonPress());
            this.firebaseManager = new FirebaseManager(this);
            lobby = new Lobby();
            lobbyEventListener = new LobbyEventListener();
            lobby.setLobbyEventListener(lobbyEventListener);
            serviceDiscovery = new ServiceDiscovery(this);
            serviceDiscoveryListener = new ServiceDiscoveryEventLister();
            serviceDiscovery.setServiceDiscoveryListener(serviceDiscoveryListener);
            startGameButton.setOnClickListener((button) -> onStartGameButtonPress());
            Bundle gameModeBundle = new Bundle();
            firebaseAnalytics.logEvent("net_mode_select", gameModeBundle);
        } else {
            // IN_GAME here lets onDrawFrame run tics straight away without any lobby.
            gameState = GameState.IN_GAME;
            this.killsTextLabel.setText(R.string.kills_label);
            this.topKillsTextView.setVisibility(View.VISIBLE);
            this.hostButton.setVisibility(View.GONE);
            this.resolveButton.setVisibility(View.GONE);
            this.roomCodeText.setVisibility(View.GONE);
            this.lobbyJoinText.setVisibility(View.GONE);
            this.lobbyDropText.setVisibility(View.GONE);
            this.lobbyMessageText.setVisibility(View.GONE);
            this.packetSentText.setVisibility(View.GONE);
            this.packetReceivedText.setVisibility(View.GONE);
            this.netGameErrorsText.setVisibility(View.GONE);
            this.startNetGameSignalText.setVisibility(View.GONE);
            Bundle gameModeBundle = new Bundle();
            firebaseAnalytics.logEvent("sp_mode_select", gameModeBundle);
            gameReplaySinglePlayer();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with a confirmation; only OK logs the event and
        // finishes the activity, which leads to onDestroy and cleanup.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to go back to the main menu?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Bundle gameModeBundle = new Bundle();
                        firebaseAnalytics.logEvent("back_button_press", gameModeBundle);
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        // Create the AlertDialog object
        AlertDialog dialog = builder.create();
        dialog.show();
        // The message view is looked up after show(), once the dialog's content exists; the null
        // check skips the font when it is absent.
        TextView tv = dialog.findViewById(android.R.id.message);
        if (tv != null) {
            tv.setTypeface(FontHelper.getGlobalFont(this));
        }
    }

    /**
     * In multiplayer, marks a persisted room unavailable in Firebase and tears down anchors,
     * sockets and discovery; in both modes it then clears spawned things, stops the UDP receiver,
     * shuts down the executor and closes the ARCore session.
     */
    private void cleanup() {
        if (multiplayerMode) {
            if (persistedRoomCode != 0) {
                firebaseManager.updateRoomAvailable(persistedRoomCode, false);
            }
            cleanupCloudAnchors();
            NetManager.cleanup();
            serviceDiscovery.cleanup();
        }

        Spawner.reset();
        Game.removeAllThings();
        // udpReceiver exists in both modes because initGameMode creates it unconditionally.
        udpReceiver.setListenForPackets(false);
        udpReceiver.clearPacketBuffer();

        if (executor != null) {
            // shutdownNow interrupts running tasks and returns those never started; their count is
            // only logged.
            List<Runnable> pendingTasks = executor.shutdownNow();
            Log.d(TAG, "Shutting down future async tasks=" + pendingTasks.size());
        }
        if (session != null) {
            session.close();
            session = null;
        }
        // Clears the ticker's reference to this activity once the executor has been told to stop.
        asyncTicker.setContext(null);
    }

    private void launchGamePlaySettingsMenuDialog() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        MenuDialogFragment settingsMenuDialogFragment = new MenuDialogFragment();
        settingsMenuDialogFragment.show(supportFragmentManager, "dialog_menu");
    }

    /**
     * Depth is turned on only if the device supports AUTOMATIC depth, and the occlusion preference
     * is forced off when it is not, so settings never ask for depth the session lacks; cloud
     * anchors are enabled only in multiplayer, and the config is applied once at the end.
     */
    private void configureSession() {
        Config config = session.getConfig();

        // Check if the device supports the Depth API and enable it if it does.
        boolean depthSupported = session.isDepthModeSupported(Config.DepthMode.AUTOMATIC);
        if (depthSupported) {
            config.setDepthMode(Config.DepthMode.AUTOMATIC);
        } else {
            config.setDepthMode(Config.DepthMode.DISABLED);
        }

        boolean useDepthForOcclusion =
                depthSupported
                        && depthSettings.useDepthForOcclusion();
        depthSettings.setUseDepthForOcclusion(useDepthForOcclusion);

        if (multiplayerMode) {
            config.setCloudAnchorMode(Config.CloudAnchorMode.ENABLED);
        }

        session.configure(config);
    }

    /**
     * Pushes the current cheat flags to the console player; called after the cheat dialog's Done
     * button.
     */
    private void applyChanges() {
        // Add other cheat settings changes here.
        Game.players[Game.consoleplayer].giveCheats(cheatsSettings);
    }

    /**
     * Copies the dialog's god mode checkbox into the saved settings and applies it to the player.
     */
    private void applySettingsMenuDialogCheckboxes() {
        cheatsSettings.setGodModeEnabled(cheatsSettingsMenuDialogCheckboxes[0]);
        applyChanges();
    }

    /**
     * Reloads the checkbox copy from saved settings, both before the dialog opens and on Cancel,
     * discarding any unsaved toggles.
     */
    private void resetSettingsMenuDialogCheckboxes() {
        cheatsSettingsMenuDialogCheckboxes[0] = cheatsSettings.isGodModeEnabled();
    }

    /**
     * The multi-choice listener writes each toggle into cheatsSettingsMenuDialogCheckboxes by
     * index, so the array must have one entry per cheat option string.
     */
    private void launchCheatsSettingsMenuDialog() {
        resetSettingsMenuDialogCheckboxes();
        Resources resources = getResources();
        new AlertDialog.Builder(this)
                .setTitle(R.string.options_title_cheats)
                .setMultiChoiceItems(resources.getStringArray(R.array.cheats_options_array),
                        cheatsSettingsMenuDialogCheckboxes,
                        (dialoginterface, i, b) ->
                                cheatsSettingsMenuDialogCheckboxes[i] = b)
                .setPositiveButton(R.string.done,
                        (dialog, id) -> applySettingsMenuDialogCheckboxes())
                .setNegativeButton(android.R.string.cancel,
                        (dialog, id) -> resetSettingsMenuDialogCheckboxes())
                .show();

    }


    /**
     * Returns true for the two handled items so the popup treats the click as consumed; any other
     * item returns false.
     */
    protected boolean settingsMenuClick(MenuItem item) {
        if (item.getItemId() == R.id.main_settings) {
            launchGamePlaySettingsMenuDialog();
            return true;
        } else if (item.getItemId() == R.id.cheat_settings) {
            launchCheatsSettingsMenuDialog();
            return true;
        }
        return false;
    }

    private void takePhoto() {
        PhotoTaker.takePhoto(this, surfaceView);
    }


    private void handlePhotoButtonClicked() {
        takePhoto();
    }

    /**
     * Reads the device's supported GLES version string and parses it as a double; e.g. "3.1"
     * yields 3.1.
     */
    private double checkGLVersion() {
        String openGlVersion;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        openGlVersion = configurationInfo.getGlEsVersion();
        double openGlVersionNumber = Double.parseDouble(openGlVersion);
        Log.d(TAG, "OpenGL ES version supported in this device: " + openGlVersionNumber);
        return openGlVersionNumber;
    }


    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Log.d(TAG, "onActivityResult called");
        super.onActivityResult(requestCode, responseCode, intent);
        // Only results for request code RC_SIGN_IN are treated as sign-in. A failed sign-in throws
        // ApiException, which disconnects game services and shows the status code.
        if (requestCode == GameServices.RC_SIGN_IN) {
            GameServices gameServices = ArApplication.getGameServices();
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                gameServices.onConnected(this, task.getResult(ApiException.class));
            } catch (ApiException apiException) {
                String statusCode = String.valueOf(apiException.getStatusCode());
                String statusMessage = CommonStatusCodes.getStatusCodeString(apiException.getStatusCode());
                gameServices.onDisconnected();
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.signin_other_error, statusCode, statusMessage))
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on each return to the foreground, including the first start after onCreate.
        Log.d(TAG, "Inside onResume()");
        super.onResume();
        // Creates or resumes the ARCore session before the surface resumes, so the first new frame
        // has a running session.
        createSession(); // Create session if there is none
        // The multiplayer start prompt shows while a room is not yet joined; in single player or
        // once in a lobby or game the plane search prompt shows.
        boolean multiplayerPrerequisite = (gameState == GameState.NONE || gameState == GameState.SERVER_HOSTING || gameState == GameState.CLIENT_RESOLVING);
        if (multiplayerMode && multiplayerPrerequisite) {
            messageSnackbarHelper.showMessage(this, getString(R.string.snackbar_initial_message));
        } else {
            messageSnackbarHelper.showMessage(this, getString(R.string.snackbar_searching_for_sufaces));
        }
        surfaceView.onResume();
        displayRotationHelper.onResume();
        GameServices gameServices = ArApplication.getGameServices();
        // Silent sign-in is attempted on every resume.
        gameServices.signInSilently(this);
    }

    /**
     * On first call asks ARCore to install; INSTALL_REQUESTED returns and the flow retries on the
     * next onResume. Missing camera permission triggers a request and returns, and each ARCore
     * availability exception maps to its own snackbar message, after which no session is created.
     */
    private void createSession() {
        if (session == null) { // Create session if there is none
            Exception exception = null;
            int messageId = -1;
            try {
                // The second argument is true only until an install has been requested once.
                switch (ArCoreApk.getInstance().requestInstall(this, !installRequested)) {
                    case INSTALL_REQUESTED:
                        installRequested = true;
                        return;
                    case INSTALLED:
                        break;
                }

                if (!CameraPermissionHelper.hasCameraPermission(this)) {
                    CameraPermissionHelper.requestCameraPermission(this);
                    return;
                }

                session = new Session(this);

            } catch (UnavailableArcoreNotInstalledException | UnavailableUserDeclinedInstallationException e) {
                messageId = R.string.snackbar_arcore_unavailable;
                exception = e;
            } catch (UnavailableApkTooOldException unavailableApkTooOldException) {
                messageId = R.string.snackbar_arcore_too_old;
                exception = unavailableApkTooOldException;
            } catch (UnavailableSdkTooOldException unavailableSdkTooOldException) {
                messageId = R.string.snackbar_arcore_sdk_too_old;
                exception = unavailableSdkTooOldException;
            } catch (UnavailableDeviceNotCompatibleException unavailableDeviceNotCompatibleException) {
                messageId = R.string.snackbar_arcore_uncompatible;
                exception = unavailableDeviceNotCompatibleException;
            } catch (Exception e) {
                messageId = R.string.snackbar_arcore_exception;
                exception = e;
            }
            // Any caught exception leaves session null, so configuration and resume are skipped
            // and frames return early.
            if (exception != null) {
                messageSnackbarHelper.showError(this, getString(messageId));
                Log.e(TAG, "Exception creating session", exception);
                return;
            }
            // The session is configured before its first resume, and the cloud manager only needs
            // it in multiplayer.
            configureSession();
            if (multiplayerMode) {
                cloudManager.setSession(session);
            }
        }
        // Resume immediately
        try {
            // Reached for a new session and for an existing one paused in onPause.
            session.resume();
        } catch (CameraNotAvailableException e) {
            messageSnackbarHelper.showError(this, getString(R.string.snackbar_camera_unavailable));
            // Nulling the session makes the next onResume build a new one, and frames are skipped
            // meanwhile.
            session = null;
        } catch (FatalException e) {
            messageSnackbarHelper.showError(this, getString(R.string.snackbar_arcore_fatal_exception));
            session = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Surface and rotation helper are paused together with the session, only when a session
        // exists.
        if (session != null) {
            displayRotationHelper.onPause();
            surfaceView.onPause();
            session.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // requestCode is not checked; any result that leaves camera permission missing shows a
        // toast, opens app settings if the system will no longer show the prompt, and finishes the
        // activity.
        super.onRequestPermissionsResult(requestCode, permissions, results);
        if (!CameraPermissionHelper.hasCameraPermission(this)) {
            Toast.makeText(this, "Camera permission is needed to run this application", Toast.LENGTH_LONG).show();
            if (!CameraPermissionHelper.shouldShowRequestPermissionRationale(this)) {
                CameraPermissionHelper.launchPermissionSettings(this);
            }
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies fullscreen mode whenever window focus changes.
        FullScreenHelper.setFullScreenOnWindowFocusChanged(this, hasFocus);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // GL
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean run = false;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread whenever the EGL context is created, so all GL objects are created
        // here for that context.
        Log.d(TAG, "Inside onSurfaceCreated()");
        GLES30.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);

        loadTextures();

        try {
            // Create the texture and pass it to ARCore session to be filled during update().
            depthTexture.createOnGlThread();
            backgroundRenderer.createOnGlThread(this, depthTexture.getTextureId());
            planeRenderer.createOnGlThread(this, "models/trigrid.png");
            virtualObject.createOnGlThread(this, "models/andy.obj", "models/andy.png");
            virtualObject.setMaterialProperties(0.0f, 2.0f, 0.5f, 6.0f);
            renderer.setUseDepthForOcclusion(this, depthSettings.useDepthForOcclusion());
            renderer.setDepthTexture(depthTexture.getTextureId(), depthTexture.getWidth(), depthTexture.getHeight());
            renderer.createOnGlThread(this);
        } catch (IOException e) {
            // An asset failure is logged and the renderers after the failing call in the block are
            // left uncreated.
            Log.e(TAG, "Failed to read an asset file", e);
        }

        this.starttime = Time.now();
    }

    public void loadTextures() {
        // Texture coordinates are built after the textures load because they are computed from the
        // loaded atlases.
        textureManager.loadTextures(this);
        textureManager.buildTextureCoordinates();
    }
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        Log.d(TAG, "Inside onSurfaceChanged() with width=" + w + " and height=" + h);

        // Stores the new size and re-lays out buttons and overlays, then tells ARCore the display
        // size through the rotation helper and resets the GL viewport.
        width = w;
        height = h;
        renderer.setScreenDimensions(width, height);
        setupButtons();
        setupOverlays();

        displayRotationHelper.onSurfaceChanged(width, height);
        GLES30.glViewport(0, 0, width, height);
    }

    /**
     * Lays out the fire and cycle-weapon buttons in one column; landscape 2000x1000 gives unit 200
     * and x 1800 with fire at y 250 and cycle at 500, while portrait 1080x1920 gives unit 270 and
     * x 810 with fire at 480 and cycle at 1020.
     */
    private void setupButtons() {
        GLTexture textureWeapons = textureManager.getTexture(TextureManager.TextureNum.WEAPONS_PICKUPS_EFFECTS);
        float x;
        float y;
        float unit;
        // Landscape sizes buttons to a tenth of the width with a 1.25-unit gap; portrait uses a
        // quarter of the width with a 2-unit gap.
        if (width > height) {
            unit = width / 10f;
            x = width - unit;
            y = unit + unit * 0.25f;
        } else {
            unit = width / 4f;
            x = 3 * unit;
            y = 2 * unit;
        }
        HudButton shootButton = hud.fireButton;
        HudButton switchButton = hud.cycleWeaponButton;
        shootButton.setWidth(unit);
        shootButton.setHeight(unit);
        shootButton.setX(x);
        shootButton.setY(height / 4f);
        shootButton.setTextureId(textureWeapons.textureName);
        shootButton.setTextureCoordinates(textureManager.shootButtonCoordinates);
        shootButton.setColor(Colors.WHITE_TRANSPARENT);
        shootButton.setPressedColor(Colors.WHITE);
        switchButton.setWidth(unit);
        switchButton.setHeight(unit);
        switchButton.setX(x);
        switchButton.setY(shootButton.getY() + y);
        switchButton.setTextureId(textureWeapons.textureName);
        switchButton.setTextureCoordinates(textureManager.weaponButtonCoordinates);
        switchButton.setColor(Colors.WHITE_TRANSPARENT);
        switchButton.setPressedColor(Colors.WHITE);
    }

    /**
     * Both overlays cover the whole surface from the origin and start transparent white;
     * drawPlayerEffects later fades and draws them.
     */
    private void setupOverlays() {
        GLTexture textureOverlay = textureManager.getTexture(TextureManager.TextureNum.WEAPONS_PICKUPS_EFFECTS);
        damageEffectOverlay.setWidth(width);
        damageEffectOverlay.setHeight(height);
        damageEffectOverlay.setX(0);
        damageEffectOverlay.setY(0);
        damageEffectOverlay.setTextureId(textureOverlay.textureName);
        damageEffectOverlay.setTextureCoordinates(textureManager.damageEffectCoordinates);
        damageEffectOverlay.setColor(Colors.WHITE_TRANSPARENT);
        bonusEffectOverlay.setWidth(width);
        bonusEffectOverlay.setHeight(height);
        bonusEffectOverlay.setX(0);
        bonusEffectOverlay.setY(0);
        bonusEffectOverlay.setTextureId(textureOverlay.textureName);
        bonusEffectOverlay.setTextureCoordinates(textureManager.bonusEffectCoordinates);
        bonusEffectOverlay.setColor(Colors.WHITE_TRANSPARENT);
    }

    /**
     * Camera position and viewing direction in world space, updated only on frames where the
     * camera is tracking.
     */
    private final float[] cameraPosition = new float[3];
    private final float[] cameraLookAt = new float[3];
    /**
     * Stays at the origin until a tracked cloud anchor is seen in a running network game.
     */
    private final float[] cloudAnchorPosition = new float[]{0f, 0f, 0f};

    public float[] getCameraPosition() {
        return cameraPosition;
    }

    public float[] getCameraLookAt() {
        return cameraLookAt;
    }


    public float[] getCloudAnchorPosition() {
        return cloudAnchorPosition;
    }

    public boolean isSceneValid() {
        return isSceneValid;
    }

    public float getPlayerYOffset() {
        return playerYOffset;
    }

    /**
     * Copies camera position and viewing direction when the camera tracks, copies the cloud anchor
     * position and floor height when a network game's anchor tracks, then decides scene validity
     * and records the player height offset once.
     */
    private void updateSceneAttributes(Camera camera) {
        boolean cameraValid = false;
        boolean cloudAnchorValid = false;

        // Update the camera attributes
        if (camera != null) {
            TrackingState cameraTrackingState = camera.getTrackingState();
            if (cameraTrackingState == TrackingState.TRACKING) {
                cameraValid = true;
                Pose cameraPose = camera.getPose();
                this.cameraPosition[0] = cameraPose.tx();
                this.cameraPosition[1] = cameraPose.ty();
                this.cameraPosition[2] = cameraPose.tz();

                // Get the camera look at vector
                float[] lookAt = camera.getDisplayOrientedPose().getZAxis();
                // ARCore cameras look along their negative Z axis, so the display-oriented Z axis
                // is negated to get the viewing direction.
                MathUtils.invertVec3(lookAt);
                this.cameraLookAt[0] = lookAt[0];
                this.cameraLookAt[1] = lookAt[1];
                this.cameraLookAt[2] = lookAt[2];
            }
        }

        // Update the cloud anchor attributes
        if (this.multiplayerMode && gameState == GameState.IN_GAME &&
                Game.netgame && anchor != null) {
            TrackingState anchorTrackingState = anchor.getTrackingState();
            if (anchorTrackingState == TrackingState.TRACKING) {
                cloudAnchorValid = true;
                Pose cloudAnchorPose = anchor.getPose();
                this.cloudAnchorPosition[0] = cloudAnchorPose.tx();
                this.cloudAnchorPosition[1] = cloudAnchorPose.ty();
                this.cloudAnchorPosition[2] = cloudAnchorPose.tz();

                // Published statically as the floor height for multiplayer games.
                ArActivity.cloudAnchorFloor = this.cloudAnchorPosition[1];
            }
        }

        // Scene is valid only when the camera is valid and for multiplayer we devise that the
        // cloud anchor is also valid
        this.isSceneValid = cameraValid && !(this.multiplayerMode && cloudAnchorValid == false);

        // In multiplayer mode, compute the player's Y offset from the cloud anchor once
        if(this.multiplayerMode && this.isSceneValid && !this.playerYOffsetCalculated)
        {
            // e.g. camera at y 1.4 and anchor at y -0.1 give an offset of 1.5.
            this.playerYOffset = this.cameraPosition[1] - this.cloudAnchorPosition[1];
            this.playerYOffsetCalculated = true;
        }
    }

    public long endtime;
    public long starttime;

    @Override
    public void onDrawFrame(GL10 gl10) {
        // Advances the frame counter, fetches the ARCore frame, updates scene attributes and plane
        // order, decides whether tics run, processes them, then draws.
        this.drawEndTime = Time.now();
        Loop.androidFrameNum++;

        starttime = Time.now();

        // Without a session there is no camera frame to draw and no tic is run.
        if (session == null) {
            return;
        }

        Camera camera = null;

        boolean runGameTics = false;

        Frame frame = null;
        try {
            // Obtain the current frame from ARSession. When the configuration is set to
            // UpdateMode.BLOCKING (it is by default), this will throttle the rendering to the
            // camera framerate.
            frame = session.update();
            // A failed update is logged and leaves frame and camera null for the calls that
            // follow.
            camera = frame.getCamera();
        } catch (Throwable t) {
            // Avoid crashing the application due to unhandled exceptions.
            Log.e(TAG, "Exception on onDrawFrame()", t);
        }

        // Update the scene attributes
        this.updateSceneAttributes(camera);

        // we need to sort the planes each time a frame has a new camera pose
        this.planeRenderer.sortPlanes(session, camera);

        // we consider Game Tics passing if we're in the game OR network game.
        // If there is a failure here, we show what went wrong.
        if(this.gameState == GameState.IN_GAME)
            runGameTics = true;
        if(Game.netgame)
            runGameTics = true;
        String netgameFailure = null;
        // A recorded network failure overrides both conditions, freezing tics and fading the
        // failure name into ticText.
        if(NetManager.netGameFailure != NetManager.NetFail.NF_NONE)
        {
            runGameTics = false;
            netgameFailure = "NetGameFailure=" + NetManager.netGameFailure.name();
        }

        if (runGameTics) {
            // The host, console player 0, runs up to Client.maketic; others aim one tic behind,
            // e.g. maketic 10 gives target 9, but if gametic is already 9 the target becomes 10 so
            // one tic still runs.
            int tic = Client.maketic;
            if (Game.consoleplayer != 0) {
                tic = Client.maketic - 1;
                // make sure we're not running ahead
                if (Game.gametic == tic) {
                    tic++;
                }
            }

            // process all game tics here
            this.handleTouchEvents();
            // Runs one update per missing tic, so a slow frame catches up with several; gametic is
            // raised after update because update reads the command slot for the current tic.
            while (Game.gametic < tic) {
                update(camera);
                this.lastGameProcessedTime = Time.now();
                Game.gametic++;
            }
        }
        if(!runGameTics) {
            if(netgameFailure != null)
                this.showFade(ticText, netgameFailure, 100);
        }

        // Drawing happens every frame whether or not tics ran.
        draw(gl10, frame, camera);
    }

    public void showAppVersionMismatchDialog(int serverVersionCode) {
        // Show an alert dialog and pause
        String message = "Your app's version code (33)" +
                " needs to match the server's ("+serverVersionCode+") in order to join this game.";
        // Called from the GL thread through draw and from Firebase callbacks, so the dialog is
        // built inside runOnUiThread.
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Re-arms the flag so a later mismatch can show the dialog again.
                            showAppVersionMismatch = true;
                        }
                    });
            // Create the AlertDialog object
            AlertDialog dialog = builder.create();
            dialog.setTitle("App version mismatch");
            dialog.show();
            TextView tv = dialog.findViewById(android.R.id.message);
            if (tv != null) {
                tv.setTypeface(FontHelper.getGlobalFont(this));
            }
        });
    }

    /**
     * Clears the screen, then, when a session exists, runs multiplayer housekeeping, refreshes the
     * UV transform and depth texture, handles host taps, draws background and overlays, and on a
     * tracking camera draws planes, scene, effects and the cloud anchor.
     */
    public void draw(GL10 gl10, Frame frame, Camera camera) {
        // Clear screen to notify driver it should not load any pixels from previous frame.
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);

        // Notify ARCore session that the view size changed so that the perspective matrix and
        // the video background can be properly adjusted.
        if (session == null) {
            return;
        }
        displayRotationHelper.updateSessionIfNeeded(session);

        try {
            session.setCameraTextureName(backgroundRenderer.getTextureId());
            if (this.multiplayerMode) {
                // Polled every multiplayer frame.
                cloudManager.onUpdate();
                if (gameState == GameState.IN_LOBBY && Game.netgame == false) {
                    // return back to the lobby at the end of the level, if true
                    if (lobby.update(this) == false) {
                        if(Lobby.setupPacket.appVersionCode != 0
                                && Lobby.setupPacket.appVersionCode != 33
                                && showAppVersionMismatch) {
                            // only show this alert once
                            showAppVersionMismatchDialog(Lobby.setupPacket.appVersionCode);
                            showAppVersionMismatch = false;
                        }
                        leaveLobby();
                    }
                }
            }

            // Handle display rotations
            if (frame.hasDisplayGeometryChanged() || calculateUVTransform) {
                calculateUVTransform = false;
                // The resulting 3x3 matrix maps screen NDC to camera texture coordinates for the
                // renderer.
                float[] transform = getTextureTransformMatrix(frame);
                renderer.setUvTransformMatrix(transform);
            }

            // Depth is uploaded only when the session supports automatic depth and occlusion is
            // enabled; try-with-resources closes the image after each upload.
            if (session.isDepthModeSupported(Config.DepthMode.AUTOMATIC)) {
                if (depthSettings.useDepthForOcclusion()) {
                    try (Image depthImage = frame.acquireDepthImage16Bits()) {
                        // Upload the 16-bit depth image as a two-channel byte texture.
                        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, depthTexture.getTextureId());
                        GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RG8, depthImage.getWidth(),
                                depthImage.getHeight(), 0, GLES30.GL_RG, GLES30.GL_UNSIGNED_BYTE,
                                depthImage.getPlanes()[0].getBuffer());
                        // e.g. a 160x120 depth image gives an aspect ratio of about 1.333.
                        float depthAspectRatio = (float) depthImage.getWidth() / depthImage.getHeight();
                        renderer.setDepthAspectRatio(depthAspectRatio);
                    } catch (NotYetAvailableException e) {
                        // This normally means that depth data is not available yet. This is normal so we will
                        // not spam the logcat with this.
                    }
                }
            }

            // Handle one tap per frame.
            handleTap(frame, camera);

            // Draw background.
            backgroundRenderer.draw(frame, false);

            // Keep the screen unlocked while tracking, but allow it to lock when tracking stops.
            trackingStateHelper.updateKeepScreenOnFlag(camera.getTrackingState());

            // Drawn before the tracking check, so the HUD and status keep updating while tracking
            // is paused.
            drawOverlays();

            // If not tracking, don't draw 3d objects.
            if (camera.getTrackingState() == TrackingState.PAUSED) {
                messageSnackbarHelper.showMessage(this, TrackingStateHelper.getTrackingFailureReasonString(camera));
                return;
            }

            // Get projection and view matrices.
            camera.getProjectionMatrix(projmtx, 0, 0.1f, 100.0f);
            camera.getViewMatrix(viewmtx, 0);

            // Compute lighting from average intensity of the image for 3D objects.
            // The first three components are color scaling factors.
            // The last one is the average pixel intensity in gamma space.
            frame.getLightEstimate().getColorCorrection(colorCorrectionRgba, 0);

            // Check if we detected at least one plane. If so, hide the loading message.
            if (!this.multiplayerMode) {
                if (hasTrackingPlane()) {
                    messageSnackbarHelper.hide(this);
                } else {
                    messageSnackbarHelper.showMessage(this, getString(R.string.snackbar_searching_for_sufaces));
                }
            }

            // Planes are drawn before the scene so game objects render over the grid.
            planeRenderer.drawPlanes(camera.getDisplayOrientedPose(), projmtx);

            renderer.drawScene(camera, this.textureManager, viewmtx, projmtx, colorCorrectionRgba);
            // Damage and bonus overlays are drawn after the 3D scene so they tint it.
            drawPlayerEffects();

            if (this.multiplayerMode) {
                boolean showAnchorObject = false;
                // The pose is copied into anchormtx under anchorLock because setNewAnchor can
                // detach or replace the anchor from the UI thread; drawing then runs outside the
                // lock.
                synchronized (anchorLock) {
                    if (anchor != null) {
                        TrackingState trackingState = anchor.getTrackingState();
                        if (trackingState == TrackingState.TRACKING) {
                            Pose pose = anchor.getPose();
                            showAnchorObject = true;
                            pose.toMatrix(anchormtx, 0);
                        }
                    }
                }
                if (showAnchorObject) {
                    drawAnchor(frame, ArActivity.OBJECT_COLOR);
                }
            }
        } catch (Throwable t) {
            // Avoid crashing the application due to unhandled exceptions.
            Log.e(TAG, "Exception on the OpenGL thread", t);
        }
    }

    /**
     * A start flag on the console player launches the matching overlay fade from its current count
     * and is cleared so it starts once; while a count stays positive the overlay is drawn in pixel
     * space with its effect tics synced to that count.
     */
    private void drawPlayerEffects() {
        Player p = Game.players[Game.consoleplayer];
        if (p.startDamageEffect) {
            damageEffectOverlay.alphaFade(0.4f, 0, p.damagecount);
            p.startDamageEffect = false;
        }
        if (p.startBonusEffect) {
            bonusEffectOverlay.alphaFade(0.4f, 0, p.bonuscount);
            p.startBonusEffect = false;
        }

        if (p.damagecount > 0) {
            setupOrthographicProjection();
            this.damageEffectOverlay.getAlphaEffect().tics = p.damagecount;
            renderer.draw(damageEffectOverlay);
        }

        if (p.bonuscount > 0) {
            setupOrthographicProjection();
            this.bonusEffectOverlay.getAlphaEffect().tics = p.bonuscount;
            renderer.draw(bonusEffectOverlay);
        }
    }

    /**
     * Draws every live trace line, then counts each line's tics down and releases and removes a
     * line that reaches zero; a line added with zero tics is drawn once and removed.
     */
    private void renderTracelines(float[] projmtx, float[] viewmtx) {
        for (Line l : Line.lines) {
            if (l != null) {
                l.updateModelMatrix();
                l.draw(projmtx, viewmtx);
            }
        }
        // Removal goes through the iterator so the list can shrink while it is being walked.
        Iterator<Line> li = Line.lines.iterator();
        while (li.hasNext()) {
            Line l = li.next();
            if (l.tics > 0)
                l.tics--;
            if (l.tics == 0) {
                l.release();
                li.remove();
            }
        }
    }

    /**
     * Handles on-screen and heads-up display overlays.
     */
    private void drawOverlays() {
        // Visibility is decided on the GL thread and posted to the UI thread, where views must be
        // changed.
        if (this.multiplayerMode) {
            boolean showStartButton = (this.lobby.showStartNetGameButton() && this.gameState == GameState.IN_LOBBY && Game.netgame == false);
            runOnUiThread(() -> {
                startGameButton.setVisibility(showStartButton ? View.VISIBLE : View.INVISIBLE);
            });
        }
        Player p = Game.players[Game.consoleplayer];

        // Player sprites and action buttons are drawn only for a live console player who is in the
        // game.
        if (p != null && Game.playeringame[Game.consoleplayer]) {
            setupOrthographicProjection();
            if (p.playerstate == Player.PlayerState.PST_LIVE) {
                renderer.drawPlayerSprites(this.textureManager, this.colorCorrectionRgba);
                // draw action buttons
                drawActionButtons();
            }
        }
        drawStatus();
        if (p != null && Game.playeringame[Game.consoleplayer]) {
            // e.g. 700 ms since the last tic shows the icon, 200 ms hides it.
            if (Game.gamestate == DoomDef.GameState.GS_LEVEL) {
                runOnUiThread(() -> {
                    long tdiff = Time.now() - this.lastGameProcessedTime;
                    this.netIcon.setVisibility(tdiff > 500 ? View.VISIBLE : View.INVISIBLE);
                });
            }
            if (p.playerstate == Player.PlayerState.PST_DEAD) {
                // Uses the player's dead message when set and non-empty, otherwise a default;
                // finalTxt exists because the lambda needs an effectively final value.
                String txt = (p.deadMessage != null && !"".equals(p.deadMessage)) ? p.deadMessage : "You're dead!";
                txt += "\nPress screen to respawn";
                String finalTxt = txt;
                runOnUiThread(() -> {
                    respawnText.setText(finalTxt);
                    respawnText.setVisibility(View.VISIBLE);
                });
            } else {
                runOnUiThread(() -> {
                    respawnText.setVisibility(View.INVISIBLE);
                });
            }
        }
    }

    /**
     * Sets a pixel-space projection spanning 0 to width and 0 to height with depth -1 to 1, used
     * by every 2D HUD and overlay draw.
     */
    private void setupOrthographicProjection() {
        int width = this.width;
        int height = this.height;
        renderer.setupOrtho(0, width, 0, height, -1, 1);
    }

    private void drawActionButtons() {
        // Blending is enabled only around the buttons so their transparent colors mix with the
        // scene.
        renderer.enableBlending();
        renderer.draw(hud.fireButton);
        renderer.draw(hud.cycleWeaponButton);
        renderer.disableBlending();
    }

    /**
     * Status values shown by drawStatus().
     */
    private int ammoCount = 0;
    /**
     * Snapshot of console player stats written by updateStatusBar during tics and read by the
     * UI-thread task of drawStatus.
     */
    private int healthCount = 0;
    private int armorCount = 0;
    private int killCount = 0;
    private int fragCount = 0;

    /**
     * Posted every frame; shows frags instead of kills only in multiplayer deathmatch, refreshes
     * the best-round label in single player, and animates a pending message once before clearing
     * it.
     */
    private void drawStatus() {

        runOnUiThread(() -> {
            ammoTextView.setText(getString(R.string.ammo_label, String.valueOf(ammoCount)));
            healthTextView.setText(healthCount + "%");
            armorTextView.setText(armorCount + "%");
            int kills = this.multiplayerMode && Game.deathmatch ? fragCount : killCount;
            killsTextView.setText(String.valueOf(kills));
            if (isMultiplayerMode() == false) {
                topKillsTextView.setText(statusTopKillsText);
            }

            if (statusMessageText != null) {
                messageTextView.setText(statusMessageText);
                TextViewHelper.animate(messageTextView, 1200);
                statusMessageText = null;
            }
        });
    }

    private void gameReplaySinglePlayer() {
        Bundle singlePlayerBundle = new Bundle();
        firebaseAnalytics.logEvent("sp_game_start", singlePlayerBundle);
        // Clearing gameaction first is what ends update's action loop when this runs from there.
        Game.gameaction = Event.GameAction.ga_nothing;
        Spawner.reset();
        Game.removeAllThings();
        hud.clearPressedStates();
        clearTouches();
        // Spawner, things, HUD pressed states and queued touches are cleared before the new game
        // so nothing from the old round leaks into it.
        Game.G_DoNewGame();
    }

    private void updateSinglePlayerScores(Player player) {
        // God mode rounds skip both leaderboard submissions and the end-of-round analytics event.
        if (this.cheatsSettings.isGodModeEnabled()) {
            return; // If player used Cheats 'godmode', don't include the scores.
        }

        Context context = ArApplication.getAppContext();
        GameServices gameServices = ArApplication.getGameServices();

        long totalKills = player.killcount;
        String spKey = GameSaveData.SAVE_DATA_MOST_KILLS_SINGLE_ROUND; // store single round key name
        String spLeaderboard = getString(R.string.leaderboard_most_kills_single_round);
        gameServices.submitScore(spLeaderboard, spKey, totalKills);


        String saveDataKey = GameSaveData.SAVE_DATA_TOTAL_KILLS;
        String leaderboard = getString(R.string.leaderboard_most_kills_all_rounds);

        String totalKillsPrev = GameSaveInfo.load(context, saveDataKey);
        // The saved running total plus this round is submitted to the all-rounds board; e.g. a
        // saved 40 and 12 kills this round submit 52.
        long totalKillsBest = Long.parseLong(totalKillsPrev) + totalKills;
        gameServices.submitScore(leaderboard, saveDataKey, totalKillsBest);
        Bundle spBundle = new Bundle();
        spBundle.putInt("round_kill_count", (int)totalKills);
        firebaseAnalytics.logEvent("sp_game_end", spBundle);
    }

    private void showRespawnDialog(String message, String buttonText) {
        // Not cancelable, so the button must be pressed; outside a network game it schedules a
        // single-player replay, in one it flags respawn.
        runOnUiThread(() -> {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(buttonText,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!multiplayerMode || !Game.netgame) {
                                        Game.gameaction = Event.GameAction.ga_replaysingleplayer;
                                    } else {
                                        respawnActive = true;
                                    }
                                }
                            })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        });

    }

    private void handlePlayerDeath(Player player) {
        // Ends the spawner round; scores are recorded only outside multiplayer and network games.
        Spawner.endRound();
        if (!this.multiplayerMode && !Game.netgame) {
            updateSinglePlayerScores(player);
        }

    }

    private void showIntermissionDialog(String intermissionDialogMessage) {
        runOnUiThread(() -> {
            // Not cancelable; its one button logs the end and finishes the activity.
            TextView tv = new AlertDialog.Builder(this)
                    .setTitle("Deathmatch finished!")
                    .setMessage(intermissionDialogMessage)
                    .setCancelable(false)
                    .setPositiveButton("End Game",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Bundle mpBundle = new Bundle();
                                    firebaseAnalytics.logEvent("net_game_end_press", mpBundle);
                                    finish();
                                }
                            })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
                    .findViewById(android.R.id.message);
            if (tv != null) {
                tv.setTypeface(FontHelper.getGlobalFont(this));
            }
        });
    }

    // maybe make this a tab in the intermission screen
    private void showDeathmatchStats(Intermission.WbStart wbstartstruct) {
        // Builds one line per in-game player numbered from 1, summing frags against other in-game
        // players and subtracting self frags; e.g. 5 and 3 against two opponents with 1 self frag
        // gives 7.
        StringBuilder sb = new StringBuilder();

        int count = 0;
        for (int i = 0; i < wbstartstruct.plyr.length; i++) {
            if (wbstartstruct.plyr[i].in) {
                if (count > 0)
                    sb.append("\n");

                sb.append("Player ").append(i + 1).append(":");

                int fragTotal = 0;

                for (int j = 0; j < DoomDef.MAXPLAYERS; j++) {
                    if (wbstartstruct.plyr[j].in && j != i) {
                        fragTotal += wbstartstruct.plyr[i].frags[j]; // frags we've done
                    }
                }

                fragTotal -= wbstartstruct.plyr[i].frags[i];

                sb.append(" ").append(fragTotal).append(" total frags");
                count++;
            }
        }

        // An empty builder means no player was marked as in the game.
        if ("".equals(sb.toString())) {
            sb = new StringBuilder("For some reason there was no data lol");
        }

        String intermissionDialogMessage = sb.toString();

        showIntermissionDialog(intermissionDialogMessage);

        Bundle endGameBundle = new Bundle();
        firebaseAnalytics.logEvent("net_game_end", endGameBundle);
    }

    private void intermissionStart(Intermission.WbStart wbstartstruct) {
        // Only deathmatch builds a stats dialog here.
        if (Game.deathmatch) {
            showDeathmatchStats(wbstartstruct);
        } else if (Game.netgame) {
        } else // single player
        {

        }
    }

    /**
     * Finishes the level for all players and starts the intermission.
     */
    private void gameDoCompleted() {
        // Clears gameaction so update's loop ends, finishes the level for each in-game player,
        // copies each player's in flag and frag row into a new WbStart, and switches to
        // intermission, which stops GS_LEVEL updates in update.
        Game.gameaction = Event.GameAction.ga_nothing;
        for (int i = 0; i < DoomDef.MAXPLAYERS; i++) {
            if (Game.playeringame[i])
                Game.players[i].finishLevel();
        }

        Intermission.WbStart wbstartstruct = new Intermission.WbStart();

        // Create a new intermission
        wbstartstruct.maxfrags = 0;
        wbstartstruct.pnum = Game.consoleplayer;
        for (int i = 0; i < DoomDef.MAXPLAYERS; i++) {
            wbstartstruct.plyr[i].in = Game.playeringame[i];
            System.arraycopy(Game.players[i].frags, 0, wbstartstruct.plyr[i].frags, 0, wbstartstruct.plyr[i].frags.length);
        }

        Game.gamestate = DoomDef.GameState.GS_INTERMISSION;
        intermissionStart(wbstartstruct);
    }

    /**
     * Advances demo, check inputmessages.
     * all ticks are handled in this function
     */
    private void update(Camera camera) {
        // Runs one game tic: reborns, pending game actions, net command copy, level thinking and
        // status, spawner hooks, then merges things created during the tic and clears MapUtil and
        // Map state.
        for (int i = 0; i < DoomDef.MAXPLAYERS; i++) {
            if (Game.playeringame[i] && Game.players[i].playerstate == Player.PlayerState.PST_REBORN) {
                if (i == Game.consoleplayer)
                    this.clearTouches();
                Game.G_DoReborn(i);
            }
        }

        // do the frame's event actions
        while (Game.gameaction != Event.GameAction.ga_nothing) {
            switch (Game.gameaction) {
                case ga_completed:
                    this.gameDoCompleted();
                    break;
                case ga_replaysingleplayer:
                    this.gameReplaySinglePlayer();
                    break;
            }
        }

        Spawner.preFrameUpdate();

        // process all players for this tic
        int tic = Game.gametic % DoomStat.BACKUPTICS;
        for (int j = 0; j < DoomDef.MAXPLAYERS; j++) {
            Player p = Game.players[j];

            if (p == null || Game.playeringame[j] == false)
                continue;

            // copy the new ticcommand into our player commands
            p.cmd.copyFrom(Client.netcmds[j][tic]);

            if (Game.netgame && Game.netdemo == false) {
                // A consistency value is recorded per player and tic in network games that are not
                // demo playback.
                Game.consistancy[j][tic] = p.getConsistancy();
            }
        }

        switch (Game.gamestate) {
            case GS_LEVEL:
                updateGame();
                updateStatusBar();
                break;
            default:
                break;
        }

        Spawner.postFrameUpdate();

        if (!this.multiplayerMode && !Game.netgame) {
            // Local monster spawning runs only in single player, using the camera and detected
            // planes.
            Spawner.update(camera, this.planeRenderer);
        }

        // Things created while thinking wait in pendingThings and join MapObj.things here, after
        // updateGame has finished walking that list.
        if (MapObj.pendingThings.size() > 0) {
            MapObj.things.addAll(MapObj.pendingThings);
            MapObj.pendingThings.clear();
        }

        MapUtil.clear();
        Map.clear();
    }

    private void updateGame() {
        // Players think first, then each thing not tagged for removal whose anchor is absent or
        // tracking, then specials; a console-player death is noted through signalPlayerDead and
        // handled after all thinking, unless the level is completing.
        boolean consolePlayerDied = false;

        if (Game.gamestate == DoomDef.GameState.GS_LEVEL) {
            for (int i = 0; i < DoomDef.MAXPLAYERS; i++) {
                Player p = Game.players[i];

                if (p != null && Game.playeringame[i]) {
                    p.think(this);

                    if (p == Game.players[Game.consoleplayer] && p.playerstate == Player.PlayerState.PST_DEAD && p.signalPlayerDead) {
                        consolePlayerDied = true;
                    }
                }
            }


        }

        for (MapObj mo : MapObj.things) {
            // Things tied to an anchor that is not tracking are frozen for the tic.
            if (mo != null && mo.getTagRemove() == false  && (mo.anchor == null || mo.anchor.getTrackingState() == TrackingState.TRACKING)) {
                mo.think();
            }
        }

        PSpec.updateSpecials();

        if (consolePlayerDied) {
            Player p = Game.players[Game.consoleplayer];
            // The signal is cleared so the death is handled once.
            p.signalPlayerDead = false;

            if (Game.gameaction != Event.GameAction.ga_completed)
                this.handlePlayerDeath(p);
        }
    }

    /**
     * Updates the status values of the console player.
     */
    private void updateStatusBar() {
        // Fills the status snapshot from the console player, or zeroes it when there is none.
        Player p = Game.players[Game.consoleplayer];

        if (p != null && Game.playeringame[Game.consoleplayer]) {
            if (p.readyweapon != null) {
                DoomDef.AmmoType ammo = Items.weaponinfo[p.readyweapon.ordinal()].ammo;
                // Ammo changes only for weapons that use ammo, so it keeps its last value while a
                // weapon without ammo is ready.
                if (ammo != null && ammo != DoomDef.AmmoType.am_noammo)
                    ammoCount = p.ammo[ammo.ordinal()];
            }

            healthCount = p.health;
            armorCount = p.armorpoints;
            killCount = p.killcount;

            int fragCount = 0;
            // Frags count kills of other players minus self frags; e.g. 4 and 2 against others
            // with 1 self frag gives 5.
            for (int i = 0; i < DoomDef.MAXPLAYERS; i++) // frags total all our players
            {
                if (i != Game.consoleplayer)
                    fragCount += p.frags[i];
                else
                    fragCount -= p.frags[i];
            }
            this.fragCount = fragCount;

            if (p.message != null) {
                statusMessageText = p.message;
                p.message = null;
            }

            if (this.isMultiplayerMode() == false) {
                // Single player reloads the saved best single-round kills on every tic.
                statusTopKillsText = GameSaveInfo.load(ArApplication.getAppContext(), GameSaveData.SAVE_DATA_MOST_KILLS_SINGLE_ROUND);
            }
        } else {
            ammoCount = healthCount = armorCount = killCount = fragCount = 0;
            statusTopKillsText = statusMessageText = null;
        }
    }

    private void handleTouchEvents() {
        // Does nothing unless the console player exists and is in the game.
        Player p = Game.players[Game.consoleplayer];
        if (p == null || Game.playeringame[Game.consoleplayer] == false)
            return;
        synchronized (ArActivity.eventMutex) {
            // The HUD drains tapHelper under eventMutex because the UI thread adds to it
            // concurrently.
            this.hud.handleTouchEvents(tapHelper, this.width, this.height);
        }

        // A screen press asks for a respawn in a network game, otherwise a single-player replay on
        // the next tic.
        if (this.hud.isScreenPressed()) {
            if (multiplayerMode && Game.netgame) {
                respawnActive = true;
            } else {
                Game.gameaction = Event.GameAction.ga_replaysingleplayer;
            }
        }
    }

    private void doPlayerEffects(Player p) {
    }

    public void showFade(TextView textView, String text, long durationMs) {
        // Posts the change to the UI thread so the GL thread and network callbacks can call it; a
        // null view is ignored.
        runOnUiThread(() -> {
            if (textView != null) {
                textView.setText(text);
                TextViewHelper.animate(textView, durationMs);
            }});
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // tap and tap processing
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private final Object singleTapLock = new Object();

    /**
     * Holds at most one pending tap, later taps replacing earlier ones; set on the UI thread and
     * cleared after each host-mode check.
     */
    private MotionEvent hostModeQueuedSingleTap;

    /**
     * Used in Networked Multiplayer Mode for hosting
     *
     * @param frame               the current AR frame
     * @param cameraTrackingState the tracking state of the camera
     */
    private void handleHostModeTap(Frame frame, TrackingState cameraTrackingState) {
        // singleTapLock is taken before anchorLock here; elsewhere each lock is taken alone.
        synchronized (singleTapLock) {
            synchronized (anchorLock) {
                // Only handle a tap if the anchor is currently null, the queue isn't empty,
                // and the camera is tracking. In this case take the first tap and remove it.
                if (anchor == null
                        && hostModeQueuedSingleTap != null
                        && cameraTrackingState == TrackingState.TRACKING) {
                    Preconditions.checkState(
                            gameState == GameState.SERVER_HOSTING,
                            "We should only be creating an anchor in hosting mode.");
                    // Hits are tested against the queued tap's screen position in the current
                    // frame.
                    for (HitResult hit : frame.hitTest(hostModeQueuedSingleTap)) {
                        if (shouldCreateAnchorWithHit(hit)) {
                            Anchor newAnchor = hit.createAnchor();
                            Preconditions.checkNotNull(
                                    hostListener, "The host listener cannot be null.");
                            // Hosting starts with the new local anchor, and it also becomes the
                            // current anchor so it is drawn at once.
                            cloudManager.hostCloudAnchor(newAnchor, hostListener);
                            setNewAnchor(newAnchor);
                            messageSnackbarHelper.showMessage(
                                    this, getString(R.string.snackbar_anchor_placed));
                            break; // Only handle the first valid hit.
                        }
                    }
                }
            }
            // The queued tap is discarded whether or not an anchor was made, so a tap while not
            // tracking is not replayed.
            hostModeQueuedSingleTap = null;
        }
    }

    private static boolean shouldCreateAnchorWithHit(HitResult hit) {
        // Accepts plane hits inside the polygon and point hits with an estimated surface normal;
        // anything else is rejected.
        Trackable trackable = hit.getTrackable();
        if (trackable instanceof Plane) {
            // Check if the hit was within the plane's polygon.
            return ((Plane) trackable).isPoseInPolygon(hit.getHitPose());
        } else if (trackable instanceof Point) {
            // Check if the hit was against an oriented point.
            return ((Point) trackable).getOrientationMode()
                    == Point.OrientationMode.ESTIMATED_SURFACE_NORMAL;
        }
        return false;
    }

    /**
     * Handles a tap during multiplayer (network) games
     */
    private void handleTap(Frame frame, Camera camera) {
        // Only the hosting state acts on taps here; other states and single player leave frame
        // taps alone.
        TrackingState cameraTrackingState = camera.getTrackingState();
        if (this.multiplayerMode) {
            if (gameState == GameState.SERVER_HOSTING) {
                handleHostModeTap(frame, cameraTrackingState);
            }
        }
    }

    /**
     * Handle a tap from the user during a SP (Single Player) game
     *
     * @param frame  the current AR frame
     * @param camera the camera object being used to render the main viewpoint
     */
    private void handleTapLegacy(Frame frame, Camera camera) {
        // Takes one queued tap; when tracking, the first qualifying hit spawns a random monster
        // type at a random angle on a new anchor unless 20 or more things exist, and that hit ends
        // the loop even when the cap blocks spawning.
        TrackingState cameraTrackingState = camera.getTrackingState();
        MotionEvent tap = tapHelper.pollSingleTaps();
        if (tap == null) {
            return;
        }

        if(cameraTrackingState == TrackingState.TRACKING)
        {
            for(HitResult hit : frame.hitTest(tap))
            {
                Trackable trackable = hit.getTrackable();
                // Plane hits must lie inside the polygon and give a positive
                // calculateDistanceToPlane from the camera pose; point hits need an estimated
                // surface normal.
                if((trackable instanceof Plane && ((Plane)trackable).isPoseInPolygon(hit.getHitPose()) && PlaneRenderer.calculateDistanceToPlane(hit.getHitPose(), camera.getPose()) > 0 ||
                        trackable instanceof Point && ((Point)trackable).getOrientationMode() == Point.OrientationMode.ESTIMATED_SURFACE_NORMAL))
                {
                    // Limit the number of spawned things
                    if(MapObj.things.size() < 20) {
                        Anchor newAnchor = hit.createAnchor();
                        float[] translation = newAnchor.getPose().getTranslation();
                        float angle = Spawner.angles[Random.randInt(Spawner.angles.length)];
                        MapObjInfo.MapObjType type = Spawner.monsterTypes.get(Random.randInt(Spawner.monsterTypes.size()));
                        Spawner.spawn(newAnchor, translation[0], translation[1], translation[2], angle, type, true);
                    }
                    else
                    {
                        Log.e(TAG, "Exceeded max things, unable to spawn thing");
                    }
                    break;
                }
            }
        }
    }

    private boolean hasTrackingPlane() {
        // True at the first tracking plane; false when no plane tracks.
        for (Plane plane : session.getAllTrackables(Plane.class)) {
            if (plane.getTrackingState() == TrackingState.TRACKING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Transforms the NDC origin and the unit points on each axis into texture space and builds a
     * column-major 3x3 affine matrix; e.g. origin to (0.5,0.5) and (1,0) to (1,0.5) give a first
     * column of (0.5,0,0) and a last column of (0.5,0.5,1).
     */
    private static float[] getTextureTransformMatrix(Frame frame) {
        float[] frameTransform = new float[6];
        float[] uvTransform = new float[9];
        // XY pairs of coordinates in NDC space that constitute the origin and points along the two
        // principal axes.
        float[] ndcBasis = {0, 0, 1, 0, 0, 1};

        // Temporarily store the transformed points into outputTransform.
        frame.transformCoordinates2d(
                Coordinates2d.OPENGL_NORMALIZED_DEVICE_COORDINATES,
                ndcBasis,
                Coordinates2d.TEXTURE_NORMALIZED,
                frameTransform);

        // Convert transformed points into an affine transform and transpose it.
        float ndcOriginX = frameTransform[0];
        float ndcOriginY = frameTransform[1];
        uvTransform[0] = frameTransform[2] - ndcOriginX;
        uvTransform[1] = frameTransform[3] - ndcOriginY;
        uvTransform[2] = 0;
        uvTransform[3] = frameTransform[4] - ndcOriginX;
        uvTransform[4] = frameTransform[5] - ndcOriginY;
        uvTransform[5] = 0;
        uvTransform[6] = ndcOriginX;
        uvTransform[7] = ndcOriginY;
        uvTransform[8] = 1;

        return uvTransform;
    }

    /**
     * RGBA components in the 0 to 255 range; OBJECT_COLOR tints the cloud anchor model.
     */
    private static final float[] OBJECT_COLOR =
            new float[]{139.0f, 195.0f, 74.0f, 255.0f};

    private static final float[] RED_COLOR =
            new float[]{255.0f, 0.0f, 0.0f, 255.0f};

    private static final float[] DEFAULT_COLOR = new float[]{
            0f, 0f, 0f, 0f
    };

    /**
     * Draws a virtual object.
     */
    private void drawAnchor(Frame frame, float[] color) {
        // Update and draw the engine.
        this.virtualObject.updateModelMatrix(this.anchormtx, 1.0f);
        // Uses anchormtx at scale 1 with this frame's view, projection and light estimate, so it
        // must run after draw() fills them.
        this.virtualObject.draw(this.viewmtx, this.projmtx, this.colorCorrectionRgba, color);
    }

    /**
     * Sets the new value of the current anchor. Detaches the old anchor, if it was non-null.
     */
    private void setNewAnchor(Anchor newAnchor) {
        // Passing null detaches and clears; the lock keeps draw from reading the anchor mid-swap.
        synchronized (anchorLock) {
            if (anchor != null) {
                anchor.detach();
            }
            anchor = newAnchor;
        }
    }

    private boolean connectedToWiFi() {
        // A null or empty Wi-Fi address counts as no connection and shows a dialog; on success
        // ipAddress is kept for checkAndMaybeShare.
        ipAddress = NetUtils.getWifiIpAddress(this);
        Log.d(TAG, "IP from Utils.getWifiIpAddress: " + ipAddress);
        if (ipAddress == null || "".equals(ipAddress)) {
            showBasicDialog("No Wi-Fi connection detected",
                    "Please connect to a Wi-Fi network and try again.");
            return false;
        } else {
            return true;
        }
    }

    private void onHostButtonPress() {
        // The host button toggles: pressing while hosting cancels, while in the lobby leaves,
        // during a game does nothing, otherwise a host attempt starts.
        if (!connectedToWiFi()) {
            return;
        }
        if (gameState == GameState.SERVER_HOSTING) {
            resetMode(); // Reset back to initial state where we can tap on button
            return;
        }
        if (gameState == GameState.IN_LOBBY) {
            leaveLobby();
            return;
        }
        if (gameState == GameState.IN_GAME) {
            return;
        }

        onPrivacyAcceptedForHost();
    }

    private void onPrivacyAcceptedForHost() {
        // Repeated presses while a room code is pending are ignored; the state becomes
        // SERVER_HOSTING only when the room code arrives.
        if (hostListener != null) {
            return;
        }
        resolveButton.setEnabled(false);
        hostButton.setText(R.string.cancel);
        messageSnackbarHelper.showMessageWithDismiss(this, getString(R.string.snackbar_on_host));
        hostListener = new RoomCodeAndCloudAnchorIdListener();
        firebaseManager.getNewRoomCode(hostListener);
    }

    private void onResolveButtonPress() {
        // Mirrors the host button, and starts service discovery on the executor if it is not
        // already running before asking for the room code.
        if (!connectedToWiFi()) {
            return;
        }
        if (gameState == GameState.CLIENT_RESOLVING) {
            resetMode();
            return;
        }
        if (gameState == GameState.IN_LOBBY) {
            leaveLobby();
            return;
        }
        if (gameState == GameState.IN_GAME) {
            return;
        }

        if (!this.serviceDiscovery.isDiscovering()) {
            executor.execute(this.serviceDiscovery);
        }

        onPrivacyAcceptedForResolve();
    }

    private void onPrivacyAcceptedForResolve() {
        ResolveDialogFragment dialog = new ResolveDialogFragment();
        // The dialog returns the entered room code and cloud anchor id to onRoomCodeEntered.
        dialog.setOkListener(this::onRoomCodeEntered);
        dialog.show(getSupportFragmentManager(), "ResolveDialog");
    }

    private void resetMode() {
        // Button and label changes are posted to the UI thread; the rest resets room codes, state,
        // Firebase and cloud listeners, host listener and anchor directly.
        runOnUiThread(() -> {
            hostButton.setText(R.string.host_button_text);
            hostButton.setEnabled(true);
            resolveButton.setText(R.string.resolve_button_text);
            resolveButton.setEnabled(true);
            roomCodeText.setText(R.string.initial_room_code);
        });
        persistedRoomCode = 0;
        currentRoomCode = 0;
        gameState = GameState.NONE;
        firebaseManager.clearRoomListener();
        hostListener = null;
        setNewAnchor(null);
        messageSnackbarHelper.hide(this);
        cloudManager.clearListeners();
    }

    private void cleanupCloudAnchors() {
        // Clears every Firebase and cloud listener and the anchor; used by cleanup when the
        // activity ends.
        firebaseManager.clearListeners();
        hostListener = null;
        setNewAnchor(null);
        cloudManager.cleanup();
    }

    private void onRoomCodeEntered(Long roomCode, String cloudAnchorId) {
        if (!connectedToWiFi()) {
            return;
        }

        // Enters CLIENT_RESOLVING and registers a Firebase listener for the room; the host IP and
        // cloud anchor id arrive through the callbacks below, and a bad room code resets only if
        // still resolving.
        gameState = GameState.CLIENT_RESOLVING;
        hostButton.setEnabled(false);
        resolveButton.setText(R.string.cancel);
        roomCodeText.setText(String.valueOf(roomCode));
        messageSnackbarHelper.showMessageWithDismiss(this, getString(R.string.snackbar_on_resolve));
        firebaseManager.registerNewListenerForRoom(roomCode, cloudAnchorId,
                new FirebaseManager.CloudAnchorIdListener() {
                    @Override
                    public void onNewHostIp(String ip) {
                        hostIpAddress = ip;
                    }

                    @Override
                    public void onNewCloudAnchorId(String cloudAnchorId) {
                        CloudAnchorResolveStateListener resolveListener =
                                new CloudAnchorResolveStateListener(roomCode);
                        Preconditions.checkNotNull(
                                resolveListener, "The resolve listener cannot be null.");
                        // The current uptime is passed along as the start time of the resolve
                        // attempt.
                        cloudManager.resolveCloudAnchor(
                                cloudAnchorId, resolveListener, SystemClock.uptimeMillis());
                    }

                    @Override
                    public void onRoomCodeDoesNotExist(long roomCode) {
                        runOnUiThread(() -> {
                            Toast.makeText(ArActivity.this,
                                    "Room number " + roomCode + " doesn't exist.",
                                    Toast.LENGTH_SHORT).show();

                        });
                        resolveReset();
                    }

                    @Override
                    public void onRoomCodeUnavailable(long roomCode) {
                        runOnUiThread(() -> {
                            Toast.makeText(ArActivity.this,
                                    "Room number " + roomCode + " is no longer available.",
                                    Toast.LENGTH_SHORT).show();
                        });
                        resolveReset();
                    }

                    @Override
                    public void onRoomCodeInvalid(long roomCode) {
                        runOnUiThread(() -> {
                            Toast.makeText(ArActivity.this,
                                    "Room number " + roomCode + " is invalid.",
                                    Toast.LENGTH_SHORT).show();
                        });
                        resolveReset();
                    }

                    @Override
                    public void onRoomCodeAppVersionMismatch(long roomCode, int serverAppVersionCode) {
                        showAppVersionMismatchDialog(serverAppVersionCode);
                        resolveReset();
                    }

                    private void resolveReset() {
                        // Skips the reset when the user has already cancelled or moved on from
                        // resolving.
                        if (gameState == GameState.CLIENT_RESOLVING) {
                            resetMode();
                        }
                    }
                });
    }

    private void onHostResolveSuccess(boolean server) {
        // Ignored unless hosting or resolving; the game socket is opened on DOOM_PORT if none
        // exists, and the method gives up if it still cannot be opened.
        if(gameState != GameState.SERVER_HOSTING && gameState != GameState.CLIENT_RESOLVING) {
            return;
        }
        if (NetManager.getGameSocket() == null) {
            NetManager.initSocket(DoomDef.DOOM_PORT);
        }
        if (NetManager.getGameSocket() == null) {
            Log.e(TAG, "onHostResolveSuccess() error initializing game socket");
            return;
        }
        // The receiver starts listening before the join so replies from the lobby can be caught.
        udpReceiver.setListenForPackets(true);
        executor.execute(udpReceiver);

        // Only a positive join moves to IN_LOBBY, and only the host registers its discovery
        // service.
        boolean serverReply = lobby.join(server, hostIpAddress);
        if (serverReply) {
            if (server) {
                this.serviceDiscovery.registerService();
            }
            gameState = GameState.IN_LOBBY;
            Bundle lobbyBundle = new Bundle();
            firebaseAnalytics.logEvent("net_lobby_join", lobbyBundle);
        }
    }

    private void leaveLobby() {
        // Undoes the lobby join: closes the socket, stops the discovery service, resets setup
        // packet and net players, stops the receiver, marks a persisted room unavailable, and
        // returns to NONE through resetMode.
        NetManager.closeSocket();
        this.serviceDiscovery.terminateService();
        Lobby.setupPacket.reset();
        Lobby.setupPacketFrameNum = 0;
        NetManager.resetNetPlayers();
        udpReceiver.setListenForPackets(false);
        udpReceiver.clearPacketBuffer();
        if (persistedRoomCode != 0) {
            firebaseManager.updateRoomAvailable(persistedRoomCode, false);
        }
        resetMode();
        showFade(lobbyJoinText, "Leaving the lobby", 2000);
        Bundle lobbyBundle = new Bundle();
        firebaseAnalytics.logEvent("net_lobby_leave", lobbyBundle);
    }

    private void onStartGameButtonPress() {
        // Signals the lobby to start; the state changes later through onStartNetworkGame.
        lobby.signalStartNetGame();
    }

    public void showBasicDialog(String title, String message) {
        // Create an alert dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                });

        // Create the AlertDialog object
        AlertDialog dialog = builder.create();
        // The title is set only when non-empty; the font is applied after show, as in the other
        // dialogs.
        if (title != null && !"".equals(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
        TextView tv = dialog.findViewById(android.R.id.message);
        if (tv != null) {
            tv.setTypeface(FontHelper.getGlobalFont(this));
        }
    }

    // place all floating stuff here so we don't do more than 1 per activity major state
    private void setupFloatingButtons() {
    }

    /**
     * Callback functions for the asyncTicker
     */
    private final class AsyncTickerEventListener implements AsyncTicker.AsyncTickerEventListener {
        /**
         * Each ticker callback fades its text into one of the network status labels, with the
         * duration in milliseconds.
         */
        @Override
        public void onPlayerJoined(String result) {
            showFade(lobbyJoinText, result, 2000);
        }

        @Override
        public void onPacketSent(String packetString) {
            showFade(packetSentText, packetString, 12000);
        }

        @Override
        public void onPacketReceived(String packetString) {
            showFade(packetReceivedText, packetString, 12000);
        }

        @Override
        public void onNetError(String packetString) {
            showFade(netGameErrorsText, packetString, 5000);
        }

        @Override
        public void onStartNetGameSignal(String signalNetGameText) {
            showFade(startNetGameSignalText, signalNetGameText, 8000);
        }
    }

    /**
     * Callback functions for the lobby listener
     */
    private final class LobbyEventListener implements Lobby.LobbyEventListener {
        /**
         * Lobby callbacks fade status text into the lobby labels; onStartNetworkGame also changes
         * game state.
         */
        @Override
        public void onLobbyJoinUpdate(String update) {
            showFade(lobbyJoinText, update, 2000);
        }

        @Override
        public void onLobbyDropUpdate(String update) {
            showFade(lobbyDropText, update, 2000);
        }

        @Override
        public void onLobbyUpdate(String update) {
            showFade(lobbyMessageText, update, 2000);
        }

        @Override
        public void onStartNetworkGame(String update) {
            // IN_GAME, together with Game.netgame, lets onDrawFrame run tics; the player count
            // comes from the in-game flags at the moment the game starts.
            gameState = GameState.IN_GAME;
            showFade(lobbyJoinText, update, 2000);
            showFade(startNetGameSignalText, "GAME STARTED!", 4000);
            if (Game.consoleplayer == 0 && persistedRoomCode != 0) {
                // if the game has started, the current host (which is registered in Firebase),
                // will set the room as unavailable
                firebaseManager.updateRoomAvailable(persistedRoomCode, false);
            }
            int totalPlayers = 0;
            for (int i = 0; i < DoomDef.MAXPLAYERS; i++) {
                if (Game.playeringame[i]) {
                    totalPlayers++;
                }
            }
            Bundle lobbyBundle = new Bundle();
            lobbyBundle.putInt("player_count", totalPlayers);
            firebaseAnalytics.logEvent("net_game_start", lobbyBundle);
        }

        @Override
        public void onNetError(String update) {
            showFade(netGameErrorsText, update, 4000);
        }

        @Override
        public void onPacketSent(String update) {

        }
    }

    /**
     * Callbacks for service registration and discovery.
     */
    private final class ServiceDiscoveryEventLister implements ServiceDiscovery.ServiceDiscoveryListener {
        @Override
        public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            // Each discovery callback may arrive off the UI thread, so its toast is posted with
            // runOnUiThread.
            runOnUiThread(() -> Toast.makeText(ArActivity.this, "Service registered", Toast.LENGTH_SHORT).show());
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            runOnUiThread(() -> Toast.makeText(ArActivity.this, "Service terminated", Toast.LENGTH_SHORT).show());

        }

        @Override
        public void onServiceDiscovered(NsdServiceInfo serviceInfo) {
            String toastMsg = serviceInfo == null ? "Service not found" : "Service found";
            runOnUiThread(() -> Toast.makeText(ArActivity.this, toastMsg, Toast.LENGTH_SHORT).show());
        }

        @Override
        public void onServiceResolved(NsdServiceInfo serviceInfo) {
            // Called once the service has a resolved host, whose address is shown.
            String toastMsg = "Service resolved at " + serviceInfo.getHost().getHostAddress();
            runOnUiThread(() -> Toast.makeText(ArActivity.this, toastMsg, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Callback functions for CloudAnchorManager interface
     */
    private final class RoomCodeAndCloudAnchorIdListener
            implements CloudAnchorManager.CloudAnchorHostListener, FirebaseManager.RoomCodeListener {

        /**
         * Both start null; checkAndMaybeShare publishes to Firebase once both and the Wi-Fi
         * address are known, whichever callback supplies the last one.
         */
        private Long roomCode;
        private String cloudAnchorId;

        @Override
        public void onNewRoomCode(Long newRoomCode) {
            // Each listener accepts one room code; a second one fails the state check.
            Preconditions.checkState(roomCode == null, "The room code cannot have been set before.");
            roomCode = newRoomCode;
            currentRoomCode = roomCode;
            roomCodeText.setText(String.valueOf(roomCode));
            messageSnackbarHelper.showMessageWithDismiss(
                    ArActivity.this, getString(R.string.snackbar_room_code_available, String.valueOf(roomCode)));
            checkAndMaybeShare();
            // Hosting state is set under singleTapLock so handleHostModeTap sees it together with
            // the queued tap.
            synchronized (singleTapLock) {
                // Change gameState to HOSTING after receiving an updated room code
                gameState = GameState.SERVER_HOSTING;
            }
        }

        @Override
        public void onError(DatabaseError error) {
            Log.w(TAG, "A Firebase database error happened.", error.toException());
            messageSnackbarHelper.showError(ArActivity.this, getString(R.string.snackbar_firebase_error));
        }

        @Override
        public void onCloudTaskComplete(Anchor anchor) {
            Anchor.CloudAnchorState cloudState = anchor.getCloudAnchorState();
            // An error state is logged, shown and sent to analytics, and leaves the host attempt
            // in progress.
            if (cloudState.isError()) {
                Log.e(TAG, "Error hosting a cloud anchor, state " + cloudState);
                messageSnackbarHelper.showMessageWithDismiss(
                        ArActivity.this, getString(R.string.snackbar_host_error, cloudState));
                Bundle errorBundle = new Bundle();
                errorBundle.putString("host_error_name", cloudState.name());
                firebaseAnalytics.logEvent("cloud_anchor_host_error", errorBundle);
                return;
            }
            Preconditions.checkState(
                    cloudAnchorId == null, "The cloud anchor ID cannot have been set before.");
            // The hosted anchor replaces the local one, its id is shared, and a SUCCESS state goes
            // on to open the lobby as server.
            cloudAnchorId = anchor.getCloudAnchorId();
            setNewAnchor(anchor);
            checkAndMaybeShare();
            if (cloudState == Anchor.CloudAnchorState.SUCCESS) {
                Bundle hostSuccessBundle = new Bundle();
                firebaseAnalytics.logEvent("cloud_anchor_host_success", hostSuccessBundle);
                onHostResolveSuccess(true);
            }
        }

        private void checkAndMaybeShare() {
            // Runs from both callbacks; only when room code, Wi-Fi address and anchor id are all
            // set does it persist the room code, which cleanup and leaveLobby later use to mark
            // the room unavailable.
            boolean ipAddressNotValid = ipAddress == null || "".equals(ipAddress);
            if (roomCode == null || ipAddressNotValid || cloudAnchorId == null) {
                return;
            }
            persistedRoomCode = roomCode;
            firebaseManager.storeHostInformationInRoom(roomCode, ipAddress, cloudAnchorId, true);
            messageSnackbarHelper.showMessageWithDismiss(
                    ArActivity.this, getString(R.string.snackbar_cloud_id_shared, String.valueOf(roomCode)));
        }
    }

    /**
     * Callback functions for CloudAnchorResolveListener interface
     */
    private final class CloudAnchorResolveStateListener implements
            CloudAnchorManager.CloudAnchorResolveListener {
        /**
         * Room being resolved, also copied into currentRoomCode when the listener is built.
         */
        private final long roomCode;

        CloudAnchorResolveStateListener(long roomCode) {
            this.roomCode = roomCode;
            currentRoomCode = roomCode;
        }

        @Override
        public void onCloudTaskComplete(Anchor anchor) {

            Anchor.CloudAnchorState cloudState = anchor.getCloudAnchorState();
            // An error leaves the state at CLIENT_RESOLVING with a message and an analytics event.
            if (cloudState.isError()) {
                Log.w(TAG, "The anchor in room " + roomCode + " could not be resolved. The error state was "
                        + cloudState);
                messageSnackbarHelper.showMessageWithDismiss(
                        ArActivity.this, getString(R.string.snackbar_resolve_error, cloudState));
                Bundle errorBundle = new Bundle();
                errorBundle.putString("resolve_error_name", cloudState.name());
                firebaseAnalytics.logEvent("cloud_anchor_resolve_error", errorBundle);
                return;
            }
            messageSnackbarHelper.showMessageWithDismiss(
                    ArActivity.this,
                    getString(R.string.snackbar_resolve_success, String.valueOf(roomCode)));
            // The resolved anchor becomes current, and a SUCCESS state joins the lobby as a
            // client.
            setNewAnchor(anchor);
            if (cloudState == Anchor.CloudAnchorState.SUCCESS) {
                Bundle resolveSuccessBundle = new Bundle();
                firebaseAnalytics.logEvent("cloud_anchor_resolve_success", resolveSuccessBundle);
                onHostResolveSuccess(false);
            }
        }


        @Override
        public void onShowResolveMessage() {
            // Widens the snackbar to four lines for the longer waiting message.
            messageSnackbarHelper.setMaxLines(4);
            messageSnackbarHelper.showMessageWithDismiss(
                    ArActivity.this, getString(R.string.snackbar_resolve_no_result_yet));
        }
    }
}
