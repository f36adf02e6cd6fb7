package com.core.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.ui.fragmentation.SupportFragmentDelegate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SDKTools {

    /**
     * Opens the SDK screen of the given ACTION (see YZXCoreActivity).
     */
    public static void openActivity(Activity activity, String action) {
        openActivity(activity, action, null);
    }

    public static void openActivity(Activity activity, String action, String data) {
        Intent intent = new Intent(activity, YZXCoreActivity.class);
        intent.putExtra("ACTION", action);
        intent.putExtra(SDKEntity.KEY_DATA, data);
        activity.startActivity(intent);
    }

    /**
     * Opens the pay screen with the order as JSON.
     */
    public static void openPay(Activity activity, String action, String json) {
        openActivity(activity, action, json);
    }

    /**
     * The text of an asset file, or null when there is none.
     */
    public static String getJson(Context context, String assetName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }

    /**
     * After a login from the SDK's own screen: applies the login's real-name rule, then closes
     * the login screen.
     */
    public static void chekAuth(Activity activity, SupportFragmentDelegate delegate) {
        chekAuthAuto(activity);
        activity.finish();
    }

    /**
     * Applies the real-name rule of the login (auth[0] of the stored user) to an unverified user:
     * 0 no limit; 1 limited, the verification screen opens (closable) while today's count is
     * within popupnum; 2 forbidden, it opens as "2" and cannot be skipped. ("3" is the prompt
     * before a pay, counted apart.)
     */
    public static void chekAuthAuto(Activity activity) {
        TopManager manager = TopManager.getInstance();
        TopUserBean bean = SDKGsonUtil.GsonToBean(manager.getLoginInfoBean(), TopUserBean.class);
        if (bean == null || bean.getData() == null || bean.getData().getAuth() == null
                || bean.getData().getAuth().isEmpty() || !"0".equals(manager.getToken().getIsauth())) {
            return;
        }
        int status = bean.getData().getAuth().get(0).getStatus();
        if (status == 1 && manager.checkPayCount(false)) {
            manager.setPayOpenAuthCount(activity, manager.getPayOpenAuthCount("false") + 1, "false");
            openActivity(activity, "ACTION_IDEN");
        } else if (status == 2) {
            openActivity(activity, "ACTION_IDEN", "2");
        }
    }

    /**
     * Package names of the installed apps.
     */
    public static List<String> allPackage(Context context) {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        return packages;
    }
}
