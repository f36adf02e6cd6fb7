/*
 * Stand-in for the Cocos engine's Java-to-JS bridge (org.cocos2dx.lib): there is no game script
 * engine, so each script is written to the log under TAG, where a run or a test reads what the
 * game script would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
