/*
 * Stand-in for the Cocos engine's activity (org.cocos2dx.lib), which is a host program and not
 * part of this project: it shows the view that onCreateView() gives, runs "GL thread" work on the
 * main thread and leaves the lifecycle to Activity. No engine, scene or script runs here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** The stand-in has no GL thread: the work is posted to the main thread. */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
