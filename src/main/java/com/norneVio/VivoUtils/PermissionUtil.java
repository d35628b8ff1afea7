/*
 * Asks the given activity, in one runtime request, for whichever of three dangerous permissions it
 * does not hold yet.
 */
package com.norneVio.VivoUtils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * Asks for the dangerous permissions that the manifest declares for the SDK.
 */
public class PermissionUtil {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** From API 23, asks in one request for those not yet granted; nothing when all are. */
    public static void checkAndRequestPermissions(Activity activity) {
        // Below API 23 these permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Keeps the order of PERMISSIONS; with READ_PHONE_STATE already granted, the request
            // holds WRITE_EXTERNAL_STORAGE then ACCESS_COARSE_LOCATION.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Request code 1 comes back in the activity's onRequestPermissionsResult; this call
            // does not wait for the user's answer.
            activity.requestPermissions(missing.toArray(new String[0]), 1);
        }
    }
}
