/*
 * Static wrappers over android.util.Log that log every message under the YZXSDK tag; the
 * two-argument d joins its parts with one space.
 */
package com.lanlevio.platfrom.log;

import android.util.Log;

/**
 * The platform's log, under one tag.
 */
public class YZXSDKLogger {
    private static final String TAG = "YZXSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, String detail) {
        Log.d(TAG, msg + " " + detail);
    }
}
