// Stand-in for OneSignal push notifications: each call is only logged (not the real library).
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    private static final String TAG = "OneSignal";

    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
        Log.i(TAG, "setLogLevel(" + logLevel + ", " + visualLogLevel + ")");
    }

    public static void initWithContext(Context context) {
        Log.i(TAG, "initWithContext(" + context.getPackageName() + ")");
    }

    public static void setAppId(String appId) {
        Log.i(TAG, "setAppId(\"" + appId + "\")");
    }
}
