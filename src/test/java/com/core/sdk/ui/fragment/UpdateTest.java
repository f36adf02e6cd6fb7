/*
 * Checks the screens the SDK opens from its init reply, and the two APK download paths. init()
 * runs initSDK against the ChannelServer, whose noticeUrl and versionStatus fields choose what the
 * reply asks for, and builds whatever YZXCoreActivity the init started. Each download test ends in
 * assertInstalls, which reads the install intent the screen started and compares the file saved
 * under the app's external Download folder with the bytes the server served. setUp grants storage,
 * phone-state and install permissions up front, and the box test withdraws install permission to
 * cover the settings round trip.
 */
package com.core.sdk.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.sdk.manager.SDKBoxManager;
import com.core.sdk.manager.SDKManager;
import com.core.sdk.manager.YZXTopSDK;
import com.core.sdk.platfrom.TopManager;
import com.core.sdk.ui.YZXCoreActivity;
import com.core.sdk.ui.YZXDownloadActivity;
import com.core.sdk.ui.YZXUserCenterActivity;
import com.core.sdk.utils.SDKRes;
import com.htrj.bbx.gg.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import standin.ChannelServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the init reply opens: notice board, version update; and the game box download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Activity game;
    private ChannelServer server;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the folders of its first use; each test has new ones.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        TestEnv.startServers();
        TestEnv.reset();
        server = ChannelServer.get();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted up front for every test; the box test turns install permission off itself to
        // reach the settings path.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        SDKManager.init(game);
        // The notice page lives on the local server, at the base URL read after SDKManager.init.
        server.noticeUrl = SDKManager.getBaseUrl() + "/h5/notice.html";
    }

    /** Runs the channel init; returns the screen it opened, if any. */
    private YZXCoreActivity init() {
        // Init counts as done when the config object is replaced, compared by identity, so this
        // also works on a second call in the same test, after the config is already set.
        Object before = TopManager.getInstance().getSDKConfig();
        YZXTopSDK.getInstance().initSDK(game, null, false);
        TestEnv.waitFor("init", () -> TopManager.getInstance().getSDKConfig() != before);
        Intent next = shadowOf(game).getNextStartedActivity();
        // Null when init started nothing, as with an empty noticeUrl.
        return next == null ? null : Robolectric.buildActivity(YZXCoreActivity.class, next).setup().get();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(SDKRes.getId(a, id));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void assertInstalls(Activity a, String file, byte[] content) throws Exception {
        // Takes the next started activity, so the install intent must be the next one the screen
        // started.
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the app's FileProvider authority rather than a file URI.
        assertEquals(a.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertArrayEquals(content, Files.readAllBytes(new File(a.getExternalFilesDir(null), "Download/" + file).toPath()));
    }

    @Test
    public void noticeBoard() {
        YZXCoreActivity board = init();
        assertEquals("ACTION_INIT_BOARD", board.getIntent().getStringExtra("ACTION"));
        assertEquals("公告", text(board, "yzx_init_title"));
        // The board's WebView loads exactly the server's noticeUrl.
        assertEquals(server.noticeUrl, shadowOf((WebView) view(board, "yzx_init_content")).getLastLoadedUrl());
        view(board, "yzx_init_in_game").performClick();
        assertTrue(board.isFinishing());

        // An empty noticeUrl means init opens no screen at all.
        server.noticeUrl = "";
        assertNull(init());
    }

    @Test
    public void updateNowDownloadsWithProgressAndInstalls() throws Exception {
        server.versionStatus = 1;
        YZXCoreActivity update = init();
        assertEquals("ACTION_UPDATA", update.getIntent().getStringExtra("ACTION"));
        assertEquals("发现新版本", text(update, "yzx_top_update_title"));
        assertEquals("修复了一些问题", text(update, "yzx_top_update_content_tv"));
        view(update, "yzx_top_update_now").performClick();
        // The install button appears once the download finishes; the progress must then be 100 and
        // the button text reads downloaded/total, both the same formatted size.
        TestEnv.waitFor("download", () -> view(update, "yzx_top_update_install").getVisibility() == View.VISIBLE);
        assertEquals(100, ((ProgressBar) view(update, "yzx_top_update_progress")).getProgress());
        String size = Formatter.formatFileSize(update, ChannelServer.UPDATE_APK.length);
        assertEquals(size + "/" + size, text(update, "yzx_top_update_now"));
        assertInstalls(update, "update.apk", ChannelServer.UPDATE_APK);
    }

    @Test
    public void laterOnlyForOptionalUpdate() {
        server.versionStatus = 2;
        // Status 2 hides the later button; status 1 below shows it.
        assertEquals(View.GONE, view(init(), "yzx_top_update_later").getVisibility());

        server.versionStatus = 1;
        YZXCoreActivity optional = init();
        view(optional, "yzx_top_update_later").performClick();
        assertTrue(optional.isFinishing());
        // Choosing later moves on to the notice board, started from the game activity.
        assertEquals("ACTION_INIT_BOARD", shadowOf(game).getNextStartedActivity().getStringExtra("ACTION"));
    }

    @Test
    public void boxDownloadAsksForInstallPermissionThenInstalls() throws Exception {
        init();
        // Drains the screen init started, so the next started activity read below is the box page.
        shadowOf(game).getNextStartedActivity();
        // Install permission is withdrawn so the download must pass through the unknown-sources
        // settings screen.
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(false);
        SDKBoxManager.openBoxPage(game, "WebView", "{}");
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(YZXDownloadActivity.class.getName(), open.getComponent().getClassName());
        YZXDownloadActivity box = Robolectric.buildActivity(YZXDownloadActivity.class, open).setup().get();
        String size = Formatter.formatFileSize(box, ChannelServer.BOX_APK.length);
        // The size label is filled in later, so it is awaited rather than read at once.
        TestEnv.waitFor("size", () -> text(box, "yzx_top_download_box_size").equals("大小：" + size));

        view(box, "yzx_top_download_box_install").performClick();
        TestEnv.waitFor("download", () -> text(box, "yzx_top_download_box_install").equals("安装"));
        assertEquals(100, ((ProgressBar) view(box, "yzx_top_download_box_progress")).getProgress());
        Intent settings = shadowOf(box).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Answering the settings screen with RESULT_OK is what moves the box screen on to the
        // install intent.
        shadowOf(box).receiveResult(settings, Activity.RESULT_OK, null);
        assertInstalls(box, "box.apk", ChannelServer.BOX_APK);

        view(box, "yzx_top_download_box_close").performClick();
        assertTrue(box.isFinishing());
    }

    @Test
    public void webDownloadApkRunsTheSameDownload() throws Exception {
        init();
        PayTest.login(game);
        YZXUserCenterActivity center = Robolectric.buildActivity(YZXUserCenterActivity.class).setup().get();
        // Fragment 1 of the user center is its FragmentWeb; its view holds the page's WebView.
        FragmentWeb web = (FragmentWeb) center.getSupportFragmentManager().getFragments().get(1);
        // Calls the page's TopWeb JavaScript bridge directly with a DownloadAPK message; linkText
        // supplies the saved file name, so the box APK lands as game.apk.
        WebView page = web.getView().findViewById(SDKRes.getId(center, "yzx_top_webview"));
        ((FragmentWeb.MyJavascriptInterface) shadowOf(page).getJavascriptInterface("TopWeb")).postMessage("{\"type\":\"DownloadAPK\","
                + "\"data\":{\"url\":\"" + SDKManager.getBaseUrl() + "/download/box.apk\",\"linkText\":\"/game.apk\"}}");
        // peek leaves the intent in place for assertInstalls to take.
        TestEnv.waitFor("install", () -> shadowOf(center).peekNextStartedActivity() != null);
        assertInstalls(center, "game.apk", ChannelServer.BOX_APK);
    }
}
