package com.core.sdk.base.mvp;

import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKEntity;

import org.json.JSONObject;

/**
 * Routes a channel server reply {"code", "msg", "data"} to the callback: the success code gives
 * onSuccess(whole reply); any other code gives onBackResult(whole reply), onError(msg) and
 * onError(code, msg); a reply that is not such JSON gives onFail("").
 */
public class SDKDataFilter {

    public static SDKDataFilter create() {
        return new SDKDataFilter();
    }

    @SuppressWarnings("unchecked")
    public void filter(String result, IResultCallback callback) {
        int code;
        String msg;
        try {
            JSONObject json = new JSONObject(result);
            code = json.getInt("code");
            msg = json.optString("msg");
        } catch (Exception e) {
            callback.onFail("");
            return;
        }
        if (code == SDKEntity.CODE_SUCCESS) {
            callback.onSuccess(result);
        } else {
            callback.onBackResult(result);
            callback.onError(msg);
            callback.onError(String.valueOf(code), msg);
        }
    }
}
