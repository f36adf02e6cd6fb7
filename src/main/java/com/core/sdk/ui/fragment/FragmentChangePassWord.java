/*
 * setUpView wires the close and submit buttons. Submit checks that the old password is non-empty
 * and checks the new one through isNewPw. It then sends token, password and newpassword through
 * the presenter. onRequestResult reacts only to RESULT_ACCOUNT_CHANGE_PW, storing the new password
 * in the shared token and closing the activity.
 */
package com.core.sdk.ui.fragment;

import android.text.TextUtils;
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
 * 功能描述：修改密码：原密码、新密码、确认新密码，走 /user/changepassword。
 */
public class FragmentChangePassWord extends CommonAllBaseFragment {
    private EditText yzx_top_account_change_name;
    private EditText yzx_top_account_change_pw;
    private EditText yzx_top_account_change_again;

    public static FragmentChangePassWord newInstance() {
        return new FragmentChangePassWord();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_change_pw");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_account_change_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_change_name"));
        yzx_top_account_change_pw = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_change_pw"));
        yzx_top_account_change_again = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_change_again"));
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_guest_phone_bind_code_close")).setOnClickListener(v -> pop());
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_change_submit")).setOnClickListener(v -> {
            // Only emptiness is checked here; whether the old password is right is left to the
            // server.
            if (TextUtils.isEmpty(yzx_top_account_change_name.getText().toString())) {
                InfoAltManager.showToast("请输入原密码");
                return;
            }
            if (!isNewPw(yzx_top_account_change_pw, yzx_top_account_change_again)) {
                return;
            }
            Map<String, Object> mMap = new HashMap<>();
            // Needs a logged-in user, because getToken() must return a token at this point.
            mMap.put("token", TopManager.getInstance().getToken().getToken());
            mMap.put("password", yzx_top_account_change_name.getText().toString());
            mMap.put("newpassword", yzx_top_account_change_pw.getText().toString());
            getPresneter().topAccountChangePw(mMap);
        });
    }

    /**
     * A new password: 6-15 letters and digits, typed the same twice (a differing second entry is
     * cleared). Also used by the bind-account and forgotten-password screens.
     */
    static boolean isNewPw(EditText pw, EditText again) {
        // The format is checked before equality, so a badly formed password shows only the format
        // toast even when the two entries also differ.
        if (!SDKMatchUtils.isPwd(pw.getText().toString())) {
            InfoAltManager.showToast("密码格式不正确，长度为6-15英文和数字组合");
            return false;
        }
        if (!pw.getText().toString().equals(again.getText().toString())) {
            InfoAltManager.showToast("两次输入的密码不一致,请重新输入");
            // Only the second entry is cleared, so the player retypes just the confirmation.
            again.setText("");
            return false;
        }
        return true;
    }

    @Override
    public void setUpData() {

    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        if (type.equals("RESULT_ACCOUNT_CHANGE_PW")) {
            // The new password is read from the field again, not from the request map.
            TopManager.getInstance().getToken().setPw(yzx_top_account_change_pw.getText().toString());
            InfoAltManager.showToast("密码修改成功");
            // Finishes the whole activity rather than popping back, so the player leaves these
            // account screens.
            _mActivity.finish();
        }
    }
}
