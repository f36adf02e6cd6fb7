/*
 * Connects the platform layer (YZXSDK) to the channel SDK (YZXTopSDK) through one shared instance
 * that serves as the callback for both. init() registers it with the platform and hooks Activity
 * lifecycle events into the channel. Once the platform reports success through initSuc, the
 * channel SDK is started. Its results then come back through the channel callbacks, which pass
 * them on to the platform as numeric codes or as a login token. A payment first creates a platform
 * order and then launches the channel payment.
 */
package com.lanlevio.game;

import android.app.Activity;
import android.os.Handler;

import com.core.sdk.itf.TopSDKCallback;
import com.core.sdk.manager.YZXTopSDK;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.TopRoleModule;
import com.core.sdk.platfrom.TopToken;
import com.lanlevio.platfrom.core.ActivityProxyImlp;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.itf.YZXSDKInitCallback;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayOrderCallback;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class SDKUtils implements YZXSDKInitCallback, TopSDKCallback {
    public static SDKUtils instance;
    public static boolean isInit;
    private Handler handler;

    /**
     * Creates the shared instance lazily under the class lock, checking again inside the lock so
     * that concurrent first calls create just one.
     */
    public static SDKUtils getInstance() {
        if (instance == null) {
            synchronized (SDKUtils.class) {
                if (instance == null) {
                    instance = new SDKUtils();
                }
            }
        }
        return instance;
    }

    public Activity getActivity() {
        return YZXSDK.getInstance().getActivity();
    }

    private static final int HEARTBEAT_TIME = 5 * 60 * 1000; // 心跳时间间隔


    /**
     * The proxy registered here forwards resume, stop and destroy to the channel SDK and opens the
     * platform's exit UI on back press. Its onStart does nothing.
     */
    public void init() {
        // 渠道SDK初始化回调，SDK提供
        YZXSDK.setinitCallback(this);
        //绑定当前Activity对象，SDK提供
        YZXSDK.getInstance().registerActivity(new ActivityProxyImlp() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResume() {
                super.onResume();
                YZXTopSDK.getInstance().onResume();
            }

            @Override
            public void onStop() {
                YZXTopSDK.getInstance().onStop();
            }

            @Override
            public void onDestroy() {
                YZXTopSDK.getInstance().onDestroy();
            }

            @Override
            public void onBackPressed() {
                super.onBackPressed();
                YZXSDK.getInstance().toExitWithUI();
            }
        });
    }

    /**
     * The first call starts the channel SDK with this instance as its callback and sets isInit.
     * Any later call, such as a repeated initSuc, only sends result 1 to the platform.
     */
    private void initSDK() {
        if (!isInit) {
            YZXTopSDK.getInstance().initSDK(getActivity(), this, false);
            isInit = true;
        } else {
            YZXSDK.getInstance().onResult(1);
        }
    }

    public void login() {
        YZXTopSDK.getInstance().login(getActivity());
    }

    public void logout() {
        YZXTopSDK.getInstance().logout();
    }

    /**
     * Implemented only as a channel logout; no new login is started here.
     */
    public void switchAccount() {
        YZXTopSDK.getInstance().logout();
    }

    public void exit() {
        YZXSDK.getInstance().toExitWithUI();
    }

    public void submit(YZXAnalyticsParams params) {
        YZXSDK.getInstance().submitInfo(params);
        // A role type of "3" also starts the channel heartbeat for the current platform user id. A
        // null type throws here, after the platform submit has already gone out.
        if (params.getType().equals("3")) {
            YZXTopSDK.getInstance().heartBeat(getActivity(), YZXSDK.getInstance().getNTToken().getSdkUserID());
        }
        TopRoleModule topRoleModule = new TopRoleModule();
        topRoleModule.setRoleid(params.getRoleid());
        topRoleModule.setRolename(params.getRolename());
        topRoleModule.setRolelevel(params.getRolelevel());
        topRoleModule.setServerid(params.getServerid());
        topRoleModule.setServername(params.getServername());
        topRoleModule.setType(params.getType());
        YZXTopSDK.getInstance().submitInfo(topRoleModule);
    }

    public void pay(YZXPayParams params) {
        // ext carries the platform user id under "cuserid" together with the order request.
        Map<String, Object> ext = new WeakHashMap<String, Object>();
        ext.put("cuserid", YZXSDK.getInstance().getNTToken().getSdkUserID());
        // The channel payment starts only from this callback, once the platform has returned the
        // order. The order id fills both orderId and extstr, and numeric fields are turned into
        // strings.
        YZXSDK.getInstance().onPayOrder(params, ext, new YZXPayOrderCallback() {
            @Override
            public void order(YZXPayParams params) {
                PayModule payModule = new PayModule();
                payModule.setWarename(params.getProductName());
                payModule.setOrderId(params.onPayOrderID());
                payModule.setCount(params.getBuyNum() + "");
                payModule.setPaybill(params.getPrice() + "");
                payModule.setServerid(params.getServerId());
                payModule.setServername(params.getServerName());
                payModule.setRoleid(params.getRoleId());
                payModule.setRolename(params.getRoleName());
                payModule.setRolelevel(params.getRoleLevel() + "");
                payModule.setExtstr(params.onPayOrderID());
                payModule.setOpenid(YZXTopSDK.getInstance().getOpenId());
                payModule.setTimestamp(params.getTime());
                payModule.setSignature(params.getSign());
                YZXTopSDK.getInstance().pay(getActivity(), payModule);
            }
        });
    }

    @Override
    public void initSuc() {
        // Platform init success is what starts the channel SDK.
        initSDK();
    }

    @Override
    public void onSubmitExtraDataResult(int code) {
        YZXSDK.getInstance().onResult(code);
    }

    @Override
    public void onInitResult(int code, String msg) {
        // Channel code 1 is passed on as 1 and every other code as 2; msg is not passed on.
        if (code == 1) {
            YZXSDK.getInstance().onResult(1);
        } else {
            YZXSDK.getInstance().onResult(2);
        }
    }

    @Override
    public void onLoginResult(int code, TopToken topToken) {
        // Only code 4 produces a login. The channel openid becomes the sdk user id, and the
        // extension is set from a JSON object with age 0. On an exception the trace is printed and
        // nothing is sent. Any other code sends result 5.
        if (code == 4) {
            try {
                JSONObject extension = new JSONObject();
                extension.put("age", 0);
                NTToken token = new NTToken();
                token.setExtension(topToken.getUsername());
                token.setSdkUserID(topToken.getOpenid());
                token.setExtension(extension.toString());
                YZXSDK.getInstance().onLoginResult(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            YZXSDK.getInstance().onResult(5);
        }
    }

    @Override
    public void onSwitchAccount(TopToken topToken) {

    }

    @Override
    public void onLogout() {
        YZXSDK.getInstance().onLogout();
    }

    @Override
    public void onPayResult(int code, String msg) {
        // Code 10 is passed on as 10 and any other code as 11.
        if (code == 10) {
            YZXSDK.getInstance().onResult(10);
        } else {
            YZXSDK.getInstance().onResult(11);
        }
    }

    @Override
    public void onExit() {
        // An exit request from the channel is routed to the platform's exit UI.
        YZXSDK.getInstance().toExitWithUI();
    }

}
