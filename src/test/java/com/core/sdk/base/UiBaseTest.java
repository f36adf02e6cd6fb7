/*
 * Robolectric tests of the SDK's screens. Each test starts and resets the test servers,
 * initialises YZXTopSDK on a bare activity and records every code that TopManager's listener
 * reports. It then drives YZXCoreActivity and YZXUserCenterActivity by clicks. Helpers open a core
 * screen by its ACTION, find the fragment in delegate_container and look views up by resource
 * name. Server results arrive after the click, so checks on them go through TestEnv.waitFor.
 */
package com.core.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.sdk.itf.IResultCallback;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.manager.YZXTopSDK;
import com.core.sdk.manager.mvp.TopSDKModule;
import com.core.sdk.module.TopUserBean;
import com.core.sdk.platfrom.TopCallbackListener;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.platfrom.TopToken;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.ui.YZXUserCenterActivity;
import com.core.sdk.ui.fragment.FragmentAccountRegister;
import com.core.sdk.ui.fragment.FragmentBoxLogin;
import com.core.sdk.utils.SDKGsonUtil;
import com.core.sdk.utils.SDKRes;
import com.core.sdk.utils.SDKTools;
import com.htrj.bbx.gg.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ChannelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiBaseTest {
    private Activity game;
    /**
     * Listener calls can add codes while waitFor polls the list, so it is a copy-on-write list.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        TestEnv.startServers();
        TestEnv.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // No game callback is passed; the codes come from the listener set just after, and setUp
        // waits for code 1 so each test starts with init done.
        YZXTopSDK.getInstance().initSDK(game, null, false);
        TopManager.getInstance().setSDKListener(new TopCallbackListener() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }

            @Override
            public void onAuthResult(TopToken token) {
                // A successful login is stored as 4, so tests wait for login the same way as for
                // any code.
                codes.add(4);
            }
        });
        TestEnv.waitFor("init", () -> codes.contains(1));
    }

    /**
     * With an action, the screen is opened as the game would open it, through
     * SDKTools.openActivity. The intent it started is taken back and checked to target
     * YZXCoreActivity. With null, a bare intent with no ACTION is used.
     */
    private YZXCoreActivity open(String action) {
        Intent intent = new Intent(game, YZXCoreActivity.class);
        if (action != null) {
            SDKTools.openActivity(game, action);
            intent = shadowOf(game).getNextStartedActivity();
            assertEquals(YZXCoreActivity.class.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(YZXCoreActivity.class, intent).setup().get();
    }

    private static Fragment top(Activity activity) {
        // Only works on a YZXCoreActivity; the fragment returned is whichever one
        // delegate_container shows at that moment.
        return ((YZXCoreActivity) activity).getSupportFragmentManager()
                .findFragmentById(SDKRes.getId(activity, "delegate_container"));
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(SDKRes.getId(activity, id));
    }

    @Test
    public void actionOpensItsScreenUnknownOrNoneFinishes() {
        YZXCoreActivity box = open("ACTION_BOXLOGIN");
        assertTrue(top(box) instanceof FragmentBoxLogin);
        assertTrue(!box.isFinishing());

        // An unknown ACTION and no ACTION both make the screen finish at once; the no-ACTION case
        // also reports 5, as YZXTopSDKTest shows for that screen.
        assertTrue(open("ACTION_NOT_THERE").isFinishing());
        assertTrue(open(null).isFinishing());
        assertTrue(codes.contains(5));
    }

    @Test
    public void presenterRoundTripNavigationAndErrors() throws Exception {
        // An existing account named uibase01 is put on the server first, so registering that name
        // later gets the server's error.
        ChannelServer.User taken = new ChannelServer.User();
        taken.username = "uibase01";
        taken.password = "abc123";
        ChannelServer.get().users.put("uibase01", taken);
        YZXCoreActivity core = open("ACTION_BOXLOGIN");

        // guest → /user/randomaccount (loading shown meanwhile) → RESULT_RANDOMACCOUNT → start(register screen)
        view(core, "yzx_top_login_guest").performClick();
        // Read right after the click, before any reply, so the loading dialog must already be
        // showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing() && loading.findViewById(SDKRes.getId(core, "yzx_top_loading")) != null);
        TestEnv.waitFor("register screen", () -> top(core) instanceof FragmentAccountRegister);
        // Opening the register screen hides the login fragment instead of removing it, which lets
        // back show it again.
        assertTrue(core.getSupportFragmentManager().findFragmentByTag(FragmentBoxLogin.class.getName()).isHidden());
        assertTrue(!loading.isShowing());

        // the privacy link opens its page in the web dialog; agreeing ticks the agreement box
        CheckBox agreed = (CheckBox) view(core, "yzx_check_info");
        // Cleared first, so the tick checked below can only come from the dialog's submit button.
        agreed.setChecked(false);
        TextView info = (TextView) view(core, "yzx_register_info");
        ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class)[1].onClick(info);
        Dialog web = ShadowDialog.getLatestDialog();
        assertEquals(TopManager.getInstance().getSDKConfig().getData().getPrivacy_protocol_url(),
                shadowOf((WebView) web.findViewById(SDKRes.getId(core, "yzx_top_webview"))).getLastLoadedUrl());
        web.findViewById(SDKRes.getId(core, "yzx_top_dialog_submit")).performClick();
        assertTrue(agreed.isChecked() && !web.isShowing());

        ((EditText) view(core, "yzx_top_account_register_name")).setText("uibase01");
        ((EditText) view(core, "yzx_top_account_register_pw")).setText("abc123");
        ((EditText) view(core, "yzx_top_account_register_pw_again")).setText("abc123");
        view(core, "yzx_top_account_register_submit").performClick();
        // The toast must show the server's error text for a name already taken.
        TestEnv.waitFor("server error toast", () -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));

        view(core, "yzx_top_account_quick_back").performClick();
        // Back pops the register screen and shows the login fragment again without finishing the
        // activity.
        TestEnv.waitFor("pop", () -> top(core) instanceof FragmentBoxLogin && !top(core).isHidden());
        assertTrue(!core.isFinishing());

        // baseUrl is a private static field of SDKManager. Pointing it at port 1 on this machine
        // makes every request fail to connect, and finally puts the real address back so later
        // tests reach the server.
        Field baseUrl = SDKManager.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        Object saved = baseUrl.get(null);
        baseUrl.set(null, "http://127.0.0.1:1");
        try {
            view(core, "yzx_top_login_guest").performClick();
            // Passes only on a showing dialog whose content view holds the network error text.
            TestEnv.waitFor("network error dialog", () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                TextView content = d == null ? null : d.findViewById(SDKRes.getId(core, "yzx_top_dialog_content"));
                return content != null && "网络错误,请稍后再试".equals(content.getText().toString()) && d.isShowing();
            });
        } finally {
            baseUrl.set(null, saved);
        }
    }

    @Test
    public void floatWindowAfterLoginOpensUserCenter() {
        // Logs in as a guest straight through the module, then saves the token as the login screen
        // does; the listener's onAuthResult then records 4.
        TopSDKModule.create().topGuestLogin(game, new IResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                TopManager.getInstance().saveUserToken(SDKGsonUtil.GsonToBean(json, TopUserBean.class));
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFail(String msg) {
            }
        }, new HashMap<>());
        TestEnv.waitFor("login", () -> codes.contains(4));

        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        View button = null;
        // The float button is taken to be the last ImageView in the window manager; with none,
        // button stays null and the next line throws.
        for (View v : wm.getViews()) {
            if (v instanceof ImageView) button = v;
        }
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(YZXUserCenterActivity.class.getName(), next.getComponent().getClassName());

        YZXUserCenterActivity center = Robolectric.buildActivity(YZXUserCenterActivity.class, next).setup().get();
        List<Fragment> tabs = center.getSupportFragmentManager().getFragments();
        // The user centre holds three tab fragments; on open the first is shown and the third is
        // hidden.
        assertEquals(3, tabs.size());
        assertTrue(!tabs.get(0).isHidden() && tabs.get(2).isHidden());
        view(center, "yzx_top_center_faq").performClick();
        TestEnv.waitFor("faq tab", () -> tabs.get(2).isVisible() && tabs.get(0).isHidden());
        // Only the selected tab's label turns black, so the user tab's label must differ from it
        // after the switch.
        int black = center.getResources().getColor(SDKRes.getResId(center, "yzx_top_black", "color"));
        assertEquals(black, ((TextView) view(center, "yzx_top_center_faq_tv")).getCurrentTextColor());
        assertTrue(black != ((TextView) view(center, "yzx_top_center_user_tv")).getCurrentTextColor());

        TopManager.getInstance().onPause();
        // Pausing hides the float button as GONE, not just invisible.
        assertEquals(View.GONE, button.getVisibility());
    }
}
