/*
 * setUpView reads box_url from the SDK config, wires the close and install buttons, and starts a
 * thread that fetches the file size. The install button starts the download; once downloaded is
 * set, it installs the same file again. The base class drives the download, and this screen's
 * callbacks show progress on the bar and the button text.
 */
package com.core.sdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKRes;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能描述：下载游戏盒子。Shows the size of the box app of the init reply (box_url), downloads it with
 * progress and installs it. Mode "login" was pushed by the box login screen and closes back to it;
 * "open" closes the activity.
 */
public class FragmentDownloadBox extends FragmentDownloadBase {
    private ProgressBar progress;
    private Button install;
    /**
     * Set by dismissDialog; after that the install button reuses the finished file instead of
     * downloading again.
     */
    private boolean downloaded;

    public static FragmentDownloadBox newInstance(String mode) {
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, mode);
        FragmentDownloadBox fragment = new FragmentDownloadBox();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_download_box");
    }

    @Override
    public void setUpView(View root) {
        final String boxUrl = TopManager.getInstance().getSDKConfig().getData().getBox_url();
        final TextView size = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_download_box_size"));
        progress = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_download_box_progress"));
        install = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_download_box_install"));
        root.findViewById(SDKRes.getId(_mActivity, "yzx_top_download_box_close")).setOnClickListener(v -> {
            // Any mode other than login, including a missing one, finishes the activity.
            if ("login".equals(getArguments().getString(SDKEntity.KEY_DATA))) {
                pop();
            } else {
                _mActivity.finish();
            }
        });
        install.setOnClickListener(v -> {
            if (downloaded) {
                updateManager.installApkAgain();
                return;
            }
            // Disabled so repeated taps cannot start a second download; showFail and dismissDialog
            // enable it again.
            install.setEnabled(false);
            // No md5 is passed, so the file is never verified, and any copy already there is
            // downloaded again.
            download(boxUrl, "", "box");
        });
        // The size is the length the server gives for the file; only the headers are read.
        final Context context = _mActivity.getApplicationContext();
        new Thread(() -> {
            long length = -1;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(boxUrl).openConnection();
                length = conn.getContentLength();
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing length or a connection error leaves -1, which is shown as 未知.
            final String text = "大小：" + (length >= 0 ? Formatter.formatFileSize(context, length) : "未知");
            // Posted to the UI thread, because the text view may only be changed there.
            _mActivity.runOnUiThread(() -> size.setText(text));
        }).start();
    }

    @Override
    public void onProgressChange(int percent, String progressStr) {
        progress.setProgress(percent);
        // While the download runs, the button label shows the done/total text.
        install.setText(progressStr);
    }

    @Override
    public void showFail() {
        InfoAltManager.showToast("下载失败,请稍后再试");
        install.setEnabled(true);
        install.setText("立即下载");
    }

    @Override
    public void dismissDialog() {
        downloaded = true;
        // The bar is set to 100 even when no progress was reported, such as when the length was
        // unknown.
        progress.setProgress(100);
        install.setEnabled(true);
        install.setText("安装");
    }
}
