package com.core.sdk.ui.fragmentation.anim;

/**
 * The transition of the screens an activity starts and pops: the SDK's screens change without an
 * animation, so it holds none.
 */
public class FragmentAnimator {
}
