package com.lanlevio.platfrom.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game activity's lifecycle as YZXSDK forwards it to the channel adapter, which overrides the
 * calls it needs; the others do nothing.
 */
public class ActivityProxyImlp {

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void attachBaseContext() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
