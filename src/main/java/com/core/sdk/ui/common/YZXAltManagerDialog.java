package com.core.sdk.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.core.sdk.utils.SDKRes;
import com.core.sdk.widget.CustomDialog;

/**
 * The SDK's message dialog: a title, a text and one or two buttons.
 */
public class YZXAltManagerDialog {

    /**
     * Shows the dialog; a null rightBtn leaves only the left button. Each button closes the
     * dialog, then runs its runnable (when given). A forced dialog can only be closed by a button.
     */
    public static void showDialog(Context context, boolean forced, String title, String content,
                                  String leftBtn, String rightBtn, final Runnable onLeft, final Runnable onRight) {
        View view = LayoutInflater.from(context).inflate(SDKRes.getLayoutId(context, "yzx_top_alt_dialog"), null);
        ((TextView) view.findViewById(SDKRes.getId(context, "yzx_top_dialog_title"))).setText(title);
        ((TextView) view.findViewById(SDKRes.getId(context, "yzx_top_dialog_content"))).setText(content);
        final CustomDialog dialog = new CustomDialog.Builder(context)
                .view(view)
                .style(SDKRes.getResId(context, "dialog", "style"))
                .cancelTouchout(!forced)
                .build();
        dialog.setCancelable(!forced);
        bind(dialog, (Button) view.findViewById(SDKRes.getId(context, "yzx_top_dialog_submit")), leftBtn, onLeft);
        bind(dialog, (Button) view.findViewById(SDKRes.getId(context, "yzx_top_dialog_cancel")), rightBtn, onRight);
        dialog.show();
    }

    private static void bind(final CustomDialog dialog, Button button, String text, final Runnable action) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
    }
}
