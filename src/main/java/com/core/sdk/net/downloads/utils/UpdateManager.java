/*
 * startUpdate stores the activity, the request and the target file that updateDownLoad and
 * installApkAgain reuse, so it must run first. updateDownLoad hashes any existing file and
 * downloads when needed. It then posts the outcome to the listener on the main thread, and either
 * installs or asks for the install right. download streams the body to the file and posts progress
 * through the same handler.
 */
package com.core.sdk.net.downloads.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.core.sdk.net.downloads.entity.AppUpdate;
import com.core.sdk.net.downloads.listener.OnStatusListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能描述：下载安装包并安装。The file goes to the app's external files folder under
 * AppUpdate.savePath; the install intent hands it to the installer through the FileProvider
 * (xml/update_file_path).
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    /**
     * Bound to the main looper, so listener calls made from the worker threads run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private AppUpdate mAppUpdate;
    private OnStatusListener mListener;
    private File mFile;

    public void addOnStatusListener(OnStatusListener listener) {
        mListener = listener;
    }

    /**
     * Downloads at once with storage permission; without it the listener is asked for it first.
     */
    public void startUpdate(Activity activity, AppUpdate appUpdate) {
        mActivity = activity;
        mAppUpdate = appUpdate;
        // getSavePath is relative; for example, Download/box.apk lands under the app's external
        // files folder.
        mFile = new File(activity.getExternalFilesDir(null), appUpdate.getSavePath());
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mListener.requestPermission();
        } else {
            updateDownLoad();
        }
    }

    /**
     * A file already there with the expected md5 is installed as it is; otherwise it is downloaded
     * on a worker thread, and the outcome comes back on the main thread.
     */
    public void updateDownLoad() {
        Log.d(TAG, mAppUpdate.getUpdateTitle() + ": " + mAppUpdate.getNewVersionUrl() + " -> " + mFile);
        new Thread(() -> {
            String md5 = mAppUpdate.getMd5();
            // An empty expected md5 never counts as a local hit, so the file is downloaded again;
            // otherwise an existing file with a matching hash skips the download.
            final boolean local = !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(md5(mFile));
            // After a download the hash is checked again unless no md5 was given. For example, an
            // empty md5 and a successful download give ok, while a hash mismatch gives ok false
            // and then showFail.
            final boolean ok = local || (download() && (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(md5(mFile))));
            handler.post(() -> {
                if (!ok) {
                    mListener.showFail();
                    return;
                }
                mListener.localUpdate(local);
                mListener.dismissDialog();
                // canRequestPackageInstalls exists only from Android 8, hence the version check;
                // below that version the installer opens straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mActivity.getPackageManager().canRequestPackageInstalls()) {
                    mListener.requestInstallPermission();
                } else {
                    installApkAgain();
                }
            });
        }).start();
    }

    /**
     * Opens the system installer for the downloaded file.
     */
    public void installApkAgain() {
        // The authority is the package name plus .fileprovider; it has to match the provider the
        // app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri; NEW_TASK starts the installer as
        // a separate task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    private boolean download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mAppUpdate.getNewVersionUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength is -1 when the server gives no length, which keeps percent at 0 for
            // the whole download.
            final long total = conn.getContentLength();
            mFile.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(mFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Percent is done times 100 over total; for example, 3,000,000 of 12,000,000
                    // bytes gives 25. done is a long, so the multiplication does not overflow.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only a change in the whole percent posts an update, so at most 101 posts go
                    // out rather than one per 8 KB read.
                    if (percent != last && !mAppUpdate.isSilentMode()) {
                        last = percent;
                        final String progress = Formatter.formatFileSize(mActivity, done) + "/" + Formatter.formatFileSize(mActivity, total);
                        handler.post(() -> mListener.onProgressChange(percent, progress));
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "download failed", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String md5(File file) {
        // A missing file or a read or digest error yields an empty string, which never equals a
        // non-empty expected md5.
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte give the 32-character form that
                // equalsIgnoreCase compares with the expected md5.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
