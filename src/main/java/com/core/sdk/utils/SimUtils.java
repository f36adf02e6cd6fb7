package com.core.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtils {

    /** The phone's device id (IMEI), or "" when there is none or no permission to read it. */
    public static String getDeviceID(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }
}
