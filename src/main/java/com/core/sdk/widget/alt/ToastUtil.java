package com.core.sdk.widget.alt;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.core.sdk.manager.SDKManager;
import com.core.sdk.utils.SDKRes;

/**
 * The SDK's toasts, drawn with its own layouts.
 */
public class ToastUtil {

    public static void showAtCenter(String msg) {
        show(msg, Gravity.CENTER, "yzx_top_toast", "yzx_top_toast_tv");
    }

    /**
     * Shows msg in the given layout's text view at the given place on screen.
     */
    public static void show(String msg, int gravity, String layout, String textId) {
        Context context = SDKManager.getApplicationContext();
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(SDKRes.getLayoutId(context, layout), null);
        ((TextView) view.findViewById(SDKRes.getId(context, textId))).setText(msg);
        toast.setView(view);
        toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : 200);
        toast.show();
    }
}
