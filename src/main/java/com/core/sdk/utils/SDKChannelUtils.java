package com.core.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The packet (channel) id the app was built for: the manifest meta-data YZX_CHANNEL, "" when the
 * build has none (the settings' packetId is used then).
 */
public class SDKChannelUtils {
    private static final String META_CHANNEL = "YZX_CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData != null ? info.metaData.get(META_CHANNEL) : null;
            return channel != null ? channel.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
