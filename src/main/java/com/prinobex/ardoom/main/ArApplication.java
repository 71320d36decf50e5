/*
 * Runs once at process start: it stores the application context, creates the shared game services,
 * sets up OneSignal push notifications and then starts the game core. The context and the services
 * are exposed through static getters.
 */
package com.prinobex.ardoom.main;

import android.app.Application;
import android.content.Context;

import com.prinobex.ardoom.common.services.GameServices;
import com.prinobex.ardoom.doom.main.Main;
import com.onesignal.OneSignal;

public class ArApplication extends Application {
    private static final String TAG = "ArApplication";
    private static final String ONESIGNAL_APP_ID = "";
    private static GameServices gameServices;
    private static Context appContext;

    @Override public void onCreate() {
        super.onCreate();
        // The context is stored first so the static getter already returns it during the steps
        // below; before onCreate runs, the getter returns null.
        appContext = this.getApplicationContext();
        gameServices = new GameServices();
        initPushNotifications();
        Main.startup();
    }

    private void initPushNotifications() {
        // Logcat output is verbose with no on-screen log alerts, and the context is initialized
        // before the app id is set.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
    }

    private void runPacketTests() {
    }

    public static Context getAppContext() {
        return appContext;
    }
    public static GameServices getGameServices() {
        return gameServices;
    }
}
