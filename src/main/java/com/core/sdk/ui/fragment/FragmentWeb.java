/*
 * Hosts a WebView that shows either a user-center page, whose address is fetched from the server,
 * or a customer-service page built from the SDK config, chosen by the "TYPE" argument. Pages talk
 * to the app through a bridge named "TopWeb": each postMessage call carries a JSON message whose
 * type picks an action, such as opening another page, downloading an APK, starting phone binding
 * or real-name checks, or returning device and app details. Replies go back to the page by calling
 * TopWebCallback with Base64-encoded JSON. The bindPhone and realNameAuth flags carry a flow
 * started by the bridge over to onResume. The callback field carries a file-chooser request
 * through the permission and activity results. The updateManager and permissionManager fields let
 * permission results resume a download or an install.
 */
package com.core.sdk.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.core.sdk.base.CommonAllBaseFragment;
import com.core.sdk.base.PermissionManager;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKBoxManager;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.manager.YZXTopSDK;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.JSCallbackModule;
import com.core.sdk.module.JSWebviewModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.module.UserCenterWebBean;
import com.core.sdk.net.downloads.entity.AppUpdate;
import com.core.sdk.net.downloads.listener.OnStatusListener;
import com.core.sdk.net.downloads.utils.UpdateManager;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.Base64Utils;
import com.core.sdk.utils.PhoneUtil;
import com.core.sdk.utils.SDKChannelUtils;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKInstallations;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：网页界面（用户中心、客服中心）
 */

public class FragmentWeb extends CommonAllBaseFragment {
    /**
     * Request code for the image picker. onActivityResult matches on it to answer the pending
     * file-chooser callback.
     */
    public static final int CHOOSE_PHOTO = 10002;   //文件选择回调请求码
    /**
     * Request code named in the install-permission case of onRequestPermissionsResult.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 1112;
    /**
     * Request code passed when opening the system screen that allows installs from unknown sources
     * for this package.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 1113;
    /**
     * Sent to the user-center page as the sdkCenterVersion query parameter.
     */
    public static final int SDK_CENTER_VERSION = 100;
    private WebView yzx_top_webview;
    private ProgressBar yzx_top_progressBar;
    /**
     * Pending file-chooser callback from the WebView. It must be answered once, with the chosen
     * URI or with null, and then cleared. Otherwise the page is left waiting and later chooser
     * requests may not open.
     */
    private ValueCallback<Uri[]> callback;
    /**
     * Replaced by each new permission request. onRequestPermissionsResult forwards results only to
     * the most recent instance.
     */
    private PermissionManager permissionManager;
    /**
     * Session token read in setUpView and sent as sdktoken to box pages. If reading it throws, the
     * activity is finished and the field stays null.
     */
    String token;
    /**
     * Style name read from the "ui_style" string resource and appended to both page URLs as the
     * style parameter.
     */
    private String uiStyle;
    private RelativeLayout yzx_top_server_get_content;
    private ImageView close;
    /**
     * Set when the bridge opens the real-name screen. onResume reports the outcome and clears the
     * flag, so the page is told only once.
     */
    private boolean realNameAuth = false;
    /**
     * Set when the bridge opens the bind-phone screen. onResume reports the outcome and clears the
     * flag, so the page is told only once.
     */
    private boolean bindPhone = false;
    /**
     * Created fresh for each DownloadAPK message and kept, so later permission callbacks can call
     * updateDownLoad or installApkAgain on the same download.
     */
    private UpdateManager updateManager;
    private ContentLoadingProgressBar yzx_top_server_get_loading;


    /**
     * Stores the page kind under "TYPE". setUpData treats "1" as the user center and any other
     * value as customer service.
     */
    public static FragmentWeb newInstance(String index) {
        Bundle args = new Bundle();
        args.putString("TYPE", index);
        FragmentWeb fragment = new FragmentWeb();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On return from a screen the bridge opened, reports the bind-phone or real-name result back
     * to the page. The result is judged by re-reading the current token: a field still equal to
     * "0" gives code -200, anything else gives 200. For example, BindPhone with phoneType "0" sets
     * bindPhone and opens the bind screen. If the token's phoneType no longer reads "0" on return,
     * the page gets code 200. Both results can be sent in the same resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Reports are sent only while a user is logged in. Otherwise any set flags stay set until
        // a later resume.
        if (YZXTopSDK.getInstance().getOpenId() != null) {
            final JSCallbackModule jsCallbackModule = new JSCallbackModule();
            // The flag is tested last, so a null phoneType with bindPhone set skips this branch
            // and is reported as success by the else-if.
            if (TopManager.getInstance().getToken().getPhoneType() != null && TopManager.getInstance().getToken().getPhoneType().equals("0") && bindPhone) {
                bindPhone = false;
                jsCallbackModule.setType("BindPhone");
                jsCallbackModule.setCode(-200);
                jsCallbackModule.setMsg("失败");
                // The script is posted to the view's queue, so it runs on the view's thread after
                // this resume pass has finished.
                yzx_top_webview.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback object is turned into JSON by Gson, the bytes are taken in
                        // the platform default charset and Base64-encoded, and the result is
                        // passed to TopWebCallback as one quoted string argument.
                        yzx_top_webview.evaluateJavascript("TopWebCallback(\"" + Base64Utils.encode(SDKGsonUtil.GsonString(jsCallbackModule).getBytes()) + "\")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                });
            } else if (bindPhone) {
                bindPhone = false;
                jsCallbackModule.setType("BindPhone");
                jsCallbackModule.setCode(200);
                jsCallbackModule.setMsg("成功");
                yzx_top_webview.post(new Runnable() {
                    @Override
                    public void run() {
                        yzx_top_webview.evaluateJavascript("TopWebCallback(\"" + Base64Utils.encode(SDKGsonUtil.GsonString(jsCallbackModule).getBytes()) + "\")", null);
                    }
                });
            }
            // The real-name report is built apart from the phone report, with its type set up
            // front. It follows the same rule, using isauth "0" as not verified.
            final JSCallbackModule realNameModule = new JSCallbackModule();
            realNameModule.setType("RealNameAuth");
            // A null isauth with realNameAuth set falls through to the success branch below.
            if (TopManager.getInstance().getToken().getIsauth() != null && TopManager.getInstance().getToken().getIsauth().equals("0") && realNameAuth) {
                realNameAuth = false;
                realNameModule.setCode(-200);
                realNameModule.setMsg("失败");
                yzx_top_webview.post(new Runnable() {
                    @Override
                    public void run() {
                        yzx_top_webview.evaluateJavascript("TopWebCallback(\"" + Base64Utils.encode(SDKGsonUtil.GsonString(realNameModule).getBytes()) + "\")", null);
                    }
                });
            } else if (realNameAuth) {
                realNameAuth = false;
                realNameModule.setCode(200);
                realNameModule.setMsg("成功");
                yzx_top_webview.post(new Runnable() {
                    @Override
                    public void run() {
                        yzx_top_webview.evaluateJavascript("TopWebCallback(\"" + Base64Utils.encode(SDKGsonUtil.GsonString(realNameModule).getBytes()) + "\")", null);
                    }
                });
            }

        }
    }

    @Override
    public Object setLayout() {
        // The layout is found by resource name through SDKRes rather than through a generated R
        // constant.
        return SDKRes.getLayoutId(_mActivity, "yzx_top_fragment_web");
    }

    @Override
    public void setUpView(View rootView) {
        // All views and the style string are looked up by name at runtime. A missing resource name
        // leads to a failed lookup here.
        uiStyle = getString(SDKRes.getResId(_mActivity, "ui_style", "string"));
        yzx_top_webview = rootView.findViewById(SDKRes.getId(_mActivity, "yzx_top_webview"));
        yzx_top_server_get_loading = rootView.findViewById(SDKRes.getId(_mActivity, "yzx_top_server_get_loading"));
        yzx_top_server_get_content = rootView.findViewById(SDKRes.getId(_mActivity, "yzx_top_server_get_content"));
        yzx_top_progressBar = rootView.findViewById(SDKRes.getId(_mActivity, "yzx_top_progressBar"));
        close = rootView.findViewById(SDKRes.getId(_mActivity, "yzx_web_only_close"));
        // Tints the loading spinner's indeterminate drawable with a fixed yellow, using MULTIPLY
        // blending.
        yzx_top_server_get_loading.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFE201"), PorterDuff.Mode.MULTIPLY);


        //支持与JS交互
        yzx_top_webview.setWebChromeClient(new MywebChromeClient());
        // Keeps link navigation inside this fragment's rules: same-host links stay in the view,
        // and other hosts go to an external app.
        yzx_top_webview.setWebViewClient(new MyWebViewClient());

        DisplayMetrics metrics = new DisplayMetrics();
        WebSettings webSettings = yzx_top_webview.getSettings();
        // Fills metrics with the display density, which picks the default zoom below.
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The token is needed for the bridge's box-page messages. A session with no token closes
        // the host activity rather than showing the page.
        try {
            token = TopManager.getInstance().getToken().getToken();
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
        }

        // Maps density to a default zoom. For example, 240 dpi (high) gives FAR and 120 dpi (low)
        // gives CLOSE. Densities not listed, such as 480 dpi, fall to MEDIUM.
        int mDensity = metrics.densityDpi;

        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // Mixed-content mode exists only from API 21. Compatibility mode lets HTTP images load on
        // HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置图片网络不安全都能打开（不安全的脚本不加载）
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);
        // Appends "TopSDKAndroid" directly to the default user agent with no separator, so pages
        // can tell they run inside this SDK.
        webSettings.setUserAgentString(yzx_top_webview.getSettings().getUserAgentString() + "TopSDKAndroid");
        // JavaScript must be on for the page to reach the TopWeb bridge and for evaluateJavascript
        // replies to run.
        webSettings.setJavaScriptEnabled(true);

        // Registers the bridge under the JavaScript name "TopWeb", so a page calls
        // TopWeb.postMessage(json). Bridge methods run on a WebView background thread, which is
        // why every reply to the page is posted to the view before evaluateJavascript runs.
        yzx_top_webview.addJavascriptInterface(new MyJavascriptInterface(new InterfaceService() {
            @Override
            public void callback(String param) {
                Log.d("addJavascriptInterface", "callback: " + param);
                // The message is parsed into JSWebviewModule and dispatched on its type string.
                // Types not listed fall to default and are ignored without a reply.
                JSWebviewModule jsWebviewModule = SDKGsonUtil.GsonToBean(param, JSWebviewModule.class);
                switch (jsWebviewModule.getType()) {
                    // Opens the given URL with ACTION_VIEW, so the system picks the app that
                    // handles it, usually a browser.
                    case "OpenBrowser":
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsWebviewModule.getData().getUrl()));
                        startActivity(intent);
                        break;
                    // Builds the JSON options for a box page: title, url and direction from the
                    // message, fullScreen fixed to false, and this app's package name. Any
                    // exception is logged, and the page gets no reply.
                    case "WebView":
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("title", jsWebviewModule.getData().getTitle());
                            jsonObject.put("url", jsWebviewModule.getData().getUrl());
                            jsonObject.put("fullScreen", false);
                            jsonObject.put("direction", jsWebviewModule.getData().getDirection());
                            jsonObject.put("packageName", _mActivity.getPackageName());
                            jsonObject.put("actionPath", "open");
                            SDKBoxManager.openBoxPage(_mActivity, "WebView", jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Starts an APK download. The save path joins Environment.DIRECTORY_DOWNLOADS,
                    // which is "Download", with linkText and no separator. For example,
                    // "/game.apk" gives "Download/game.apk". The md5 is empty.
                    case "DownloadAPK":
                        Log.d("DownloadAPK", "DownloadAPK: " + jsWebviewModule.getData().getUrl());
                        AppUpdate appUpdate = new AppUpdate.Builder()
                                .newVersionUrl(jsWebviewModule.getData().getUrl())
                                .isSilentMode(false)
                                .savePath(Environment.DIRECTORY_DOWNLOADS + jsWebviewModule.getData().getLinkText())
                                .md5("")
                                .updateTitle("downloadapk")
                                .build();

                        // A new UpdateManager replaces any earlier one, so permission callbacks
                        // act only on the latest download. Progress, failure, dialog and
                        // local-update events are ignored.
                        updateManager = new UpdateManager();
                        updateManager.addOnStatusListener(new OnStatusListener() {
                            @Override
                            public void onProgressChange(int percent, String progressStr) {

                            }

                            @Override
                            public void showFail() {

                            }

                            @Override
                            public void dismissDialog() {

                            }

                            @Override
                            public void requestInstallPermission() {
                                // The update manager asks for install permission. This hands off
                                // to toRequestInstallPermission, which either installs again or
                                // opens the unknown-sources settings.
                                Log.d("TAG", "requestInstallPermission: ");
                                toRequestInstallPermission();
                            }

                            @Override
                            public void requestPermission() {
                                // The download needs write access to storage. When it is granted,
                                // the download is retried with updateDownLoad. When it is refused,
                                // nothing further happens.
                                permissionManager = new PermissionManager(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                                permissionManager.verifyPermissions(getActivity(), new PermissionManager.VerifyPermissionsCallback() {
                                    @Override
                                    public void onPermissionAllGranted() {
                                        if (updateManager != null) {
                                            updateManager.updateDownLoad();
                                        }
                                    }

                                    @Override
                                    public void onPermissionDeny(String[] permissions) {

                                    }
                                });
                            }

                            @Override
                            public void localUpdate(boolean ret) {

                            }
                        });
                        // Starts the download against the host activity. The listener above drives
                        // any permission steps it needs.
                        updateManager.startUpdate(FragmentWeb.this.getActivity(), appUpdate);
                        break;
                    case "Login":
                        // Sends the stored login info back to the page as a TopUserBean, tagged
                        // type "Login" and msg "success". Fields come from the stored JSON as it
                        // stands.
                        String data = TopManager.getInstance().getLoginInfoBean();
                        final TopUserBean bean = SDKGsonUtil.GsonToBean(data, TopUserBean.class);
                        bean.setType("Login");
                        bean.setMsg("success");
                        yzx_top_webview.post(new Runnable() {
                            @Override
                            public void run() {
                                yzx_top_webview.evaluateJavascript("TopWebCallback(\"" + Base64Utils.encode(SDKGsonUtil.GsonString(bean).getBytes()) + "\")", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            }
                        });
                        break;
                    case "Toast":
                        // Shows the message's text field through InfoAltManager.
                        InfoAltManager.showToast(jsWebviewModule.getData().getText());
                        break;
                    case "BindPhone":
                        // 绑定手机的判断
                        if (TopManager.getInstance().getToken().getPhoneType().equals("0")) {
                            bindPhone = true;
                            SDKTools.openActivity(_mActivity, "ACTION_BIND");
                        } else {
                            final JSCallbackModule jsCallbackModule = new JSCallbackModule();
                            jsCallbackModule.setCode(200);
                            jsCallbackModule.setType("BindPhone");
                            jsCallbackModule.setMsg("成功");
                            yzx_top_webview.post(new Runnable() {
                                @Override
                                public void run() {
                                    yzx_top_webview.evaluateJavascript("TopWebCallback(\"" + Base64Utils.encode(SDKGsonUtil.GsonString(jsCallbackModule).getBytes()) + "\")", null);
                                }
                            });
                        }
                        break;
                    case "RealNameAuth":
                        // Isauth "0" means not verified. The real-name screen opens with the extra
                        // "4", and the outcome is reported in onResume. Otherwise success is sent
                        // right away.
                        if (TopManager.getInstance().getToken().getIsauth().equals("0")) {
                            realNameAuth = true;
                            SDKTools.openActivity(_mActivity, "ACTION_IDEN", "4");
                        } else {

                            final JSCallbackModule jsCallbackModule = new JSCallbackModule();
                            jsCallbackModule.setCode(200);
                            jsCallbackModule.setMsg("成功");
                            jsCallbackModule.setType("RealNameAuth");
                            yzx_top_webview.post(new Runnable() {
                                @Override
                                public void run() {
                                    yzx_top_webview.evaluateJavascript("TopWebCallback(\"" + Base64Utils.encode(SDKGsonUtil.GsonString(jsCallbackModule).getBytes()) + "\")", null);
                                }
                            });

                        }
                        break;
                    case "ToGameList":
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The title is URL-encoded with the platform default charset and then
                            // Base64-encoded, so the box page gets an ASCII-only value. Tag id and
                            // token are passed as they are.
                            jsonObject.put("title", Base64Utils.encode(URLEncoder.encode(jsWebviewModule.getData().getTitle()).getBytes()));
                            jsonObject.put("tagid", jsWebviewModule.getData().getTagid());
                            jsonObject.put("sdktoken", token);
                            jsonObject.put("packageName", _mActivity.getPackageName());
                            jsonObject.put("actionPath", "open");
                            SDKBoxManager.openBoxPage(_mActivity, "ToGameList", jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "ToGameDetail":
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The game id and session token are passed to the detail box page. A
                            // missing data object throws, and the exception is only logged.
                            jsonObject.put("gid", jsWebviewModule.getData().getGid());
                            jsonObject.put("sdktoken", token);
                            jsonObject.put("packageName", _mActivity.getPackageName());
                            jsonObject.put("actionPath", "open");
                            SDKBoxManager.openBoxPage(_mActivity, "ToGameDetail", jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "ToVoucherList":
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The voucher list needs no message data, only this package name and
                            // the open action.
                            jsonObject.put("packageName", _mActivity.getPackageName());
                            jsonObject.put("actionPath", "open");
                            SDKBoxManager.openBoxPage(_mActivity, "ToVoucherList", jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "ToGiftList":
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The only box-page case that allows missing data or a missing gid,
                            // sending an empty string in their place.
                            jsonObject.put("gid", jsWebviewModule.getData() != null && jsWebviewModule.getData().getGid() != null ?
                                    jsWebviewModule.getData().getGid() : "");
                            jsonObject.put("sdktoken", token);
                            jsonObject.put("packageName", _mActivity.getPackageName());
                            jsonObject.put("actionPath", "open");
                            SDKBoxManager.openBoxPage(_mActivity, "ToGiftList", jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "ToGiftDetail":
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Passes the gift id with the session token. A message without data is
                            // caught and only logged.
                            jsonObject.put("giftid", jsWebviewModule.getData().getGiftid());
                            jsonObject.put("sdktoken", token);
                            jsonObject.put("packageName", _mActivity.getPackageName());
                            jsonObject.put("actionPath", "open");
                            SDKBoxManager.openBoxPage(_mActivity, "ToGiftDetail", jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "GetInstalledAppList":
                        // Replies with the package list from SDKTools.allPackage in the data
                        // packages field, with code 200.
                        final JSCallbackModule installedAppListModule = new JSCallbackModule();
                        installedAppListModule.setCode(200);
                        installedAppListModule.setMsg("成功");
                        installedAppListModule.setType("GetInstalledAppList");
                        JSCallbackModule.DataBean installedAppListBean = new JSCallbackModule.DataBean();
                        installedAppListBean.setPackages(SDKTools.allPackage(_mActivity));
                        installedAppListModule.setData(installedAppListBean);

                        yzx_top_webview.post(new Runnable() {
                            @Override
                            public void run() {
                                yzx_top_webview.evaluateJavascript("TopWebCallback(\"" + Base64Utils.encode(SDKGsonUtil.GsonString(installedAppListModule).getBytes()) + "\")", null);
                            }
                        });
                        break;
                    case "GetDeviceInfo":
                        try {
                            // The device-info reply sets only type and data, with no code or msg.
                            // If any lookup throws, the exception is logged and the page gets no
                            // reply.
                            final JSCallbackModule jsCallbackModule = new JSCallbackModule();
                            jsCallbackModule.setType("GetDeviceInfo");
                            JSCallbackModule.DataBean dataBean = new JSCallbackModule.DataBean();
                            dataBean.setBrand(PhoneUtil.getBrand());
                            dataBean.setMac(PhoneUtil.getMacAddress());
                            dataBean.setModel(PhoneUtil.getModel());
                            dataBean.setManufacturer(Build.MANUFACTURER);
                            dataBean.setImei(PhoneUtil.getIMEI(_mActivity));
                            // The installation id comes from SDKInstallations, stored for this app
                            // on this device.
                            dataBean.setUuid(SDKInstallations.id(_mActivity));
                            jsCallbackModule.setData(dataBean);
                            yzx_top_webview.post(new Runnable() {
                                @Override
                                public void run() {
                                    yzx_top_webview.evaluateJavascript("TopWebCallback(\"" + Base64Utils.encode(SDKGsonUtil.GsonString(jsCallbackModule).getBytes()) + "\")", null);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "GetAppInfo":
                        try {
                            // Replies with the channel, read through TopManager's activity,
                            // together with the SDK version, the SDK version id and this package
                            // name.
                            final JSCallbackModule jsCallbackModule = new JSCallbackModule();
                            jsCallbackModule.setCode(200);
                            jsCallbackModule.setMsg("成功");
                            jsCallbackModule.setType("GetAppInfo");
                            JSCallbackModule.DataBean dataBean = new JSCallbackModule.DataBean();
                            dataBean.setApppacketid(SDKChannelUtils.getChannel(TopManager.getInstance().getActivity()));
                            dataBean.setAppver(SDKEntity.SDKVER);
                            dataBean.setAppverid(SDKEntity.SDKVERID);
                            dataBean.setApppacketname(_mActivity.getPackageName());
                            jsCallbackModule.setData(dataBean);
                            yzx_top_webview.post(new Runnable() {
                                @Override
                                public void run() {
                                    yzx_top_webview.evaluateJavascript("TopWebCallback(\"" + Base64Utils.encode(SDKGsonUtil.GsonString(jsCallbackModule).getBytes()) + "\")", null);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "CopyText":
                        // 得到剪贴板管理器
                        ClipboardManager clipboard = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Puts the message's text on the system clipboard as plain text labelled
                        // "text", with no reply to the page.
                        ClipData clip = ClipData.newPlainText("text", jsWebviewModule.getData().getText());
                        clipboard.setPrimaryClip(clip);
                        break;
                    default:
                        break;
                }
            }
        }), "TopWeb");
    }

    private void imgReset() {
        // Runs a javascript: URL that caps every img at 100% of its container width, with
        // automatic height, so wide images don't force horizontal scrolling.
        yzx_top_webview.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{" + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  " + "}" + "})()");
    }

    @Override
    public boolean isContainsMvp() {
        return true;
    }

    @Override
    public void setUpData() {
        // Picks the page from the "TYPE" argument, so newInstance must have set it. "1" fetches
        // the user-center address from the server. Any other value loads the customer-service URL
        // at once.
        if (getArguments().getString("TYPE").equals("1")) {
            TopSDKModule module = TopSDKModule.create();
            Map<String, Object> params = new HashMap<>();
            params.put("token", TopManager.getInstance().getToken().getToken());
            // The loading view stays shown until the request succeeds. On error or network failure
            // only a toast is shown, and the spinner remains.
            module.topUserCenterWeb(_mActivity, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    UserCenterWebBean userCenterWebBean = SDKGsonUtil.GsonToBean(response, UserCenterWebBean.class);
                    yzx_top_server_get_loading.setVisibility(View.GONE);
                    yzx_top_server_get_content.setVisibility(View.VISIBLE);
                    // Builds the query by appending "?uid=…&style=…&sdkCenterVersion=100" to the
                    // returned address, so that address is expected to carry no query of its own.
                    // For example, uid 42 with style "dark" gives
                    // "…?uid=42&style=dark&sdkCenterVersion=100".
                    yzx_top_webview.loadUrl(userCenterWebBean.getData().getUrl() + "?uid="
                            + TopManager.getInstance().getToken().getId() + "&style="+uiStyle+"&sdkCenterVersion="+ SDK_CENTER_VERSION);
                    Log.d("onSuccess", "onSuccess: "+userCenterWebBean.getData().getUrl() + "?uid="
                            + TopManager.getInstance().getToken().getId() + "&style="+uiStyle);
                }

                @Override
                public void onError(String response) {
                    InfoAltManager.showToast(response);
                }

                @Override
                public void onFail(String response) {
                    InfoAltManager.showToast("网络错误,请稍后再试");
                }
            }, params);
        } else {
            yzx_top_server_get_loading.setVisibility(View.GONE);
            yzx_top_server_get_content.setVisibility(View.VISIBLE);
            // The customer-service URL carries token, brand, model, OS version, game id and style
            // as plain concatenated parameters. The loading view is hidden at once, since no
            // request is made first.
            yzx_top_webview.loadUrl(TopManager.getInstance().getSDKConfig().getData().getCustomerServiceUrl()
                    + "?token=" + TopManager.getInstance().getToken().getToken() + "&brand=" + PhoneUtil.getBrand() + "&model=" + PhoneUtil.getModel()
                    + "&osver=" + PhoneUtil.getVersion() + "&gameid=" + SDKManager.getGameId()+ "&style="+uiStyle);
            // 日志中不输出 token
            Log.d("onSuccess", "onSuccess: "+TopManager.getInstance().getSDKConfig().getData().getCustomerServiceUrl()
                    + "?token=***" + "&brand=" + PhoneUtil.getBrand() + "&model=" + PhoneUtil.getModel()
                    + "&osver=" + PhoneUtil.getVersion() + "&gameid=" + SDKManager.getGameId()+ "&style="+uiStyle);
        }

    }

    @Override
    public void showStatus(Object status) {

    }

    @Override
    public void onRequestResult(String action, String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers the file chooser started by onShowFileChooser. On RESULT_OK the picked URI is
        // passed back, which expects the picker to return an intent. Any other result sends null,
        // so the page sees a cancelled pick.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_PHOTO) {

            if (resultCode == Activity.RESULT_OK) {

                if (callback != null) {
                    Uri uri = data.getData();
                    callback.onReceiveValue(new Uri[]{uri});
                    callback = null;
                }
            } else if (callback != null) {
                // 不选择文件，则回调null
                callback.onReceiveValue(null);
                callback = null;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results to the PermissionManager that made the request, then handles code
        // 10001, the storage request made by onShowFileChooser.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            switch (requestCode) {
                case INSTALL_PACKAGES_REQUESTCODE:
                    // Granted means the pending download is installed again. Refused means, from
                    // API 26, opening the unknown-sources settings for this package.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (updateManager != null) {
                            updateManager.installApkAgain();
                        }
                    } else {
                        if (getContext() != null) {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                            }
                        }
                    }
                    break;
            }
        }
        // This forwarding is what triggers the PermissionManager callbacks, such as resuming the
        // download or the install.
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // 文件选择的存储权限：允许后打开选择，拒绝则回调null
        if (requestCode == 10001 && callback != null) {
            // Storage granted: open the image picker, whose result arrives in onActivityResult.
            // Refused: answer the chooser with null and clear it, so the page is not left waiting.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
            } else {
                callback.onReceiveValue(null);
                callback = null;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void toRequestInstallPermission() {
        permissionManager = new PermissionManager(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES});
        permissionManager.verifyPermissions(getActivity(), new PermissionManager.VerifyPermissionsCallback() {
            @Override
            public void onPermissionAllGranted() {
                if (updateManager != null) {
                    updateManager.installApkAgain();
                }
            }

            @Override
            public void onPermissionDeny(String[] permissions) {
                if (getContext() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                    }
                }
            }
        });

    }

    /**
     * 功能描述：文件设置回调
     */
    class MywebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            callback = filePathCallback;

            boolean permission = ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (permission) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // 过滤文件类型为image类型
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10001);
            }
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            InfoAltManager.showAltDialog(_mActivity, "温馨提示", message, new Runnable() {
                @Override
                public void run() {
                    result.confirm();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    result.cancel();
                }
            });

            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress bar shows while loading and hides at 100.
            if (newProgress == 100) {
                yzx_top_progressBar.setVisibility(View.GONE);
            } else {
                yzx_top_progressBar.setVisibility(View.VISIBLE);
                yzx_top_progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /********
     * WebViewClient主要帮助WebView处理各种通知、请求等事件的
     ********/
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 其他站点的链接交给浏览器打开，不带 TopWeb 接口
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Single-method hook, so the bridge object can hand raw messages to the fragment's dispatch
     * code.
     */
    public interface InterfaceService {
        void callback(String param);
    }

    public class MyJavascriptInterface {
        InterfaceService interfaceService;

        public MyJavascriptInterface(InterfaceService interfaceService) {
            this.interfaceService = interfaceService;
        }

        @JavascriptInterface
        public void postMessage(String param) {
            // Passes the raw string on unchanged. Parsing and dispatch happen in the callback set
            // up in setUpView.
            interfaceService.callback(param);
        }
    }

    private final class JSInterface {
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void TopWeb(String message) {

            // Shows the message as a long toast on the host activity.
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }
}
