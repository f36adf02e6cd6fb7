/*
 * Stand-in for the device's OAID service (the phone maker's advertising-id service, a device
 * service that is not part of this program). It answers a stable id for this device: a UUID made
 * from the device's ANDROID_ID, the way the real service keeps one id per device until it is reset.
 */
package com.standin.oaid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OaidProvider {

    public static String getOaid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
