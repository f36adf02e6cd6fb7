/*
 * Shows the version from the SDK config and runs its download through the base class's download
 * method. The progress, failure and completion overrides swap the buttons. canLater, true only for
 * status 1, decides in every state whether the later button shows; later runs
 * TopManagerHelp.versionRunnable and closes. After a finished download, the install button
 * replaces update-now and calls installApkAgain on the base class's update manager.
 */
package com.core.sdk.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.sdk.module.TopInitModule;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopManagerHelp;
import com.core.sdk.utils.SDKRes;

/**
 * 功能描述：版本更新。Shows the version of the init reply; "update now" downloads it with progress
 * and installs it; "later" (optional update, status 1, only) goes on to the game.
 */
public class FragmentUpdateAlt extends FragmentDownloadBase {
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
            // Disabling the button and hiding later keep a second download or a skip from starting
            // while one runs.
            now.setEnabled(false);
            later.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            download(version.getUrl(), version.getMd5(), version.getTitle());
        });
        install.setOnClickListener(v -> updateManager.installApkAgain());
    }

    @Override
    public void onProgressChange(int percent, String progressStr) {
        progress.setProgress(percent);
        // The update-now button doubles as the progress label while it is disabled.
        now.setText(progressStr);
    }

    @Override
    public void showFail() {
        InfoAltManager.showToast("下载失败,请稍后再试");
        progress.setVisibility(View.GONE);
        // Restores the idle state so the player can retry; the button text goes back to its start
        // label.
        now.setEnabled(true);
        now.setText("立即更新");
        later.setVisibility(canLater ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismissDialog() {
        progress.setVisibility(View.GONE);
        now.setVisibility(View.GONE);
        // A finished download swaps update-now for the install button.
        install.setVisibility(View.VISIBLE);
        later.setVisibility(canLater ? View.VISIBLE : View.GONE);
    }
}
