/*
 * Loads one typeface from the app assets on first use and caches it in a static field, so every
 * custom view shares the same instance.
 */
package com.prinobex.ardoom.common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {

    private static Typeface font;
    private static final String FONT_PATH = "fonts/doom.ttf";

    /**
     * Application global text font face
     */
    public static Typeface getGlobalFont(Context c) {
        // Only the first call creates the typeface; later calls reuse the cached one whichever
        // context they pass.
        if (font == null) {
            font = Typeface.createFromAsset(c.getAssets(), FONT_PATH);
        }
        return font;
    }

    public static void setCustomFont(TextView textView, Context context) {
        // loading font from assets
        if (getGlobalFont(context) != null) {
            textView.setTypeface(getGlobalFont(context), Typeface.NORMAL);
        }
    }
}
