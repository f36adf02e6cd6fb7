package com.core.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.core.sdk.manager.mvp.TopSDKView;
import com.core.sdk.ui.fragmentation.SupportActivityDelegate;
import com.core.sdk.ui.fragmentation.anim.FragmentAnimator;
import com.core.sdk.utils.SDKRes;

/**
 * Base of the SDK's activities: sets up the content view, then the data, and hosts the screens
 * (fragments) loaded through {@link #getSupportDelegate()}.
 */
public abstract class CommonAllBaseActivity extends FragmentActivity implements TopSDKView {
    private final SupportActivityDelegate mDelegate = new SupportActivityDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isContainsBaseLayout()) {
            setContentView(SDKRes.getLayoutId(this, "yzx_top_base_ui"));
        }
        setUpContentView();
        setUpData(savedInstanceState);
    }

    /**
     * True to start from the plain base layout (one delegate_container) before setUpContentView.
     */
    public abstract boolean isContainsBaseLayout();

    protected abstract void setUpContentView();

    protected abstract void setUpData(Bundle savedInstanceState);

    @Override
    public abstract void onRequestResult(String key, String payload);

    @Override
    public void showStatus(Object status) {
    }

    public Activity getActivity() {
        return this;
    }

    public SupportActivityDelegate getSupportDelegate() {
        return mDelegate;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    /**
     * Permissions asked for with the activity (PermissionManager) come back here only; they are
     * handed on to the screens, whose managers wait for them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
