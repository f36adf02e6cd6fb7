/*
 * These static helpers choose the layout and position for each message. Toasts go through
 * ToastUtil with resource names, and dialogs build their views from resources that SDKRes looks up
 * by name. The web dialog builds a full-screen CustomDialog itself; the other dialogs delegate to
 * YZXAltManagerDialog.
 */
package com.core.sdk.platfrom;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.core.sdk.ui.common.YZXAltManagerDialog;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.widget.CustomDialog;
import com.core.sdk.widget.alt.ToastUtil;

/**
 * The toasts and dialogs that the SDK's screens and presenter show.
 */
public class InfoAltManager {

    public static void showToast(String msg) {
        ToastUtil.show(msg, Gravity.BOTTOM, "yzx_top_toast", "yzx_top_toast_tv");
    }

    /**
     * The "welcome back" toast at the top of the screen after an automatic login.
     */
    public static void showLoginSucToast(String username) {
        ToastUtil.show(username + "，欢迎回来", Gravity.TOP, "yzx_top_toast_login_suc", "yzx_top_login_toast_name");
    }

    /**
     * A message with one button.
     */
    public static void showDialog(Context context, String title, String msg, String button, Runnable onClick) {
        // Not forced, so a tap outside or the back key can also close it; rightBtn is null, so no
        // second button is shown.
        YZXAltManagerDialog.showDialog(context, false, title, msg, button, null, onClick, null);
    }

    public static void showAltDialog(Activity activity, String title, String msg, Runnable onConfirm, Runnable onCancel) {
        // Forced, so only 确定 or 取消 closes it; each button runs its runnable after the dialog is
        // dismissed, and either runnable may be null.
        YZXAltManagerDialog.showDialog(activity, true, title, msg, "确定", "取消", onConfirm, onCancel);
    }

    /**
     * Shows a web page (an agreement) with an agree button that runs onAgree, and a close button.
     */
    public static void showWebDialog(Activity activity, String title, String url, final Runnable onAgree) {
        View view = LayoutInflater.from(activity).inflate(SDKRes.getLayoutId(activity, "yzx_top_dialog_web"), null);
        ((TextView) view.findViewById(SDKRes.getId(activity, "yzx_web_title"))).setText(title);
        WebView webView = view.findViewById(SDKRes.getId(activity, "yzx_top_webview"));
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        final CustomDialog dialog = new CustomDialog.Builder(activity)
                .view(view)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .heightpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .style(SDKRes.getResId(activity, "dialog", "style"))
                .build();
        view.findViewById(SDKRes.getId(activity, "yzx_top_dialog_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onAgree runs, so onAgree may open another screen
                // or dialog; onAgree is run unconditionally and must not be null.
                dialog.dismiss();
                onAgree.run();
            }
        });
        view.findViewById(SDKRes.getId(activity, "yzx_web_only_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses the dialog without running onAgree.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
