/*
 * Logs in with a phone number and an SMS code. Views are bound in setUpView and listeners attached
 * in setUpData. Get-code sends the phone to topGetCode, and the code-sent reply starts a countdown
 * on the button; submit sends phone and code to topPhoneLogin, whose reply saves the token and
 * hands off to SDKTools.chekAuth. It also holds the static helpers isPhone, countDown and
 * guestLogin, which other login and binding screens in this package call, and it cancels its timer
 * when the view is destroyed.
 */
package com.core.sdk.ui.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机验证码登录: get a code for the phone, enter it and log in. Links to account login, guest
 * login and box login.
 */
public class FragmentLoginPhone extends CommonAllBaseFragment {

    private EditText phone;
    private EditText code;
    private TextView getCode;
    private Button submit;
    private TextView toAccount;
    private TextView toGuest;
    private TextView toBox;
    /**
     * Non-null only after a code has been sent; onDestroyView cancels it.
     */
    private CountDownTimer countDownTimer;

    public static FragmentLoginPhone newInstance() {
        return new FragmentLoginPhone();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_login_account_phone_code");
    }

    @Override
    public void setUpView(View view) {
        // The phone field uses the same view id as the account name field on the account login
        // screen.
        phone = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_name"));
        code = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_phone_to_code"));
        getCode = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_phone_to_code_get"));
        submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_phone_to_submit"));
        toAccount = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_account"));
        toGuest = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_guest"));
        toBox = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_box"));
    }

    @Override
    public void setUpData() {
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhone(phone.getText().toString())) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("phone", phone.getText().toString());
                getPresneter().topGetCode(map);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhone(phone.getText().toString())) {
                    return;
                }
                if (TextUtils.isEmpty(code.getText().toString())) {
                    InfoAltManager.showToast("请输入验证码");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("phone", phone.getText().toString());
                map.put("code", code.getText().toString());
                getPresneter().topPhoneLogin(map);
            }
        });
        toAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(FragmentLoginAccount.newInstance());
            }
        });
        toGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresneter().topGuestLogin();
            }
        });
        toBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box login screen is opened with a null argument.
                start(FragmentBoxLogin.newInstance(null));
            }
        });
    }

    /**
     * A valid number has exactly 11 characters, all digits: "12345678901" passes, while
     * "1234567890" (10 characters) and "" fail. There is no trim, so a trailing space fails the
     * length check. On failure it shows a toast itself, so callers only need to return.
     */
    static boolean isPhone(String phone) {
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            InfoAltManager.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * The get-code button counts down 60 seconds and can be pressed again when it ends.
     */
    static CountDownTimer countDown(final TextView button) {
        // The button is disabled at once, so it cannot request another code while the countdown
        // runs.
        button.setEnabled(false);
        return new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 45800 ms left shows as "45s".
                button.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText("获取验证码");
            }
        }.start();
    }

    /**
     * Guest login from a login screen: the guest is logged in, then the guest info screen shows
     * the account and offers binding a phone; this login screen closes.
     */
    static void guestLogin(CommonAllBaseFragment fragment, String result) {
        // The result must parse to a bean with data, because getData() is dereferenced without a
        // check.
        TopUserBean bean = SDKGsonUtil.GsonToBean(result, TopUserBean.class);
        TopManager.getInstance().saveUserToken(bean);
        Intent intent = new Intent(fragment.getActivity(), YZXCoreActivity.class);
        // The ACTION extra sends the new activity to its guest screen; the username and user id go
        // under KEY_DATA and KEY_EXT.
        intent.putExtra("ACTION", "ACTION_GUEST_ALT");
        intent.putExtra(SDKEntity.KEY_DATA, bean.getData().getUsername());
        intent.putExtra(SDKEntity.KEY_EXT, bean.getData().getUserid());
        fragment.startActivity(intent);
        // The new activity is started before the host activity finishes, so the login screens
        // close behind it.
        fragment.getActivity().finish();
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        switch (type) {
            case "RESULT_GET_PHONE_CODE":
                InfoAltManager.showToast("验证码已发送");
                countDownTimer = countDown(getCode);
                break;
            case "RESULT_ACCOUNT_PHONE":
                // The token is saved before chekAuth runs.
                TopManager.getInstance().saveUserToken(SDKGsonUtil.GsonToBean(result, TopUserBean.class));
                SDKTools.chekAuth(_mActivity, getSupportDelegate());
                break;
            case "RESULT_GUEST":
                guestLogin(this, result);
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
