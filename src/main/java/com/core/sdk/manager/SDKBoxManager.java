package com.core.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.core.sdk.ui.YZXDownloadActivity;
import com.core.sdk.utils.SDKGsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages of the box app (another program, package from the settings). It hands the login
 * back through BoxLoginActivity. When it is not installed, the player is offered its download.
 */
public class SDKBoxManager {

    /**
     * Asks the box app to log in for this game; not installed → onNeedDownload.
     */
    public static void boxLogin(Activity activity, View.OnClickListener onNeedDownload) {
        Map<String, String> json = new HashMap<>();
        json.put("packageName", activity.getPackageName());
        json.put("actionPath", "login");
        if (!startBox(activity, "Login", SDKGsonUtil.GsonString(json))) {
            onNeedDownload.onClick(null);
        }
    }

    public static void openBoxPage(Activity activity, String page, String json) {
        if (!startBox(activity, page, json)) {
            activity.startActivity(new Intent(activity, YZXDownloadActivity.class));
        }
    }

    private static boolean startBox(Activity activity, String page, String json) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(SDKManager.getBoxPackage());
        if (intent == null) {
            return false;
        }
        intent.putExtra("page", page);
        intent.putExtra("json", json);
        activity.startActivity(intent);
        return true;
    }
}
