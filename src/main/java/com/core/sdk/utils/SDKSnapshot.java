/*
 * Renders a view into a new ARGB_8888 bitmap by drawing it onto a canvas backed by that bitmap.
 */
package com.core.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A picture of a view as it looks now.
 */
public class SDKSnapshot {
    private final View mView;

    public SDKSnapshot(View view) {
        this.mView = view;
    }

    public Bitmap apply() {
        // A view that has not been laid out has size 0, which createBitmap rejects; the floor of 1
        // gives a 1x1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mView.getWidth()), Math.max(1, mView.getHeight()), Bitmap.Config.ARGB_8888);
        mView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
