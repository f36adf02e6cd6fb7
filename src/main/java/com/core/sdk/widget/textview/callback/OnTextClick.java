/*
 * Called with the tapped view and the slice whose text was tapped.
 */
package com.core.sdk.widget.textview.callback;

import android.view.View;

import com.core.sdk.widget.textview.Slice;

public interface OnTextClick {
    void onTextClick(View view, Slice slice);
}
