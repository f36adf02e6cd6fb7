package com.cylatra.ad.callback;

/**
 * Answer of TornadoSDK.verifyPermissions.
 */
public interface VerifyPermissionsCallback {
    void onPermissionAllGranted();

    /**
     * @param permissions the permissions the user refused
     */
    void onPermissionDeny(String[] permissions);
}
