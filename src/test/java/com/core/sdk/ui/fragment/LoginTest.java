/*
 * Plays the SDK's login flows under Robolectric: phone-code login, account login with saved
 * accounts, the real-name prompt after login, auto-login from a saved token, registration, guest
 * login, login through the box app and password reset. setUp only starts the servers and builds
 * the host activity. Each test calls init itself, so it can first set ChannelServer fields that
 * shape later replies. Users are seeded straight into ChannelServer.users and SMS codes are read
 * from ChannelServer.codes. A successful authentication stores the token and appends 4 to codes,
 * and tests wait on that or on a screen finishing.
 */
package com.core.sdk.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.YZXTopSDK;
import com.core.sdk.platfrom.TopCallbackListener;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.BoxLoginActivity;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKSharedPreferenceUtils;
import com.core.sdk.utils.SDKTools;
import com.htrj.bbx.gg.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ChannelServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screens, played against the channel server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity game;
    private ChannelServer server;
    /**
     * onResult codes in arrival order; onAuthResult also appends 4, which most tests wait for as
     * the sign of a finished login.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Set by onAuthResult; stays null until a login succeeds.
     */
    private TopToken token;

    @Before
    public void setUp() {
        TestEnv.startServers();
        TestEnv.reset();
        server = ChannelServer.get();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() {
        YZXTopSDK.getInstance().initSDK(game, null, false);
        TopManager.getInstance().setSDKListener(new TopCallbackListener() {
            public void onResult(int code, String msg) { codes.add(code); }
            public void onAuthResult(TopToken t) { token = t; codes.add(4); }
        });
        // Waiting for isInit before any login call makes sure the SDK is ready when a screen
        // opens.
        TestEnv.waitFor("init", () -> TopManager.getInstance().isInit());
    }

    /**
     * Each seeded user gets the same openid, so a second seed in one test replaces the first in
     * the map; the password is always abc123 and the token is "tok" plus the name.
     */
    private ChannelServer.User user(String name, String phone) {
        ChannelServer.User u = new ChannelServer.User();
        u.openid = "0123456789abcdef0123456789abcdef";
        u.userid = "777";
        u.username = name;
        u.password = "abc123";
        u.token = "tok" + name;
        u.phone = phone;
        server.users.put(u.openid, u);
        return u;
    }

    /**
     * Builds and runs the SDK screen for an intent the SDK has queued.
     */
    private static YZXCoreActivity start(Intent intent) {
        return Robolectric.buildActivity(YZXCoreActivity.class, intent).setup().get();
    }

    private YZXCoreActivity open(String action) {
        SDKTools.openActivity(game, action);
        return start(shadowOf(game).getNextStartedActivity());
    }

    private static View v(Activity a, String id) {
        return a.findViewById(SDKRes.getId(a, id));
    }

    private static void click(Activity a, String id) {
        v(a, id).performClick();
    }

    private static String text(Activity a, String id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    private static void type(Activity a, String id, String text) {
        ((TextView) v(a, id)).setText(text);
    }

    private static void toast(String text) {
        TestEnv.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Package-private so other tests can use it; a missing dialog or content view counts as "not
     * yet" instead of failing.
     */
    static void dialog(Activity a, String text) {
        TestEnv.waitFor(text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : d.findViewById(SDKRes.getId(a, "yzx_top_dialog_content"));
            return t != null && text.equals(t.getText().toString());
        });
    }

    /** Asks for an SMS code for the phone; returns the code the server sent. */
    private String smsCode(Activity a, String phoneId, String getId, String phone) {
        type(a, phoneId, phone);
        click(a, getId);
        // The wait needs both the server's code and a disabled get button, so it also covers the
        // screen's own reaction to the request.
        TestEnv.waitFor("sms", () -> server.codes.containsKey(phone) && !v(a, getId).isEnabled());
        return server.codes.get(phone);
    }

    @Test
    public void phoneLogin() {
        init();
        YZXTopSDK.getInstance().login(game);
        // Login with no saved token opens the core screen whose first page takes a phone and code.
        YZXCoreActivity core = start(shadowOf(game).getNextStartedActivity());
        String code = smsCode(core, "yzx_top_account_to_name", "yzx_top_account_phone_to_code_get", "13800000001");
        type(core, "yzx_top_account_phone_to_code", "x");
        click(core, "yzx_top_account_phone_to_submit");
        // A wrong code only gives a toast; the screen stays open for the retry.
        toast("验证码错误");
        type(core, "yzx_top_account_phone_to_code", code);
        click(core, "yzx_top_account_phone_to_submit");
        TestEnv.waitFor("login", () -> codes.contains(4));
        // The username of a phone login is the phone number itself.
        assertEquals("13800000001", token.getUsername());
        assertTrue(core.isFinishing());
    }

    @Test
    public void accountLoginFillsSavedAccounts() {
        init();
        // The empty phone means this user is reached only through name and password.
        user("player01", "");
        YZXCoreActivity core = open("ACTION_LOGIN");
        type(core, "yzx_top_account_to_name", "player01");
        type(core, "yzx_top_account_to_pw", "wrong1");
        click(core, "yzx_top_account_to_submit");
        toast("账号或密码错误");
        type(core, "yzx_top_account_to_pw", "abc123");
        click(core, "yzx_top_account_to_submit");
        TestEnv.waitFor("login", () -> codes.contains(4));
        assertTrue(core.isFinishing());

        YZXCoreActivity again = open("ACTION_LOGIN");
        // After a successful login the account is saved, and the arrow's drop-down lists it;
        // picking item 0 fills both name and password.
        click(again, "yzx_top_account_to_name_arrowdown");
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertEquals("player01", text(again, "yzx_top_account_to_name"));
        assertEquals("abc123", text(again, "yzx_top_account_to_pw"));
    }

    /** Logs in on the account screen; returns what the closed screen opened (null: nothing). */
    private Intent accountLogin(String name) {
        YZXCoreActivity core = open("ACTION_LOGIN");
        type(core, "yzx_top_account_to_name", name);
        type(core, "yzx_top_account_to_pw", "abc123");
        click(core, "yzx_top_account_to_submit");
        TestEnv.waitFor("login", core::isFinishing);
        return shadowOf(core).getNextStartedActivity();
    }

    @Test
    public void loginAppliesTheRealNameRule() {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server.loginAuthStatus = 1;
        init();
        user("player04", "");
        // limited: a closable prompt (not the pay prompt "3"), popupnum (1) times a day
        Intent prompt = accountLogin("player04");
        assertEquals("ACTION_IDEN", prompt.getStringExtra("ACTION"));
        assertNull(prompt.getStringExtra(SDKEntity.KEY_DATA));
        // The second login opens nothing, as the daily allowance of prompts is used up.
        assertNull(accountLogin("player04"));
        server.loginAuthStatus = 2;
        // Data "2" is the value that hides the close button on the verification screen, as
        // AccountTest shows.
        assertEquals("2", accountLogin("player04").getStringExtra(SDKEntity.KEY_DATA));
    }

    @Test
    public void autoLoginWithSavedToken() {
        init();
        SDKSharedPreferenceUtils.setParam(game, SDKEntity.KEY_TOKEN, user("player02", "").token);
        YZXTopSDK.getInstance().login(game);
        int name = SDKRes.getId(game, "yzx_top_auto_login_username");
        // Waits for a dialog that has the username view, so other dialogs are not mistaken for the
        // auto-login one.
        TestEnv.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(name) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("player02", ((TextView) dialog.findViewById(name)).getText().toString());
        // Four seconds of main-looper time let the auto-login finish; the dialog closes and 4 is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(codes.contains(4) && !dialog.isShowing());

        // switch account: the saved token is dropped and the phone login screen opens
        YZXTopSDK.getInstance().login(game);
        // Comparing with the first dialog makes sure the wait matches the new auto-login dialog.
        TestEnv.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(name) != null);
        ShadowDialog.getLatestDialog().findViewById(SDKRes.getId(game, "yzx_top_auto_switch")).performClick();
        assertEquals("ACTION_LOGIN_CODE", shadowOf(game).getNextStartedActivity().getStringExtra("ACTION"));
        // The default "x" is not returned, so the key is still stored but its value is now empty.
        assertEquals("", SDKSharedPreferenceUtils.getParam(game, SDKEntity.KEY_TOKEN, "x"));

        SDKSharedPreferenceUtils.setParam(game, SDKEntity.KEY_TOKEN, "bad");
        YZXTopSDK.getInstance().login(game);
        // A token the server does not know ends the login with result 5.
        TestEnv.waitFor("result 5", () -> codes.contains(5));
    }

    @Test
    public void registerChecksThenLogsIn() {
        init();
        YZXCoreActivity core = open("ACTION_LOGIN");
        click(core, "yzx_top_account_to_register");
        TestEnv.waitFor("register", () -> v(core, "yzx_top_account_register_submit") != null);
        // Each row is name, password, repeat and expected toast, covering an empty name, a short
        // password and a mismatch; field values carry over, so only the repeat has to be corrected
        // after the loop.
        String[][] cases = {{"", "abc123", "abc123", "账号格式，6到15位,不能包含中文"},
                {"newuser1", "abc", "abc", "密码格式不正确，长度为6-15英文和数字组合"},
                {"newuser1", "abc123", "abc124", "两次输入的密码不一致,请重新输入"}};
        for (String[] c : cases) {
            type(core, "yzx_top_account_register_name", c[0]);
            type(core, "yzx_top_account_register_pw", c[1]);
            type(core, "yzx_top_account_register_pw_again", c[2]);
            click(core, "yzx_top_account_register_submit");
            toast(c[3]);
        }
        type(core, "yzx_top_account_register_pw_again", "abc123");
        ((CheckBox) v(core, "yzx_check_info")).setChecked(false);
        click(core, "yzx_top_account_register_submit");
        toast("请先同意用户隐私及注册协议");

        click(core, "yzx_top_account_register_submit");
        // The next submit shows a dialog asking whether to save the account details as a
        // screenshot.
        dialog(core, "是否同意截图当前账户密码到本地,以防账户丢失");
        // saving the screenshot to the gallery asks for storage, then the game goes on
        ShadowDialog.getLatestDialog().findViewById(SDKRes.getId(core, "yzx_top_dialog_submit")).performClick();
        // Confirming asks for WRITE_EXTERNAL_STORAGE; the test never answers it and the screen
        // still finishes with the new user logged in.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(core).getLastRequestedPermission().requestedPermissions);
        TestEnv.waitFor("in game", core::isFinishing);
        assertEquals("newuser1", token.getUsername());
    }

    @Test
    public void guestLoginShowsGuestInfo() {
        init();
        YZXCoreActivity core = open("ACTION_LOGIN_CODE");
        click(core, "yzx_top_account_to_guest");
        TestEnv.waitFor("guest", core::isFinishing);
        // Guest accounts get a username that starts with "yk".
        assertTrue(token.getUsername().startsWith("yk"));
        Intent info = shadowOf(core).getNextStartedActivity();
        assertEquals("ACTION_GUEST_ALT", info.getStringExtra("ACTION"));
        // Two screens are built from the same info intent, one to check that binding leads to
        // ACTION_BIND and one to check that the in-game button closes the screen.
        YZXCoreActivity guest = start(info);
        assertTrue(text(guest, "yzx_top_guest_name").endsWith(token.getUsername()));
        assertTrue(text(guest, "yzx_top_guest_number").endsWith(token.getUserid()));
        click(guest, "yzx_top_guest_to");
        assertEquals("ACTION_BIND", shadowOf(guest).getNextStartedActivity().getStringExtra("ACTION"));
        YZXCoreActivity guest2 = start(info);
        click(guest2, "yzx_top_guest_phone_in_game");
        assertTrue(guest2.isFinishing());
    }

    @Test
    public void boxLogin() {
        // Set before init so the value is in effect for the whole flow.
        server.authorizeStatus = 2;
        init();
        YZXTopSDK.getInstance().login(game);
        ActivityController<YZXCoreActivity> box = Robolectric.buildActivity(YZXCoreActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        YZXCoreActivity core = box.get();
        click(core, "yzx_top_account_to_box");
        TestEnv.waitFor("box screen", () -> v(core, "yzx_top_login_box_phone") != null);
        // Goes from the box screen to the phone screen and back, checking that the box screen
        // hides the guest button.
        click(core, "yzx_top_login_box_phone");
        TestEnv.waitFor("phone screen", () -> v(core, "yzx_top_login_box_phone") == null);
        click(core, "yzx_top_account_to_box");
        TestEnv.waitFor("box screen", () -> v(core, "yzx_top_login_box_phone") != null);
        assertEquals(View.GONE, v(core, "yzx_top_login_guest").getVisibility());
        click(core, "yzx_top_login_box_submit");
        TestEnv.waitFor("download screen", () -> v(core, "yzx_top_download_box_install") != null);

        // the box app hands the login back with the user as the link's data
        ChannelServer.User u = user("boxuser1", "");
        // The whole JSON is URI-encoded and used as the link itself; BoxLoginActivity reads the
        // openid and token from it and logs in.
        String json = "{\"openid\":\"" + u.openid + "\",\"token\":\"" + u.token + "\"}";
        BoxLoginActivity link = Robolectric.buildActivity(BoxLoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(Uri.encode(json)))).setup().get();
        TestEnv.waitFor("login", () -> codes.contains(4) && link.isFinishing());
        // Resuming the waiting login screen after the box login makes it finish.
        box.pause().resume();
        assertTrue(core.isFinishing());
    }

    @Test
    public void forgetPassword() {
        init();
        ChannelServer.User u = user("player03", "13800000003");
        YZXCoreActivity core = open("ACTION_LOGIN");
        click(core, "yzx_top_account_to_forget");
        TestEnv.waitFor("forget", () -> v(core, "yzx_top_account_forget_submit") != null);
        // The phone must match the seeded user's phone for the server to send a code.
        String code = smsCode(core, "yzx_top_guest_phone_forget_phone", "yzx_top_account_forget_submit_code_get", "13800000003");
        type(core, "yzx_top_account_forget_submit_code", "x");
        click(core, "yzx_top_account_forget_submit");
        // A wrong code is reported in a dialog and the reset screen stays open.
        dialog(core, "校验失败");
        type(core, "yzx_top_account_forget_submit_code", code);
        click(core, "yzx_top_account_forget_submit");
        TestEnv.waitFor("back to login", () -> v(core, "yzx_top_account_forget_submit") == null);
        // A correct code returns the core screen to login and queues the new-password screen,
        // which is built here.
        YZXCoreActivity newPw = start(shadowOf(core).getNextStartedActivity());
        type(newPw, "yzx_top_account_new_pw", "new123");
        type(newPw, "yzx_top_account_new_pw_again", "new123");
        click(newPw, "yzx_top_account_new_pw_to_submit");
        TestEnv.waitFor("reset", newPw::isFinishing);
        // u is the same object held in the server's map, so the reset is visible on it directly.
        assertEquals("new123", u.password);
        // After the reset, the login form is shown again on the original screen.
        assertTrue(v(core, "yzx_top_account_to_submit").isShown());
    }
}
