/*
 * Submits a real name and ID number with the session token to topAuthentication, after checking
 * that both trimmed fields are non-empty. The type argument decides whether the close button shows
 * and whether opening the screen counts toward TopManager's pay-open count. On
 * RESULT_AUTHENTICATION the token is marked with isauth "1" and the screen pops.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：实名认证：姓名 + 身份证号，走 /user/authentication。
 * 类型 "2"：未实名禁止（充值或登录），不能关闭；"3"：充值前的提示，可关闭，计入今日次数（超过 popupnum 后
 * TopManager.pay 直接充值）；"4"（网页）及其他：可关闭。关闭或认证后返回上一界面。
 */
public class FragmentIdentityVerification extends CommonAllBaseFragment {
    private EditText yzx_top_guest_name;
    private EditText yzx_top_guest_number;
    /**
     * Set in setUpView and read in setUpData, so setUpView must run first. In onRequestResult the
     * parameter of the same name hides this field.
     */
    private String type;

    public static FragmentIdentityVerification newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(SDKEntity.KEY_DATA, type);
        FragmentIdentityVerification fragment = new FragmentIdentityVerification();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_identity_verification");
    }

    @Override
    public void setUpView(View view) {
        type = getArguments().getString(SDKEntity.KEY_DATA);
        yzx_top_guest_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_name"));
        yzx_top_guest_number = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_number"));
        View close = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_ver_close"));
        // Only type "2" hides the close button; null or any other type keeps it visible.
        close.setVisibility("2".equals(type) ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> pop());
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_ver_submit")).setOnClickListener(v -> {
            if (TextUtils.isEmpty(yzx_top_guest_name.getText().toString().trim())) {
                InfoAltManager.showToast("请输入真实姓名");
                return;
            }
            if (TextUtils.isEmpty(yzx_top_guest_number.getText().toString().trim())) {
                InfoAltManager.showToast("请输入身份证号码");
                return;
            }
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("token", TopManager.getInstance().getToken().getToken());
            mMap.put("realname", yzx_top_guest_name.getText().toString().trim());
            mMap.put("idcard", yzx_top_guest_number.getText().toString().trim());
            getPresneter().topAuthentication(mMap);
        });
    }

    @Override
    public void setUpData() {
        if ("3".equals(type)) {
            // Adds one to the stored count for the "true" key each time setUpData runs with type
            // "3", for example from 2 to 3.
            TopManager.getInstance().setPayOpenAuthCount(_mActivity, TopManager.getInstance().getPayOpenAuthCount("true") + 1, "true");
        }
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        // Here type is the reply type parameter, not the screen type field.
        if (type.equals("RESULT_AUTHENTICATION")) {
            TopManager.getInstance().getToken().setIsauth("1");
            InfoAltManager.showToast("实名认证成功");
            pop();
        }
    }
}
