/*
 * Keeps one floating button for one activity at a time, in a lazy singleton. initFloatWindow
 * builds the view and its layout params but does not attach it. showFloatWindow adds it to the
 * activity's WindowManager on the first show and afterwards only changes its visibility;
 * destoryFloatWindow removes it and forgets the activity. The touch listener drags the window and
 * turns a short tap into a click.
 */
package com.core.sdk.widget.floatwindow.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.core.sdk.ui.YZXUserCenterActivity;
import com.core.sdk.utils.SDKRes;

/**
 * The floating button shown over the game after login: a view added to the game activity's own
 * window (no overlay permission), draggable, and a tap opens the user center.
 */
public class FloatWindowHelper {
    private static FloatWindowHelper instance;
    private Activity mActivity;
    private ImageView mView;
    private WindowManager.LayoutParams mParams;
    /**
     * True once addView has run, so only an attached view is removed and a second show does not
     * add it again.
     */
    private boolean mAdded;

    public static FloatWindowHelper getInstance() {
        if (instance == null) {
            instance = new FloatWindowHelper();
        }
        return instance;
    }

    /**
     * Creates the button for this activity; a button made for another activity is removed first.
     */
    public void initFloatWindow(final Activity activity) {
        // A repeat call for the same activity keeps the existing button and its dragged position.
        if (mView != null && mActivity == activity) {
            return;
        }
        // Detaches any button still attached to a previous activity before the fields are
        // replaced; otherwise the old view would stay in that window with nothing left to remove
        // it.
        destoryFloatWindow();
        mActivity = activity;
        mView = new ImageView(activity);
        mView.setImageResource(SDKRes.getResId(activity, "icon_yzx_top_float_left", "drawable"));
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.START | Gravity.TOP;
        // The button starts at the left edge, one third of the way down the screen: on a
        // 1920-pixel-high display, y is 640.
        mParams.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, YZXUserCenterActivity.class));
            }
        });
        mView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // Stores where the window was at the press, so each move sets the position
                        // to that start plus the finger's total travel rather than a per-event
                        // delta.
                        startX = mParams.x;
                        startY = mParams.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mParams.x = startX + (int) (event.getRawX() - downX);
                        mParams.y = startY + (int) (event.getRawY() - downY);
                        mActivity.getWindowManager().updateViewLayout(mView, mParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A lift that travelled less than 10 pixels in x plus y counts as a tap;
                        // for example, 3 right and 4 down gives 7, which is a tap. The listener
                        // returns true for every event, so the click listener runs only through
                        // this performClick.
                        if (Math.abs(event.getRawX() - downX) + Math.abs(event.getRawY() - downY) < 10) {
                            v.performClick();
                        }
                        break;
                }
                return true;
            }
        });
    }

    public void showFloatWindow() {
        if (mView == null) {
            return;
        }
        if (!mAdded) {
            mActivity.getWindowManager().addView(mView, mParams);
            mAdded = true;
        }
        mView.setVisibility(View.VISIBLE);
    }

    public void hideFloatWindow() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public void destoryFloatWindow() {
        if (mAdded) {
            mActivity.getWindowManager().removeViewImmediate(mView);
        }
        mAdded = false;
        mView = null;
        mActivity = null;
    }
}
