package com.core.sdk.ui.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Starts a screen over the current one in the same container, and pops back to the screen below.
 */
public class SupportFragmentDelegate {
    private final Fragment mFragment;

    public SupportFragmentDelegate(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Hides this screen and pushes toFragment onto the back stack of the same container.
     */
    public void start(ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        mFragment.getFragmentManager().beginTransaction()
                .hide(mFragment)
                .add(mFragment.getId(), to, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Returns to the screen below the top one; with only the root screen left, the activity
     * finishes.
     */
    public void pop() {
        FragmentManager fm = mFragment.getFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0 && !SupportActivityDelegate.ROOT.equals(fm.getBackStackEntryAt(count - 1).getName())) {
            fm.popBackStack();
        } else {
            mFragment.getActivity().finish();
        }
    }
}
