/*
 * Drives the Cocos game the way its scripts would. setUp clears the SDK singletons and the
 * ChannelServer, lets LaunchActivity start MainActivity, and then builds MainActivity from the
 * intent it sent. Each test calls MainActivity's static start methods and reads the answer back
 * from the script that the bridge logged. It does this through script and result, which wait on
 * the log and then clear it. Tests that log in call init first, and login fills the channel's
 * phone-code screen through H5GameTest.phoneLogin.
 */
package com.jaldavio.lovegarden2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.YZXUserCenterActivity;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.htrj.bbx.gg.R;
import com.sun.net.httpserver.HttpServer;
import com.htrj.bbx.gg.TestEnv;
import com.synofen.game.h5.H5GameTest;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import standin.AuthServer;
import standin.ChannelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Cocos game: LaunchActivity → MainActivity, then each call its game script makes. */
@RunWith(RobolectricTestRunner.class)
public class CocosGameTest {
    private Activity splash;
    private Intent launched;
    private MainActivity game;

    @Before
    public void setUp() {
        TestEnv.startServers();
        // Clears ChannelServer's recorded state and the static SDK fields, so no init, login or
        // token carries over from an earlier test.
        TestEnv.reset();
        splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Two seconds of main-looper time let the splash's timed work run, so by the time the
        // intent is read it has started MainActivity and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity takes the intent off the queue, and MainActivity is built from it
        // so it starts exactly as the splash launched it.
        launched = shadowOf(splash).getNextStartedActivity();
        game = Robolectric.buildActivity(MainActivity.class, launched).setup().get();
    }

    /** The script the game received that starts with prefix (then the log is cleared). */
    private static String script(String prefix) {
        // A one-slot array lets the lambda store the match, since the locals it captures must be
        // effectively final.
        String[] found = new String[1];
        TestEnv.waitFor(prefix, () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
                // There is no break, so when several logged scripts match the prefix, the last one
                // logged wins.
                if (item.msg.startsWith(prefix)) found[0] = item.msg;
            }
            return found[0] != null;
        });
        // Clearing the whole log makes a later call with the same prefix wait for a new script
        // instead of returning this one; logs of other tags are dropped too.
        ShadowLog.clear();
        return found[0];
    }

    /** The CallbackResult given to a window.platform callback. */
    private static JsonObject result(String callback) {
        String script = script("window.platform." + callback + "(");
        // Skips "window.platform." (16 characters), then the callback name, then "(", and drops
        // the closing ")". For onLoginResult that is 16 + 13 + 1 = 30 characters in front.
        String literal = script.substring(callback.length() + 17, script.length() - 1);
        // The argument is a JSON string literal whose text is itself JSON. It is parsed once to
        // unquote it and once more to read the object.
        return JsonParser.parseString(JsonParser.parseString(literal).getAsString()).getAsJsonObject();
    }

    private void init() {
        MainActivity.startInit();
        // The whole script is compared, so init must answer exactly true.
        assertEquals("window.platform.onInitResult(true)", script("window.platform.onInitResult"));
    }

    private JsonObject login() {
        MainActivity.startLogin();
        // The game opens the channel's phone-code screen, and phoneLogin fills it and submits it
        // before the result is read.
        H5GameTest.phoneLogin(game);
        return result("onLoginResult");
    }

    @Test
    public void launchOpensTheGameWithThePacketId() {
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals("2001", MainActivity.getChannelId());
        // Creating MainActivity asks for at least one permission.
        assertNotNull(shadowOf(game).getLastRequestedPermission());
        game.onActivityResult(1, Activity.RESULT_CANCELED, null); // a screen closed without data
        assertFalse(game.isFinishing());
    }

    @Test
    public void initAndLoginPassTheAuthServersAnswer() {
        init();
        JsonObject info = login().getAsJsonObject("info");
        assertEquals(0, info.get("code").getAsInt());
        // The openid the script receives must be the one TopManager holds after the login.
        assertEquals(TopManager.getInstance().getToken().getOpenid(), info.get("openid").getAsString());
    }

    @Test
    public void loginErrorsReachTheScript() throws Exception {
        init();
        // With the auth server stopped the connection is refused, and the exception's class name
        // reaches the script in the error field.
        AuthServer.stop();
        HttpServer failing = null;
        try {
            assertTrue(login().get("error").getAsString().contains("ConnectException"));
            URL auth = new URL(game.getString(R.string.auth_url));
            // Binds the auth URL's own host and port, which AuthServer.stop freed, so the game's
            // next login reaches this server instead.
            failing = HttpServer.create(new InetSocketAddress(auth.getHost(), auth.getPort()), 0);
            failing.createContext("/", exchange -> {
                byte[] body = "Bad Gateway".getBytes(StandardCharsets.UTF_8);
                // Every path answers 502 with a short body, and the error text must carry both the
                // status and the body.
                exchange.sendResponseHeaders(502, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            failing.start();
            // Empties the saved token so this second login goes through the phone-code screen
            // again, as login() expects.
            SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "");
            assertEquals("auth server error 502: Bad Gateway", login().get("error").getAsString());
        } finally {
            // Runs even when an assertion fails: it stops the 502 server at once and restarts the
            // auth server, so the code below finds it on its port again.
            if (failing != null) failing.stop(0);
            AuthServer.start();
        }
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "no-such-token");
        MainActivity.startLogin();
        // With a saved token the channel does not know, startLogin answers with no screen to fill,
        // and failure code 5 reaches the script.
        assertEquals("platform login failed code: 5", result("onLoginResult").get("error").getAsString());
    }

    private static JsonObject video(String position) {
        // Every call passes the unit id u1, so the position alone picks the outcome.
        MainActivity.startShowVideo("u1", position);
        return result("onVideoResult");
    }

    @Test
    public void rewardVideoResults() {
        // Video results need neither init nor login.
        JsonObject finished = video("1001");
        assertTrue(finished.getAsJsonObject("info").get("isFinished").getAsBoolean());
        assertEquals("1001", finished.getAsJsonObject("info").get("videoId").getAsString());
        JsonObject disabled = video("1008"); // after a reward, which must not carry over
        // Position 1008 reports that it is not finished, together with its error text.
        assertFalse(disabled.getAsJsonObject("info").get("isFinished").getAsBoolean());
        assertEquals("广告不可用", disabled.get("error").getAsString());
        // Position 1009 answers with a different error text.
        assertEquals("广告加载失败", video("1009").get("error").getAsString());
    }

    @Test
    public void analyseReportsTheRole() throws Exception {
        init();
        login();
        MainActivity.startAnalyse("{\"type\":\"CreateRole\",\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":\"1\"}");
        // Role reports reach ChannelServer in the background, so the test waits for the first one.
        TestEnv.waitFor("role", () -> !ChannelServer.get().roles.isEmpty());
        assertEquals("r1", ChannelServer.get().roles.get(0).get("roleid"));
        // A CreateRole event is reported with type 2.
        assertEquals("2", ChannelServer.get().roles.get(0).get("type"));
        // A 100 ms heartbeat loop makes the heartbeat that the Login event starts arrive within
        // the ten-second wait.
        TopManager.getInstance().HEART_BEAT_LOOP = 100;
        MainActivity.startAnalyse("{\"type\":\"Login\",\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":\"2\"}");
        TestEnv.waitFor("heartbeat", () -> !ChannelServer.get().heartbeats.isEmpty());
        TopManager.getInstance().HEART_BEAT_LOOP = 300_000;
        TopManager.getInstance().logout();
        assertThrows(NullPointerException.class, () -> MainActivity.startAnalyse("{\"type\":\"LevelUp\"}"));
    }

    @Test
    public void backAsksThenExits() {
        init();
        game.onBackPressed();
        // The negative button dismisses the dialog and the game keeps running. Each back press
        // shows a new dialog, which is read as the latest one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void logoutFromTheUserCenter() {
        init();
        login();
        // After login the floating button is the last view added to the window manager, and
        // clicking it starts the user center.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
        windows.get(windows.size() - 1).performClick();
        // The user center is built from the intent the click started, and its logout button must
        // give the script onLogoutResult with no argument.
        Activity center = Robolectric.buildActivity(YZXUserCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        H5GameTest.view(center, "yzx_top_center_logout").performClick();
        assertEquals("window.platform.onLogoutResult()", script("window.platform.onLogoutResult"));
    }
}
