/*
 * Reads device facts: package name and screen size through the application context an instance
 * holds, and subscriber id, device id, Wi-Fi hardware address, model, brand, OS release and first
 * non-loopback IPv4 address through static calls. The lookups that can fail catch Exception and
 * return "" instead, so callers get a string rather than null or a throw.
 */
package com.core.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent with each request; a value the device will not give is "".
 */
public class PhoneUtil {
    private final Context mContext;

    private PhoneUtil(Context context) {
        // Keeps the application context rather than the caller's context, so an instance does not
        // hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public static PhoneUtil getInstance(Context context) {
        // Each call makes a new instance; nothing is cached.
        return new PhoneUtil(context);
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public String getIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            // getSubscriberId can return null, for example with no SIM, and that becomes "". A
            // SecurityException thrown without the phone-state permission falls into the catch.
            return imsi != null ? imsi : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        return SimUtils.getDeviceID(context);
    }

    /** The Wi-Fi interface's hardware address. */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan != null ? wlan.getHardwareAddress() : null;
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two upper-case hex digits, and a colon goes before every byte
                // but the first, since the builder is empty only then. For example, bytes 0x0A and
                // 0xFF give "0A:FF".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The first IPv4 address of this device that is not a loopback one. */
    public static String getIPAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are scanned in the order the system lists them, so
                    // with several networks the result depends on that order. IPv6 addresses are
                    // skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
