package com.prinobex.ardoom.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The depth occlusion option, kept in the app's preferences: the main menu writes it and the game
 * screen reads it, each through its own instance.
 */
public class DepthSettings {
    // A file of its own, so that the save-data preferences screen neither lists nor wipes it.
    private static final String PREFERENCES_NAME = "depth_settings";
    private static final String USE_DEPTH_FOR_OCCLUSION_KEY = "use_depth_for_occlusion";

    private SharedPreferences preferences;

    public void onCreate(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean useDepthForOcclusion() {
        return preferences.getBoolean(USE_DEPTH_FOR_OCCLUSION_KEY, false);
    }

    public void setUseDepthForOcclusion(boolean enable) {
        preferences.edit().putBoolean(USE_DEPTH_FOR_OCCLUSION_KEY, enable).apply();
    }
}
