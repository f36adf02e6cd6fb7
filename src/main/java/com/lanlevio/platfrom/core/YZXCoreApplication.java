/*
 * Prepares process-wide services for the app. attachBaseContext installs MultiDex before onCreate
 * runs. onCreate then suppresses the hidden API warning dialog, initializes the OAID and
 * crash-handler singletons with this Application, and registers one lifecycle handler, which
 * onTerminate removes.
 */
package com.lanlevio.platfrom.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.lanlevio.platfrom.core.plugin.oaid.YZXOaid;
import com.lanlevio.platfrom.crash.AppLifecycleHandler;
import com.lanlevio.platfrom.crash.MyCrashHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class YZXCoreApplication extends Application {

    private AppLifecycleHandler handler = new AppLifecycleHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        disableAPIDialog();
        YZXOaid.getInstance().init(this);
        MyCrashHandler.getInstance().init(this);
        registerActivityLifecycleCallbacks(handler);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(handler);
    }

    private void disableAPIDialog() {
        // Below Android P nothing is done. Otherwise reflection sets the current ActivityThread's
        // mHiddenApiWarningShown flag to true. Any reflection failure is only printed, so startup
        // continues.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load during onCreate.
        MultiDex.install(this);
    }

}
