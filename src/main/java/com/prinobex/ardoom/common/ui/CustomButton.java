/*
 * A button that applies the shared asset font from FontHelper right after the superclass
 * constructor runs, for each of the three standard view constructors, including layout inflation
 * with attributes.
 */
package com.prinobex.ardoom.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CustomButton extends AppCompatButton {
    public CustomButton(Context context) {
        super(context);
        FontHelper.setCustomFont(this, context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontHelper.setCustomFont(this, context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontHelper.setCustomFont(this, context);
    }
}
