/*
 * An EditText that starts masked and can draw an icon at its right end. Whether the icon is
 * visible and whether the password is shown are separate flags. updateIcon picks the image from
 * the shown flag, and onTouchEvent treats a finger lift over the icon as a switch of the mask.
 */
package com.core.sdk.widget.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.core.sdk.utils.SDKRes;

/**
 * A password field with an eye icon at its end: tapping the icon shows or hides the password.
 */
public class PasswordEditText extends EditText {
    private boolean mIconVisible;
    private boolean mPasswordShown;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text is masked from the start; the icon stays off until togglePasswordIconVisibility
        // is called.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Shows the eye icon when it is hidden, hides it when it is shown.
     */
    public void togglePasswordIconVisibility() {
        mIconVisible = !mIconVisible;
        updateIcon();
    }

    private void updateIcon() {
        Drawable icon = null;
        if (mIconVisible) {
            icon = getResources().getDrawable(SDKRes.getResId(getContext(),
                    mPasswordShown ? "icon_yzx_top_pw_show" : "icon_yzx_top_pw_hide", "drawable"));
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        // The hit area is the icon's width plus the right padding at the field's end. For example,
        // width 600, padding 20 and icon 48 accept a lift at x >= 532. Only ACTION_UP counts, so
        // one press switches the mask once.
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getIntrinsicWidth()) {
            mPasswordShown = !mPasswordShown;
            setTransformationMethod(mPasswordShown ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            setSelection(length());
            updateIcon();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
