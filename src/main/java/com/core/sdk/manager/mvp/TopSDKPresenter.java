/*
 * Maps each account, login, payment and phone action onto a TopSDKModule call, then routes the
 * answer to the view. Every public method passes the stored context and an anonymous
 * IResultCallback to the module method with the same purpose. On success, the callback calls
 * getView().onRequestResult with a fixed key such as RESULT_GUEST and the response body. In most
 * methods a server error shows a toast with its message and a network failure shows a fixed
 * dialog. The three pay methods instead report both cases to the view as RESULT_PAY_FIL. Some
 * callbacks inspect the body first: topCheckCode checks a status, and randomAccount and
 * topAccountRegister look for code 10005.
 */
package com.core.sdk.manager.mvp;

import android.content.Context;

import com.core.sdk.itf.IResultCallback;
import com.core.sdk.module.CheckCodeModule;
import com.core.sdk.module.GuestBean;
import com.core.sdk.platfrom.InfoAltManager;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKGsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TopSDKPresenter extends SDKBasePresenter<TopSDKView> {
    /**
     * Held for the presenter's whole life; it is passed to every module call and used for the
     * failure dialogs.
     */
    private Context mContext;
    /**
     * Created once in the constructor and reused by every method, which works because the module
     * keeps no state.
     */
    private TopSDKModule module;

    public TopSDKPresenter(Context context) {
        this.mContext = context;
        module = TopSDKModule.create();
    }

    //topGuestLogin 游客登录
    public void topGuestLogin() {
        // The fresh HashMap must be mutable because the module calls putAll on it; an immutable
        // empty map would throw when the shared entries are added.
        module.topGuestLogin(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_GUEST", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                // Every network failure shows the same fixed dialog, and the error text from the
                // module is not shown.
                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, new HashMap<>());
    }

    // topRandomAccount 随机账号
    public void randomAccount() {

        module.randomAccount(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_RANDOMACCOUNT", s);
            }

            @Override
            public void onBackResult(String s) {
                // Parses the body as GuestBean and reacts only to code 10005, reporting
                // RESULT_RANDOMACCOUNT_AGAIN to the view. Any other code, for example 10006, does
                // nothing in this override.
                GuestBean backBean = SDKGsonUtil.GsonToBean(s, GuestBean.class);
                if (backBean.getCode() == 10005) {
                    getView().onRequestResult("RESULT_RANDOMACCOUNT_AGAIN", s);
                }
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, new HashMap<>());
    }

    //充值配置
    public void payConfig(Map<String, Object> stringObjectMap) {
        // The caller's map is passed through unchanged here and picks up the shared parameters
        // inside the module.
        module.payConfig(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_PAY_CONFIG", s);
            }

            @Override
            public void onError(String s) {
                // Pay methods send both server errors and network failures to the view as
                // RESULT_PAY_FIL instead of a toast or dialog. For a network failure the text is
                // whatever toPost handed to onFail.
                getView().onRequestResult("RESULT_PAY_FIL", s);
            }

            @Override
            public void onFail(String error) {
                getView().onRequestResult("RESULT_PAY_FIL", error);
            }
        }, stringObjectMap);
    }

    //充值服务端金额计算
    public void payMoneyCalculation(Map<String, Object> stringObjectMap) {
        module.payMoneyCalculation(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_PAY_MONEY_CALCULATION", s);
            }

            @Override
            public void onError(String s) {
                getView().onRequestResult("RESULT_PAY_FIL", s);
            }

            @Override
            public void onFail(String error) {
                getView().onRequestResult("RESULT_PAY_FIL", error);
            }
        }, stringObjectMap);
    }

    //充值获取代金券列表
    public void getVoucher(Map<String, Object> stringObjectMap) {
        module.getVoucher(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_PAY_VOUCHER", s);
            }

            @Override
            public void onError(String s) {
                getView().onRequestResult("RESULT_PAY_FIL", s);
            }

            @Override
            public void onFail(String error) {
                getView().onRequestResult("RESULT_PAY_FIL", error);
            }
        }, stringObjectMap);
    }

    //topAccountLogin 账号登录
    public void topAccountLogin(Map<String, Object> stringObjectMap) {
        module.topAccountLogin(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_ACCOUNT", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }

    // topCheckCode 验证码检查
    public void topCheckCode(Map<String, Object> stringObjectMap) {
        module.topCheckCode(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Status 1 in the parsed data means the code passed, and the body goes to the view
                // as RESULT_ACCOUNT_FORGET_CHCK. Any other status, for example 0, shows a
                // check-failed dialog and the view is not told.
                CheckCodeModule bean = SDKGsonUtil.GsonToBean(s, CheckCodeModule.class);
                if (bean.getData().getStatus() == 1) {
                    getView().onRequestResult("RESULT_ACCOUNT_FORGET_CHCK", s);
                } else {
                    InfoAltManager.showDialog(mContext, "温馨提示", "校验失败", "我知道了", null);
                }

            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }

    // topPhoneLogin 手机登录
    public void topPhoneLogin(Map<String, Object> stringObjectMap) {
        module.topPhoneLogin(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_ACCOUNT_PHONE", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }

    // topAccountRegister 注册账号
    public void topAccountRegister(Map<String, Object> stringObjectMap) {
        module.topAccountRegister(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_ACCOUNT_REGISTER", s);
            }

            @Override
            public void onBackResult(String s) {
                // Same 10005 check as in randomAccount, reported under the same
                // RESULT_RANDOMACCOUNT_AGAIN key, so the key alone does not show whether
                // registration or random-account caused it.
                GuestBean backBean = SDKGsonUtil.GsonToBean(s, GuestBean.class);
                if (backBean.getCode() == 10005) {
                    getView().onRequestResult("RESULT_RANDOMACCOUNT_AGAIN", s);
                }
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }

    // topAccountChangePw 修改密码
    public void topAccountChangePw(Map<String, Object> stringObjectMap) {
        module.topAccountChangePw(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_ACCOUNT_CHANGE_PW", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }


    // topGetOrder 获取订单号
    public void topGetOrder(Map<String, Object> stringObjectMap) {
        module.topGetOrder(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_ACCOUNT_GET_ORDER", s);
            }

            // For orders, server errors are answered by the two-argument onError below, so the
            // single-argument one does nothing; a network failure shows the usual dialog.
            @Override
            public void onError(String s) {

            }

            @Override
            public void onFail(String error) {
                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }

            @Override
            public void onError(String code, String msg) {
                // The code is compared as a string and must not be null. "10009" reports
                // RESULT_ACCOUNT_GET_ORDER_AUTH with the server message, while any other code, for
                // example "10001", only shows the message as a toast.
                if (code.equals("10009")) {
                    getView().onRequestResult("RESULT_ACCOUNT_GET_ORDER_AUTH", msg);
                } else {
                    InfoAltManager.showToast(msg);
                }
            }
        }, stringObjectMap);
    }

    // topCheckOrder 查询订单状态
    public void topCheckOrder(Map<String, Object> stringObjectMap) {
        module.topCheckOrder(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_PAY_CHECK_ORDER", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }

    /**
     * Binds the account through the module's /user/resetusername endpoint and reports
     * RESULT_ACCOUNT_BIND on success.
     */
    public void topBindAccount(Map<String, Object> stringObjectMap) {
        module.topBindAccount(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_ACCOUNT_BIND", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }

    //用户中心
    public void topUserCenterWeb(Map<String, Object> stringObjectMap) {
        module.topUserCenterWeb(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The body goes to the view unparsed; reading the web-center data from it is left
                // to the view.
                getView().onRequestResult("RESULT_USERCENTER_WEB", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }

    /**
     * Reports RESULT_ACCOUNT_RESET_PASSWORD on success; errors follow the usual toast and dialog
     * pattern.
     */
    public void topResetPassword(Map<String, Object> stringObjectMap) {
        module.topResetPassword(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_ACCOUNT_RESET_PASSWORD", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }

    public void topGetCode(Map<String, Object> stringObjectMap) {
        // Adds the current token only when TopManager holds a token object whose value is not
        // null; otherwise the request is sent without that key. This writes into the caller's map,
        // and the module's later ParameterMap merge replaces the entry if that map also has a
        // token key.
        if (TopManager.getInstance().getToken() != null && TopManager.getInstance().getToken().getToken() != null) {
            stringObjectMap.put("token", TopManager.getInstance().getToken().getToken());
        }
        module.topGetCode(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_GET_PHONE_CODE", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }

    public void topBindNewPhone(Map<String, Object> stringObjectMap) {
        // A successful first bind reports RESULT_BIND_NEW_PHONE.
        module.topBindNewPhone(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_BIND_NEW_PHONE", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }

    public void topBindPhoneAgain(Map<String, Object> stringObjectMap) {
        // Reports the same RESULT_BIND_NEW_PHONE key as topBindNewPhone, so the view handles a
        // rebind and a first bind in one branch.
        module.topBindPhoneAgain(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_BIND_NEW_PHONE", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }


    /**
     * Sends the caller's map to /user/authentication and reports RESULT_AUTHENTICATION on success;
     * errors follow the toast and dialog pattern.
     */
    public void topAuthentication(Map<String, Object> stringObjectMap) {
        module.topAuthentication(mContext, new IResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().onRequestResult("RESULT_AUTHENTICATION", s);
            }

            @Override
            public void onError(String s) {
                InfoAltManager.showToast(s);
            }

            @Override
            public void onFail(String error) {

                InfoAltManager.showDialog(mContext, "温馨提示", "网络错误,请稍后再试", "我知道了", null);
            }
        }, stringObjectMap);
    }
}
