/*
 * Fills the user page from TopManager's current token and routes each row to another screen or
 * action. Each status is a "1" flag on the token: phoneType picks unbind or bind, resetflag picks
 * account binding or password change, and isauth blocks verification once it is done. The texts
 * are filled in setUpData and again on each resume after setup, so coming back from a bind or
 * verification screen shows the token's current state. The game row passes the token and package
 * name to the game box; logout calls TopManager's logout and closes.
 */
package com.core.sdk.ui.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.manager.SDKBoxManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;

import org.json.JSONObject;

/**
 * 功能描述：用户中心的“用户”页：账号、ID、手机绑定与实名状态，以及绑定手机、修改密码、实名认证、游戏盒子和退出登录。
 */
public class FragmentUserCenter extends CommonAllBaseFragment {
    private TextView yzx_top_center_name;
    private TextView yzx_top_center_id;
    private TextView yzx_top_center_bind_status;
    private TextView yzx_top_center_ver_status;

    public static FragmentUserCenter newInstance() {
        return new FragmentUserCenter();
    }

    @Override
    public Object setLayout() {
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_user_center");
    }

    @Override
    public void setUpView(View view) {
        yzx_top_center_name = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_name"));
        yzx_top_center_id = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_id"));
        yzx_top_center_bind_status = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_bind_status"));
        yzx_top_center_ver_status = view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_ver_status"));
        // 未绑定手机去绑定，已绑定则换绑
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_bind")).setOnClickListener(v ->
                SDKTools.openActivity(_mActivity, "1".equals(TopManager.getInstance().getToken().getPhoneType()) ? "ACTION_UNBIND" : "ACTION_BIND"));
        // 游客（resetflag 为 1）先绑定账号，否则修改密码
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_change")).setOnClickListener(v ->
                SDKTools.openActivity(_mActivity, "1".equals(TopManager.getInstance().getToken().getResetflag()) ? "ACTION_BIND_ACCOUNT" : "ACTION_CHANGE_PW"));
        // The verification row does nothing once isauth is "1".
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_ver")).setOnClickListener(v -> {
            if (!"1".equals(TopManager.getInstance().getToken().getIsauth())) {
                SDKTools.openActivity(_mActivity, "ACTION_IDEN");
            }
        });
        // The box page gets a JSON with the SDK token, this app's package name and actionPath
        // "open"; any failure is only logged.
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_game")).setOnClickListener(v -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sdktoken", TopManager.getInstance().getToken().getToken());
                jsonObject.put("packageName", _mActivity.getPackageName());
                jsonObject.put("actionPath", "open");
                SDKBoxManager.openBoxPage(_mActivity, "ToGameList", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        view.findViewById(SDKRes.getId(_mActivity, "yzx_top_center_logout")).setOnClickListener(v -> {
            TopManager.getInstance().logout();
            _mActivity.finish();
        });
    }

    @Override
    public void setUpData() {
        showToken();
    }

    /**
     * 从绑定、实名等界面返回时刷新状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // The fields are null before setUpView, so a resume that comes before the views exist is
        // skipped.
        if (yzx_top_center_name != null) {
            showToken();
        }
    }

    private void showToken() {
        TopToken token = TopManager.getInstance().getToken();
        // With no token, the texts keep their layout values.
        if (token == null) {
            return;
        }
        yzx_top_center_name.setText("账号：" + token.getUsername());
        yzx_top_center_id.setText("ID：" + token.getId());
        // Green #43A047 marks a set flag and red #E53935 an unset one, in both status rows.
        boolean bound = "1".equals(token.getPhoneType());
        yzx_top_center_bind_status.setText(bound ? "已绑定" : "未绑定");
        yzx_top_center_bind_status.setTextColor(Color.parseColor(bound ? "#43A047" : "#E53935"));
        boolean auth = "1".equals(token.getIsauth());
        yzx_top_center_ver_status.setText(auth ? "已认证" : "未认证");
        yzx_top_center_ver_status.setTextColor(Color.parseColor(auth ? "#43A047" : "#E53935"));
    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String type, String result) {

    }
}
