/*
 * Hosts an H5 game inside a full-screen DWebView and connects it to YZXGameSDK. onCreate sets up
 * the window and the web view, then starts SDK init, and the SDK's onInitResult supplies the game
 * URL and loads it. The page calls bridge methods such as Login, Pay, SaveData and RewardVideo
 * through the registered YZXJavascriptInterface. Each of these stores its CompletionHandler in a
 * field and forwards the request to the SDK. The matching SDK callback later builds a
 * CallBackModel, turns it into JSON with GsonUtil and completes the stored handler. Lifecycle
 * events are passed on to the SDK, and page audio is paused or resumed through callHandler.
 */
package com.synofen.game.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdato.CompletionHandler;
import com.ixdato.DWebView;
import com.ixdato.YZXJavascriptInterface;
import com.ixdato.YeZiXService;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lanlevio.game.SupportMethod;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.cylatra.ad.utils.GsonUtil;
import com.lanlevio.platfrom.log.YZXSDKLogger;
import com.lanlevio.platfrom.model.CallBackModel;
import com.lanlevio.platfrom.model.PayJSModel;
import com.lanlevio.platfrom.model.RoleModel;
import com.lanlevio.platfrom.platform.YZXGameSDK;
import com.lanlevio.platfrom.platform.YZXInitCallback;
import com.lanlevio.platfrom.utils.SDKNetworkUtils;
import com.core.sdk.utils.SDKRes;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the bridge service the page calls into and as the receiver of SDK init, login and
 * pay callbacks, so each request and its later result meet through the handler fields below.
 */
public class WebviewActivity extends Activity implements YeZiXService, YZXInitCallback {
    /**
     * Replaced by the layout's web view in onCreate; every bridge call and lifecycle step goes
     * through this instance.
     */
    private DWebView mWeb;
    /**
     * Set only by an init result with code 41 whose message contains "http"; if code 1 arrives
     * while this is still null, nothing is loaded.
     */
    private String mUrl;
    private ImageView imageView;
    private TextView login_click;
    /**
     * Each handler holds the latest page request of its kind; a newer request of the same kind
     * overwrites the older one, so only the last caller gets an answer.
     */
    private CompletionHandler<Object> mLoginCompletionHandler;
    private CompletionHandler<Object> mPayCompletionHandler;
    /**
     * Shared by statusCallBack and onSubmitExtraDataResult, so both reply to whichever SaveData
     * call came last.
     */
    private CompletionHandler<Object> mSaveDataCompletionHandler;
    /**
     * Set by RewardVideo and completed from onAdRewardVerify.
     */
    private CompletionHandler<Object> mAdRewardVerifyHandler;
    /**
     * Set to true by the first onPageStarted or by the string form of shouldOverrideUrlLoading,
     * and never reset, so later calls to those hooks do not load again.
     */
    private boolean isLoadUrl = false;
    WebSettings webSettings;
    /**
     * Starts false and is not assigned anywhere else in this class, so onCreate takes the SDK init
     * path.
     */
    private boolean onlyUrl = false;
    private boolean openLogin = false;
    private YZXJavascriptInterface yzxJavascriptInterface;
    /**
     * Raw message from the last RewardVideo call, kept so onAdRewardVerify can read AdposID and
     * UnID from it; before any RewardVideo call it is empty, the parse there throws, and the catch
     * swallows it.
     */
    private String onAdRewardVerifyStr = "";
    private boolean canLogin = false;

    /**
     * Hides the system bars. From KITKAT on it uses immersive sticky mode, so a swipe shows the
     * bars only briefly; onResume calls this again so the mode is applied each time the activity
     * comes back.
     */
    protected void hideBottomMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // lower api
            this.getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * requestWindowFeature must run before any content view is set, so it comes first. The window
     * attributes are then changed and written back before setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        hideBottomMenu();


        // p is a copy of the window attributes; the cutout change below takes effect only once
        // setAttributes applies it.
        WindowManager.LayoutParams p = getWindow().getAttributes();


        // Starts QbSdk core initialisation; its callbacks only print, so page loading does not
        // wait for them.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                System.out.println("onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                System.out.println("onViewInitFinished");
            }
        });

        // Cutout mode NEVER exists from Android P on, which is why the assignment is guarded by
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        getWindow().setAttributes(p);

        // These first instances are replaced by the layout's views right after setContentView, so
        // the views defined in activity_web are the ones actually used.
        imageView = new ImageView(this);

        mWeb = new DWebView(this);
        // SDKRes resolves ids by name at run time, so the layout must contain welcome, login_click
        // and web, or the lookups below return null.
        setContentView(SDKRes.getResId(this, "activity_web", "layout"));

        imageView = findViewById(SDKRes.getId(this, "welcome"));
        login_click = findViewById(SDKRes.getId(this, "login_click"));
        login_click.setVisibility(View.GONE);
        mWeb = findViewById(SDKRes.getId(this, "web"));

        //加载动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1);
        // Fades the welcome image in from alpha 0 to 1 once over 1200 ms; because the repeat count
        // is 0, the REVERSE mode never takes effect.
        alphaAnimation.setRepeatMode(Animation.REVERSE);// 设置重复模式
        alphaAnimation.setRepeatCount(0);// 设置重复次数
        alphaAnimation.setDuration(1200);// 持续时间
        imageView.startAnimation(alphaAnimation);// 开始动画
        // The listener methods are empty, so the welcome image stays visible until onLoginResult
        // hides it on a successful login.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        // With onlyUrl false, no page is loaded here; the game URL arrives later through
        // onInitResult.
        if (onlyUrl) {
            mWeb.loadUrl("https://h5.example/h5/6001");
        } else {
            YZXGameSDK.getInstance().init(this, this);
        }

        initView();

    }

    /**
     * Wires the login button, registers the JS bridge, picks a default zoom for the screen density
     * and installs the WebViewClient.
     */
    private void initView() {
        // Lets the user start SDK login again from the button that Login makes visible.
        login_click.setOnClickListener(v -> YZXGameSDK.getInstance().login(this));


        // Remote debugging of page content is turned on only when the app is built as debuggable.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


        // Registered in the default (null) namespace; setService at the end of initView points the
        // interface at this activity, which implements YeZiXService.
        yzxJavascriptInterface = new YZXJavascriptInterface(this);
        mWeb.addJavascriptObject(yzxJavascriptInterface, null);

        DisplayMetrics dm = new DisplayMetrics();

        webSettings = mWeb.getSettings();


        //适配屏幕大小
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 320 dpi screen equals DENSITY_XHIGH and gets FAR, while any density not
        // listed here, such as 480, falls through to MEDIUM.
        int densityDpi = dm.densityDpi;
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than continuing with it.
                handler.cancel();
            }

            // On the first page start the same URL is loaded again and isLoadUrl is set; after
            // that, page starts are only logged.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("onPageStarted:" + url);
                if (!isLoadUrl) {
                    isLoadUrl = true;
                    view.loadUrl(url);
                }

                super.onPageStarted(view, url, favicon);
            }

            // Returning true means the WebView never follows the link by itself; once isLoadUrl is
            // set, these links are dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // only the first navigation is loaded
                if (!isLoadUrl) {
                    isLoadUrl = true;
                    view.loadUrl(url);
                }
                return true;
            }

            // The request-based overload loads the URL itself every time and does not look at
            // isLoadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    view.loadUrl(url);
                }
                return true;
            }
        });
        yzxJavascriptInterface.setService(this);
    }


    /**
     * Sends a status to the page through the SaveData handler, and does nothing if SaveData has
     * not been called yet.
     */
    public void statusCallBack(int status, String statusText) {
        CallBackModel callBackModel = new CallBackModel();
        callBackModel.setStatus(status);
        callBackModel.setStatusText(statusText);
        if (mSaveDataCompletionHandler != null) {
            //转JSON 并回调
            mSaveDataCompletionHandler.complete(GsonUtil.GsonString(callBackModel));
        }
    }


    /**
     * The back key is consumed here: the SDK exit flow starts and the SDK also receives the key
     * event. The activity finishes only when the SDK calls onExit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YZXGameSDK.getInstance().exit();
            YZXGameSDK.getInstance().onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitResult(int code, String msg) {
        // Init results can arrive more than once. Code 41 stores a URL taken from msg, code 1
        // loads the stored URL, and code 45 only logs.
        if (code == 41) {
            if (msg != null) {
                if (msg.contains("http")) {
                    mUrl = msg;

                }
            }
        }
        if (code == 1) {
            Log.d("YZXSDK:", "游戏地址: " + mUrl);
            if (!TextUtils.isEmpty(mUrl)) {
                mWeb.loadUrl(mUrl);
                Log.d("TAG", "onInitResult: " + mUrl + "?isTest=1");

            }
        }
        if (code == 45) {
            Log.d("YZXSDK:", "重新加载回调 ");
        }
    }

    /**
     * On code 4, the welcome image and login button are hidden and status 1 is sent with the token
     * fields. On any other code, status 0 is sent with no data. In both cases the page hears back
     * only if Login stored a handler first.
     */
    @Override
    public void onLoginResult(int code, NTToken ntToken) {
        CallBackModel callBackModel = new CallBackModel();
        if (code == 4) {
            login_click.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            callBackModel.setStatus(1);
            callBackModel.setStatusText("登录成功");
            CallBackModel.DataBean dataBean = new CallBackModel.DataBean();
            dataBean.setOpenid(ntToken.getOpenid());
            dataBean.setTimestamp(ntToken.getTimeStamp());
            dataBean.setSign(ntToken.getSign());
            dataBean.setChannelid(ntToken.getChannelid());
            dataBean.setGameid(ntToken.getGameId());
            callBackModel.setData(dataBean);
            //转JSON 并回调
            if (mLoginCompletionHandler != null) {
                mLoginCompletionHandler.complete(GsonUtil.GsonString(callBackModel));
            }
        } else {
            callBackModel.setStatus(0);
            callBackModel.setStatusText("登录失败");
            //转JSON 并回调
            if (mLoginCompletionHandler != null) {
                mLoginCompletionHandler.complete(GsonUtil.GsonString(callBackModel));
            }
        }
    }

    /**
     * Switching accounts runs SDK init again, which can deliver a new URL through onInitResult.
     */
    @Override
    public void onSwitchAccount(NTToken ntToken) {
        YZXGameSDK.getInstance().init(this, this);
    }

    @Override
    public void onLogout() {
        // Reloads the current page after the SDK reports a logout.
        mWeb.reload();
    }

    /**
     * Only code 10 becomes status 1; every other code is reported to the page as a failure.
     */
    @Override
    public void onPayResult(int code, String msg) {
        CallBackModel callBackModel = new CallBackModel();
        if (code == 10) {
            callBackModel.setStatus(1);
            callBackModel.setStatusText("支付成功");
        } else {
            callBackModel.setStatus(0);
            callBackModel.setStatusText("支付失败");
        }
        if (mPayCompletionHandler != null) {
            //转JSON 并回调
            mPayCompletionHandler.complete(GsonUtil.GsonString(callBackModel));
        }
    }

    @Override
    public void onAuthentication(int code, boolean adult) {

    }

    @Override
    public void onProductQueryResult(List<NTProductQueryResult> list) {

    }

    /**
     * Back presses go only to the SDK, and super is not called, so the activity does not finish
     * here.
     */
    @Override
    public void onBackPressed() {
        YZXGameSDK.getInstance().onBackPressed();
    }

    /**
     * Code 37 becomes status 1 and any other code becomes status 0; the reply goes to the same
     * handler that statusCallBack uses.
     */
    @Override
    public void onSubmitExtraDataResult(int code) {
        CallBackModel callBackModel = new CallBackModel();
        if (code == 37) {
            callBackModel.setStatus(1);
            callBackModel.setStatusText("发送成功");
        } else {
            callBackModel.setStatus(0);
            callBackModel.setStatusText("发送失败");
        }
        if (mSaveDataCompletionHandler != null) {
            //转JSON 并回调
            mSaveDataCompletionHandler.complete(GsonUtil.GsonString(callBackModel));
        }
    }

    @Override
    public void onExit() {
        // Finishing happens only through this callback, after the SDK's exit flow.
        finish();
    }

    /**
     * Builds the reward reply from the AdposID and UnID saved by RewardVideo. getString throws if
     * either key is missing, and the catch then skips the reply, so the page gets no answer.
     */
    @Override
    public void onAdRewardVerify() {
        CallBackModel callBackModel = new CallBackModel();
        try {


            JSONObject jsonObjectGet = new JSONObject(onAdRewardVerifyStr);
            String adposID = jsonObjectGet.getString("AdposID");
            String unID = jsonObjectGet.getString("UnID");

            CallBackModel.DataBean dataBean = new CallBackModel.DataBean();
            dataBean.setAdposID(adposID);
            dataBean.setUnID(unID);
            callBackModel.setData(dataBean);
            callBackModel.setStatus(1);
            callBackModel.setStatusText("RewardVerifySuccess");
            mAdRewardVerifyHandler.complete(GsonUtil.GsonString(callBackModel));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        YZXGameSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YZXGameSDK.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YZXGameSDK.getInstance().onPause();
        // Asks the page to pause its audio through the HandlePauseAudio handler, ignores the
        // reply, then pauses the WebView.
        mWeb.callHandler("HandlePauseAudio", value -> {
        });
        mWeb.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores immersive mode first, then resumes page audio, the WebView and finally the SDK.
        hideBottomMenu();
        mWeb.callHandler("HandleResumeAudio", value -> {
        });
        mWeb.onResume();
        YZXGameSDK.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YZXGameSDK.getInstance().onStop();
        mWeb.callHandler("HandlePauseAudio", value -> {
        });
        mWeb.onPause();
    }

    /**
     * The SDK is torn down and page audio is paused before the WebView is destroyed; mWeb must not
     * be used after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YZXGameSDK.getInstance().onDestroy();
        mWeb.callHandler("HandlePauseAudio", value -> {
        });
        mWeb.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK receives permission results before the base class does.
        YZXGameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        YZXGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The SDK hook runs as soon as the base context is attached, which is before onCreate.
        YZXGameSDK.getInstance().attachBaseContext();
    }

    /**
     * Replies at once with a JSON map holding Bridge and NetworkType. Example: if getConnectedType
     * returns 3, NetworkType is 3G; any value outside 1 to 4 keeps the no-network text.
     */
    @Override
    public void InitIxdaTo(Object msg, CompletionHandler<Object> handler) {
        //获取连接的网络类型
        Map<String, String> nativeData = new HashMap<>();
        nativeData.put("Bridge", "AndroidSDKBridge");
        int networkType = SDKNetworkUtils.getConnectedType(this);
        String type = "没有网络";
        switch (networkType) {
            case 1:
                type = "WIFI";
                break;
            case 2:
                type = "2G";
                break;
            case 3:
                type = "3G";
                break;
            case 4:
                type = "4G";
                break;
        }
        nativeData.put("NetworkType", type);
        handler.complete(GsonUtil.GsonString(nativeData));
    }

    @Override
    public void Login(Object msg, CompletionHandler<Object> handler) {
        Log.d("CompletionHandler", ": CompletionHandler");
        // runOnUiThread is needed because JavaScript bridge calls arrive on a thread other than
        // the UI thread, and views may only be changed on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                login_click.setVisibility(View.VISIBLE);
            }
        });


        // The handler is stored before login starts, so onLoginResult has somewhere to send the
        // result.
        mLoginCompletionHandler = handler;
        YZXGameSDK.getInstance().login(this);
    }

    @Override
    public void Pay(Object msg, CompletionHandler<Object> handler) {
        mPayCompletionHandler = handler;
        Log.d(getClass().getSimpleName(), "Pay: " + msg.toString());
        //转义获取参数
        PayJSModel payJSModel = GsonUtil.GsonToBean(msg.toString(), PayJSModel.class);
        //支付信息封装
        YZXPayParams payParams = new YZXPayParams();
        payParams.setProductName(payJSModel.getWareName());
        payParams.setServerName("service1");
        payParams.setProductId(payJSModel.getWareName());
        payParams.setPrice(Integer.parseInt(payJSModel.getBill()));
        payParams.setBuyNum(Integer.parseInt(payJSModel.getCount()));
        payParams.setExtension1(payJSModel.getExtStr());
        payParams.setServerId(payJSModel.getServerID());
        payParams.setServerName(payJSModel.getServerName());
        payParams.setRoleId(payJSModel.getRoleID());
        payParams.setRoleName(payJSModel.getRoleName());
        payParams.setRoleLevel(Integer.parseInt(payJSModel.getRoleLevel()));
        payParams.setSign(payJSModel.getSignature());
        payParams.setVip("0");
        payParams.setProps(payJSModel.getProps() + "");
        payParams.setTradecode(payJSModel.getCpTradeCode() + "");
        YZXGameSDK.getInstance().pay(this, payParams);
    }

    @Override
    public void Share(Object msg, CompletionHandler<Object> handler) {
    }

    @Override
    public void Logout(Object msg) {
        //注销账号，
        Toast.makeText(this, "请重新登录", Toast.LENGTH_LONG).show();
        YZXGameSDK.getInstance().logOut();
    }

    @Override
    public void RewardVideo(Object msg, CompletionHandler<Object> handler) {
        // Both the handler and the raw message are kept, so onAdRewardVerify can send the ad ids
        // back to the page.
        mAdRewardVerifyHandler = handler;
        onAdRewardVerifyStr = msg.toString();
        YZXGameSDK.getInstance().showRewardVideo(msg.toString());
    }

    @Override
    public void Toast(Object msg) {
        // A null message is ignored; anything else is shown as a long toast.
        if (msg == null) return;
        Toast.makeText(this, msg.toString(), Toast.LENGTH_LONG).show();
        try {
            JSONObject jsonObjectGet = new JSONObject(msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void UserCenter(Object msg) {
    }

    @Override
    public void SwitchAccount(Object msg) {
        YZXGameSDK.getInstance().swithAccount(this);


    }

    @Override
    public void SaveData(Object msg, CompletionHandler<Object> handler) {
        // Stored before parsing, so a later onSubmitExtraDataResult or statusCallBack can answer
        // this request.
        mSaveDataCompletionHandler = handler;


        System.out.println("msg.toString()：" + msg.toString());
        RoleModel roleModel = GsonUtil.GsonToBean(msg.toString(), RoleModel.class);
        // If the JSON maps to null, nothing is submitted and the stored handler gets no reply.
        if (roleModel == null) return;
        YZXAnalyticsParams params = new YZXAnalyticsParams();
        params.setServername(roleModel.getServerName());
        params.setRoleid(roleModel.getRoleID());
        params.setServerid(roleModel.getServerID());
        params.setRolename(roleModel.getRoleName());
        params.setRolelevel(roleModel.getRoleLevel());
        params.setType(roleModel.getDataType());
        params.setRoleCreateTime(roleModel.getRoleCreateTime());
        params.setMoneyNum("222");
        params.setVip("3");
        params.setSignature(roleModel.getCpRoleSign());
        params.setProps("" + roleModel.getProps());
        // The result comes back through onSubmitExtraDataResult.
        YZXGameSDK.getInstance().submitExtraData(params);
    }

    @Override
    public void IsHasMethod(Object msg, CompletionHandler<Object> handler) {
        YZXSDKLogger.d(msg.toString());
        try {
            JSONObject jsonObjectGet = new JSONObject(msg.toString());
            String methodName = jsonObjectGet.optString("MethodName");
            boolean isSupport = SupportMethod.isSupportMethod(methodName);
            //转JSON 并回调
            Map<String, Object> map = new HashMap<>();
            if (isSupport) {
                map.put("status", 200);
                map.put("statusText", "支持");
            } else {
                map.put("status", -200);
                map.put("statusText", "不支持");
            }
            handler.complete(GsonUtil.GsonString(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
