/*
 * A text view that sets the shared asset font through FontHelper right after each of its three
 * constructors delegates to the superclass, so inflated and code-built instances look alike.
 */
package com.prinobex.ardoom.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
        FontHelper.setCustomFont(this, context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontHelper.setCustomFont(this, context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontHelper.setCustomFont(this, context);
    }
}
