package com.core.sdk.manager.mvp;

/**
 * Holds the view that a presenter reports its results to.
 */
public abstract class SDKBasePresenter<V> {
    private V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public V getView() {
        return mView;
    }
}
