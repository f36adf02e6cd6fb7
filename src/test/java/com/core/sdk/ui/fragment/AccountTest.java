/*
 * Drives the SDK's account screens end to end under Robolectric. setUp starts the test servers,
 * initialises the SDK in a plain host activity and logs in through PayTest.login. Each test then
 * opens a screen through SDKTools.openActivity and plays it by typing into and clicking views
 * found by resource name. The ChannelServer singleton holds users and SMS codes, so tests read
 * codes from it and check its user record afterwards. The TopToken taken in setUp is the live
 * session object, and tests change its fields to choose which branch a screen takes.
 */
package com.core.sdk.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.manager.YZXTopSDK;
import com.core.sdk.platfrom.TopCallbackListener;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.ui.YZXDownloadActivity;
import com.core.sdk.ui.YZXUserCenterActivity;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;
import com.htrj.bbx.gg.TestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.ChannelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens, run as a logged-in guest against the channel server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Host activity that SDK screens are started from; its shadow queues the intents those screens
     * are then built from.
     */
    private Activity game;
    private ChannelServer server;
    private TopToken token;
    /**
     * Codes passed to onResult, in arrival order; the user-center test looks for 8 after logout.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.startServers();
        TestEnv.reset();
        server = ChannelServer.get();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        TopManager.getInstance().setSDKListener(new TopCallbackListener() {
            public void onResult(int code, String msg) { results.add(code); }
            public void onAuthResult(TopToken token) { }
        });
        YZXTopSDK.getInstance().initSDK(game, null, false);
        // Init finishes later than initSDK returns, so the test polls isInit before logging in.
        TestEnv.waitFor("init", () -> TopManager.getInstance().isInit());
        PayTest.login(game);
        // Read after login; every test reuses this session token and may change its fields.
        token = TopManager.getInstance().getToken();
    }

    /**
     * Finds the server's record for the logged-in user by openid, so a test can check what a
     * screen changed on the server side.
     */
    private ChannelServer.User user() {
        return server.users.get(token.getOpenid());
    }

    /**
     * openActivity only queues an intent on the host's shadow; building YZXCoreActivity from that
     * intent is what actually runs the screen.
     */
    private YZXCoreActivity open(String action, String data) {
        SDKTools.openActivity(game, action, data);
        return Robolectric.buildActivity(YZXCoreActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * Takes the last entry of the fragment manager's list as the visible screen; flows that step
     * to a new fragment are followed this way.
     */
    private static Fragment top(FragmentActivity a) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * View ids are resolved by resource name through SDKRes at run time rather than through
     * compiled constants.
     */
    private static View v(Fragment f, String id) {
        return f.getView().findViewById(SDKRes.getId(f.getActivity(), id));
    }

    private static String text(Fragment f, String id) {
        return ((TextView) v(f, id)).getText().toString();
    }

    private static void type(FragmentActivity a, String id, String text) {
        ((TextView) v(top(a), id)).setText(text);
    }

    private static void click(FragmentActivity a, String id) {
        v(top(a), id).performClick();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls in a row see
     * two different intents.
     */
    private static String action(Activity a) {
        return shadowOf(a).getNextStartedActivity().getStringExtra("ACTION");
    }

    private void waitToast(String text) {
        TestEnv.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Phone, the SMS code from the server's store, submit. */
    private void sendCode(FragmentActivity a, String phone) {
        // Dropping any earlier code means the wait below only passes once the server has stored a
        // fresh code for this request.
        server.codes.remove(phone);
        type(a, "yzx_top_guest_phone_bind_phone", phone);
        click(a, "yzx_top_guest_phone_bind_code_get");
        TestEnv.waitFor("sms", () -> server.codes.containsKey(phone));
        type(a, "yzx_top_guest_phone_bind_code", server.codes.get(phone));
        click(a, "yzx_top_guest_phone_bind_code_submit");
    }

    private static JSONObject reply(WebView w) throws Exception {
        TestEnv.waitFor("reply", () -> shadowOf(w).getLastEvaluatedJavascript() != null);
        String js = shadowOf(w).getLastEvaluatedJavascript();
        // Cuts a fixed 16-character head and the last 2 characters from the last script, then
        // decodes the rest as Base64 UTF-8 into the reply object with type, code and data.
        return new JSONObject(new String(Base64.decode(js.substring(16, js.length() - 2), Base64.DEFAULT), "UTF-8"));
    }

    /** Answers the screen's storage permission request as the system does. */
    private static void answerPermission(Activity a, int result) {
        // The permission request is taken to be the next started intent; returning these extras as
        // its result delivers the given grant or denial to the screen.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, answer);
    }

    /**
     * What both web screens share: no answer until the page asks, links to other sites open in
     * the browser, a phone bind left undone is answered as failed, and the file chooser is
     * always answered.
     */
    private void pageRules(ActivityController<? extends FragmentActivity> screen, WebView page, Consumer<String> bridge) throws Exception {
        // No script before any message shows the page gets no reply it did not ask for.
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());
        String home = shadowOf(page).getLastLoadedUrl();
        // A link off the SDK's base URL goes to an outside activity with the URL as its data,
        // while the WebView stays on its home URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/");
        assertEquals("https://elsewhere.example/", shadowOf(screen.get()).getNextStartedActivity().getDataString());
        assertEquals(home, shadowOf(page).getLastLoadedUrl());
        // A link under the SDK's base URL loads inside the same WebView.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, SDKManager.getBaseUrl() + "/h5/faq.html");
        assertEquals(SDKManager.getBaseUrl() + "/h5/faq.html", shadowOf(page).getLastLoadedUrl());

        // With phone type "0", a BindPhone message opens ACTION_BIND; in the user-center test,
        // type "1" makes the bind row lead to ACTION_UNBIND instead.
        token.setPhoneType("0");
        bridge.accept("{\"type\":\"BindPhone\"}");
        assertEquals("ACTION_BIND", action(screen.get()));
        // The reply is sent when the screen resumes, so a pause and resume without binding yields
        // the BindPhone reply with code -200.
        screen.pause().resume();
        JSONObject answer = reply(page);
        assertEquals("BindPhone", answer.getString("type"));
        assertEquals(-200, answer.getInt("code"));

        List<Uri[]> chosen = new ArrayList<>();
        // Even when storage is denied, the chooser callback is called once, so the page is not
        // left waiting; when storage is granted, a GET_CONTENT picker is started.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::add, null);
        answerPermission(screen.get(), PackageManager.PERMISSION_DENIED);
        assertEquals(1, chosen.size());
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::add, null);
        answerPermission(screen.get(), PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void userCenterTabsAndRows() throws Exception {
        ActivityController<YZXUserCenterActivity> controller = Robolectric.buildActivity(YZXUserCenterActivity.class).setup();
        YZXUserCenterActivity center = controller.get();
        // Tab order is fixed: index 0 is the account tab, 1 the user-center page and 2 the service
        // page.
        List<Fragment> tabs = center.getSupportFragmentManager().getFragments();
        Fragment user = tabs.get(0);
        assertEquals("账号：" + token.getUsername(), text(user, "yzx_top_center_name"));
        // Shown as not bound because the logged-in guest has no phone yet.
        assertEquals("未绑定", text(user, "yzx_top_center_bind_status"));
        v(user, "yzx_top_center_bind").performClick();
        assertEquals("ACTION_BIND", action(center));
        // The same row now leads to ACTION_UNBIND, so the row reads the token when clicked, not
        // when the tab was built.
        token.setPhoneType("1");
        v(user, "yzx_top_center_bind").performClick();
        assertEquals("ACTION_UNBIND", action(center));
        v(user, "yzx_top_center_ver").performClick();
        assertEquals("ACTION_IDEN", action(center));
        v(user, "yzx_top_center_game").performClick();
        assertEquals(YZXDownloadActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        // The tab switch is found on the activity rather than on a fragment; the wait covers the
        // show and hide that follow.
        center.findViewById(SDKRes.getId(center, "yzx_top_center_server")).performClick();
        TestEnv.waitFor("tab 2", () -> !tabs.get(1).isHidden() && user.isHidden());
        WebView page = (WebView) v(tabs.get(1), "yzx_top_webview");
        TestEnv.waitFor("ucurl", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The center page is given uid, style=1 and sdkCenterVersion=100; the ACTION_WEB page in
        // the next test is given style=2.
        assertEquals(SDKManager.getBaseUrl() + "/h5/usercenter.html?uid=" + token.getId() + "&style=1&sdkCenterVersion=100",
                shadowOf(page).getLastLoadedUrl());
        // The bridge is registered as TopWeb; calling postMessage directly plays the part of the
        // page's JavaScript.
        FragmentWeb.MyJavascriptInterface centerBridge = (FragmentWeb.MyJavascriptInterface) shadowOf(page).getJavascriptInterface("TopWeb");
        pageRules(controller, page, centerBridge::postMessage);
        // The service tab has loaded without being shown; only its prefix up to brand= is checked.
        String service = shadowOf((WebView) v(tabs.get(2), "yzx_top_webview")).getLastLoadedUrl();
        assertTrue(service, service.startsWith(SDKManager.getBaseUrl() + "/h5/service.html?token=" + token.getToken() + "&brand="));

        v(user, "yzx_top_center_logout").performClick();
        // Logout reports code 8 to the listener and finishes the center.
        assertTrue(results.contains(8) && center.isFinishing());
    }

    @Test
    public void webBridgeAnswersThePage() throws Exception {
        // Data "1" opens the page whose URL ends in uid and style=2; data "2", opened at the end,
        // loads a separate https page.
        SDKTools.openActivity(game, "ACTION_WEB", "1");
        ActivityController<YZXCoreActivity> controller = Robolectric.buildActivity(YZXCoreActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        YZXCoreActivity web = controller.get();
        WebView page = (WebView) v(top(web), "yzx_top_webview");
        TestEnv.waitFor("page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("?uid=" + token.getId() + "&style=2"));
        FragmentWebview.MyJavascriptInterface bridge = (FragmentWebview.MyJavascriptInterface) shadowOf(page).getJavascriptInterface("TopWeb");
        pageRules(controller, page, bridge::postMessage);

        bridge.postMessage("{\"type\":\"GetAppInfo\"}");
        // Each message type is answered through reply() with the same type echoed back.
        JSONObject answer = reply(page);
        assertEquals("GetAppInfo", answer.getString("type"));
        assertEquals(game.getPackageName(), answer.getJSONObject("data").getString("apppacketname"));
        bridge.postMessage("{\"type\":\"Login\"}");
        answer = reply(page);
        assertEquals("Login", answer.getString("type"));
        assertEquals(token.getOpenid(), answer.getJSONObject("data").getString("openid"));
        bridge.postMessage("{\"type\":\"Toast\",\"data\":{\"text\":\"你好\"}}");
        waitToast("你好");
        bridge.postMessage("{\"type\":\"ToGiftList\"}");
        assertEquals(YZXDownloadActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // RealNameAuth opens a verification screen with data "4"; once isauth is "1" and the page
        // resumes, the reply carries code 200.
        bridge.postMessage("{\"type\":\"RealNameAuth\"}");
        assertEquals("4", shadowOf(web).getNextStartedActivity().getStringExtra(SDKEntity.KEY_DATA));
        token.setIsauth("1");
        controller.pause().resume();
        answer = reply(page);
        assertEquals("RealNameAuth", answer.getString("type"));
        assertEquals(200, answer.getInt("code"));
        String test = shadowOf((WebView) v(top(open("ACTION_WEB", "2")), "yzx_top_webview")).getLastLoadedUrl();
        assertTrue(test, test.startsWith("https://"));
    }

    @Test
    public void bindThenRebindPhone() {
        // The bind-alt screen first shows the account name; the guest_to button then steps to
        // FragmentGuestBindPhone.
        YZXCoreActivity bind = open("ACTION_GUEST_BIND_ALT", null);
        assertTrue(text(top(bind), "yzx_top_guest_phone_account_name").contains(token.getUsername()));
        click(bind, "yzx_top_guest_to");
        TestEnv.waitFor("bind step", () -> top(bind) instanceof FragmentGuestBindPhone);
        sendCode(bind, "13800000001");
        TestEnv.waitFor("bound", bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // A successful bind marks the token's phone type "1" and stores the phone on the server
        // record.
        assertEquals("1", token.getPhoneType());
        assertEquals("13800000001", user().phone);

        YZXCoreActivity rebind = open("ACTION_UNBIND", null);
        // The rebind screen starts prefilled with the current phone; its first code confirms that
        // phone.
        assertEquals("13800000001", text(top(rebind), "yzx_top_guest_phone_bind_phone"));
        // Both steps use the same view ids, so comparing with this fragment is how the move to the
        // new-phone step is detected.
        Fragment check = top(rebind);
        sendCode(rebind, "13800000001");
        TestEnv.waitFor("new phone step", () -> top(rebind) != check);
        sendCode(rebind, "13900000002");
        TestEnv.waitFor("rebound", rebind::isFinishing);
        assertEquals("13900000002", user().phone);
    }

    @Test
    public void guestBindsAccountFromTheUserCenter() {
        YZXUserCenterActivity center = Robolectric.buildActivity(YZXUserCenterActivity.class).setup().get();
        Fragment user = center.getSupportFragmentManager().getFragments().get(0);
        // For this guest, the change row opens FragmentGuestBindAccount; after the account is
        // bound, the same row leads to ACTION_CHANGE_PW.
        v(user, "yzx_top_center_change").performClick();
        YZXCoreActivity bind = Robolectric.buildActivity(YZXCoreActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertTrue(top(bind) instanceof FragmentGuestBindAccount);
        type(bind, "yzx_top_account_bind_name", "player01");
        type(bind, "yzx_top_account_bind_pw", "abc123");
        type(bind, "yzx_top_account_bind_again", "abc123");
        click(bind, "yzx_top_account_bind_submit");
        TestEnv.waitFor("bound", bind::isFinishing);
        assertEquals("账号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("player01", user().username);
        v(user, "yzx_top_center_change").performClick();
        assertEquals("ACTION_CHANGE_PW", action(center));
    }

    @Test
    public void changePassword() {
        String old = user().password;
        YZXCoreActivity change = open("ACTION_CHANGE_PW", null);
        // The current password goes into the field named yzx_top_account_change_name.
        type(change, "yzx_top_account_change_name", old);
        type(change, "yzx_top_account_change_pw", "newpw123");
        type(change, "yzx_top_account_change_again", "newpw124");
        click(change, "yzx_top_account_change_submit");
        // The mismatch is caught on submit without a server round trip, as the toast is checked
        // right away with no wait.
        assertEquals("两次输入的密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        type(change, "yzx_top_account_change_again", "newpw123");
        click(change, "yzx_top_account_change_submit");
        TestEnv.waitFor("changed", change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpw123", user().password);
    }

    @Test
    public void realNameVerification() {
        // Data "2" hides the close button, so this verification screen can't be dismissed.
        YZXCoreActivity forced = open("ACTION_IDEN", "2");
        assertEquals(View.GONE, v(top(forced), "yzx_top_guest_ver_close").getVisibility());
        type(forced, "yzx_top_guest_name", "张三");
        type(forced, "yzx_top_guest_number", "1234");
        click(forced, "yzx_top_guest_ver_submit");
        // The short number is rejected with a toast and the screen stays open; an 18-character
        // number then succeeds.
        waitToast("姓名或身份证号码错误");
        assertFalse(forced.isFinishing());
        type(forced, "yzx_top_guest_number", "11010519491231002X");
        click(forced, "yzx_top_guest_ver_submit");
        TestEnv.waitFor("verified", forced::isFinishing);
        assertEquals("1", token.getIsauth());
        // Success updates both the local token and the server record.
        assertEquals(1, user().isauth);
    }
}
