package com.core.sdk.net.callback;

/**
 * A callback that takes the reply body as text.
 */
public abstract class StringCallback implements ICallback {

    /** Nothing to undo: the task delivers nothing once its request is cancelled. */
    @Override
    public void cancel() {
    }
}
