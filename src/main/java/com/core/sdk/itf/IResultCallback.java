package com.core.sdk.itf;

/**
 * Result of one channel server request, as SDKDataFilter routes it: onSuccess gets the whole reply
 * of a success code; a reply with any other code goes to onBackResult (whole reply), onError(msg)
 * and onError(code, msg); a transport failure or an unreadable reply goes to onFail.
 */
public abstract class IResultCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(String msg);

    public abstract void onFail(String error);

    public void onBackResult(String result) {
    }

    public void onError(String code, String msg) {
    }
}
