/*
 * Sends debug messages to Logcat under the Tornado tag, but only in debug builds.
 */
package com.cylatra.ad.utils;

import android.util.Log;

import com.cylatra.ad.core.BuildConfig;

public class LogUtils {
    private static final String TAG = "Tornado";

    /** Debug builds only. */
    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
