/*
 * Turns what the game surface shows into a JPEG and tells the user whether saving worked. The
 * surface size is read on the caller's thread, and the rest runs later on the GL thread. There the
 * pixels are read back, their rows are flipped, their bytes are repacked into bitmap colours, and
 * save() writes the bitmap at quality 90. The result message is shown as a toast on the UI thread.
 */
package com.prinobex.ardoom.common.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Saves what the game surface shows as a picture.
 */
public final class PhotoTaker {
    private static final String TAG = PhotoTaker.class.getSimpleName();
    private static final String ALBUM = "ARDoom";

    private PhotoTaker() {
    }

    /**
     * Reads the surface's pixels on the GL thread, saves them as a JPEG in the pictures (the
     * shared ones from Android 10 on, the app's own before) and tells the user.
     */
    public static void takePhoto(Activity activity, GLSurfaceView surfaceView) {
        // The lambda captures these sizes. The buffer below holds 4 bytes per pixel, so a 1080 by
        // 2400 surface needs 10,368,000 bytes.
        final int width = surfaceView.getWidth();
        final int height = surfaceView.getHeight();
        // glReadPixels needs the GL context, which is current only on the GL thread.
        surfaceView.queueEvent(() -> {
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4)
                    .order(ByteOrder.nativeOrder());
            GLES30.glReadPixels(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE,
                    pixels);

            // GL rows run from the bottom up and its bytes are RGBA; a bitmap's rows run from the
            // top down and its ints are ARGB.
            int[] colors = new int[width * height];
            for (int y = 0; y < height; y++) {
                // GL row y becomes bitmap row height-1-y, so with a height of 3, GL row 0 (the
                // bottom) lands at offset 2*width.
                int row = (height - 1 - y) * width;
                for (int x = 0; x < width; x++) {
                    // Each pixel is 4 bytes; the alpha byte at i+3 is skipped and alpha is forced
                    // opaque instead.
                    int i = (y * width + x) * 4;
                    int r = pixels.get(i) & 0xff;
                    int g = pixels.get(i + 1) & 0xff;
                    int b = pixels.get(i + 2) & 0xff;
                    // For example, r=0x12, g=0x34, b=0x56 gives 0xff123456.
                    colors[row + x] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);

            // The same name serves as the MediaStore display name and as the file name.
            String name = "ardoom_" + System.currentTimeMillis() + ".jpg";
            String message;
            try {
                save(activity, bitmap, name);
                message = "Photo saved: " + name;
            } catch (IOException e) {
                Log.e(TAG, "Failed to save the photo", e);
                message = "Could not save the photo";
            }
            // The bitmap is recycled after an IOException as well as after success.
            bitmap.recycle();
            final String toast = message;
            // A toast must be shown on the UI thread, and the lambda needs an effectively final
            // copy of message.
            activity.runOnUiThread(() -> Toast.makeText(activity, toast, Toast.LENGTH_LONG).show());
        });
    }

    private static void save(Activity activity, Bitmap bitmap, String name) throws IOException {
        // From Android 10 on, RELATIVE_PATH places the entry under Pictures/ARDoom in shared
        // storage, and a null Uri becomes an IOException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + File.separator + ALBUM);
            ContentResolver resolver = activity.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("MediaStore gave no entry for " + name);
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // A null stream and a false from compress both become an IOException, and
                // try-with-resources closes the stream either way.
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Could not write " + uri);
                }
            }
        } else {
            // This returns null when external storage is unavailable, and the folder is created if
            // it is missing.
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                throw new IOException("No pictures folder");
            }
            try (OutputStream out = new FileOutputStream(new File(dir, name))) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Could not write " + name);
                }
            }
        }
    }
}
