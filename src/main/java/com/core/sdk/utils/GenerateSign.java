/*
 * Builds the request sign by hashing the joined fields and the key as UTF-8 with MD5.
 */
package com.core.sdk.utils;

import android.app.Activity;

import com.core.sdk.manager.SDKManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The request sign the channel server checks: MD5 (32 lower-case hex) of
 * "packagename=…&ts=…&sdkverid=…&packetid=…&uuid=…&" + the settings' key.
 */
public class GenerateSign {

    public static String getSign(Activity activity, long ts, String sdkverid, String packetid, String uuid) {
        String text = "packagename=" + activity.getPackageName() + "&ts=" + ts + "&sdkverid=" + sdkverid
                + "&packetid=" + packetid + "&uuid=" + uuid + "&" + SDKManager.getKey();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, …) reads the digest as positive and %032x pads with zeros, so a digest
            // starting with byte 0x0a gives "0a…", never a 31-character string.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
