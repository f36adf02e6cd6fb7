package com.core.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves a picture to the phone's gallery.
 */
public class SDKSharePictureAction {

    /**
     * Saves the bitmap to the gallery, then runs onSuccess, or onFail when it could not be saved.
     */
    public static void saveBitmap2file(Activity activity, Bitmap bitmap, Runnable onSuccess, Runnable onFail) {
        String url;
        try {
            url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                    "yzx_account_" + System.currentTimeMillis(), null);
        } catch (RuntimeException e) {
            url = null;
        }
        (url != null ? onSuccess : onFail).run();
    }
}
