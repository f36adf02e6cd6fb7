/*
 * Lets a guest bind an account name and password. On submit the name format is checked with
 * SDKMatchUtils.matchUserName1, then the password pair with FragmentChangePassWord.isNewPw; only
 * when both pass are token, account and password sent to topBindAccount. On RESULT_ACCOUNT_BIND
 * the session token object is updated with the new name and password and a reset flag of "0", and
 * the whole activity finishes.
 */
package com.core.sdk.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKMatchUtils;
import com.core.sdk.utils.SDKRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：游客绑定账号：账号 + 两次密码，走 /user/resetusername。
 */
public class FragmentGuestBindAccount extends CommonAllBaseFragment {
    private EditText yzx_top_account_bind_name;
    private EditText yzx_top_account_bind_pw;
    private EditText yzx_top_account_bind_again;

    public static FragmentGuestBindAccount newInstance() {
        return new FragmentGuestBindAccount();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_bind_account");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_account_bind_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_bind_name"));
        yzx_top_account_bind_pw = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_bind_pw"));
        yzx_top_account_bind_again = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_bind_again"));
        // The close button only pops this screen; it does not finish the activity.
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_account_bind_code_close")).setOnClickListener(v -> pop());
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_bind_submit")).setOnClickListener(v -> {
            String account = yzx_top_account_bind_name.getText().toString();
            // Either check failing ends the click with nothing sent; the name is checked first.
            if (!SDKMatchUtils.matchUserName1(account)) {
                InfoAltManager.showToast("账号格式错误，6到15位,不能包含中文");
                return;
            }
            if (!FragmentChangePassWord.isNewPw(yzx_top_account_bind_pw, yzx_top_account_bind_again)) {
                return;
            }
            Map<String, Object> mMap = new HashMap<>();
            // A logged-in token is required, since the chain is dereferenced without null checks.
            mMap.put("token", TopManager.getInstance().getToken().getToken());
            mMap.put("account", account);
            mMap.put("password", yzx_top_account_bind_pw.getText().toString());
            getPresneter().topBindAccount(mMap);
        });
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        if (type.equals("RESULT_ACCOUNT_BIND")) {
            // The fields are read again when the reply arrives, and the held token object is
            // updated in place with those values.
            TopManager.getInstance().getToken().setUsername(yzx_top_account_bind_name.getText().toString());
            TopManager.getInstance().getToken().setPw(yzx_top_account_bind_pw.getText().toString());
            TopManager.getInstance().getToken().setResetflag("0");
            InfoAltManager.showToast("账号绑定成功");
            _mActivity.finish();
        }
    }
}
