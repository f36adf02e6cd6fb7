/*
 * Checks which of a fixed set of permissions are missing, requests only those under a per-instance
 * request code, and reports through a stored callback. The answer reaches
 * onRequestPermissionsResult only when the host passes the system result on, as
 * CommonAllBaseActivity does for codes in the lower 16 bits.
 */
package com.core.sdk.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of permissions and tells its callback whether all were granted.
 */
public class PermissionManager {
    /**
     * Shared by all instances, so each manager gets its own code: the first gets 0x100, the next
     * 0x101, and so on.
     */
    private static int sNextRequestCode = 0x100;
    private final String[] mPermissions;
    private final int mRequestCode;
    private VerifyPermissionsCallback mCallback;

    public PermissionManager(String[] permissions) {
        this.mPermissions = permissions;
        // The mask keeps the code in 0..0xFFFF, so (code >> 16) == 0 holds and the host activity
        // forwards the result to its screens.
        this.mRequestCode = sNextRequestCode++ & 0xFFFF;
    }

    /**
     * Calls back at once when all are granted; otherwise asks the user for the missing ones and
     * calls back from {@link #onRequestPermissionsResult}.
     */
    public void verifyPermissions(Activity activity, VerifyPermissionsCallback callback) {
        mCallback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionAllGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), mRequestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results of other requests, and any result that arrives before verifyPermissions has set
        // a callback, are ignored.
        if (requestCode != mRequestCode || mCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant entry counts as denied; with empty arrays
            // nothing is added and the callback hears all granted.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            mCallback.onPermissionAllGranted();
        } else {
            mCallback.onPermissionDeny(denied.toArray(new String[0]));
        }
    }

    public interface VerifyPermissionsCallback {
        void onPermissionAllGranted();

        void onPermissionDeny(String[] permissions);
    }
}
