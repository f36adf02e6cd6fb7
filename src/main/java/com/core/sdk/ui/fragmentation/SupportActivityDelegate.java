package com.core.sdk.ui.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Loads the root screens of an activity into a container over the support FragmentManager.
 */
public class SupportActivityDelegate {
    /**
     * Back stack name of a root screen; popping it finishes the activity instead.
     */
    static final String ROOT = "ROOT";
    private final FragmentActivity mActivity;

    public SupportActivityDelegate(FragmentActivity activity) {
        this.mActivity = activity;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    /** allowAnim has no effect: the SDK's screens change without an animation. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = (Fragment) toFragment;
        ft.add(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(ROOT);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds all screens to the container at once and shows only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName() + i);
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows the given screen and hides every other screen shown in its container.
     */
    public void showHideFragment(ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != show && !fragment.isHidden() && fragment.getId() == show.getId()) {
                ft.hide(fragment);
            }
        }
        ft.show(show).commitAllowingStateLoss();
    }
}
