/*
 * Runs the init version check: by the config's version status it either opens the update screen or
 * runs the given runnable, which the manager passes to show the notice board. Missing config, data
 * or version runs the runnable at once.
 */
package com.core.sdk.platfrom;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.core.sdk.module.TopInitModule;
import com.core.sdk.utils.SDKTools;

public class TopManagerHelp {
    /**
     * Holds the runnable from the latest checkVerison call.
     */
    public static Runnable versionRunnable;
    public static void checkVerison(Activity context, TopInitModule topInitModule, Runnable runnable){
        versionRunnable = runnable;
        if (topInitModule == null || topInitModule.getData() == null) {
            runnable.run();
        }else {
            if (topInitModule.getData().getVersion() != null) {
                // 0: no update, 1: optional update, 2: forced update
                switch (topInitModule.getData().getVersion().getStatus()) {
                    case 0:
                        runnable.run();
                        break;
                    case 1:
                        // Optional update opens the update screen only when storage write
                        // permission is not denied; otherwise the runnable runs so start-up goes
                        // on.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                            SDKTools.openActivity(context, "ACTION_UPDATA");
                        }else {
                            runnable.run();
                        }
                        break;
                    // A forced update never runs the runnable here, and without permission nothing
                    // happens; statuses other than 0, 1 and 2 run nothing either.
                    case 2:
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                            SDKTools.openActivity(context, "ACTION_UPDATA");
                        }
                        break;
                }
            }else {
                runnable.run();
            }
        }
    }
}
