/*
 * Drives the SDK's pay flow end to end under Robolectric. Each test initialises the SDK and logs
 * in a guest against the ChannelServer, calls YZXTopSDK.pay with a fixed order, then builds the
 * YZXCoreActivity from the intent that call started and clicks its views by resource name.
 * Outcomes reach the test two ways: the listener installed in setUp records codes 10 and 11 into
 * results, and the server's orders map shows which order was created. The helpers chain in a fixed
 * order: pay returns the intent, screen builds it, loaded waits for the voucher list and the
 * default pay option, and toPayPage clicks pay and returns the pay page's intent.
 */
package com.core.sdk.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKEntity;
import com.core.sdk.manager.YZXTopSDK;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.PayModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.TopCallbackListener;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.htrj.bbx.gg.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.ChannelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TopManager.pay's rules, the pay screen with vouchers, the pay page and its order check. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Plain host activity in the game's role; pay starts screens from it, so its shadow's next
     * started activity is what pay returns.
     */
    private Activity game;
    private ChannelServer server;
    /**
     * Codes in arrival order; tests compare the whole list, so any extra 10 or 11 breaks an
     * assertion.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.startServers();
        TestEnv.reset();
        // Tests change this server's fields (payAuthStatus, an order's status) directly, so they
        // keep the instance fetched here.
        server = ChannelServer.get();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Only codes 10 and 11 are recorded and any other code is dropped, so the lists asserted
        // below hold just these two codes.
        TopManager.getInstance().setSDKListener(new TopCallbackListener() {
            public void onResult(int code, String msg) {
                if (code == 10 || code == 11) results.add(code);
            }
            public void onAuthResult(TopToken token) { }
        });
    }

    private void initAndLogin() {
        YZXTopSDK.getInstance().initSDK(game, null, false);
        // waitFor polls until TopManager reports init done, so the login below runs against an
        // initialised SDK.
        TestEnv.waitFor("init", () -> TopManager.getInstance().isInit());
        login(game);
    }

    /** A guest login; the server's pay rule of that moment is stored with the user. */
    static void login(Activity game) {
        // The one-slot array lets the anonymous callback hand the reply back; a non-null entry
        // ends the wait, while onError and onFail leave it null and the wait never sees a reply.
        final String[] reply = new String[1];
        TopSDKModule.create().topGuestLogin(game, new IResultCallback<String>() {
            public void onSuccess(String s) { reply[0] = s; }
            public void onError(String s) { }
            public void onFail(String s) { }
        }, new HashMap<>());
        TestEnv.waitFor("login", () -> reply[0] != null);
        // The raw reply is parsed and saved as the current user, which is where pay later reads
        // its pay rule; payRules logs in again after each payAuthStatus change so the new rule is
        // captured.
        TopManager.getInstance().saveUserToken(SDKGsonUtil.GsonToBean(reply[0], TopUserBean.class));
    }

    /**
     * Builds the same order each time (ware name, order id cp1, count 1) with only the bill
     * varying, and returns the activity pay started, or null when pay refused without opening a
     * screen.
     */
    private Intent pay(String bill) {
        PayModule order = new PayModule();
        order.setWarename("钻石");
        order.setOrderId("cp1");
        order.setCount("1");
        order.setPaybill(bill);
        YZXTopSDK.getInstance().pay(game, order);
        return shadowOf(game).getNextStartedActivity();
    }

    private static YZXCoreActivity screen(Intent intent) {
        return Robolectric.buildActivity(YZXCoreActivity.class, intent).setup().get();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(SDKRes.getId(a, id));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /**
     * The screen fills in asynchronously; it counts as ready only once the voucher list has an
     * adapter and the wx option is checked, so clicks made earlier would hit an unfilled screen.
     */
    private static YZXCoreActivity loaded(YZXCoreActivity pay) {
        TestEnv.waitFor("pay screen", () -> ((ListView) view(pay, "yzx_top_voucher_list")).getAdapter() != null
                && ((CheckBox) view(pay, "yzx_top_pay_pro_wx_select")).isChecked());
        return pay;
    }

    /** Pays on the pay screen; returns the pay page's intent. */
    private static Intent toPayPage(YZXCoreActivity pay) {
        view(pay, "yzx_top_pay_pro_to_pay").performClick();
        // Clicking pay creates the order; the pay screen finishes once it has started the pay
        // page, so isFinishing is the signal and the started intent is read afterwards.
        TestEnv.waitFor("order", pay::isFinishing);
        return shadowOf(pay).getNextStartedActivity();
    }

    @Test
    public void payRules() {
        // With no token at all, pay opens nothing.
        assertNull(pay("6"));
        // A blank TopToken alone is still not enough.
        TopManager.getInstance().setTopToken(new TopToken());
        assertNull(pay("6"));
        initAndLogin();
        // After a real login, clearing the stored login info makes pay refuse again.
        TopManager.getInstance().setLoginInfo("");
        assertNull(pay("6"));
        // an unverified user whose stored auth list lacks the pay rule (entry 1)
        login(game);
        TopUserBean stored = SDKGsonUtil.GsonToBean(TopManager.getInstance().getLoginInfoBean(), TopUserBean.class);
        stored.getData().getAuth().remove(1);
        TopManager.getInstance().setLoginInfo(SDKGsonUtil.GsonString(stored));
        assertNull(pay("6"));
        // Four refusals give four 11s: no token, blank token, blank login info and the missing pay
        // rule.
        assertEquals(Arrays.asList(11, 11, 11, 11), results);

        // The new status only takes effect after a fresh login, because pay reads the rule stored
        // with the user.
        server.payAuthStatus = 1;
        login(game);
        Intent iden = pay("6");
        assertEquals("ACTION_IDEN", iden.getStringExtra("ACTION"));
        assertEquals("3", iden.getStringExtra(SDKEntity.KEY_DATA));
        // shown popupnum (1) times a day; closing it does not reopen the order
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        YZXCoreActivity prompt = screen(iden);
        view(prompt, "yzx_top_guest_ver_close").performClick();
        assertTrue(prompt.isFinishing());
        assertNull(shadowOf(prompt).getNextStartedActivity());
        // With the day's single showing spent, the same status-1 rule now lets pay through.
        assertEquals("ACTION_TO_PAY", pay("6").getStringExtra("ACTION"));

        server.payAuthStatus = 2;
        login(game);
        // Status 2 yields an intent whose data is 2 rather than 3; only the data is checked here.
        assertEquals("2", pay("6").getStringExtra(SDKEntity.KEY_DATA));

        server.payAuthStatus = 0;
        login(game);
        Intent toPay = pay("6");
        // With status 0 pay goes straight through, and the intent carries the order as JSON with
        // the logged-in openid filled in and the game's order id kept.
        assertEquals("ACTION_TO_PAY", toPay.getStringExtra("ACTION"));
        PayModule sent = SDKGsonUtil.GsonToBean(toPay.getStringExtra(SDKEntity.KEY_DATA), PayModule.class);
        assertEquals(TopManager.getInstance().getToken().getOpenid(), sent.getOpenid());
        assertEquals("cp1", sent.getOrderId());
    }

    @Test
    public void payScreenWithVoucherOpensThePayPage() {
        initAndLogin();
        YZXCoreActivity pay = loaded(screen(pay("10")));
        assertEquals("钻石", text(pay, "yzx_top_pay_pro_name"));
        assertEquals("¥10", text(pay, "yzx_top_pay_pro_price"));
        // With a bill of 10 the voucher count text is checked before the list is opened.
        assertEquals("2张可用", text(pay, "yzx_top_pay_discount_count"));

        view(pay, "yzx_top_pay_discount").performClick();
        assertEquals(View.VISIBLE, view(pay, "yzx_top_pay_voucher").getVisibility());
        ListView list = (ListView) view(pay, "yzx_top_voucher_list");
        // usable v1 (2 元 off), v3 (1 元 off) first, then v2 (needs 30 元): disabled, not choosable
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 picks v3; position 2 is the disabled v2 and must not replace the choice, so
        // sure applies v3's 1 off: 10 - 1 = 9.00.
        list.performItemClick(null, 1, 0);
        list.performItemClick(null, 2, 0);
        view(pay, "yzx_top_voucher_sure").performClick();
        // The new price is awaited rather than read at once, since the click does not set it
        // synchronously.
        TestEnv.waitFor("price", () -> text(pay, "yzx_top_pay_pro_price").equals("¥9.00"));
        assertEquals(View.GONE, view(pay, "yzx_top_pay_voucher").getVisibility());
        // Switching to zfb changes the pay type recorded on the order from the default wx.
        view(pay, "yzx_top_pay_pro_zfb_ll").performClick();

        Intent web = toPayPage(pay);
        assertEquals("ACTION_TO_PAY_WEB", web.getStringExtra("ACTION"));
        // Only one order exists at this point, so the map's first value is the one just created.
        ChannelServer.Order order = server.orders.values().iterator().next();
        assertEquals("v3", order.voucherid);
        assertEquals("9.00", order.money);
        assertEquals("zfb", order.paytype);
        WebView page = (WebView) view(screen(web), "yzx_top_webview");
        // The page loads the server's h5 pay page for exactly that order id.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/h5/pay.html?orderid=" + order.orderid));
    }

    @Test
    public void orderCheckReportsUnpaidThenPaid() {
        initAndLogin();
        // First order: closing the pay page without paying runs the order check, which finds the
        // order unpaid and reports 11.
        YZXCoreActivity page = screen(toPayPage(loaded(screen(pay("6")))));
        view(page, "yzx_web_only_close").performClick();
        TestEnv.waitFor("unpaid", page::isFinishing);
        assertEquals(Arrays.asList(11), results);

        Intent web = toPayPage(loaded(screen(pay("6"))));
        // The controller is kept so the page can be paused and resumed, as when the player leaves
        // for the pay app.
        ActivityController<YZXCoreActivity> controller = Robolectric.buildActivity(YZXCoreActivity.class, web).setup();
        WebView webView = (WebView) view(controller.get(), "yzx_top_webview");
        // the page hands over to the pay app; the player pays there and comes back
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1");
        // A weixin: URL is not loaded in the WebView but handed to an activity for that scheme.
        assertEquals("weixin", shadowOf(controller.get()).getNextStartedActivity().getData().getScheme());
        // Marks paid only the order whose id appears in this page's intent data; the first, unpaid
        // order keeps its status.
        for (ChannelServer.Order o : server.orders.values()) {
            if (web.getStringExtra(SDKEntity.KEY_DATA).contains(o.orderid)) o.status = 1;
        }
        // Coming back through restart and resume makes the page check the order again; now that it
        // is paid, the page reports 10 and finishes.
        controller.pause().stop().restart().resume();
        TestEnv.waitFor("paid", controller.get()::isFinishing);
        // The earlier 11 stays ahead of the new 10.
        assertEquals(Arrays.asList(11, 10), results);
    }

    @Test
    public void payScreenFailures() {
        initAndLogin();
        // A non-numeric bill gets past pay's rules to the screen, which rejects it with a toast
        // and finishes.
        YZXCoreActivity refused = screen(pay("abc"));
        TestEnv.waitFor("refused", refused::isFinishing);
        assertEquals("金额错误", ShadowToast.getTextOfLatestToast());

        YZXCoreActivity closed = loaded(screen(pay("6")));
        view(closed, "yzx_top_pay_close").performClick();
        assertTrue(closed.isFinishing());
        // The rejected bill and the closed screen each add an 11.
        assertEquals(Arrays.asList(11, 11), results);

        YZXCoreActivity offline = loaded(screen(pay("6")));
        // With the server stopped, the pay click ends in LoginTest's network error dialog; a new
        // server is then started, so server is reassigned and the SDK set up again for the last
        // case.
        ChannelServer.stop();
        view(offline, "yzx_top_pay_pro_to_pay").performClick();
        LoginTest.dialog(offline, "网络错误,请稍后再试");
        server = ChannelServer.start();
        initAndLogin();

        YZXCoreActivity unverified = loaded(screen(pay("6")));
        // The rule changes after the screen is open and without a new login, so the status 2 seen
        // on the click comes from the server, not the stored user; the click opens the real-name
        // form and creates no order.
        server.payAuthStatus = 2;
        view(unverified, "yzx_top_pay_pro_to_pay").performClick();
        TestEnv.waitFor("real-name screen", () -> view(unverified, "yzx_top_guest_ver_submit") != null);
        assertTrue(server.orders.isEmpty());
        ((TextView) view(unverified, "yzx_top_guest_name")).setText("张三");
        ((TextView) view(unverified, "yzx_top_guest_number")).setText("11010519491231002X");
        // Submitting the name and number brings the same activity back to the pay view.
        view(unverified, "yzx_top_guest_ver_submit").performClick();
        TestEnv.waitFor("back to pay", () -> view(unverified, "yzx_top_pay_pro_to_pay").isShown());
    }
}
