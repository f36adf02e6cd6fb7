/*
 * Shows a phone-plus-code form used both for binding a phone and as the second step of changing
 * one, chosen by the AGAIN argument. Get-code sends the trimmed phone to topGetCode. Submit
 * validates the phone and code, then hands them to submit(), which adds the session token and
 * calls topBindPhoneAgain or topBindNewPhone. phone() and submit() are protected hooks;
 * FragmentGuestUnBindPhone reuses the form and overrides submit. On RESULT_BIND_NEW_PHONE the
 * token's phone type and the saved login info are updated, and the activity finishes.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：绑定手机（手机号 + 验证码）。AGAIN 为 true 时是换绑的第二步：绑定新手机走 /user/resetbindphone。
 */
public class FragmentGuestBindPhone extends CommonAllBaseFragment {
    /**
     * Protected so the subclass can fill in the phone field in advance.
     */
    protected EditText yzx_top_guest_phone_bind_phone;
    private EditText yzx_top_guest_phone_bind_code;

    public static FragmentGuestBindPhone newInstance() {
        return newInstance(false);
    }

    /**
     * Package-private; only this variant can set AGAIN to true, and the public one always passes
     * false.
     */
    static FragmentGuestBindPhone newInstance(boolean again) {
        Bundle args = new Bundle();
        args.putBoolean("AGAIN", again);
        FragmentGuestBindPhone fragment = new FragmentGuestBindPhone();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        // The subclass is created without arguments but overrides both setLayout and submit, the
        // only methods here that read AGAIN.
        return SDKRes.getLayoutId(_mActivity, getArguments().getBoolean("AGAIN") ? "yzx_top_fragment_bind_phone_new" : "yzx_top_fragment_bind_phone");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_guest_phone_bind_phone = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_phone"));
        yzx_top_guest_phone_bind_code = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code"));
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_close")).setOnClickListener(v -> pop());
        // No countdown runs here; the code-sent reply only shows a toast.
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_get")).setOnClickListener(v -> {
            if (!FragmentLoginPhone.isPhone(phone())) {
                return;
            }
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("phone", phone());
            getPresneter().topGetCode(mMap);
        });
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_submit")).setOnClickListener(v -> {
            if (!FragmentLoginPhone.isPhone(phone())) {
                return;
            }
            // The code is trimmed, so a code made only of spaces counts as empty.
            if (TextUtils.isEmpty(yzx_top_guest_phone_bind_code.getText().toString().trim())) {
                InfoAltManager.showToast("请输入验证码");
                return;
            }
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("phone", phone());
            mMap.put("code", yzx_top_guest_phone_bind_code.getText().toString().trim());
            submit(mMap);
        });
    }

    /**
     * Returns the trimmed phone. It is used for validation, for the request and, after success,
     * for the saved login info.
     */
    protected String phone() {
        return yzx_top_guest_phone_bind_phone.getText().toString().trim();
    }

    protected void submit(Map<String, Object> mMap) {
        // The token is added here, so an override that does not call super sends no token.
        mMap.put("token", TopManager.getInstance().getToken().getToken());
        if (getArguments().getBoolean("AGAIN")) {
            getPresneter().topBindPhoneAgain(mMap);
        } else {
            getPresneter().topBindNewPhone(mMap);
        }
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        if (type.equals("RESULT_GET_PHONE_CODE")) {
            InfoAltManager.showToast("验证码已发送");
        } else if (type.equals("RESULT_BIND_NEW_PHONE")) {
            // This only runs for RESULT_BIND_NEW_PHONE; other reply types, apart from the
            // code-sent one, are ignored.
            TopManager.getInstance().getToken().setPhoneType("1");
            // 保存的登录信息也记下绑定的手机，换绑时向它发送验证码
            TopUserBean topUserBean = SDKGsonUtil.GsonToBean(TopManager.getInstance().getLoginInfoBean(), TopUserBean.class);
            // If the saved login info does not parse or has no data, only the token flag is
            // changed.
            if (topUserBean != null && topUserBean.getData() != null) {
                topUserBean.getData().setPhone(phone());
                topUserBean.getData().setIsbindphone(1);
                TopManager.getInstance().setLoginInfo(SDKGsonUtil.GsonString(topUserBean));
            }
            InfoAltManager.showToast("绑定成功");
            // Success finishes the whole host activity, not just this screen.
            _mActivity.finish();
        }
    }
}
