/*
 * Resumes a session from a saved token by fetching the user's info and showing a full-screen
 * dialog with the username and a spinner. A three-second countdown then finishes the login through
 * AutoHandler unless the user presses the switch button first. Pressing it clears the token and
 * opens the login screen instead. The autoHandler field acts as the shared flag: the switch click
 * and the dismiss listener both set it to null, and onFinish only logs in while it is non-null. A
 * missing token or a failed request clears the stored token and reports result 5 to TopManager.
 */
package com.core.sdk.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.CustomDialog;
import com.core.sdk.widget.laoding.RotateLoading;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Title:自定义自动登录dialog
 */
public class YZXAutoLoginDialog {
    private CustomDialog customDialog;
    private TextView yzx_top_auto_login_username;
    private Button yzx_top_auto_switch;
    private AutoHandler autoHandler;
    private Activity mActivity;

    /**
     * handleMessage is called directly from onFinish, not through the message queue. Dismissing
     * the dialog here triggers the dismiss listener, which nulls autoHandler, but the token save
     * and auth check after it still run.
     */
    private class AutoHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            TopUserBean data = (TopUserBean) msg.obj;
            InfoAltManager.showLoginSucToast(data.getData().getUsername());
            customDialog.dismiss();
            TopManager.getInstance().saveUserToken(data);
            SDKTools.chekAuthAuto(mActivity);
        }
    }

    /**
     * Builds and shows the dialog and creates a fresh AutoHandler, so it must run before the
     * countdown that reads autoHandler.
     */
    private void showDialog(Activity activity, TopUserBean topLoginBean) {
        autoHandler = new AutoHandler();
        final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View rootView = LayoutInflater.from(activity).inflate(SDKRes.getResId(activity, "yzx_top_dialog_auto_login", "layout"), null);
        final RotateLoading yzx_top_iv_auto_loading = rootView.findViewById(SDKRes.getId(activity, "yzx_top_iv_auto_loading"));
        yzx_top_auto_login_username = rootView.findViewById(SDKRes.getId(activity, "yzx_top_auto_login_username"));
        yzx_top_auto_switch = rootView.findViewById(SDKRes.getId(activity, "yzx_top_auto_switch"));
        yzx_top_auto_login_username.setText(topLoginBean.getData().getUsername());
        yzx_top_auto_switch.setVisibility(View.VISIBLE);
        yzx_top_iv_auto_loading.start();
        customDialog = builder
                .cancelTouchout(false)
                .view(rootView)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .heightpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .style(SDKRes.getResId(activity, "dialog", "style"))
                .build();
        // Any dismissal, whether by login or by switching, stops the spinner and drops the
        // handler, which makes a later onFinish do nothing.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                yzx_top_iv_auto_loading.stop();
                if (autoHandler != null) {
                    autoHandler.removeCallbacksAndMessages(null);
                    autoHandler = null;
                }
            }
        });
        customDialog.show();
    }

    public void initData(final Activity activity) {
        this.mActivity = activity;
        TopSDKModule sdkModule = TopSDKModule.create();
        Map<String, Object> paramsMap = new WeakHashMap<>();
        final String token = (String) SDKSharedPreferenceUtils
                .getParam(SDKEntity.KEY_TOKEN, "");
        // An empty token skips the request entirely and reports result 5 at once.
        if (TextUtils.isEmpty(token)) {
            SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
            TopManager.getInstance().onResult(5, "");
            return;
        }
        paramsMap.put("token", token);
        sdkModule.getUserInfo(activity, new IResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                TopUserBean userInfo = SDKGsonUtil.GsonToBean(data, TopUserBean.class);
                showDialog(activity, userInfo);
                // Log in automatically after the countdown unless the user switches account
                CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // onTick first fires when the timer starts and then about once a second,
                        // setting the same listener each time, so the button works from the first
                        // tick until the countdown ends.
                        yzx_top_auto_switch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Nulling the handler before dismissing means onFinish will not
                                // log in even if the countdown is still running.
                                autoHandler = null;
                                SDKSharedPreferenceUtils.setParam(
                                        SDKEntity.KEY_TOKEN, "");
                                TopManager.getInstance().setTopToken(null);
                                SDKTools.openActivity(mActivity, "ACTION_LOGIN_CODE");
                                customDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // autoHandler is null here once the user has switched account or the
                        // dialog has been dismissed.
                        if (autoHandler != null) {
                            Message message = new Message();
                            message.obj = userInfo;
                            autoHandler.handleMessage(message);
                        }
                    }
                };
                countDownTimer.start();
            }

            @Override
            public void onError(String response) {
                // An error response and a failed request take the same path: the stored token is
                // cleared and result 5 is reported, and no dialog is shown.
                SDKSharedPreferenceUtils.setParam(
                        SDKEntity.KEY_TOKEN, "");
                TopManager.getInstance().onResult(5, "");
            }

            @Override
            public void onFail(String response) {
                SDKSharedPreferenceUtils.setParam(
                        SDKEntity.KEY_TOKEN, "");
                TopManager.getInstance().onResult(5, "");
            }
        }, paramsMap);
    }
}
