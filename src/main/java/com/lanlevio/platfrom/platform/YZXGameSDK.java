/*
 * Gives the game one facade over the platform, with most calls forwarded to YZXSDK or to a plugin
 * singleton for users, payment, analytics, ads or OAID. UI, payment, ad and analytics calls are
 * posted through runOnMainThread, so the game may call them from any thread. The lifecycle methods
 * at the end run directly on the caller's thread. Calls that take an Activity store it on YZXSDK
 * before posting, so the queued work uses that Activity. init must come first, because it installs
 * the listener that carries platform results back to the game's YZXInitCallback.
 */
package com.lanlevio.platfrom.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanlevio.platfrom.core.ChannelConfig;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.ad.YZXAd;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalytics;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.oaid.YZXOaid;
import com.lanlevio.platfrom.core.plugin.oaid.YZXOaidCallback;
import com.lanlevio.platfrom.core.plugin.pay.YZXPay;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.core.plugin.user.YZXUsers;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.verify.NTToken;

public class YZXGameSDK {
    public static boolean isLogin;
    private static NTToken userToken;

    private static YZXGameSDK instance;

    /**
     * Creates the one facade instance lazily, checking again under the class lock.
     */
    public static YZXGameSDK getInstance() {
        if (instance == null) {
            synchronized (YZXGameSDK.class) {
                if (instance == null) {
                    instance = new YZXGameSDK();
                }
            }
        }
        return instance;
    }

    static {
        // Read once when the class loads. Nothing here refreshes isLogin or userToken later, so
        // showAuthentication decides using the token present at that moment.
        isLogin = YZXSDK.getInstance().isLogin();
        userToken = YZXSDK.getInstance().getNTToken();
    }

    /**
     * Created on the first init only. A later init keeps the listener built around the first
     * callback, so a different callback passed then is used only if that init throws.
     */
    PlatformBindNT platformBindNT;

    public void init(Activity activity, final YZXInitCallback initCallback) {
        YZXSDKLogger.i("开始初始化");

        // A null callback fails at once, before any platform state changes.
        if (null == initCallback) {
            throw new NullPointerException("YZXInitCallback cant be null");
        }

        // Any exception from listener setup or platform initialization is reported to the game as
        // onInitResult(2, message) instead of propagating.
        try {
            if (platformBindNT == null) {
                platformBindNT = new PlatformBindNT(initCallback);
                YZXSDK.getInstance().setSDKListener(platformBindNT);
            }

            YZXSDK.getInstance().initialization(activity);

            YZXSDK.getInstance().isDebug();

        } catch (Exception e) {
            initCallback.onInitResult(2, e.getMessage());
            YZXSDKLogger.d("init failed.", e.getMessage());
            e.printStackTrace();
        }
    }

    public void showRewardVideo(final String jsonData) {
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // jsonData is handed to the ad plugin without being parsed.
                YZXAd.getInstance().showRewardVideo(jsonData);
            }
        });
    }

    public void changeLanguage(final String language) {
    	YZXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				YZXUsers.getInstance().changeLanguage(language);
			}
		});
	}
    
    public void openFaq(Activity activity) {
        // Makes the same account-center call as showUserCenter, but stores the Activity first.
        YZXSDK.getInstance().setActivity(activity);
        YZXSDKLogger.d("显示客服中心");
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXUsers.getInstance().showAccountCenter();
            }
        });
    }

    public ChannelConfig getChannelConfig() {
        // Read from the platform's current token on each call, not from the snapshot taken at
        // class load.
        return YZXSDK.getInstance().getNTToken().getChannelConfig();
    }

    public void login(Activity activity) {
        YZXSDKLogger.i("开始登录");
        // Stored synchronously before the login is posted, so it is already in place when the
        // queued work runs.
        YZXSDK.getInstance().setActivity(activity);
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXUsers.getInstance().login();
            }
        });
    }

    public void logOut() {
        YZXSDKLogger.i("登出");
        // No Activity is stored here, so the logout works with whatever Activity YZXSDK already
        // holds.
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXUsers.getInstance().logout();
            }
        });

    }

    public void swithAccount(Activity activity) {
        YZXSDKLogger.i("切换账户");
        YZXSDK.getInstance().setActivity(activity);
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXUsers.getInstance().switchLogin();
            }
        });
    }


    public void showUserCenter() {
        YZXSDKLogger.i("显示用户中心");
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXUsers.getInstance().showAccountCenter();
            }
        });
    }

    public void showAuthentication(Activity activity) {
        YZXSDK.getInstance().setActivity(activity);
        // Uses the token snapshot from class load. When auth is not supported, a toast is shown
        // instead and nothing is posted.
        if (userToken.isSupportAuth()) {
            YZXSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    YZXUsers.getInstance().showAuthentication();
                }
            });
        } else {
            YZXSDK.getInstance().showToast("暂时不支持主动调用实名认证,请隐藏游戏相关按钮");
        }
    }


    public void submitExtraData(final YZXAnalyticsParams data) {
        YZXSDKLogger.i("提交数据");
        // data is captured by reference, so any changes the caller makes before the posted task
        // runs are what gets submitted.
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXUsers.getInstance().submitExtraData(data);
            }
        });

    }

    public void exit() {
        YZXSDKLogger.i("退出");
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXUsers.getInstance().exit();
            }
        });
    }


    public void pay(Activity activity, final YZXPayParams payParams) {
        YZXSDKLogger.i("开始支付");
        YZXSDK.getInstance().setActivity(activity);
        // payParams is likewise captured by reference and read only when the posted task runs on
        // the main thread.
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXPay.getInstance().pay(payParams);
            }
        });

    }

    /**
     * 关卡开始
     */
    public void analyticsStartLevel(final String levelID) {
        // Each analytics method below only posts its arguments, unchanged, to the analytics
        // plugin, so the call returns before the event is recorded.
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().startLevel(levelID);
            }
        });

    }

    /**
     * 关卡失败
     */
    public void analyticsFailLevel(final String levelID) {
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().failLevel(levelID);
            }
        });

    }

    /**
     * 完成关卡
     */
    public void analyticsinishLevel(final String levelID) {
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().finishLevel(levelID);
            }
        });
    }

    /**
     * 记录角色开始某个任务
     */
    public void analyticStartTask(final String taskId, final String Content) {
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().startTask(taskId, Content);
            }
        });


    }

    /**
     * 记录角色进行某个任务失败
     */
    public void analyticsFailTask(final String taskId) {
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().failTask(taskId);
            }
        });

    }

    public void analyticsinishTask(final String taskId) {
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().finishTask(taskId);
            }
        });

    }

    /**
     * 游戏支付接口请求记录
     */
    public void analyticsPayRequest(final String oderID, final String productID,
                                    final double amount, final String currency) {
        // amount and currency are forwarded as given; no conversion or check happens here.
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().payRequest(oderID, productID, amount, currency);
            }
        });

    }

    /**
     * 记录支付成功信息
     */
    public void analyticsPay(final String payChannel, final double cash, final int coin) {

        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().pay(payChannel, cash, coin);
            }
        });

    }

    /**
     * 记录道具购买
     *
     * @param item   道具
     * @param count  数量
     * @param price  单价
     */
    public void analyticsBuy(final String item, final int count, final double price) {
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().buy(item, count, price);
            }
        });

    }


    public void analyticsUse(final String item, final int count, final double price) {
        // Mirrors analyticsBuy with the same item, count and price arguments, routed to the
        // plugin's use event instead.
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().use(item, count, price);
            }
        });

    }


    /**
     * 玩家角色升级事件
     *
     * @param level 玩家当前等级
     */
    public void analyticsLevelup(final int level) {
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXAnalytics.getInstance().levelup(level);
            }
        });
    }

    public void getOaid(final YZXOaidCallback oaidCallback) {
        // The callback is handed to the OAID plugin; nothing is returned here.
        YZXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YZXOaid.getInstance().getOaid(oaidCallback);
            }
        });
    }

    public void onCreate() {
        // These lifecycle forwards are not posted. They run immediately on the caller's thread, in
        // the order the host Activity calls them.
        YZXSDK.getInstance().onCreate();
    }

    public void onStart() {
        YZXSDK.getInstance().onStart();
    }

    public void onRestart() {
        YZXSDK.getInstance().onRestart();
    }

    public void onPause() {
        YZXSDK.getInstance().onPause();
    }

    public void onResume() {
        YZXSDK.getInstance().onResume();
    }

    public void onStop() {
        YZXSDK.getInstance().onStop();
    }

    public void onDestroy() {
        YZXSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        YZXSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YZXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        // Returns nothing, so the host Activity still decides what its own onKeyDown returns.
        YZXSDK.getInstance().onKeyDown(keyCode, event);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        YZXSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }


    public void attachBaseContext() {
        // Unlike the Activity callback of the same name, this takes no Context argument.
        YZXSDK.getInstance().attachBaseContext();
    }

    public void onBackPressed() {
        YZXSDK.getInstance().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {

        YZXSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void dispatchTouchEvent(MotionEvent mMotionEvent) {
        // Returns nothing, so the host keeps its own return value for the dispatch.
        YZXSDK.getInstance().dispatchTouchEvent(mMotionEvent);
    }


    public void onWindowFocusChanged(boolean hasFocus) {
        // Like the other lifecycle forwards, this runs directly on the caller's thread.
        YZXSDK.getInstance().onWindowFocusChanged(hasFocus);


    }


}
