/*
 * Asks a guest to bind a phone: it shows the current token's username, one button pushes the
 * bind-phone screen with AGAIN false, and the other finishes the activity.
 */
package com.core.sdk.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKRes;

/**
 * 功能描述：提示游客绑定手机：立即绑定或稍后绑定。
 */
public class FragmentGuestBindPhoneAlt extends CommonAllBaseFragment {

    public static FragmentGuestBindPhoneAlt newInstance() {
        return new FragmentGuestBindPhoneAlt();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_bind_phone_alt");
    }

    @Override
    public void setUpView(View view) {
        TextView name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_account_name"));
        // The username comes from the session token, so a token must be present when this view is
        // built.
        name.setText("账号：" + TopManager.getInstance().getToken().getUsername() + "\n为了您的账号安全，请绑定手机");
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_to")).setOnClickListener(v -> start(FragmentGuestBindPhone.newInstance()));
        // "Later" finishes the whole activity rather than popping back.
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_in_game")).setOnClickListener(v -> _mActivity.finish());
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
