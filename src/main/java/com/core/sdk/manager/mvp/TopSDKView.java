package com.core.sdk.manager.mvp;

/**
 * A screen that receives the keyed results of its presenter's requests.
 */
public interface TopSDKView {
    void onRequestResult(String resultKey, String payload);

    void showStatus(Object status);
}
