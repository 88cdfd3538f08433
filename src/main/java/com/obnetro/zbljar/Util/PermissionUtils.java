/*
 * Maps a small integer code to one Android runtime permission, then either reports it through the
 * callback as already held or asks the system for it, reusing the code as the request code.
 */
package com.obnetro.zbljar.Util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Requests one permission by its code (the index into requestPermissions below, as GetPermission
 * uses them). A permission already held is reported to the grant at once.
 */
public class PermissionUtils {

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * A code is an index into this array, so inserting or moving an entry changes which permission
     * every existing caller gets.
     */
    private static final String[] requestPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void requestPermission(Activity activity, int requestCode, PermissionGrant permissionGrant) {
        // A null activity or an out-of-range code does nothing, and the grant is not called.
        if (activity == null || requestCode < 0 || requestCode >= requestPermissions.length) {
            return;
        }
        String permission = requestPermissions[requestCode];
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // permissionGrant must be non-null whenever the permission is already held, since it
            // is called here.
            permissionGrant.onPermissionGranted(requestCode);
        } else {
            // No callback happens on this path; the answer arrives in the activity's
            // onRequestPermissionsResult with the same requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
