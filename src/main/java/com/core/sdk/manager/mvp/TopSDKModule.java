/*
 * Sends the SDK's account, login, payment and phone requests to server endpoints and hands each
 * reply back through an IResultCallback. Every public method takes the same path: it merges the
 * shared ParameterMap entries into the caller's map, turns the map into JSON with SDKGsonUtil, and
 * calls toPost with its own URL suffix. toPost AES-encodes that JSON and posts it to SDKManager's
 * base URL plus the suffix through RequestManager. A successful body goes to SDKDataFilter, which
 * decides which callback method runs. The class has no fields, so instances share no state.
 */
package com.core.sdk.manager.mvp;

import android.content.Context;
import android.util.Log;

import com.core.sdk.base.mvp.SDKDataFilter;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.net.ParameterMap;
import com.core.sdk.net.callback.StringCallback;
import com.core.sdk.net.core.Request;
import com.core.sdk.net.core.RequestManager;
import com.core.sdk.utils.AesUtil;
import com.core.sdk.utils.SDKGsonUtil;

import java.util.Map;

/**
 * Public methods differ only in the URL suffix they post to and in whether they forward their
 * context or null to the request.
 */
public class TopSDKModule {

    /**
     * Returns a new instance on each call; with no fields, one shared instance and many separate
     * ones behave the same.
     */
    public static TopSDKModule create() {
        return new TopSDKModule();
    }

    //TSP SDK初始化
    public void initTopSDK(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        // params must be non-null and mutable, because putAll writes into it in place, and the
        // caller's map keeps the shared entries afterwards. The shared entries are merged last, so
        // a caller key with the same name is overwritten by the ParameterMap value.
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        // Passes null as the request context. init, collinfo, heartBeat, pay/config,
        // pay/calculation, voucherList and ucurl do this, and every other method here forwards its
        // context to the request builder.
        toPost(null, "/comm/init", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP提交玩家信息
    public void sunmitInfo(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        // The caller's map must not be null, because putAll writes into it before it is
        // serialized.
        toPost(null, "/user/collinfo", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP心跳
    public void heartBeat(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        // The body is the JSON of the merged map, so an empty caller map still sends all the
        // ParameterMap entries.
        toPost(null, "/user/heartBeat", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP登录后得到详细玩家信息
    public void getUserInfo(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        // Forwards context to the request builder, unlike the init-style calls; how the request
        // uses it is decided inside Request.
        toPost(context, "/user/logintoken", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP游客登录
    public void topGuestLogin(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/loginvisitor", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP账号登录
    public void topAccountLogin(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/login", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP随机账号
    public void randomAccount(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/randomaccount", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP充值配置
    public void payConfig(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        // Pay config, amount calculation and voucher list all pass null here, but order creation
        // and order status below pass the context.
        toPost(null, "/pay/config", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP充值服务端金额计算
    public void payMoneyCalculation(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(null, "/pay/calculation", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP充值获取代金券列表
    public void getVoucher(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(null, "/game/voucherList", SDKGsonUtil.GsonString(params), resultCallback);
    }

    // topCheckCode 校验验证码
    public void topCheckCode(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/comm/checkcode", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //topPhoneLogin 手机登录
    public void topPhoneLogin(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/loginphone", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //topAccountRegister 注册账号
    public void topAccountRegister(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/register", SDKGsonUtil.GsonString(params), resultCallback);
    }

    // topAccountChangePw 修改密码
    public void topAccountChangePw(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/changepassword", SDKGsonUtil.GsonString(params), resultCallback);
    }

    // topGetOrder 获取订单号
    public void topGetOrder(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        // Posts to /pay/dopay only; the handling of special result codes such as 10009 happens in
        // the presenter's callback, not here.
        toPost(context, "/pay/dopay", SDKGsonUtil.GsonString(params), resultCallback);
    }

    // topCheckOrder 查询订单状态
    public void topCheckOrder(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/pay/orderstatus", SDKGsonUtil.GsonString(params), resultCallback);
    }

    // topResetPassword 忘记密码
    public void topResetPassword(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/resetpassword", SDKGsonUtil.GsonString(params), resultCallback);
    }


    // topBindAccount 绑定账号
    public void topBindAccount(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        // The bind-account action posts to /user/resetusername, so that path is the one to change
        // if binding moves on the server.
        toPost(context, "/user/resetusername", SDKGsonUtil.GsonString(params), resultCallback);
    }

    // topUserCenterWeb 用户web中心
    public void topUserCenterWeb(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(null, "/user/ucurl", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //验证码 topGetCode
    public void topGetCode(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        // For this call the presenter may have put a token entry into params before the
        // ParameterMap merge runs.
        toPost(context, "/comm/validatecode", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //实名认证 topAuthentication
    public void topAuthentication(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/authentication", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP账号绑定新手机号码
    public void topBindNewPhone(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/bindphone", SDKGsonUtil.GsonString(params), resultCallback);
    }

    //TSP重新绑定手机号码
    public void topBindPhoneAgain(Context context, IResultCallback resultCallback, Map<String, Object> params) {
        params.putAll(ParameterMap.getInstance(context).getParameterMap());
        toPost(context, "/user/resetbindphone", SDKGsonUtil.GsonString(params), resultCallback);
    }


    // 参数以AES加密后POST到服务端，结果交给SDKDataFilter分发
    private void toPost(Context context, String suffixUrl, String param, IResultCallback resultCallback) {
        // SDKManager.getBaseUrl() is read on every call, so a changed base URL takes effect for
        // the next request.
        Log.d("网络请求 url:", SDKManager.getBaseUrl() + suffixUrl);

        // setParams gets the AES-encoded JSON string rather than the map, so the server receives
        // one encoded body. builder() must come last to produce the Request.
        Request request = new Request.Builder()
                .setUrl(SDKManager.getBaseUrl() + suffixUrl)
                .setContext(context)
                .setParams(AesUtil.encode(param))
                .setRequestType(Request.RequestType.POST)
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {

                        // Logs the raw response body at debug level before it is filtered.
                        Log.d("网络请求 返回:", result);

                        // SDKDataFilter inspects the body and chooses which of resultCallback's
                        // methods to call, so this callback never calls onSuccess or onError
                        // itself.
                        SDKDataFilter.create().filter(result, resultCallback);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Only the fact of failure goes back to the caller: the exception is
                        // printed here, and onFail receives an empty string, so the cause cannot
                        // be read from its argument.
                        e.printStackTrace();
                        resultCallback.onFail("");
                    }
                })
                .builder();
        // Hands the built request to the shared RequestManager instance, which executes it and
        // drives the callback above.
        RequestManager.getInstance().executeRequest(request);
    }
}
