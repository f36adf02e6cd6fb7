package com.core.sdk.manager;

import android.content.Context;

import com.core.sdk.platfrom.TopManager;
import com.core.sdk.utils.SDKTools;

import org.json.JSONObject;

/**
 * Settings of the channel SDK, read from assets/yzx_top_config.json when YZXTopSDK.initSDK runs:
 * the server address, game and packet ids, the AES key and IV, and the box app's package.
 */
public class SDKManager {
    private static final String CONFIG = "yzx_top_config.json";
    private static Context mContext;
    private static String baseUrl;
    private static String gameId;
    private static String packetId;
    private static String key;
    private static String iv;
    private static String boxPackage;

    /** Reads the settings file; a missing or broken file leaves the settings empty. */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
        try {
            JSONObject json = new JSONObject(SDKTools.getJson(context, CONFIG));
            baseUrl = json.getString("baseUrl");
            gameId = json.getString("gameId");
            packetId = json.optString("packetId");
            key = json.getString("key");
            iv = json.getString("iv");
            boxPackage = json.optString("boxPackage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The application context given to init, else that of TopManager's activity, else null. */
    public static Context getApplicationContext() {
        if (mContext == null && TopManager.getInstance().getActivity() != null) {
            return TopManager.getInstance().getActivity().getApplicationContext();
        }
        return mContext;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getGameId() {
        return gameId;
    }

    public static String getPacketid() {
        return packetId;
    }

    public static String getKey() {
        return key;
    }

    public static String getIv() {
        return iv;
    }

    public static String getBoxPackage() {
        return boxPackage;
    }
}
