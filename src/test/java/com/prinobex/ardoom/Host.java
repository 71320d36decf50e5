package com.prinobex.ardoom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinobex.ardoom.main.ArActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part, as Android and the person holding the phone play it: starts activities,
 * grants the camera permission when asked, drives the GL renderer callbacks (Robolectric runs no
 * GL thread), runs the main looper, reads the screen and saves screenshots. Used by StartApp and
 * the job tests.
 */
public final class Host {
    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;

    private Host() {
    }

    /** Starts an activity through its whole start-up, granting the camera when it asks. */
    public static <A extends Activity> ActivityController<A> start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        A activity = controller.get();
        String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (asked != null && java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA)) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                    asked, new int[]{0});
            controller.pause().resume();
        }
        idle();
        return controller;
    }

    /** Starts the activity that `from` asked Android to start. */
    public static <A extends Activity> ActivityController<A> startNext(Activity from, Class<A> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new IllegalStateException("no " + type.getSimpleName() + " was started: " + next);
        }
        return start(type, next);
    }

    /** The GL surface comes up at the size of its view: what GLSurfaceView's thread does first. */
    public static void surface(ArActivity activity) {
        View view = activity.findViewById(R.id.surfaceview);
        activity.onSurfaceCreated(null, null);
        activity.onSurfaceChanged(null, view.getWidth() > 0 ? view.getWidth() : WIDTH,
                view.getHeight() > 0 ? view.getHeight() : HEIGHT);
    }

    /** Draws frames at the camera's pace, running the main looper between them. */
    public static void frames(ArActivity activity, int count) {
        for (int i = 0; i < count; i++) {
            try {
                Thread.sleep(34);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            activity.onDrawFrame(null);
            idle();
        }
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** A finger on the game surface at (x, y) in screen pixels, as Android delivers it. */
    public static void touch(ArActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.findViewById(R.id.surfaceview).dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** What the screen shows: the visible texts, the open dialog and the latest toast. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog]\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("[toast] ").append(toast).append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Saves what the window shows as a PNG (needs @GraphicsMode(NATIVE) to draw pixels). */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : WIDTH;
        int h = root.getHeight() > 0 ? root.getHeight() : HEIGHT;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }
}
