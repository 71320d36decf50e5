package com.prinobex.ardoom.common.helpers;

import android.view.View;
import android.widget.TextView;

/**
 * Fades a text view out after its text was set.
 */
public final class TextViewHelper {
    private TextViewHelper() {
    }

    /**
     * Shows the view at full alpha, then fades it out over the given milliseconds. A fade still
     * running from an earlier call is cancelled first. Call on the UI thread.
     */
    public static void animate(TextView textView, long ms) {
        textView.animate().cancel();
        textView.setAlpha(1f);
        textView.setVisibility(View.VISIBLE);
        textView.animate().alpha(0f).setDuration(ms).start();
    }
}
