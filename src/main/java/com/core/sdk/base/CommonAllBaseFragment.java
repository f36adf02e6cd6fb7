/*
 * Base screen that inflates the layout id from setLayout, then passes the view and then the data
 * setup to subclasses, in that order. The host activity is captured on attach, and the presenter
 * is built lazily from it, so using the presenter needs an attached screen. Navigation to other
 * screens goes through one SupportFragmentDelegate, bound to this screen when the screen is
 * constructed.
 */
package com.core.sdk.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.sdk.manager.mvp.TopSDKPresenter;
import com.core.sdk.manager.mvp.TopSDKView;
import com.core.sdk.ui.fragmentation.ISupportFragment;
import com.core.sdk.ui.fragmentation.SupportFragmentDelegate;

/**
 * Base of the SDK's screens: inflates {@link #setLayout()}, then calls setUpView and setUpData,
 * and gives the screen a presenter that reports back to it.
 */
public abstract class CommonAllBaseFragment extends Fragment implements ISupportFragment, TopSDKView {
    /**
     * Set in onAttach and null before it.
     */
    protected FragmentActivity _mActivity;
    private final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    private TopSDKPresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    /**
     * The screen's layout id (an Integer).
     */
    public abstract Object setLayout();

    public abstract void setUpView(View root);

    public abstract void setUpData();

    @Override
    public abstract void showStatus(Object status);

    @Override
    public abstract void onRequestResult(String key, String payload);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setLayout must return an Integer or this cast throws ClassCastException; attachToRoot is
        // false because the fragment manager adds the view to container itself.
        return inflater.inflate((Integer) setLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before data, so setUpData can fill views that setUpView has already
        // found.
        setUpView(view);
        setUpData();
    }

    public boolean isContainsMvp() {
        return false;
    }

    /**
     * The screen's presenter, created on first use with this screen as its view.
     */
    public TopSDKPresenter getPresneter() {
        // Built from _mActivity, so a call before onAttach would hand the presenter null; later
        // calls reuse the same presenter.
        if (mPresenter == null) {
            mPresenter = new TopSDKPresenter(_mActivity);
            mPresenter.attachView(this);
        }
        return mPresenter;
    }

    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    public void start(ISupportFragment toFragment) {
        mDelegate.start(toFragment);
    }

    public void pop() {
        mDelegate.pop();
    }

    @Override
    public void onNewBundle(Bundle args) {
    }
}
