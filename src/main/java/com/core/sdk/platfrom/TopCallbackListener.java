package com.core.sdk.platfrom;

/**
 * Listener of TopManager: onResult carries the channel result codes (1/2 init, 5 login failed,
 * 8 logout, 10/11 pay, 37/38/39 role report), onAuthResult the token of a successful login.
 */
public interface TopCallbackListener {
    void onResult(int code, String msg);

    void onAuthResult(TopToken token);
}
