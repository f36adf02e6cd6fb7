/*
 * Logs in with an account name and password. Views are bound in setUpView and listeners attached
 * in setUpData. Names and passwords saved under KEY_NAME_PW fill a drop-down on the name field,
 * and picking an entry fills both fields. Submit sends them to topAccountLogin. On RESULT_ACCOUNT
 * the pair is added to the saved map, which goes to TopManager.setLoginInfo; the parsed token is
 * saved, and control passes to SDKTools.chekAuth. Other links open register or forgot-password,
 * start a guest login, or pop.
 */
package com.core.sdk.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号密码登录. The accounts that logged in here before fill the drop-down of the name field.
 */
public class FragmentLoginAccount extends CommonAllBaseFragment {

    /**
     * These are bound in setUpView and first used in setUpData, so setUpView must run first.
     */
    private EditText name;
    private EditText pw;
    private ImageView arrowDown;
    private Button submit;
    private TextView toRegister;
    private TextView toForget;
    private TextView toGuest;
    private View back;

    public static FragmentLoginAccount newInstance() {
        return new FragmentLoginAccount();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_login_account");
    }

    @Override
    public void setUpView(View view) {
        name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_name"));
        pw = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_pw"));
        arrowDown = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_name_arrowdown"));
        submit = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_submit"));
        toRegister = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_register"));
        toForget = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_forget"));
        toGuest = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_to_guest"));
        back = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_account_back"));
    }

    @Override
    public void setUpData() {
        // The map is loaded once here and captured by the drop-down; it is assumed to be non-null,
        // because isEmpty is called on it directly.
        final Map<String, String> saved = SDKSharedPreferenceUtils.getHashMapData(_mActivity, SDKEntity.KEY_NAME_PW);
        // With no saved accounts the arrow is hidden, so the drop-down cannot open empty.
        arrowDown.setVisibility(saved.isEmpty() ? View.GONE : View.VISIBLE);
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on each click from the captured map, in its key iteration
                // order. The same list backs the adapter and the click handler, so a position maps
                // to the same name in both.
                final List<String> names = new ArrayList<>(saved.keySet());
                final ListPopupWindow popup = new ListPopupWindow(_mActivity);
                popup.setAdapter(new ArrayAdapter<>(_mActivity, SDKRes.getLayoutId(_mActivity, "yzx_top_user_name"), names));
                // Anchoring to the name field makes the list drop down under it.
                popup.setAnchorView(name);
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        name.setText(names.get(position));
                        // The password is looked up by the picked name in the same map.
                        pw.setText(saved.get(names.get(position)));
                        popup.dismiss();
                    }
                });
                popup.show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no trim, so input made only of spaces passes these checks.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    InfoAltManager.showToast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(pw.getText().toString())) {
                    InfoAltManager.showToast("请输入密码");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("account", name.getText().toString());
                map.put("password", pw.getText().toString());
                getPresneter().topAccountLogin(map);
            }
        });
        toRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three arguments of the register screen are null.
                start(FragmentAccountRegister.newInstance(null, null, null));
            }
        });
        toForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null argument opens the first step (phone and code) of the forgot-password
                // flow.
                start(FragmentForgetTop.newInstance(null));
            }
        });
        toGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply comes back as RESULT_GUEST and is handled by the shared guest path.
                getPresneter().topGuestLogin();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {
        if (type.equals("RESULT_ACCOUNT")) {
            // The map is read fresh from storage and keyed by name, so logging in again under a
            // saved name replaces its old password; for example "abc" with a new password
            // overwrites the entry for "abc".
            Map<String, String> saved = SDKSharedPreferenceUtils.getHashMapData(_mActivity, SDKEntity.KEY_NAME_PW);
            saved.put(name.getText().toString(), pw.getText().toString());
            TopManager.getInstance().setLoginInfo(_mActivity, saved);
            TopManager.getInstance().saveUserToken(SDKGsonUtil.GsonToBean(result, TopUserBean.class));
            SDKTools.chekAuth(_mActivity, getSupportDelegate());
        } else if (type.equals("RESULT_GUEST")) {
            // Shares the guest-login handling with the phone login screen.
            FragmentLoginPhone.guestLogin(this, result);
        }
    }
}
