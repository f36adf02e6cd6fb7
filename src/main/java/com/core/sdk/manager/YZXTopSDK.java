package com.core.sdk.manager;

import android.app.Activity;

import com.core.sdk.itf.TopSDKCallback;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.TopRoleModule;
import com.core.sdk.platfrom.TopCallbackListener;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.plugin.analytics.YZXTopAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade of the channel SDK for the game side: reads the settings, registers one listener on
 * TopManager that turns its result codes into TopSDKCallback calls, and forwards the game's calls.
 */
public class YZXTopSDK {
    private static YZXTopSDK instance;
    private TopSDKCallback callback;

    private final TopCallbackListener listener = new TopCallbackListener() {
        @Override
        public void onResult(int code, String msg) {
            if (callback == null) {
                return;
            }
            switch (code) {
                case 1:
                case 2:
                    callback.onInitResult(code, msg);
                    break;
                case 5:
                    // A failed or cancelled login carries an empty token (suc false).
                    callback.onLoginResult(5, new TopToken());
                    break;
                case 8:
                    callback.onLogout();
                    break;
                case 10:
                case 11:
                    callback.onPayResult(code, msg);
                    break;
                case 37:
                case 38:
                    callback.onSubmitExtraDataResult(code);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(TopToken token) {
            if (callback != null) {
                callback.onLoginResult(4, token);
            }
        }
    };

    public static YZXTopSDK getInstance() {
        if (instance == null) {
            instance = new YZXTopSDK();
        }
        return instance;
    }

    /**
     * Reads assets/yzx_top_config.json, registers the listener and runs the channel init
     * (/comm/init → onInitResult 1 or 2). debug is the game's flag; requests are logged either way.
     */
    public void initSDK(Activity activity, TopSDKCallback callback, boolean debug) {
        this.callback = callback;
        SDKManager.init(activity);
        TopManager.getInstance().setSDKListener(listener);
        TopManager.getInstance().initTopSDK(activity);
    }

    public void login(Activity activity) {
        TopManager.getInstance().setActivity(activity);
        TopManager.getInstance().login();
    }

    public void logout() {
        TopManager.getInstance().logout();
    }

    /** Starts the heartbeat loop (/user/heartBeat with the channel openid and the game's user id). */
    public void heartBeat(Activity activity, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("openid", getOpenId());
        params.put("userid", userId);
        TopManager.getInstance().heartBeatLoop(activity, params);
    }

    /** Reports the role (/user/collinfo); type "2" (create role) and "4" (level up) also go to analytics. */
    public void submitInfo(TopRoleModule role) {
        TopManager.getInstance().submitInfo(role);
        String type = role != null ? role.getType() : null;
        if ("2".equals(type)) {
            YZXTopAnalytics.getInstance().createRole(role);
        } else if ("4".equals(type)) {
            YZXTopAnalytics.getInstance().updateLevel(role);
        }
    }

    public String getOpenId() {
        TopToken token = TopManager.getInstance().getToken();
        return token != null ? token.getOpenid() : null;
    }

    public void pay(Activity activity, PayModule payModule) {
        TopManager.getInstance().pay(activity, payModule);
    }

    public void onResume() {
        TopManager.getInstance().onResume();
        YZXTopAnalytics.getInstance().onResume();
    }

    public void onStop() {
        TopManager.getInstance().onStop();
        YZXTopAnalytics.getInstance().onPause();
    }

    public void onDestroy() {
        TopManager.getInstance().onDestroy();
    }
}
