/*
 * Shows at most one non-cancelable loading dialog at a time, held in a static field. showLoading
 * does nothing while one is showing, and stopLoading dismisses it and clears the field.
 */
package com.core.sdk.widget.laoding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.core.sdk.utils.SDKRes;
import com.core.sdk.widget.CustomDialog;

/**
 * The small loading dialog shown while a request runs.
 */
public class TopLoading {
    private static CustomDialog sDialog;

    public static void showLoading(Context context) {
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(SDKRes.getLayoutId(context, "yzx_top_loading"), null);
        ((RotateLoading) view.findViewById(SDKRes.getId(context, "yzx_top_loading"))).start();
        sDialog = new CustomDialog.Builder(context)
                .view(view)
                .style(SDKRes.getResId(context, "dialog", "style"))
                .build();
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void stopLoading() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
