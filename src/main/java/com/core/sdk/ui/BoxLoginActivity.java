/*
 * Completes a login handed over through a deep link: the intent's data URI is decoded and parsed
 * as JSON user data, its token is exchanged for full user info through TopSDKModule, and the
 * result is stored via TopManager. The activity only shows a spinner and finishes itself on
 * success, on rejected input, on request failure or on any exception.
 */
package com.core.sdk.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.widget.alt.ToastUtil;
import com.core.sdk.widget.laoding.RotateLoading;

import java.util.Map;
import java.util.WeakHashMap;

public class BoxLoginActivity extends Activity {
    RotateLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SDKRes.getResId(this, "yzx_top_activity_login_box_status", "layout"));

        loading = findViewById(SDKRes.getId(this, "yzx_top_login_loading"));
        loading.start();

        try {
            // The whole URI string, not one query parameter, is decoded and treated as the JSON
            // payload; a missing data URI throws here and ends in finish() through the catch.
            String data = Uri.decode(getIntent().getData().toString());
            if (data != null) {
                TopUserBean.DataBean userBean = SDKGsonUtil.GsonToBean(data, TopUserBean.DataBean.class);
                // Accepted only when openid is non-empty and exactly 32 characters long; anything
                // else finishes the activity without a request.
                if (userBean != null && !TextUtils.isEmpty(userBean.getOpenid()) && userBean.getOpenid().length() == 32) {
                    loading.stop();
                    Map<String, Object> params = new WeakHashMap<>();
                    params.put("token", userBean.getToken());
                    TopSDKModule.create().getUserInfo(this, new IResultCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            TopUserBean resUser = SDKGsonUtil.GsonToBean(response, TopUserBean.class);
                            TopManager.getInstance().saveUserToken(resUser);
                            BoxLoginActivity.this.finish();
                        }

                        @Override
                        public void onError(String response) {
                            // Resets the stored token to an empty string and shows a toast before
                            // closing; onFail below does the same.
                            SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
                            ToastUtil.showAtCenter("盒子登录授权失败");
                            BoxLoginActivity.this.finish();
                        }

                        @Override
                        public void onFail(String response) {
                            SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
                            ToastUtil.showAtCenter("盒子登录授权失败");
                            BoxLoginActivity.this.finish();
                        }
                    }, params);
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            finish();
        }
    }
}
