package com.core.sdk.net.callback;

/**
 * Receives the outcome of one Request on the main thread; after cancel() nothing is delivered.
 */
public interface ICallback {
    void onSuccess(String result);

    void onFailure(Exception e);

    void cancel();
}
