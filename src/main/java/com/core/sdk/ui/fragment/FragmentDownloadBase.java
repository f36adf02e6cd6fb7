/*
 * download creates a fresh UpdateManager for each call, registers this screen as its listener and
 * starts it. UpdateManager then calls requestPermission or requestInstallPermission. The answers
 * arrive in onRequestPermissionsResult and onActivityResult, which resume the flow through
 * updateDownLoad or installApkAgain. Subclasses implement the progress, fail and dismiss
 * callbacks.
 */
package com.core.sdk.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.net.downloads.entity.AppUpdate;
import com.core.sdk.net.downloads.listener.OnStatusListener;
import com.core.sdk.net.downloads.utils.UpdateManager;

/**
 * A screen that downloads an apk through UpdateManager and installs it. It asks for the storage
 * permission and for the right to install apps when UpdateManager needs them; the screen shows the
 * progress and the outcome.
 */
abstract class FragmentDownloadBase extends CommonAllBaseFragment implements OnStatusListener {
    private static final int REQUEST_STORAGE = 1111;
    private static final int GET_UNKNOWN_APP_SOURCES = 1113;
    /**
     * Null until download is first called; the permission callbacks use it, so they assume a
     * download has been started.
     */
    protected UpdateManager updateManager;

    /**
     * Downloads url into the Download folder under its own file name; an empty md5 is not checked.
     */
    protected void download(String url, String md5, String title) {
        updateManager = new UpdateManager();
        updateManager.addOnStatusListener(this);
        // The save path keeps the url's last segment together with its slash; for example, a url
        // ending in /box.apk saves as Download/box.apk.
        updateManager.startUpdate(_mActivity, new AppUpdate.Builder()
                .newVersionUrl(url)
                .isSilentMode(false)
                .savePath(Environment.DIRECTORY_DOWNLOADS + url.substring(url.lastIndexOf('/')))
                .md5(md5)
                .updateTitle(title)
                .build());
    }

    @Override
    public void requestInstallPermission() {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + _mActivity.getPackageName())), GET_UNKNOWN_APP_SOURCES);
    }

    @Override
    public void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    /**
     * Nothing extra is shown for a local install.
     */
    @Override
    public void localUpdate(boolean ret) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            // Runs on any result code, so the install is tried whether or not the player granted
            // the right.
            updateManager.installApkAgain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // An empty result array, as when the permission request is interrupted, counts as
            // refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateManager.updateDownLoad();
            } else {
                showFail();
            }
        }
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {

    }
}
