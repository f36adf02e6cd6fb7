/*
 * Login-choice screen whose box and guest buttons are shown according to SDKStatusManager's
 * authorize status. setUpView parses the login JSON given to newInstance. A bean with a
 * 32-character openid hides the buttons and starts a spinner. If that bean's token is empty, the
 * stored token is cleared and TopManager.onResult(5, "") is called. The guest button asks the
 * presenter for a random account, and onRequestResult then opens FragmentAccountRegister.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKBoxManager;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.SDKStatusManager;
import com.core.sdk.module.GuestBean;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.laoding.RotateLoading;

/**
 * Describe: 通过盒子登录
 */
public class FragmentBoxLogin extends CommonAllBaseFragment {

    private Button boxLogin;
    private Button guestLogin;
    private TextView loginSuccess;
    private TextView phoneLogin;
    private TextView accountLogin;
    private LinearLayout bottom;
    private RotateLoading yzx_top_login_box_loading;
    /**
     * 生成一个新的实例
     */
    public static FragmentBoxLogin newInstance(String loginData) {
        Bundle fragmentBundle = new Bundle();
        // The login JSON travels under KEY_DATA and is read back in setUpView. A null string skips
        // the automatic-login branch.
        fragmentBundle.putString(SDKEntity.KEY_DATA, loginData);
        FragmentBoxLogin fragment = new FragmentBoxLogin();
        fragment.setArguments(fragmentBundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back to this screen with a logged-in user goes
        // straight to the auth check.
        if (TopManager.getInstance().isLogin()) {
            SDKTools.chekAuth(_mActivity, getSupportDelegate());
        }
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_login_box");
    }

    String loginData;

    @Override
    public void setUpView(View view) {
        boxLogin = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_login_box_submit"));
        guestLogin = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_login_guest"));
        loginSuccess = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_login_box_suc"));
        phoneLogin = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_login_box_phone"));
        accountLogin = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_login_box_account"));
        bottom = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_login_box_bottom"));
        yzx_top_login_box_loading = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_login_box_loading"));

        loginData = getArguments().getString(SDKEntity.KEY_DATA);
        yzx_top_login_box_loading.setLoadingColor(android.R.color.holo_blue_dark);
        if (loginData != null) {
            TopUserBean.DataBean bean = SDKGsonUtil.GsonToBean(loginData, TopUserBean.DataBean.class);
            // Only a non-null bean whose openid is exactly 32 characters enters this branch. With
            // a non-empty token, the spinner is left running and nothing more happens here.
            if (bean != null && !TextUtils.isEmpty(bean.getOpenid()) && bean.getOpenid().length() == 32) {
                boxLogin.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                yzx_top_login_box_loading.setVisibility(View.VISIBLE);
                yzx_top_login_box_loading.start();
                String token = bean.getToken();
                // With an empty token, the spinner stops, the saved token becomes an empty string,
                // and TopManager is told with code 5.
                if (TextUtils.isEmpty(token)) {
                    yzx_top_login_box_loading.stop();
                    SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
                    TopManager.getInstance().onResult(5, "");
                }
            }
        }

    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public void setUpData() {
        // Status 1 shows only guest login, status 2 only box login, and any other value shows
        // both.
        switch (SDKStatusManager.get().authorizeShowStatus()) {
            case 1:
                guestLogin.setVisibility(View.VISIBLE);
                boxLogin.setVisibility(View.GONE);
                break;
            case 2:
                boxLogin.setVisibility(View.VISIBLE);
                guestLogin.setVisibility(View.GONE);
                break;
            default:
                boxLogin.setVisibility(View.VISIBLE);
                guestLogin.setVisibility(View.VISIBLE);
                break;
        }

        phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone login pops this fragment, returning to the screen below it in the stack.
                pop();
            }
        });

        guestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresneter().randomAccount();
            }
        });

        accountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(FragmentLoginAccount.newInstance());
            }
        });

        boxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to boxLogin opens FragmentDownloadBox with "login" when
                // SDKBoxManager invokes it.
                SDKBoxManager.boxLogin(_mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start(FragmentDownloadBox.newInstance("login"));
                    }
                });
            }
        });
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        // Only RESULT_RANDOMACCOUNT is handled. The generated name and password go to
        // FragmentAccountRegister.newInstance, and a parse failure or null data throws inside the
        // try, is printed, and opens no screen.
        if (type.equals("RESULT_RANDOMACCOUNT")) {
            try {
                GuestBean bean = SDKGsonUtil.GsonToBean(result, GuestBean.class);
                start(FragmentAccountRegister.newInstance(bean.getData().getUsername(), bean.getData().getPassword(), null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
