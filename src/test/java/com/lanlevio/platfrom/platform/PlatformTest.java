/*
 * Calls the platform as a game does, through YZXGameSDK, and checks what reaches the channel and
 * the game. Each YZXInitCallback method appends a short text to events, so tests can assert on the
 * order and count of callbacks. await polls for one exact entry while TestEnv.waitFor runs the
 * main looper. setUp clears the SDK singletons and builds a bare Activity to act as the game.
 * login runs init first, then fills the channel's phone-code screen with the code ChannelServer
 * issued. Screens are read from the intents the game activity started, and nextScreen consumes
 * them one at a time.
 */
package com.lanlevio.platfrom.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.ui.YZXUserCenterActivity;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.htrj.bbx.gg.TestEnv;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.core.plugin.analytics.YZXAnalyticsParams;
import com.lanlevio.platfrom.core.plugin.pay.YZXPayParams;
import com.lanlevio.platfrom.crash.MyCrashHandler;
import com.lanlevio.platfrom.utils.MD5;
import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;
import com.lanlevio.platfrom.view.ui.YZXSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ChannelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform as the games call it: YZXGameSDK → YZXSDK and its plugins → the channel SDK. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * Records callbacks in the order they arrive; tests compare the whole list or look for one
     * entry.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The last token given to onLoginResult. It is the SDK's own object, so the logout clearing
     * shows on it later.
     */
    private NTToken token;
    private Activity game;

    private final YZXInitCallback callback = new YZXInitCallback() {
        // Only code 41 adds the message, which carries the game address; other init codes record
        // just the number.
        public void onInitResult(int code, String msg) { events.add("init " + code + (code == 41 ? " " + msg : "")); }
        // Keeps the token even when login fails and records only the code, for example "login 4"
        // after a phone login.
        public void onLoginResult(int code, NTToken ntToken) { token = ntToken; events.add("login " + code); }
        public void onSwitchAccount(NTToken ntToken) { events.add("switch"); }
        public void onLogout() { events.add("logout"); }
        public void onPayResult(int code, String msg) { events.add("pay " + code); }
        public void onAuthentication(int code, boolean adult) { events.add("auth"); }
        public void onProductQueryResult(List<NTProductQueryResult> list) { events.add("products"); }
        public void onSubmitExtraDataResult(int code) { events.add("submit " + code); }
        public void onExit() { events.add("exit"); }
        public void onAdRewardVerify() { events.add("reward"); }
    };

    @Before
    public void setUp() {
        TestEnv.startServers();
        TestEnv.reset();
        // A plain Activity acts as the game, so every screen the SDK opens is started from it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void await(String event) {
        // contains compares whole entries, so waiting for "init 1" is not satisfied by the "init
        // 41 ..." entry.
        TestEnv.waitFor(event, () -> events.contains(event));
    }

    private void init() {
        YZXGameSDK.getInstance().init(game, callback);
        // Code 1 is init success; the code-41 entry with the address comes before it.
        await("init 1");
    }

    private Intent nextScreen() {
        // peek leaves the intent in place while waiting, and get then takes it, so each call
        // returns the next screen once.
        TestEnv.waitFor("a screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        return shadowOf(game).getNextStartedActivity();
    }

    private void login() {
        init();
        YZXGameSDK.getInstance().login(game);
        // The login screen is built from the started intent, because Robolectric does not launch
        // started activities by itself.
        Activity screen = Robolectric.buildActivity(YZXCoreActivity.class, nextScreen()).setup().get();
        String phone = "13800138000";
        ((EditText) screen.findViewById(SDKRes.getId(screen, "yzx_top_account_to_name"))).setText(phone);
        screen.findViewById(SDKRes.getId(screen, "yzx_top_account_phone_to_code_get")).performClick();
        // The code is issued in the background, so the wait lasts until ChannelServer has stored
        // one for this phone, which is then typed in.
        TestEnv.waitFor("sms code", () -> ChannelServer.get().codes.containsKey(phone));
        ((EditText) screen.findViewById(SDKRes.getId(screen, "yzx_top_account_phone_to_code")))
                .setText(ChannelServer.get().codes.get(phone));
        screen.findViewById(SDKRes.getId(screen, "yzx_top_account_phone_to_submit")).performClick();
        // Code 4 is what a completed phone login reports here.
        await("login 4");
    }

    private void confirmExitDialog() {
        // The dialog is shown by posted work, so the looper runs before the latest dialog is read,
        // and again after the click so its handler runs.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReportsTheGameAddressThenSuccess() {
        init();
        // Exactly two entries: the code-41 address report, then code 1.
        assertEquals(Arrays.asList("init 41 http://127.0.0.1:18680/h5/index.html", "init 1"), events);
        assertTrue(YZXGameSDK.getInstance().getChannelConfig().isSupportAuth());
    }

    @Test
    public void initFailsOnAnExceptionAndOnAChannelFailure() {
        // A null activity fails with code 2 during the call itself, so events already holds it
        // with no wait.
        YZXGameSDK.getInstance().init(null, callback);
        assertEquals(Arrays.asList("init 2"), events);
        events.clear();
        // Resets again so the second init starts from fresh singletons rather than the failed
        // one's state.
        TestEnv.reset();
        // With ChannelServer's gameId set to 9999, init ends with code 2 and never reports 1.
        ChannelServer.get().gameId = "9999";
        YZXGameSDK.getInstance().init(game, callback);
        await("init 2");
        assertFalse(events.contains("init 1"));
    }

    @Test
    public void loginGivesTheSignedTokenAndLogoutAndSwitchEndIt() {
        login();
        String openid = TopManager.getInstance().getToken().getOpenid();
        assertEquals(openid, token.getOpenid());
        assertEquals("2001", token.getChannelid());
        assertEquals("1001", token.getGameId());
        // The sign is the MD5 of openid, timestamp and a fixed suffix joined exactly as shown; any
        // change of order or separator changes the hash.
        assertEquals(MD5.getStringMD5String("openid=" + openid + "&timestamp=" + token.getTimeStamp()
                + "&c5e1a7d94b2f6083"), token.getSign());
        assertTrue(YZXSDK.getInstance().isLogin());

        YZXGameSDK.getInstance().logOut();
        await("logout");
        // Logout clears the openid on the same token object the login callback received.
        assertNull(token.getOpenid());
        events.clear();
        // Switching account also ends the session through onLogout; events was cleared, so this
        // waits for a new entry.
        YZXGameSDK.getInstance().swithAccount(game);
        await("logout");
    }

    @Test
    public void lifecycleReachesTheChannel() {
        login();
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        // After login the floating button is the last view added to the window manager.
        View floatButton = windows.getViews().get(windows.getViews().size() - 1);
        // onStop hides the button, onResume shows it again, and onDestroy removes it from the
        // window manager.
        YZXGameSDK.getInstance().onStop();
        assertEquals(View.GONE, floatButton.getVisibility());
        YZXGameSDK.getInstance().onResume();
        assertEquals(View.VISIBLE, floatButton.getVisibility());
        YZXGameSDK.getInstance().onDestroy();
        assertFalse(windows.getViews().contains(floatButton));
    }

    @Test
    public void failedLoginStillGivesAToken() {
        init();
        // With a saved token that ChannelServer does not know, login skips the phone screen and
        // fails with code 5, yet the callback still gets a non-null token.
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "no-such-token");
        YZXGameSDK.getInstance().login(game);
        await("login 5");
        assertNotNull(token);
    }

    @Test
    public void submitExtraDataReportsTheRole() {
        login();
        YZXAnalyticsParams params = new YZXAnalyticsParams();
        params.setType("1");
        params.setRoleid("r1");
        params.setRolename("勇者");
        params.setRolelevel("5");
        params.setServerid("s1");
        params.setServername("一区");
        YZXGameSDK.getInstance().submitExtraData(params);
        // Code 37 is a successful role submit, and the role reaches ChannelServer's list.
        await("submit 37");
        assertEquals("r1", ChannelServer.get().roles.get(0).get("roleid"));
        // With ChannelServer's users cleared, the same submit fails with code 38.
        ChannelServer.get().users.clear();
        YZXGameSDK.getInstance().submitExtraData(params);
        await("submit 38");
    }

    @Test
    public void payGivesThePlatformOrderToTheChannel() {
        init();
        YZXPayParams params = new YZXPayParams();
        params.setProductName("60钻石");
        params.setPrice(6);
        params.setBuyNum(1);
        YZXGameSDK.getInstance().pay(game, params);
        // Paying before login ends with code 11.
        await("pay 11");

        login();
        // Drops the init and login entries so only the pay outcome remains for the final check.
        events.clear();
        YZXGameSDK.getInstance().pay(game, params);
        Intent payScreen = nextScreen();
        assertEquals("ACTION_TO_PAY", payScreen.getStringExtra("ACTION"));
        // The order reaches the pay screen as JSON under KEY_DATA. Both orderId and extstr carry
        // the order id from the params, and openid comes from the login token.
        JsonObject order = JsonParser.parseString(payScreen.getStringExtra(SDKEntity.KEY_DATA)).getAsJsonObject();
        assertEquals(params.onPayOrderID(), order.get("orderId").getAsString());
        assertEquals(params.onPayOrderID(), order.get("extstr").getAsString());
        assertEquals(token.getOpenid(), order.get("openid").getAsString());
        TopManager.getInstance().onResult(10); // the pay screen's outcome
        // onResult passes the code straight to onPayResult: 10 in gives "pay 10" out, and nothing
        // else is recorded.
        assertEquals(Arrays.asList("pay 10"), events);
    }

    @Test
    public void userCenterAndAuthenticationScreens() {
        init();
        YZXGameSDK.getInstance().showUserCenter();
        // showUserCenter and openFaq both open the user center screen, each with its own intent.
        assertEquals(YZXUserCenterActivity.class.getName(), nextScreen().getComponent().getClassName());
        YZXGameSDK.getInstance().openFaq(game);
        assertEquals(YZXUserCenterActivity.class.getName(), nextScreen().getComponent().getClassName());
        YZXGameSDK.getInstance().showAuthentication(game);
        assertEquals("ACTION_IDEN", nextScreen().getStringExtra("ACTION"));

        // With auth support turned off on the token, showAuthentication shows a toast and starts
        // no screen.
        YZXSDK.getInstance().getNTToken().setSupportAuth(false);
        YZXGameSDK.getInstance().showAuthentication(game);
        // The toast is posted, so the looper runs before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂时不支持主动调用实名认证,请隐藏游戏相关按钮", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void exitAndTheBackKeyAskThenExit() {
        init();
        YZXGameSDK.getInstance().exit();
        confirmExitDialog();
        YZXGameSDK.getInstance().onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // subList(2, ...) skips the two init entries. After the exit call and a cancelled back
        // press, events is [init 41 ..., init 1, exit], so only one exit is recorded.
        assertEquals(Arrays.asList("exit"), events.subList(2, events.size()));
        YZXGameSDK.getInstance().onBackPressed();
        confirmExitDialog();
        // Confirming the back-key dialog adds the second exit.
        assertEquals(Arrays.asList("exit", "exit"), events.subList(2, events.size()));
    }

    @Test
    public void rewardVideoRewardsTheGame() {
        init();
        // The JSON names the ad position and unit, and a verified reward reaches the game as
        // onAdRewardVerify.
        YZXGameSDK.getInstance().showRewardVideo("{\"AdposID\":\"1001\",\"UnID\":\"u1\"}");
        await("reward");
    }

    @Test
    public void analyticsOaidAndLanguage() {
        init();
        YZXGameSDK.getInstance().analyticsLevelup(7);
        YZXGameSDK.getInstance().analyticsinishLevel("L4");
        shadowOf(Looper.getMainLooper()).idle();
        // Analytics calls are checked through their log lines under the YZXSDK tag.
        assertTrue(ShadowLog.getLogsForTag("YZXSDK").stream().anyMatch(log -> log.msg.equals("analytics levelup 7")));
        assertTrue(ShadowLog.getLogsForTag("YZXSDK").stream().anyMatch(log -> log.msg.equals("analytics finishLevel L4")));
        String[] oaid = new String[1];
        YZXGameSDK.getInstance().getOaid(value -> oaid[0] = value);
        shadowOf(Looper.getMainLooper()).idle();
        // The OAID arrives through the callback once the looper runs. It must be a lowercase UUID
        // of 8-4-4-4-12 hex digits, and the value itself is the failure message.
        assertTrue(oaid[0], oaid[0].matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        YZXGameSDK.getInstance().changeLanguage("en");
        assertEquals("en", game.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void crashIsWrittenWithTheLastActivityThenHandedOn() throws Exception {
        assertSame("installed by the application", MyCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        List<Throwable> handedOn = new ArrayList<>();
        // A recording handler becomes the default, then init runs again so MyCrashHandler takes
        // that recorder as the handler it passes crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        MyCrashHandler.getInstance().init(game.getApplication());
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // The uncaught exception is handled on the crashing thread before it ends, so join returns
        // only after the report has been written.
        thread.join();
        File[] files = new File(game.getFilesDir(), "crash").listFiles();
        // Exactly one report under files/crash, naming the activity class and carrying the
        // exception message.
        assertEquals(1, files.length);
        String report = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(report, report.contains("activity: android.app.Activity") && report.contains("boom"));
        assertEquals("boom", handedOn.get(0).getMessage());
        Thread.setDefaultUncaughtExceptionHandler(null); // the next application installs its own
    }

    public static class Splash extends YZXSplashActivity {
        /**
         * Set by onMfSplashStop, so the test can see whether the splash's timer has fired.
         */
        boolean stopped;

        @Override
        protected void onMfSplashStop() {
            stopped = true;
        }
    }

    @Test
    public void splashStopsAfterAShortTime() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Right after setup the stop has not fired; two seconds of looper time are enough for it.
        assertFalse(splash.stopped);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.stopped);
        ActivityController<Splash> closed = Robolectric.buildActivity(Splash.class).setup();
        // A splash destroyed before its time is up must not call onMfSplashStop afterwards.
        closed.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(closed.get().stopped);
    }
}
