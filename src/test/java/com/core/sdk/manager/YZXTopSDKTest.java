/*
 * Robolectric tests of YZXTopSDK and TopManager run against the local test servers. They cover
 * init results, phone login, role reports, the heartbeat loop and its pause, logout and pay. The
 * callback writes each call as a short string into events, so tests compare the exact order.
 * ChannelServer's fields are read to check what arrived and set to steer its replies. login() runs
 * the phone-code flow and saves the token as the login screen would, and tearDown logs out so no
 * heartbeat loop runs into the next test.
 */
package com.core.sdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.core.sdk.itf.IResultCallback;
import com.core.sdk.itf.TopSDKCallback;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.TopRoleModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.htrj.bbx.gg.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import standin.ChannelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YZXTopSDKTest {
    /**
     * Any fixed number; server.codes is keyed by it, so login() can read back the code sent to it.
     */
    private static final String PHONE = "13800138000";
    private final List<String> events = new ArrayList<>();
    private final TopSDKCallback callback = new TopSDKCallback() {
        public void onInitResult(int code, String msg) { events.add("init " + code); }
        public void onLoginResult(int code, TopToken token) { events.add("login " + code + " " + token.getOpenid()); }
        public void onSwitchAccount(TopToken token) { events.add("switch"); }
        public void onLogout() { events.add("logout"); }
        public void onPayResult(int code, String msg) { events.add("pay " + code); }
        public void onExit() { events.add("exit"); }
        public void onSubmitExtraDataResult(int code) { events.add("submit " + code); }
    };
    private ChannelServer server;
    private Activity activity;

    @Before
    public void setUp() {
        TestEnv.startServers();
        TestEnv.reset();
        server = ChannelServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TopManager.getInstance().logout(); // ends any heartbeat loop
    }

    private void init() {
        YZXTopSDK.getInstance().initSDK(activity, callback, false);
        // Waits for the first event only, since init reports one result.
        TestEnv.waitFor("init result", () -> !events.isEmpty());
    }

    /**
     * keyValues alternate key and value, so ("phone", PHONE) becomes {phone=PHONE}, and an odd
     * count throws ArrayIndexOutOfBoundsException. The one-element array lets the callback hand
     * back the success JSON, "error " plus the message, or "fail". The method waits until one of
     * them arrives.
     */
    private String request(BiConsumer<Map<String, Object>, IResultCallback<String>> call, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], keyValues[i + 1]);
        String[] reply = new String[1];
        call.accept(params, new IResultCallback<String>() {
            public void onSuccess(String s) { reply[0] = s; }
            public void onError(String msg) { reply[0] = "error " + msg; }
            public void onFail(String error) { reply[0] = "fail"; }
        });
        TestEnv.waitFor("reply", () -> reply[0] != null);
        return reply[0];
    }

    /** After init: phone login as the login screen does it, then TopManager.saveUserToken. */
    private String login() {
        TopSDKModule module = TopSDKModule.create();
        request((p, cb) -> module.topGetCode(activity, cb, p), "phone", PHONE);
        // The code is taken from what the server stored for the phone when topGetCode ran.
        String reply = request((p, cb) -> module.topPhoneLogin(activity, cb, p), "phone", PHONE, "code", server.codes.get(PHONE));
        TopManager.getInstance().saveUserToken(SDKGsonUtil.GsonToBean(reply, TopUserBean.class));
        return YZXTopSDK.getInstance().getOpenId();
    }

    private int beats() {
        // Total beats the server has counted across all users.
        return server.heartbeats.values().stream().mapToInt(Integer::intValue).sum();
    }

    /** Waits until a whole second passes with no heartbeat reaching the server. */
    private void waitUntilBeatsPause() {
        // last[0] is the last count seen, starting at -1 so the first read counts as a change, and
        // last[1] is the time of that change. Waiting ends once the count has held for over 1000
        // ms, e.g. 3 beats at t and still 3 at t plus 1001 ms.
        long[] last = {-1, 0};
        TestEnv.waitFor("the heartbeats to pause", () -> {
            if (beats() != last[0]) {
                last[0] = beats();
                last[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - last[1] > 1000;
        });
    }

    @Test
    public void initReadsSettingsReportsOneAndRunsTheVersionAndNoticeCheck() {
        // Setting a notice address makes init go on to open the ACTION_INIT_BOARD screen.
        server.noticeUrl = "http://127.0.0.1:18680/h5/notice.html";
        init();
        assertEquals(Arrays.asList("init 1"), events);
        // The base address comes from the settings that init read from the server.
        assertEquals("http://127.0.0.1:18680", SDKManager.getBaseUrl());
        assertTrue(TopManager.getInstance().isInit());
        assertEquals("ACTION_INIT_BOARD", shadowOf(activity).getNextStartedActivity().getStringExtra("ACTION"));
    }

    @Test
    public void initRefusedByTheServerOrWithNoServerReportsTwo() {
        // A game id the server does not know makes it refuse init. A stopped server gives the same
        // 2, and finally restarts it for the other tests.
        server.gameId = "9999";
        init();
        assertEquals(Arrays.asList("init 2"), events);
        assertFalse(TopManager.getInstance().isInit());
        events.clear();
        ChannelServer.stop();
        try {
            init();
            assertEquals(Arrays.asList("init 2"), events);
        } finally {
            ChannelServer.start();
        }
    }

    @Test
    public void roleReportSendsTheFilledFieldsAndGives37ThenFailsWith38() {
        init();
        login();
        TopRoleModule role = new TopRoleModule();
        role.setRoleid("r1");
        // An empty role name is left out of the sent fields, as the assertion below on
        // server.roles.get(0) checks.
        role.setRolename("");
        role.setServerid("s1");
        role.setType("1");
        YZXTopSDK.getInstance().submitInfo(role);
        TestEnv.waitFor("37", () -> events.contains("submit 37"));
        Map<String, String> sent = server.roles.get(0);
        assertEquals("r1", sent.get("roleid"));
        assertFalse(sent.containsKey("rolename"));
        // With no users the server rejects the next report, which must give 38 and never 39.
        server.users.clear();
        YZXTopSDK.getInstance().submitInfo(role);
        TestEnv.waitFor("38", () -> events.contains("submit 38"));
        assertFalse(events.contains("submit 39"));
    }

    @Test
    public void heartbeatRunsEveryPeriodUntilTheServerSaysStop() {
        init();
        login();
        // A short loop period makes three beats come quickly. Setting heartBeatStop to 1 then
        // makes the server tell the loop to stop, and the beats must pause.
        TopManager.getInstance().HEART_BEAT_LOOP = 40;
        YZXTopSDK.getInstance().heartBeat(activity, "u1");
        TestEnv.waitFor("three beats", () -> beats() >= 3);
        server.heartBeatStop = 1;
        waitUntilBeatsPause();
    }

    @Test
    public void heartbeatNoticePausesTheLoopUntilThePlayerConfirms() {
        init();
        login();
        // One unverified beat makes the server ask for a notice; the loop must stop while that
        // dialog is open.
        server.unverifiedBeats = 1;
        TopManager.getInstance().HEART_BEAT_LOOP = 100;
        YZXTopSDK.getInstance().heartBeat(activity, "u1");
        TestEnv.waitFor("notice", () -> ShadowDialog.getLatestDialog() != null);
        waitUntilBeatsPause();
        // Counted after the pause, so a higher count can only come from the confirm click
        // restarting the loop.
        int paused = beats();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(SDKRes.getId(activity, "yzx_top_dialog_submit")).performClick();
        TestEnv.waitFor("beats again", () -> beats() > paused);
    }

    @Test
    public void loginGivesFourWithTheTokenAndLogoutClearsItAndGivesEight() {
        init();
        String openid = login();
        assertEquals(32, openid.length());
        assertEquals(Arrays.asList("init 1", "login 4 " + openid), events);
        YZXTopSDK.getInstance().logout();
        assertEquals("logout", events.get(2));
        // Logout removes the float ImageView and clears the openid. The stored token reads ""
        // rather than the default "x", so logout writes an empty value instead of removing the
        // key.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().stream()
                .noneMatch(v -> v instanceof ImageView));
        assertNull(YZXTopSDK.getInstance().getOpenId());
        assertEquals("", SDKSharedPreferenceUtils.getParam(SDKEntity.KEY_TOKEN, "x"));
    }

    @Test
    public void loginAndPayForwardToTopManager() {
        init();
        // Paying before login reports 11 at once; events.get(0) is the init result.
        YZXTopSDK.getInstance().pay(activity, new PayModule());
        assertEquals("pay 11", events.get(1));
        YZXTopSDK.getInstance().login(activity);
        assertEquals("ACTION_LOGIN_CODE", shadowOf(activity).getNextStartedActivity().getStringExtra("ACTION"));
        TopManager.getInstance().onLoginResult(5, null); // what a screen opened without an ACTION sends
        assertEquals("login 5 null", events.get(2));

        String openid = login();
        PayModule order = new PayModule();
        // After login, the pay screen opens with the order as JSON under KEY_DATA, and the openid
        // from login must be filled into it.
        order.setPaybill("6");
        YZXTopSDK.getInstance().pay(activity, order);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("ACTION_TO_PAY", pay.getStringExtra("ACTION"));
        assertEquals(openid, SDKGsonUtil.GsonToBean(pay.getStringExtra(SDKEntity.KEY_DATA), PayModule.class).getOpenid());
    }
}
