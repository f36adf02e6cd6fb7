package com.core.sdk.net.downloads.listener;

/**
 * What UpdateManager tells its screen while it fetches and installs an apk. All calls arrive on the
 * main thread.
 */
public interface OnStatusListener {
    /**
     * Download progress: percent 0-100 and "done/total" in readable sizes.
     */
    void onProgressChange(int percent, String progressStr);

    /**
     * The download failed or the file does not match its md5.
     */
    void showFail();

    /**
     * The download is over; the install follows.
     */
    void dismissDialog();

    /**
     * Android 8+: this app may not install packages yet; ask the player, then call installApkAgain.
     */
    void requestInstallPermission();

    /**
     * No storage permission; ask for it, then call updateDownLoad.
     */
    void requestPermission();

    /**
     * True when a file already downloaded with the right md5 is installed without downloading again.
     */
    void localUpdate(boolean ret);
}
