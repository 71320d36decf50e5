package com.prinobex.ardoom.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cheat options, kept in the app's preferences so that they survive a restart. Reads go to the
 * preferences each time, so the value read is always the saved one.
 */
public class CheatsSettings {
    // A file of its own, so that the save-data preferences screen neither lists nor wipes it.
    private static final String PREFERENCES_NAME = "cheats_settings";
    private static final String GOD_MODE_KEY = "god_mode_enabled";

    private SharedPreferences preferences;

    public void onCreate(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isGodModeEnabled() {
        return preferences.getBoolean(GOD_MODE_KEY, false);
    }

    public void setGodModeEnabled(boolean enabled) {
        preferences.edit().putBoolean(GOD_MODE_KEY, enabled).apply();
    }
}
