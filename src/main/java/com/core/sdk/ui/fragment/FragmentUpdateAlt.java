package com.core.sdk.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.module.TopInitModule;
import com.core.sdk.net.downloads.entity.AppUpdate;
import com.core.sdk.net.downloads.listener.OnStatusListener;
import com.core.sdk.net.downloads.utils.UpdateManager;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopManagerHelp;
import com.core.sdk.utils.SDKRes;

/**
 * 功能描述：版本更新。Shows the version of the init reply; "update now" downloads it with progress
 * and installs it; "later" (optional update, status 1, only) goes on to the game.
 */
public class FragmentUpdateAlt extends CommonAllBaseFragment implements OnStatusListener {
    private static final int REQUEST_STORAGE = 1111;
    private static final int GET_UNKNOWN_APP_SOURCES = 1113;
    private UpdateManager updateManager;
    private Button now;
    private Button later;
    private Button install;
    private ProgressBar progress;
    private boolean canLater;

    public static FragmentUpdateAlt newInstance() {
        return new FragmentUpdateAlt();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_update");
    }

    @Override
    public void setUpView(View root) {
        final TopInitModule.DataBean.VersionBean version = TopManager.getInstance().getSDKConfig().getData().getVersion();
        now = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_update_now"));
        later = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_update_later"));
        install = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_update_install"));
        progress = root.findViewById(SDKRes.getId(_mActivity, "yzx_top_update_progress"));
        ((TextView) root.findViewById(SDKRes.getId(_mActivity, "yzx_top_update_title"))).setText(version.getTitle());
        ((TextView) root.findViewById(SDKRes.getId(_mActivity, "yzx_top_update_content_tv"))).setText(version.getContent());
        // A forced update (status 2) cannot be put off.
        canLater = version.getStatus() == 1;
        later.setVisibility(canLater ? View.VISIBLE : View.GONE);
        later.setOnClickListener(v -> {
            TopManagerHelp.versionRunnable.run();
            _mActivity.finish();
        });
        now.setOnClickListener(v -> {
            now.setEnabled(false);
            later.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            String url = version.getUrl();
            updateManager = new UpdateManager();
            updateManager.addOnStatusListener(this);
            updateManager.startUpdate(_mActivity, new AppUpdate.Builder()
                    .newVersionUrl(url)
                    .isSilentMode(false)
                    .savePath(Environment.DIRECTORY_DOWNLOADS + url.substring(url.lastIndexOf('/')))
                    .md5(version.getMd5())
                    .updateTitle(version.getTitle())
                    .build());
        });
        install.setOnClickListener(v -> updateManager.installApkAgain());
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void onProgressChange(int percent, String progressStr) {
        progress.setProgress(percent);
        now.setText(progressStr);
    }

    @Override
    public void showFail() {
        InfoAltManager.showToast("下载失败,请稍后再试");
        progress.setVisibility(View.GONE);
        now.setEnabled(true);
        now.setText("立即更新");
        later.setVisibility(canLater ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismissDialog() {
        progress.setVisibility(View.GONE);
        now.setVisibility(View.GONE);
        install.setVisibility(View.VISIBLE);
        later.setVisibility(canLater ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestInstallPermission() {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + _mActivity.getPackageName())), GET_UNKNOWN_APP_SOURCES);
    }

    @Override
    public void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    @Override
    public void localUpdate(boolean ret) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            updateManager.installApkAgain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateManager.updateDownLoad();
            } else {
                showFail();
            }
        }
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {

    }
}
