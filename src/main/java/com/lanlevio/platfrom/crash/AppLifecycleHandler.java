/*
 * Records, in one static field, the class name of the activity most recently created or resumed,
 * which MyCrashHandler writes into each crash file; the other callbacks do nothing. It sees
 * activities only after it has been registered with the Application.
 */
package com.lanlevio.platfrom.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the name of the activity last created or resumed, for the crash report.
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts empty, so a crash before any activity appears reports an empty name, not null.
     */
    private static String lastActivity = "";

    public static String getLastActivity() {
        return lastActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        lastActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming also updates the name, so going back to an earlier activity points the report
        // at it again.
        lastActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
