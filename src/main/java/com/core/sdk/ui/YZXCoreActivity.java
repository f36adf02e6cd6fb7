/*
 * Hosts the SDK's screens in one activity: the caller puts an ACTION string in the intent, and
 * setUpData maps it to a fragment loaded as root into the delegate_container view of the
 * yzx_top_base_ui layout. Some actions pass a KEY_DATA string (and guest info also a KEY_EXT
 * string) to the fragment. A missing action reports login result 5 and closes; missing pay or
 * guest data reports result 11 and closes; an unknown action just closes. Back presses are
 * ignored, and permission results are forwarded to the PermissionManager created during setup.
 */
package com.core.sdk.ui;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import com.core.sdk.base.CommonAllBaseActivity;
import com.core.sdk.base.PermissionManager;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.fragment.FragmentBoxLogin;
import com.core.sdk.ui.fragment.FragmentChangePassWord;
import com.core.sdk.ui.fragment.FragmentDownloadBox;
import com.core.sdk.ui.fragment.FragmentForgetTop;
import com.core.sdk.ui.fragment.FragmentGuestBindAccount;
import com.core.sdk.ui.fragment.FragmentGuestBindPhone;
import com.core.sdk.ui.fragment.FragmentGuestBindPhoneAlt;
import com.core.sdk.ui.fragment.FragmentGuestInfo;
import com.core.sdk.ui.fragment.FragmentGuestUnBindPhone;
import com.core.sdk.ui.fragment.FragmentIdentityVerification;
import com.core.sdk.ui.fragment.FragmentInitBoard;
import com.core.sdk.ui.fragment.FragmentLoginAccount;
import com.core.sdk.ui.fragment.FragmentLoginPhone;
import com.core.sdk.ui.fragment.FragmentPay;
import com.core.sdk.ui.fragment.FragmentPayWeb;
import com.core.sdk.ui.fragment.FragmentUpdateAlt;
import com.core.sdk.ui.fragment.FragmentWebview;
import com.core.sdk.ui.fragmentation.anim.FragmentAnimator;
import com.core.sdk.utils.SDKRes;

/**
 * SDK核心Base
 */
public class YZXCoreActivity extends CommonAllBaseActivity {


    /**
     * Value of the ACTION extra; selects which fragment setUpData loads.
     */
    private String mAction;
    /**
     * Created in setUpData and read by onRequestPermissionsResult, which skips forwarding while it
     * is still null.
     */
    PermissionManager permissionManager;

    @Override
    public boolean isContainsBaseLayout() {
        return false;
    }

    @Override
    protected void setUpContentView() {
        // The layout must contain a view with id delegate_container, which each fragment loaded in
        // setUpData goes into.
        setContentView(SDKRes.getResId(getActivity(), "yzx_top_base_ui", "layout"));
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        mAction = getIntent().getStringExtra("ACTION");
        // Both callbacks are empty, so neither granting nor denying READ_PHONE_STATE changes which
        // fragment is loaded below.
        PermissionManager.VerifyPermissionsCallback callback = new PermissionManager.VerifyPermissionsCallback() {
            @Override
            public void onPermissionAllGranted() {
            }

            @Override
            public void onPermissionDeny(String[] permissions) {
            }
        };
        permissionManager = new PermissionManager(new String[]{Manifest.permission.READ_PHONE_STATE});
        permissionManager.verifyPermissions(this, callback);

        // Both null and empty strings count as missing here.
        if (!TextUtils.isEmpty(mAction)) {
            // Because mAction was read from these extras, b is non-null whenever this branch runs.
            Bundle b = getIntent().getExtras();
            // Several actions share a screen: ACTION_LOGIN_CODE and ACTION_RN both open
            // FragmentLoginPhone, and ACTION_FORGET and ACTION_NEW_PW both open FragmentForgetTop
            // with the KEY_DATA string.
            switch (mAction) {
                case "ACTION_INIT_BOARD":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentInitBoard.newInstance());
                    break;
                case "ACTION_LOGIN":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentLoginAccount.newInstance());
                    break;
                case "ACTION_LOGIN_CODE":
                    // This overload passes two extra true flags to loadRootFragment, unlike most
                    // cases; ACTION_RN below uses the same call.
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentLoginPhone.newInstance(), true, true);
                    break;
                case "ACTION_FORGET":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentForgetTop.newInstance(getIntent().getStringExtra(SDKEntity.KEY_DATA)));
                    break;
                case "ACTION_WEB":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentWebview.newInstance(getIntent().getStringExtra(SDKEntity.KEY_DATA)));
                    break;
                case "ACTION_GUEST_ALT":
                    // Guest info reads both KEY_DATA and KEY_EXT from the bundle; without the
                    // bundle the caller receives result 11 and the activity closes.
                    if (getIntent() != null) {
                        if (b != null) {
                            getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"), FragmentGuestInfo.newInstance(b.getString(SDKEntity.KEY_DATA), b.getString(SDKEntity.KEY_EXT)));
                        } else {
                            TopManager.getInstance().onResult(11);
                            finish();
                        }
                    } else {
                        TopManager.getInstance().onResult(11);
                        finish();
                    }
                    break;
                case "ACTION_BIND":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentGuestBindPhone.newInstance());
                    break;
                case "ACTION_BIND_ACCOUNT":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentGuestBindAccount.newInstance());
                    break;
                case "ACTION_UNBIND":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentGuestUnBindPhone.newInstance());
                    break;
                case "ACTION_NEW_PW":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentForgetTop.newInstance(getIntent().getStringExtra(SDKEntity.KEY_DATA)));
                    break;
                case "ACTION_CHANGE_PW":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentChangePassWord.newInstance());
                    break;
                case "ACTION_RN":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentLoginPhone.newInstance(), true, true);
                    break;
                case "ACTION_IDEN":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentIdentityVerification.newInstance(getIntent().getStringExtra(SDKEntity.KEY_DATA)));
                    break;
                case "ACTION_GUEST_BIND_ALT":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentGuestBindPhoneAlt.newInstance());
                    break;
                case "ACTION_UPDATA":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentUpdateAlt.newInstance());
                    break;
                case "ACTION_DOWNLOAD_BOX":
                    // Reads KEY_DATA from bundle b rather than through getStringExtra; both read
                    // the same extras.
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentDownloadBox.newInstance(b.getString(SDKEntity.KEY_DATA)));
                    break;
                case "ACTION_BOXLOGIN":
                    getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentBoxLogin.newInstance(b.getString(SDKEntity.KEY_DATA)));
                    break;
                case "ACTION_TO_PAY":
                    // Pay screens require a non-empty KEY_DATA string; null or empty data reports
                    // result 11 to TopManager and closes.
                    if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(SDKEntity.KEY_DATA))) {
                        getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentPay.newInstance(getIntent().getStringExtra(SDKEntity.KEY_DATA)));
                    } else {
                        TopManager.getInstance().onResult(11);
                        finish();
                    }

                    break;
                case "ACTION_TO_PAY_WEB":
                    // Same rule as ACTION_TO_PAY, but opens the web pay fragment.
                    if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(SDKEntity.KEY_DATA))) {
                        getSupportDelegate().loadRootFragment(SDKRes.getResId(YZXCoreActivity.this, "delegate_container", "id"),FragmentPayWeb.newInstance(getIntent().getStringExtra(SDKEntity.KEY_DATA)));
                    } else {
                        TopManager.getInstance().onResult(11);
                        finish();
                    }
                    break;
                // Unrecognised actions close the activity without reporting any result.
                default:
                    finish();
                    break;
            }
        } else {
            // Reached when no action was supplied; reported as login result 5 with null data.
            TopManager.getInstance().onLoginResult(5,null);
            finish();
        }
    }


    /**
     * Empty: this activity reacts to no request result itself.
     */
    @Override
    public void onRequestResult(String statusCode, String msg) {

    }


    /**
     * Left empty without calling super, so the back key neither pops fragments nor closes the
     * activity; leaving a screen depends on the fragments or finish().
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the result first; the manager then receives the same arguments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
