/*
 * Drives the H5 shell the way page script would. setUp builds WebviewActivity, finds the WebView
 * inside its DWebView and waits until a page address has been loaded. send calls the registered
 * bridge with a method name, an argument and a fresh callback name. answer waits until the shell
 * evaluates that callback back into the page and unwraps its argument. screen builds the channel
 * screens the shell opens from their started intents, and phoneLogin fills the phone-code screen;
 * view and phoneLogin are public because CocosGameTest reuses them.
 */
package com.synofen.game.h5;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.htrj.bbx.gg.TestEnv;
import com.ixdato.DWebView;
import com.lanlevio.platfrom.utils.MD5;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.ChannelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.robolectric.Shadows.shadowOf;

/** The H5 shell: each JS call as page script makes it through the DWebView bridge. */
@RunWith(RobolectricTestRunner.class)
public class H5GameTest {
    private WebviewActivity game;
    private ShadowWebView web;
    /**
     * Counts calls so each send gets its own callback name: answer1, answer2 and so on.
     */
    private int calls;

    @Before
    public void setUp() {
        TestEnv.startServers();
        TestEnv.reset();
        game = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        // The DWebView with id "web" wraps a WebView, whose shadow records loads, evaluated
        // scripts and reloads.
        web = shadowOf((WebView) ((DWebView) view(game, "web")).getView());
        TestEnv.waitFor("game page", () -> web.getLastLoadedUrl() != null);
    }

    public static View view(Activity screen, String id) {
        // SDKRes looks the id up by name at run time, so the name must match the layout's id.
        return screen.findViewById(SDKRes.getId(screen, id));
    }

    /** Calls the method as page script does; returns the answer's callback name. */
    private String send(String method, String arg) {
        // Pre-increment makes the first call in a test answer1.
        String callback = "answer" + ++calls;
        ((DWebView.Bridge) web.getJavascriptInterface(DWebView.BRIDGE_NAME)).call(method, arg, callback);
        // Runs the work the bridge posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return callback;
    }

    /** The value evaluated back into the page for that callback. */
    private JSONObject answer(String callback) throws Exception {
        // Only the last evaluated script is checked, so this callback's answer must be the newest
        // one. The "" + turns null into text so startsWith cannot throw.
        TestEnv.waitFor(callback, () -> (web.getLastEvaluatedJavascript() + "").startsWith(callback + "("));
        String script = web.getLastEvaluatedJavascript();
        // Strips "answerN(" and ")", then wraps the rest in brackets so JSONArray unquotes the JS
        // string, whose text is the JSON answer. For example, answer3("{\"status\":1}") yields an
        // object with status 1.
        return new JSONObject(new JSONArray("[" + script.substring(callback.length() + 1, script.length() - 1) + "]").getString(0));
    }

    /** The channel screen that activity opened. */
    private static YZXCoreActivity screen(Activity from) {
        // Waits without taking the intent, then consumes it to build the channel screen.
        TestEnv.waitFor("screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(YZXCoreActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Logs in on the channel's phone-code screen that the game opened. */
    public static void phoneLogin(Activity game) {
        Activity screen = screen(game);
        String phone = "13912345678";
        ((EditText) view(screen, "yzx_top_account_to_name")).setText(phone);
        view(screen, "yzx_top_account_phone_to_code_get").performClick();
        // The code is issued in the background, and the wait ends once ChannelServer holds one for
        // this phone.
        TestEnv.waitFor("sms code", () -> ChannelServer.get().codes.containsKey(phone));
        ((EditText) view(screen, "yzx_top_account_phone_to_code")).setText(ChannelServer.get().codes.get(phone));
        view(screen, "yzx_top_account_phone_to_submit").performClick();
    }

    private JSONObject login() throws Exception {
        String callback = send("Login", "{}");
        // While the login screen is pending the shell shows login_click, and after a login it is
        // hidden again.
        assertEquals(View.VISIBLE, view(game, "login_click").getVisibility());
        phoneLogin(game);
        return answer(callback);
    }

    @Test
    public void startLoadsTheGameAddress() {
        assertEquals("http://127.0.0.1:18680/h5/index.html", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(game, "welcome").getVisibility());
        assertEquals(View.GONE, view(game, "login_click").getVisibility());
    }

    private String network(int type, int subtype) throws Exception {
        // A negative type means there is no active network at all.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(null, type, subtype, true, NetworkInfo.State.CONNECTED));
        JSONObject reply = answer(send("InitIxdaTo", "{}"));
        // Every reply in this test names the bridge AndroidSDKBridge, whatever the network.
        assertEquals("AndroidSDKBridge", reply.getString("Bridge"));
        return reply.getString("NetworkType");
    }

    @Test
    public void initIxdaToTellsTheBridgeAndNetwork() throws Exception {
        assertEquals("WIFI", network(ConnectivityManager.TYPE_WIFI, 0));
        // Mobile subtypes map to generations: EDGE gives 2G and LTE gives 4G, while no network
        // gives a fixed text.
        assertEquals("2G", network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals("4G", network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("没有网络", network(-1, 0));
    }

    @Test
    public void loginAnswersTheSignedToken() throws Exception {
        JSONObject reply = login();
        // Status 1 is a successful login, and data carries the token fields together with the
        // sign.
        assertEquals(1, reply.getInt("status"));
        JSONObject data = reply.getJSONObject("data");
        assertEquals(MD5.getStringMD5String("openid=" + data.getString("openid") + "&timestamp="
                + data.getString("timestamp") + "&c5e1a7d94b2f6083"), data.getString("sign"));
        assertEquals("2001", data.getString("channelid"));
        assertEquals(View.GONE, view(game, "login_click").getVisibility());

        // An unknown saved token makes the next Login answer status 0 without opening the phone
        // screen.
        SDKSharedPreferenceUtils.setParam(SDKEntity.KEY_TOKEN, "no-such-token");
        assertEquals(0, answer(send("Login", "{}")).getInt("status"));
    }

    /** Pays on the screen the Pay call opens, then closes the pay page. */
    private String pay(boolean paid) {
        String callback = send("Pay", "{\"WareName\":\"gem\",\"Bill\":\"6\",\"Count\":\"1\",\"RoleID\":\"r1\",\"RoleLevel\":\"5\"}");
        YZXCoreActivity pay = screen(game);
        // The pay button is enabled only once the pay options have loaded.
        TestEnv.waitFor("pay options", () -> view(pay, "yzx_top_pay_pro_to_pay").isEnabled());
        view(pay, "yzx_top_pay_pro_to_pay").performClick();
        TestEnv.waitFor("order", pay::isFinishing);
        // The pay screen finishes after placing the order and starts the pay page itself, so the
        // page is read from the pay screen's intents.
        YZXCoreActivity page = screen(pay);
        // Marking every ChannelServer order paid before the page closes makes the answer report
        // status 1; otherwise the order is still unpaid at close.
        if (paid) ChannelServer.get().orders.values().forEach(order -> order.status = 1);
        view(page, "yzx_web_only_close").performClick();
        return callback;
    }

    @Test
    public void payAnswersUnpaidThenPaid() throws Exception {
        login();
        JSONObject reply = answer(pay(false));
        assertEquals(0, reply.getInt("status"));
        // An unpaid order answers status 0 with its status text.
        assertEquals("支付失败", reply.getString("statusText"));
        assertEquals(1, answer(pay(true)).getInt("status"));
    }

    @Test
    public void saveDataReportsTheRole() throws Exception {
        login();
        String role = "{\"ServerID\":\"s1\",\"RoleID\":\"r1\",\"RoleLevel\":\"5\",\"DataType\":\"2\"}";
        JSONObject reply = answer(send("SaveData", role));
        // A role save answers status 1 and the role reaches ChannelServer's list.
        assertEquals(1, reply.getInt("status"));
        assertEquals("发送成功", reply.getString("statusText"));
        assertEquals("r1", ChannelServer.get().roles.get(0).get("roleid"));
        // With ChannelServer's users cleared, the same save answers status 0.
        ChannelServer.get().users.clear();
        assertEquals(0, answer(send("SaveData", role)).getInt("status"));
    }

    @Test
    public void isHasMethodNamesWhatTheShellAnswers() throws Exception {
        // 200 means the shell answers that method, and -200 means it does not.
        assertEquals(200, answer(send("IsHasMethod", "{\"MethodName\":\"Pay\"}")).getInt("status"));
        assertEquals(-200, answer(send("IsHasMethod", "{\"MethodName\":\"Share\"}")).getInt("status"));
    }

    @Test
    public void rewardVideoAnswersTheVerifiedReward() throws Exception {
        // No login is needed, and the reply echoes the ad position and unit id.
        JSONObject reply = answer(send("RewardVideo", "{\"AdposID\":\"1001\",\"UnID\":\"u1\"}"));
        assertEquals(1, reply.getInt("status"));
        assertEquals("1001", reply.getJSONObject("data").getString("adposID"));
        assertEquals("u1", reply.getJSONObject("data").getString("unID"));
    }

    @Test
    public void logoutAndSwitchAccountReloadThePage() throws Exception {
        login();
        // Logout shows a toast and reloads the page. The reload counter is cumulative, so the
        // switch after the second login brings it to 2.
        send("Logout", "");
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        TestEnv.waitFor("reload", () -> web.getReloadInvocations() == 1);
        login();
        send("SwitchAccount", "");
        TestEnv.waitFor("reload", () -> web.getReloadInvocations() == 2);
    }

    @Test
    public void toastAndScreenLight() {
        send("Toast", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        send("SetScreen", "{\"Light\":1}");
        // Light 1 sets FLAG_KEEP_SCREEN_ON on the window, and Light 0 clears it.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        send("SetScreen", "{\"Light\":0}");
        assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void backKeyAsksThenExits() {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The exit dialog is shown by posted work, so the looper runs before the dialog is read
        // and again after the click.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
