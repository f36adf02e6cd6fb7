/*
 * Shows the yzx_splash layout and posts onMfSplashStop to the main thread 1.5 s after onCreate.
 * Subclasses override that method to open the game's screen, since here it does nothing.
 */
package com.lanlevio.platfrom.view.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.core.sdk.utils.SDKRes;

/**
 * The game's splash: shown for a short time, then onMfSplashStop(), where the game opens its own
 * screen.
 */
public class YZXSplashActivity extends Activity {
    /**
     * Milliseconds, the unit postDelayed takes.
     */
    private static final long SPLASH_TIME = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            onMfSplashStop();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SDKRes.getResId(this, "yzx_splash", "layout"));
        handler.postDelayed(stop, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        // Without this, closing the splash within the delay would still run onMfSplashStop on a
        // destroyed activity.
        handler.removeCallbacks(stop);
        super.onDestroy();
    }

    protected void onMfSplashStop() {
    }
}
