/*
 * Runs both games' startup paths in one Robolectric test and prints each game screen's view tree.
 * The Cocos path builds LaunchActivity, advances the main looper two seconds so it starts
 * MainActivity, builds that from the started intent, calls startInit and waits for a log under the
 * Cocos bridge tag. The H5 path resets shared state, then waits until the WebviewActivity's page
 * has loaded a URL.
 */
package com.htrj.bbx.gg;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdato.DWebView;
import com.jaldavio.lovegarden2.LaunchActivity;
import com.jaldavio.lovegarden2.MainActivity;
import com.synofen.game.h5.WebviewActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts both games as a device would (mvn test -Dtest=StartApp; not part of the test run): the
 * stand-in servers, then LaunchActivity → MainActivity (the Cocos game) and WebviewActivity (the
 * H5 game), each as a new process, and prints what each game screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestEnv.startServers();

        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The splash starts MainActivity only after idle time, so the looper is advanced before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity cocos = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // the engine runs the game script, whose first call starts the platform
        MainActivity.startInit();
        TestEnv.waitFor("Cocos game init", () -> !ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).isEmpty());
        print(cocos);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("  script evaluated: " + item.msg);
        }

        // Reset between the games so the H5 game starts from fresh state.
        TestEnv.reset();
        WebviewActivity h5 = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        // The web id holds a DWebView wrapper; getView gives the WebView whose shadow records the
        // load.
        WebView page = (WebView) ((DWebView) h5.findViewById(h5.getResources().getIdentifier("web", "id", h5.getPackageName()))).getView();
        TestEnv.waitFor("H5 game page", () -> shadowOf(page).getLastLoadedUrl() != null);
        print(h5);
        System.out.println("  page loaded: " + shadowOf(page).getLastLoadedUrl());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + " is up");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // A view whose id is not above 0 prints no name, since getResourceEntryName needs a real
        // resource id.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        // A DWebView's children are not walked, which keeps its insides out of the printed tree.
        if (view instanceof ViewGroup && !(view instanceof DWebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
