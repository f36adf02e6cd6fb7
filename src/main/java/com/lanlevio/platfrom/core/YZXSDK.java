/*
 * Connects the channel adapter to the game. initialization loads the channel settings from assets
 * into config and the shared NTToken, then reports success through the static init callback.
 * Channel events come in through onResult, onLoginResult, onLogout, onAdRewardVerify and
 * onPayOrder and go out to the PlatformBindNT listener; login results are first turned into a
 * signed platform token. Lifecycle calls from the game activity are passed on to the registered
 * ActivityProxyImlp. setinitCallback and setSDKListener must run before initialization and before
 * any result arrives, because both are used without null checks. onResult and onLoginResult also
 * read config, so they need initialization to have run.
 */
package com.lanlevio.platfrom.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanlevio.game.SDKUtils;
import com.lanlevio.platfrom.core.itf.YZXSDKInitCallback;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayOrderCallback;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.platform.PlatformBindNT;
import com.lanlevio.platfrom.utils.MD5;
import com.lanlevio.platfrom.verify.NTToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

/**
 * The platform core: reads the platform settings, starts the channel adapter, keeps the one
 * NTToken and the current activity, and hands every result to the listener that YZXGameSDK sets.
 */
public class YZXSDK {
    private static final String CONFIG_FILE = "yzx_config.json";
    private static YZXSDK instance;
    /**
     * This is static, so it can be set before the singleton exists; initialization calls initSuc
     * on it unguarded.
     */
    private static YZXSDKInitCallback initCallback;

    /**
     * The one token for the whole session: login fills it, logout clears it, and the same object
     * is handed to the listener each time.
     */
    private final NTToken ntToken = new NTToken();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Supplies the four-digit suffix of the platform order ids.
     */
    private final Random random = new Random();
    private PlatformBindNT listener;
    private ActivityProxyImlp activityProxy;
    /**
     * Stays null until initialization has read the config file.
     */
    private ChannelConfig config;
    private Activity activity;

    /**
     * The instance is created once, on first use; the lock is taken only while it is still null.
     */
    public static YZXSDK getInstance() {
        if (instance == null) {
            synchronized (YZXSDK.class) {
                if (instance == null) {
                    instance = new YZXSDK();
                }
            }
        }
        return instance;
    }

    public static void setinitCallback(YZXSDKInitCallback callback) {
        initCallback = callback;
    }

    public void setSDKListener(PlatformBindNT listener) {
        this.listener = listener;
    }

    public void registerActivity(ActivityProxyImlp proxy) {
        activityProxy = proxy;
    }

    /**
     * Reads assets/yzx_config.json, creates the channel adapter and lets it start the channel
     * SDK; the outcome comes back through onResult(1 or 2).
     */
    public void initialization(Activity activity) throws IOException {
        // The activity is stored before the file is read, so it is set even when reading fails.
        setActivity(activity);
        try (Reader reader = new InputStreamReader(activity.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            config = new Gson().fromJson(reader, ChannelConfig.class);
        }
        ntToken.setChannelConfig(config);
        ntToken.setSupportAuth(config.isSupportAuth());
        SDKUtils.getInstance().init();
        initCallback.initSuc();
    }

    public boolean isDebug() {
        // Returns true only for a debuggable app build, and false while no activity has been set.
        return activity != null && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isLogin() {
        // Logged in means a non-empty openid; onLogout sets it back to null.
        return !TextUtils.isEmpty(ntToken.getOpenid());
    }

    public NTToken getNTToken() {
        return ntToken;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void showToast(final String msg) {
        // The post lets this be called from any thread; the activity is read when the toast
        // actually runs.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A channel result code. Init success first reports the H5 game address as 41.
     */
    public void onResult(int code) {
        // For example, code 1 with a game address gives the listener (41, address) and then (1,
        // ""); every other code gives only (code, "").
        if (code == 1 && !TextUtils.isEmpty(config.getGameUrl())) {
            listener.onResult(41, config.getGameUrl());
        }
        listener.onResult(code, "");
    }

    /**
     * The channel login: the channel openid becomes the platform openid, signed with the game key.
     */
    public void onLoginResult(NTToken channelToken) {
        // The timestamp is in seconds, for the sign and the token.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String openid = channelToken.getSdkUserID();
        ntToken.setSdkUserID(openid);
        ntToken.setExtension(channelToken.getExtension());
        ntToken.setOpenid(openid);
        ntToken.setTimeStamp(timeStamp);
        // For openid u1 and timestamp 1000, the hashed text is openid=u1&timestamp=1000& followed
        // by the game key.
        ntToken.setSign(MD5.getStringMD5String("openid=" + openid + "&timestamp=" + timeStamp + "&" + config.getGameKey()));
        ntToken.setChannelid(config.getChannelId());
        ntToken.setGameId(config.getGameId());
        listener.onLoginResult(ntToken);
    }

    public void onLogout() {
        // Only the login fields are cleared; the channel id and game id set at login stay.
        ntToken.setSdkUserID(null);
        ntToken.setExtension(null);
        ntToken.setOpenid(null);
        ntToken.setTimeStamp(null);
        ntToken.setSign(null);
        listener.onLogout();
    }

    public void submitInfo(YZXAnalyticsParams params) {
        YZXSDKLogger.i("submitInfo type=" + params.getType() + " server=" + params.getServerid()
                + " role=" + params.getRoleid() + " level=" + params.getRolelevel());
    }

    /**
     * Gives the order its platform order id and time, then hands it back for the channel pay.
     */
    public void onPayOrder(YZXPayParams params, Map<String, Object> ext, YZXPayOrderCallback callback) {
        long now = System.currentTimeMillis();
        // The order id is the current milliseconds followed by a number from 1000 to 9999, so
        // now=1234 gives 12341000 through 12349999.
        params.setOrderID(now + "" + (1000 + random.nextInt(9000)));
        params.setTime(String.valueOf(now / 1000));
        // ext must not be null, since toString is called on it.
        YZXSDKLogger.d("pay order " + params.onPayOrderID(), ext.toString());
        // The callback gets the same params object, now carrying the order id and time.
        callback.order(params);
    }

    public void onAdRewardVerify() {
        listener.onAdRewardVerify();
    }

    public void toExitWithUI() {
        // The dialog shows on the stored activity; only the confirm button reaches the listener,
        // and cancel just closes it.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // The activity's lifecycle goes to the channel adapter's proxy, once it is registered.

    public void onCreate() {
        if (activityProxy != null) activityProxy.onCreate();
    }

    public void onStart() {
        if (activityProxy != null) activityProxy.onStart();
    }

    public void onRestart() {
        if (activityProxy != null) activityProxy.onRestart();
    }

    public void onPause() {
        if (activityProxy != null) activityProxy.onPause();
    }

    public void onResume() {
        if (activityProxy != null) activityProxy.onResume();
    }

    public void onStop() {
        if (activityProxy != null) activityProxy.onStop();
    }

    public void onDestroy() {
        if (activityProxy != null) activityProxy.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityProxy != null) activityProxy.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityProxy != null) activityProxy.onActivityResult(requestCode, resultCode, data);
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        if (activityProxy != null) activityProxy.onKeyDown(keyCode, event);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityProxy != null) activityProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void attachBaseContext() {
        if (activityProxy != null) activityProxy.attachBaseContext();
    }

    public void onBackPressed() {
        if (activityProxy != null) activityProxy.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityProxy != null) activityProxy.onConfigurationChanged(newConfig);
    }

    public void dispatchTouchEvent(MotionEvent event) {
        // The proxy returns nothing, so it can observe touches but never consume them.
        if (activityProxy != null) activityProxy.dispatchTouchEvent(event);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityProxy != null) activityProxy.onWindowFocusChanged(hasFocus);
    }
}
