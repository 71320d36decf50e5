package com.prinobex.ardoom.common.helpers;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;

import com.google.ar.core.Session;

/**
 * Tells the AR session the display's rotation and the surface size whenever either changes, so
 * that the camera image and the projection match the screen.
 */
public class DisplayRotationHelper implements DisplayManager.DisplayListener {
    private final Display display;
    private final DisplayManager displayManager;
    private boolean listening = false;
    private volatile boolean viewportChanged = false;
    private volatile int viewportWidth;
    private volatile int viewportHeight;

    public DisplayRotationHelper(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /** Starts listening for rotations. Calling it again while listening changes nothing. */
    public void onResume() {
        if (!listening) {
            displayManager.registerDisplayListener(this, null);
            listening = true;
        }
    }

    public void onPause() {
        if (listening) {
            displayManager.unregisterDisplayListener(this);
            listening = false;
        }
    }

    /** Called on the GL thread when the surface gets a new size. */
    public void onSurfaceChanged(int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
        viewportChanged = true;
    }

    /** Called on the GL thread every frame; passes a pending change on to the session. */
    public void updateSessionIfNeeded(Session session) {
        if (viewportChanged) {
            session.setDisplayGeometry(display.getRotation(), viewportWidth, viewportHeight);
            viewportChanged = false;
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        viewportChanged = true;
    }
}
