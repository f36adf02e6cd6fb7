/*
 * Holds the SDK's session state in one lazily created instance: the current activity, the init
 * config fetched at start-up, the login token and the last pay request. Results reach the game
 * through registered listeners as integer codes via onResult, while a login that yields a token
 * goes to onAuthResult instead. Calls depend on order: initTopSDK fills the config that login and
 * pay check, a login result stores the token that submitInfo, pay and the pay-count keys need, and
 * logout clears it. A Timer drives a repeating heartbeat whose server reply can either stop it or
 * hand it to an identity check.
 */
package com.core.sdk.platfrom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.HeartBeatBean;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.TopInitModule;
import com.core.sdk.module.TopRoleModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.plugin.analytics.YZXTopAnalytics;
import com.core.sdk.ui.common.YZXAutoLoginDialog;
import com.core.sdk.utils.IdentityUtils;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTools;
import com.core.sdk.widget.floatwindow.utils.FloatWindowHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用来获取产品信息和回调
 */
public class TopManager {
    /**
     * getInstance creates this on its first call, with no locking.
     */
    private static TopManager instance;
    /**
     * Default heartbeat delay and period in milliseconds: 1000 * 60 * 5 = 300000, five minutes;
     * public and non-final, so it can be changed before heartBeatLoop(context, params) reads it.
     */
    public long HEART_BEAT_LOOP = 1000 * 60 * 5;
    private Activity mActivity;
    private TopToken mTopToken;
    private List<TopCallbackListener> listeners;
    private Handler mainThreadHandler;
    private TopInitModule topInitModule;
    /**
     * At most one heartbeat timer is kept: heartBeatLoop, login and logout each cancel and drop
     * the running one first.
     */
    private Timer timer;
    /**
     * Last request accepted by pay after its checks, with the openid filled in; getPayModule
     * returns it.
     */
    private PayModule payModule;


    /**
     * Sends the user to the home screen, then ends this process.
     */
    public void toExit() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(getActivity().getPackageName());
    }

    public static TopManager getInstance() {
        if (instance == null) {
            instance = new TopManager();
        }
        return instance;
    }

    public TopManager() {
        listeners = new ArrayList<TopCallbackListener>();
        // Bound to the main looper, so runOnMainThread can post from any thread.
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public boolean isNoSpecial(){
        return true;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public TopToken getToken() {
        return mTopToken;
    }

    public void setTopToken(TopToken info) {
        mTopToken = info;
    }

    /**
     * A listener already in the list is not added again, so each callback reaches it once.
     */
    public void setSDKListener(TopCallbackListener ntsdkListener) {
        if (!listeners.contains(ntsdkListener) && listeners != null)
            listeners.add(ntsdkListener);
    }

    public TopInitModule getSDKConfig() {
        return topInitModule;
    }

    public String getGameId() {
        return SDKManager.getGameId();
    }

    /**
     * True only after initTopSDK's success callback has parsed a config; a failed init leaves it
     * null.
     */
    public boolean isInit() {
        return getSDKConfig() != null;
    }

    /**
     * Needs both a token and a non-empty openid, which setToken copies from the server's user
     * data.
     */
    public boolean isLogin() {
        return getToken() != null && !TextUtils.isEmpty(getToken().getOpenid());
    }

    /**
     * Posting means the runnable runs later on the main thread even when called from it; the
     * activity fallback applies only if the handler is null.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else {
            if (mActivity != null) {
                mActivity.runOnUiThread(runnable);
            }
        }
    }

    /**
     * Needs an application context, an activity and init data; otherwise it prints and returns
     * without any listener callback.
     */
    public void login() {
        if (SDKManager.getApplicationContext() == null || getActivity() == null) {
            System.out.println("Activity/Application must be not null, 必须先初始化");
            return;
        }
        if (getInstance().getSDKConfig() == null || getInstance().getSDKConfig().getData() == null) {
            System.out.println("Activity/Application must be not null, 必须先初始化");
            return;
        }
        // A heartbeat still running from an earlier session is stopped before the new login
        // starts.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A token saved by onLoginResult leads to the auto-login dialog; an empty value, never
        // saved or cleared by logout, opens the login screen instead.
        String mToken = (String) SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, "");
        if (!TextUtils.isEmpty(mToken)) {
            new YZXAutoLoginDialog().initData(getActivity());
        } else {
            SDKTools.openActivity(getActivity(), "ACTION_LOGIN_CODE");
        }
    }


    /**
     * Stores the activity first so later UI calls have one, starts analytics, then requests the
     * init config with an empty parameter map.
     */
    public void initTopSDK(final Activity context) {
        setActivity(context);
        YZXTopAnalytics.getInstance().init(context);
        TopSDKModule.create().initTopSDK(context, new IResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Listeners get code 1 before topInitModule is assigned, so inside that callback
                // isInit and getSDKConfig still give the previous state.
                onResult(1);
                topInitModule = SDKGsonUtil.GsonToBean(response, TopInitModule.class);
                // versionRunnable runs only for no update, an optional update without storage
                // permission, or when the version data is missing.
                TopManagerHelp.checkVerison(context, topInitModule, versionRunnable);
                YZXTopAnalytics.getInstance().initAnalytics();
            }

            @Override
            public void onError(String response) {
                // Error and failure both map to code 2 with an empty message.
                onResult(2, "");
            }

            @Override
            public void onFail(String response) {
                onResult(2, "");
            }
        }, new HashMap<>());
    }

    /**
     * Opens the notice board only when the init config carries a non-empty notice HTML URL.
     */
    private Runnable versionRunnable = new Runnable() {
        @Override
        public void run() {
            if (topInitModule != null && topInitModule.getData() != null
                    && topInitModule.getData().getNotice() != null && !TextUtils.isEmpty(topInitModule.getData().getNotice().getHtmlUrl())) {
                SDKTools.openActivity(getActivity(), "ACTION_INIT_BOARD");
            }
        }
    };

    public void onResult(final int code, String message) {
        for (TopCallbackListener listener : listeners) {
            listener.onResult(code, message);
        }
    }

    /**
     * With a token, it becomes current, its token string is saved for auto-login, the float window
     * is shown and listeners get it through onAuthResult rather than onResult.
     */
    public void onLoginResult(final int code, TopToken bean) {
        if (bean == null) { // a failed or cancelled login (code 5) has no token to keep
            onResult(code);
            return;
        }
        mTopToken = bean;
        // login reads this value to choose the auto-login dialog.
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, mTopToken.getToken());
        FloatWindowHelper.getInstance().initFloatWindow(getActivity());
        FloatWindowHelper.getInstance().showFloatWindow();
        onAuthResult(bean);
    }

    private void onAuthResult(TopToken bean) {
        for (TopCallbackListener listener : listeners) {
            listener.onAuthResult(bean);
        }
    }

    /**
     * Same as onResult(code, message) with an empty message.
     */
    public void onResult(final int code) {
        for (TopCallbackListener listener : listeners) {
            listener.onResult(code, "");
        }
    }

    /**
     * Stored as a map under KEY_NAME_PW, apart from the KEY_LOGIN_INFO string the other setters
     * write.
     */
    public void setLoginInfo(Context context, Map<String, String> userInfo) {
        SDKSharedPreferenceUtils.putHashMapData(context, SDKEntity.KEY_NAME_PW, userInfo);
    }

    public void setLoginInfoString(Context context, String data) {
        SDKSharedPreferenceUtils.setParam(context, SDKEntity.KEY_LOGIN_INFO, data);
    }

    /**
     * Returns the JSON saved by setLoginInfoString or setLoginInfo(String), or an empty string if
     * none.
     */
    public String getLoginInfoBean() {
        return (String) SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_LOGIN_INFO, "");
    }

    public void setLoginInfo(String userInfo) {
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_LOGIN_INFO, userInfo);
    }


    /**
     * Key is openid + today's date in pattern yyyy年MM月dd日 + type, so the count is per user, per
     * flag and per day; unset keys give 1. Needs a token.
     */
    public int getPayOpenAuthCount(String type) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        return (int) SDKSharedPreferenceUtils.getParam(getToken().getOpenid() + simpleDateFormat.format(date) + type, 1);
    }

    /**
     * Writes under the same per-user, per-day key that getPayOpenAuthCount reads.
     */
    public void setPayOpenAuthCount(Context context, int state, String type) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        SDKSharedPreferenceUtils.setParam(context, getToken().getOpenid() + simpleDateFormat.format(date) + type, state);
    }

    /**
     * Compares today's count for the flag with popupnum of auth entry 1 (true) or 0 (false) and
     * returns true while count <= limit; count 1 with popupnum 3 gives true, count 4 gives false.
     */
    public boolean checkPayCount(boolean isGameStart) {
        TopUserBean topUserBean = SDKGsonUtil.GsonToBean(getLoginInfoBean(), TopUserBean.class);
        return (getPayOpenAuthCount(isGameStart + "") > topUserBean.getData().getAuth().get(isGameStart ? 1 : 0).getPopupnum()) ? false : true;
    }

    /**
     * Tags analytics with the openid, keeps the whole user bean as JSON for pay and checkPayCount,
     * then builds a code 4 token and reports it.
     */
    public void saveUserToken(TopUserBean topLoginBean) {
        YZXTopAnalytics.getInstance().login(topLoginBean.getData().getOpenid());
        getInstance().setLoginInfoString(getActivity(), SDKGsonUtil.GsonString(topLoginBean));
        onLoginResult(4, setToken(4, topLoginBean));
    }

    /**
     * Needs a role bean and a token; otherwise prints and returns with no callback. openid is
     * always sent, role fields only when non-empty.
     */
    public void submitInfo(TopRoleModule bean) {
        if (bean == null || getToken() == null) {
            System.out.println("SDK没有登录");
            return;
        }
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("openid", getToken().getOpenid());
        if (!TextUtils.isEmpty(bean.getRoleid()))
            mMap.put("roleid", bean.getRoleid());
        if (!TextUtils.isEmpty(bean.getRolename()))
            mMap.put("rolename", bean.getRolename());
        if (!TextUtils.isEmpty(bean.getRolelevel()))
            mMap.put("rolelevel", bean.getRolelevel());
        if (!TextUtils.isEmpty(bean.getServerid()))
            mMap.put("serverid", bean.getServerid());
        if (!TextUtils.isEmpty(bean.getServername()))
            mMap.put("servername", bean.getServername());
        if (!TextUtils.isEmpty(bean.getType()))
            mMap.put("type", bean.getType());

        TopSDKModule.create().sunmitInfo(getActivity(), new IResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Success sends 37 then 39; both error paths send 38.
                onResult(37);
                onResult(39);
            }

            @Override
            public void onError(String response) {
                onResult(38);
            }

            @Override
            public void onFail(String response) {
                onResult(38);
            }
        }, mMap);
    }

    /**
     * Copies the server's user data into a new token, marked successful only for code 4, and makes
     * it current before returning, so getToken gives it even before onLoginResult runs.
     */
    public TopToken setToken(int code, TopUserBean topLoginBean) {
        TopToken token = new TopToken();
        token.setSuc(code == 4);
        token.setOpenid(topLoginBean.getData().getOpenid());
        token.setUserid(topLoginBean.getData().getUserid());
        token.setPw(topLoginBean.getData().getPassword());
        token.setToken(topLoginBean.getData().getToken());
        token.setSign(topLoginBean.getData().getSign());
        token.setUsername(topLoginBean.getData().getUsername());
        token.setId(topLoginBean.getData().getUserid());
        token.setResetflag(topLoginBean.getData().getResetflag() + "");
        token.setIsauth(topLoginBean.getData().getIsauth() + "");
        token.setPhoneType(topLoginBean.getData().getIsbindphone() + "");
        token.setPhone(topLoginBean.getData().getTimestamp() + "");
        token.setAuthtype(topLoginBean.getData().getAuthtype());
        // rnClose is true for any antiaddiction status other than 1.
        token.setRnClose(topLoginBean.getData().getAntiaddiction().getStatus() != 1);
        mTopToken = token;
        return token;
    }

    /**
     * Clearing the saved token makes the next login open the login screen; listeners then get code
     * 8.
     */
    public void logout() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        FloatWindowHelper.getInstance().destoryFloatWindow();
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
        mTopToken = null;
        onResult(8);
    }

    public void heartBeatLoop(final Activity context, final Map<String, Object> params) {
        heartBeatLoop(context, params, HEART_BEAT_LOOP);
    }

    /**
     * Replaces any running timer; the first heartbeat fires after one loopTime, then every
     * loopTime, on the Timer's own thread.
     */
    public void heartBeatLoop(final Activity context, final Map<String, Object> params, final Long loopTime) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                heartBeat(context, params);
            }
        }, loopTime, loopTime);
    }

    /**
     * On success a stop value of 1 cancels the timer; otherwise the identity check gets the timer
     * and a runnable that restarts the loop at the default period. Errors and failures do nothing,
     * leaving any timer running.
     */
    public void heartBeat(final Activity context, final Map<String, Object> params) {
        setActivity(context);
        TopSDKModule.create().heartBeat(context, new IResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                HeartBeatBean data = SDKGsonUtil.GsonToBean(response, HeartBeatBean.class);
                if (data.getData() != null && data.getData().getStop() == 1) {
                    if (timer != null) timer.cancel();
                } else {
                    IdentityUtils.getInstance().checkStatus(timer, context, data, "", new Runnable() {
                        @Override
                        public void run() {
                            heartBeatLoop(context, params);
                        }
                    });
                }
            }

            @Override
            public void onError(String response) {

            }

            @Override
            public void onFail(String response) {

            }
        }, params);
    }

    /**
     * Chooses between the pay screen and the identity screen from the token's isauth value and the
     * status in auth entry 1.
     */
    public void pay(Activity activity, PayModule paymodule) {
        // Code 11 covers no login, no init config, and no stored user info or an auth list without
        // the entry that this user's rule reads (entry 1, the pay rule, for an unverified user).
        if (getToken() == null) {
            onResult(11);
            return;
        }
        if (getSDKConfig() == null) {
            onResult(11);
            return;
        }
        TopUserBean topUserBean = SDKGsonUtil.GsonToBean(getInstance().getLoginInfoBean(), TopUserBean.class);
        // isauth "0" needs at least 2 auth entries, any other value at least 1; isauth "0" with
        // one entry gives code 11.
        if (topUserBean == null || topUserBean.getData().getAuth().size() < (getToken().getIsauth().equals("0") ? 2 : 1)) {
            onResult(11);
            return;
        }
        paymodule.setOpenid(getToken().getOpenid());
        // Set before any screen opens, so getPayModule returns it there.
        payModule = paymodule;
        if (getToken().getIsauth().equals("0")) {//未认证
            // Status 0 lets an unverified user pay without limit.
            if (topUserBean.getData().getAuth().get(1).getStatus() == 0) {//不限制
                SDKTools.openPay(activity, "ACTION_TO_PAY", SDKGsonUtil.GsonString(paymodule));
            } else if (topUserBean.getData().getAuth().get(1).getStatus() == 1) {//限制
                // Status 1: while today's count is within entry 1's popup limit the identity
                // screen opens with "3"; above it, pay proceeds.
                if (getInstance().checkPayCount(true)) {
                    SDKTools.openActivity(activity, "ACTION_IDEN", "3");
                } else {
                    SDKTools.openPay(activity, "ACTION_TO_PAY", SDKGsonUtil.GsonString(paymodule));
                }
            } else if (topUserBean.getData().getAuth().get(1).getStatus() == 2) {//禁止
                // Status 2 always opens the identity screen with "2"; any other status goes to
                // pay.
                SDKTools.openActivity(activity, "ACTION_IDEN", "2");
            } else {
                SDKTools.openPay(activity, "ACTION_TO_PAY", SDKGsonUtil.GsonString(paymodule));
            }
        } else {//已认证
            SDKTools.openPay(activity, "ACTION_TO_PAY", SDKGsonUtil.GsonString(paymodule));
        }
    }

    public PayModule getPayModule() {
        return payModule;
    }

    /**
     * Lifecycle hooks: pause and stop hide the float window, resume shows it and destroy removes
     * it.
     */
    public void onPause() {
        FloatWindowHelper.getInstance().hideFloatWindow();
    }

    public void onResume() {
        FloatWindowHelper.getInstance().showFloatWindow();
    }

    public void onStop() {
        FloatWindowHelper.getInstance().hideFloatWindow();
    }

    public void onDestroy() {
        FloatWindowHelper.getInstance().destoryFloatWindow();
    }

}
