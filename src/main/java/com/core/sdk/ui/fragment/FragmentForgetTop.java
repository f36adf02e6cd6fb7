/*
 * Runs both steps of the forgot-password flow from one class, chosen by whether the argument
 * string is present. With no data it binds the phone and code form: get-code sends only the phone
 * to topGetCode, and submit sends phone and code to topCheckCode. When the check reply arrives,
 * phone and code are turned into JSON and passed to a new ACTION_NEW_PW activity, and this screen
 * pops. With data it binds the new-password form and sends the stored phone and code with the new
 * password to topResetPassword. The reply type strings in onRequestResult drive each step.
 */
package com.core.sdk.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码. Without data it is the first step: phone and SMS code, checked by the server. The
 * checked phone and code then open ACTION_NEW_PW with them as data: the second step, the new
 * password twice. When it is reset, both steps close and the login screen is back.
 */
public class FragmentForgetTop extends CommonAllBaseFragment {

    /**
     * Phone and code parsed from the argument JSON; null means the first step. It is set in
     * setLayout and read in setUpView and resetPassword, so it picks both the layout and which
     * views get bound.
     */
    private Map<String, String> checked;
    /**
     * phone, code and getCode are bound only in the first step, and newPw and newPwAgain only in
     * the second, so each group stays null in the other mode.
     */
    private EditText phone;
    private EditText code;
    private TextView getCode;
    private EditText newPw;
    private EditText newPwAgain;
    /**
     * Non-null only after a code has been sent; it is kept so onDestroyView can stop it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Pass null or an empty string for the first step, or the JSON of a phone/code map for the
     * second.
     */
    public static FragmentForgetTop newInstance(String data) {
        Bundle bundle = new Bundle();
        bundle.putString(SDKEntity.KEY_DATA, data);
        FragmentForgetTop fragment = new FragmentForgetTop();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object setLayout() {
        // getArguments() is not null-checked; newInstance always sets a Bundle, so a fragment
        // built without it would throw here.
        String data = getArguments().getString(SDKEntity.KEY_DATA);
        if (!TextUtils.isEmpty(data)) {
            // Parsed into a raw HashMap, so JSON such as {"phone":"12345678901","code":"1234"}
            // becomes a map with those two string entries.
            checked = SDKGsonUtil.GsonToBean(data, HashMap.class);
        }
        return SDKRes.getLayoutId(_mActivity, checked == null ? "yzx_top_fragment_forget" : "yzx_top_fragment_new_pw");
    }

    @Override
    public void setUpView(View view) {
        // The second step returns early, because the first step's views do not exist in the
        // new-password layout.
        if (checked != null) {
            newPw = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_new_pw"));
            newPwAgain = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_new_pw_again"));
            Button submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_new_pw_to_submit"));
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPassword();
                }
            });
            return;
        }
        phone = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_forget_phone"));
        code = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_forget_submit_code"));
        getCode = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_forget_submit_code_get"));
        Button submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_forget_submit"));
        View back = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_forget_back"));
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPhone shows its own toast on failure, so an invalid number just does nothing
                // here.
                if (FragmentLoginPhone.isPhone(phone.getText().toString())) {
                    getPresneter().topGetCode(phoneAndCode(false));
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FragmentLoginPhone.isPhone(phone.getText().toString())) {
                    return;
                }
                if (TextUtils.isEmpty(code.getText().toString())) {
                    InfoAltManager.showToast("请输入验证码");
                    return;
                }
                // This only checks the code; the RESULT_ACCOUNT_FORGET_CHCK reply moves the flow
                // to the second step.
                getPresneter().topCheckCode(phoneAndCode(true));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    /**
     * Reads the first-step fields at call time. It is also called when the check reply arrives, so
     * the values passed on are whatever the fields hold at that moment.
     */
    private Map<String, Object> phoneAndCode(boolean withCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone.getText().toString());
        if (withCode) {
            map.put("code", code.getText().toString());
        }
        return map;
    }

    private void resetPassword() {
        // Stops unless FragmentChangePassWord.isNewPw accepts the two password fields.
        if (!FragmentChangePassWord.isNewPw(newPw, newPwAgain)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Phone and code come from the checked map, because this layout has no fields for them.
        map.put("phone", checked.get("phone"));
        map.put("code", checked.get("code"));
        map.put("password", newPw.getText().toString());
        getPresneter().topResetPassword(map);
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        switch (type) {
            case "RESULT_GET_PHONE_CODE":
                InfoAltManager.showToast("验证码已发送");
                countDownTimer = FragmentLoginPhone.countDown(getCode);
                break;
            case "RESULT_ACCOUNT_FORGET_CHCK":
                // The second step opens as a separate activity with the JSON as its data, and pop
                // closes this first step.
                SDKTools.openActivity(_mActivity, "ACTION_NEW_PW", SDKGsonUtil.GsonString(phoneAndCode(true)));
                pop();
                break;
            case "RESULT_ACCOUNT_RESET_PASSWORD":
                InfoAltManager.showToast("密码重置成功,请重新登录");
                pop();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it no longer updates the get-code button once the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
