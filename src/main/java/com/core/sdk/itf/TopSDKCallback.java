package com.core.sdk.itf;

import com.core.sdk.platfrom.TopToken;

/**
 * What the game side (SDKUtils) hears from the channel SDK; YZXTopSDK maps TopManager's codes
 * onto these methods.
 */
public interface TopSDKCallback {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, TopToken token);

    void onSwitchAccount(TopToken token);

    void onLogout();

    void onPayResult(int code, String msg);

    void onExit();

    void onSubmitExtraDataResult(int code);
}
