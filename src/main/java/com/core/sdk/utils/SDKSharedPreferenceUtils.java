/*
 * Stores and reads values in one private preferences file. Writes use putInt for Integers and
 * putString for everything else, and reads pick the getter from the type of the default. A key
 * must therefore be read with the same kind of default it was written with. Maps are kept as a
 * JSON object string under one key.
 */
package com.core.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.core.sdk.manager.SDKManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The channel SDK's saved values, in one preferences file. The forms without a Context use
 * SDKManager.getApplicationContext(). Values are Integers (the daily prompt counts) or text.
 */
public class SDKSharedPreferenceUtils {
    private static final String FILE_NAME = "yzx_top_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        setParam(SDKManager.getApplicationContext(), key, value);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Only Integer is stored as an int; a Long or Boolean is stored as its toString text.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value for the next read.
        editor.apply();
    }

    public static Object getParam(String key, Object defaultValue) {
        return getParam(SDKManager.getApplicationContext(), key, defaultValue);
    }

    /** The saved value, an Integer when defaultValue is one, else a String. */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // defaultValue must be a String or null here. A key stored as an int but read with a
        // String default throws ClassCastException from getString.
        return sp.getString(key, (String) defaultValue);
    }

    public static void putHashMapData(Context context, String key, Map<String, String> map) {
        setParam(context, key, new JSONObject(map).toString());
    }

    public static Map<String, String> getHashMapData(Context context, String key) {
        Map<String, String> map = new HashMap<>();
        try {
            // A missing key reads as "{}", which gives an empty map. Text that is not a JSON
            // object is caught, and the map is returned empty.
            JSONObject json = new JSONObject((String) getParam(context, key, "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, json.getString(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
