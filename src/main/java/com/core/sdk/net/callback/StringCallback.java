package com.core.sdk.net.callback;

/**
 * A callback that takes the reply body as text.
 */
public abstract class StringCallback implements ICallback {
    private volatile boolean cancelled;

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
