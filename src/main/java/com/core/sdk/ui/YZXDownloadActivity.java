/*
 * Hosts the download box: it inflates its own layout instead of the base layout, asks for
 * READ_PHONE_STATE through a PermissionManager, and loads FragmentDownloadBox in "open" mode as
 * the root fragment of the delegate_container view. The system's permission results are passed
 * back into that same manager.
 */
package com.core.sdk.ui;

import android.os.Bundle;

import com.core.sdk.base.CommonAllBaseActivity;
import com.core.sdk.base.PermissionManager;
import com.core.sdk.ui.fragment.FragmentDownloadBox;
import com.core.sdk.ui.fragmentation.anim.FragmentAnimator;
import com.core.sdk.utils.SDKRes;

/**
 * 功能描述:下载列表添加的Activity
 */
public class YZXDownloadActivity extends CommonAllBaseActivity {
    private String mAction;
    /**
     * Created in setUpData and kept as a field so onRequestPermissionsResult can hand the system's
     * answer back to it.
     */
    PermissionManager permissionManager;


    @Override
    public boolean isContainsBaseLayout() {
        return false;
    }

    @Override
    protected void setUpContentView() {
        this.setContentView(SDKRes.getResId(getActivity(), "yzx_top_base_ui", "layout"));
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        mAction = getIntent().getStringExtra("ACTION");

        // Both outcomes are ignored, so the download box loads whether the permission is granted
        // or denied.
        PermissionManager.VerifyPermissionsCallback verify = new PermissionManager.VerifyPermissionsCallback() {
            @Override
            public void onPermissionAllGranted() {

            }

            @Override
            public void onPermissionDeny(String[] per) {

            }
        };
        permissionManager = new PermissionManager(new String[]{"android.permission.READ_PHONE_STATE"});
        permissionManager.verifyPermissions(this, verify);

        getSupportDelegate().loadRootFragment(SDKRes.getResId(this, "delegate_container", "id"), FragmentDownloadBox.newInstance("open"));
    }

    @Override
    public void onRequestResult(String tag, String msg) {

    }

    /**
     * Empty and never calls super, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Skips forwarding when a result arrives before setUpData has created the manager.
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
