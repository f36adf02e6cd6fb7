/*
 * Looks up resource ids by name and type in the app's own package, so the SDK's layouts, views and
 * drawables can live in the host app. getIdentifier returns 0 when no resource has that name.
 */
package com.core.sdk.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app package.
 */
public class SDKRes {
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }
}
