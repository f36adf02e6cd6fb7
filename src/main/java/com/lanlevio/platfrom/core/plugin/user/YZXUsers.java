/*
 * Gives the game one object for account actions. Login, logout, switching account, role data and
 * exit go straight to SDKUtils' shared instance. The account centre, the real-name screen and the
 * language change act on the activity that YZXSDK holds at the time of the call. Those last three
 * need YZXSDK to hold an activity already, since they call methods on it directly.
 */
package com.lanlevio.platfrom.core.plugin.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.core.sdk.ui.YZXUserCenterActivity;
import com.core.sdk.utils.SDKTools;
import com.lanlevio.game.SDKUtils;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;

import java.util.Locale;

/**
 * The user plugin: account calls go to the channel adapter, the account screens are the channel's.
 */
public class YZXUsers {
    private static YZXUsers instance;

    public static YZXUsers getInstance() {
        if (instance == null) {
            instance = new YZXUsers();
        }
        return instance;
    }

    public void login() {
        SDKUtils.getInstance().login();
    }

    public void logout() {
        SDKUtils.getInstance().logout();
    }

    public void switchLogin() {
        SDKUtils.getInstance().switchAccount();
    }

    public void submitExtraData(YZXAnalyticsParams params) {
        SDKUtils.getInstance().submit(params);
    }

    public void exit() {
        SDKUtils.getInstance().exit();
    }

    public void showAccountCenter() {
        Activity activity = YZXSDK.getInstance().getActivity();
        activity.startActivity(new Intent(activity, YZXUserCenterActivity.class));
    }

    /** The channel's real-name screen, opened by the player ("4": it can be closed). */
    public void showAuthentication() {
        SDKTools.openActivity(YZXSDK.getInstance().getActivity(), "ACTION_IDEN", "4");
    }

    /** Sets the app's locale, e.g. "en" or "zh-CN". */
    public void changeLanguage(String language) {
        // Locale.forLanguageTag takes hyphenated tags, so "zh-CN" gives language zh and region CN,
        // while "zh_CN" is not read as that region.
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Activity activity = YZXSDK.getInstance().getActivity();
        // Both the application context and the activity get the locale, as each can hold its own
        // Resources; views already on screen keep their text until they are reloaded.
        for (Context context : new Context[]{activity.getApplicationContext(), activity}) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
