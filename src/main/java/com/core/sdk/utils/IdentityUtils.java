package com.core.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.core.sdk.module.HeartBeatBean;
import com.core.sdk.platfrom.InfoAltManager;

import java.util.Timer;

/**
 * Applies the anti-addiction answer of a heartbeat reply.
 */
public class IdentityUtils {
    private static IdentityUtils instance;

    public static synchronized IdentityUtils getInstance() {
        if (instance == null) {
            instance = new IdentityUtils();
        }
        return instance;
    }

    /**
     * Status 1 is a notice: the heartbeat timer stops while the dialog (title, or "防沉迷提示" when
     * empty) shows the server's message, and its button runs restartLoop. Any other status leaves
     * the loop running.
     */
    public void checkStatus(Timer timer, Activity activity, HeartBeatBean bean, String title, Runnable restartLoop) {
        if (bean == null || bean.getData() == null || bean.getData().getStatus() != 1) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        InfoAltManager.showDialog(activity, TextUtils.isEmpty(title) ? "防沉迷提示" : title,
                bean.getData().getMsg(), "我知道了", restartLoop);
    }
}
