package com.cylatra.ad.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.cylatra.ad.callback.VerifyPermissionsCallback;
import com.cylatra.ad.config.PlatformConfig;
import com.cylatra.ad.utils.GsonUtil;
import com.cylatra.ad.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Entry of the ad SDK: its settings (assets/tornado_config.json), the permissions it needs and the
 * native ad loader.
 */
public class TornadoSDK {
    private static final String CONFIG_FILE = "tornado_config.json";
    private static final int REQUEST_CODE_PERMISSIONS = 2001;
    /** The device id for ad requests, storage for cached ad videos. */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static TornadoSDK instance;
    private Settings settings;
    private TornadoNative tornadoNative;
    private VerifyPermissionsCallback permissionsCallback;

    /** The settings file as it is written. */
    private static class Settings {
        String appKey = "";
        String appPacketId = "";
        Map<String, PlatformConfig> positions = new HashMap<>();
    }

    public static synchronized TornadoSDK getInstance() {
        if (instance == null) {
            instance = new TornadoSDK();
        }
        return instance;
    }

    /** Reads the settings once; later calls do nothing. */
    public void init(Activity activity) {
        if (settings != null) {
            return;
        }
        try (Scanner scanner = new Scanner(activity.getAssets().open(CONFIG_FILE), "UTF-8")) {
            settings = GsonUtil.GsonToBean(scanner.useDelimiter("\\A").next(), Settings.class);
        } catch (IOException e) {
            LogUtils.d(CONFIG_FILE + " 读取失败: " + e);
            settings = new Settings();
        }
    }

    public String getAppPacketId() {
        return settings.appPacketId;
    }

    String getAppKey() {
        return settings.appKey;
    }

    /** The settings of a position, or null when the position is not configured. */
    PlatformConfig getPosition(String adPosId) {
        return settings.positions.get(adPosId);
    }

    /**
     * Answers at once when every permission is granted; otherwise asks for the missing ones and
     * answers from onRequestPermissionsResult.
     */
    public void verifyPermissions(Activity activity, VerifyPermissionsCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionAllGranted();
            return;
        }
        permissionsCallback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    /** To be called from the activity's onRequestPermissionsResult; other requests are ignored. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS || permissionsCallback == null) {
            return;
        }
        VerifyPermissionsCallback callback = permissionsCallback;
        permissionsCallback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An interrupted request comes back with no results: nothing was granted.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionAllGranted();
        } else {
            callback.onPermissionDeny(denied.toArray(new String[0]));
        }
    }

    public TornadoNative getTornadoNative() {
        if (tornadoNative == null) {
            tornadoNative = new TornadoNative();
        }
        return tornadoNative;
    }
}
