package com.htrj.bbx.gg;

import android.os.Looper;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import standin.AuthServer;
import standin.ChannelServer;

import static org.junit.Assert.fail;

/**
 * Shared test helper: the stand-in servers (started once per JVM), a fresh start for the SDK
 * singletons before each test, and a wait that runs the main looper while background work
 * (AsyncTask, OkHttp, timers) finishes.
 */
public final class TestEnv {
    /** Class name, then its static fields that hold state kept from one test to the next. */
    private static final String[][] SINGLETONS = {
            {"com.core.sdk.platfrom.TopManager", "instance"},
            {"com.core.sdk.manager.YZXTopSDK", "instance"},
            {"com.core.sdk.manager.SDKManager", "mContext"},
            {"com.core.sdk.net.ParameterMap", "instance"},
            {"com.core.sdk.widget.floatwindow.utils.FloatWindowHelper", "instance"},
            {"com.core.sdk.plugin.TopPluginFactory", "instance"},
            {"com.core.sdk.plugin.analytics.YZXTopAnalytics", "instance"},
            {"com.lanlevio.game.SDKUtils", "instance", "isInit"},
            {"com.lanlevio.platfrom.platform.YZXGameSDK", "instance"},
            {"com.cylatra.ad.plugin.TTAdManagerHolder", "instance"},
    };

    private TestEnv() {
    }

    public static void startServers() {
        ChannelServer.start();
        AuthServer.start();
    }

    /** Clears the singletons so that each test starts as a new process would. */
    public static void reset() {
        ChannelServer.get().reset();
        for (String[] entry : SINGLETONS) {
            try {
                Class<?> c = Class.forName(entry[0]);
                for (int i = 1; i < entry.length; i++) {
                    Field f = c.getDeclaredField(entry[i]);
                    if (!Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
