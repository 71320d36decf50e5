package com.prinobex.ardoom.common.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Checks and requests the camera permission that the AR session needs.
 */
public final class CameraPermissionHelper {
    private static final int CAMERA_PERMISSION_CODE = 0;
    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;

    private CameraPermissionHelper() {
    }

    /** True when the app may use the camera. */
    public static boolean hasCameraPermission(Activity activity) {
        return activity.checkSelfPermission(CAMERA_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the camera; the answer arrives in the activity's onRequestPermissionsResult. */
    public static void requestCameraPermission(Activity activity) {
        activity.requestPermissions(new String[] {CAMERA_PERMISSION}, CAMERA_PERMISSION_CODE);
    }

    /** False when the user chose "don't ask again", so the system will not ask any more. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity) {
        return activity.shouldShowRequestPermissionRationale(CAMERA_PERMISSION);
    }

    /** Opens the app's page in the system settings, where the permission can be granted. */
    public static void launchPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
