/*
 * Exercises the ad plugin through TornadoSDK's native-ad builder. Each load sets the activity and
 * the ad position id, passes a caller PlatformConfig, and records the listener's callbacks as
 * strings in events, keeping the last PlatformConfig handed back. Position ids choose the ad kind
 * configured for them, so each test asserts the exact callback sequence for its ids, and load
 * returns once a chosen final event arrives. Permission checks go through verifyPermissions and
 * onRequestPermissionsResult, matched by request code.
 */
package com.cylatra.ad.plugin;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.cylatra.ad.callback.OnNativeListener;
import com.cylatra.ad.callback.VerifyPermissionsCallback;
import com.cylatra.ad.config.PlatformConfig;
import com.cylatra.ad.config.TornadoOnlineConfig;
import com.cylatra.ad.core.TornadoSDK;
import com.htrj.bbx.gg.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK through TornadoSDK, as the games call it, down to the Pangle stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Config from the latest callback other than onAdDisable, used to check what the caller's
     * settings become on the way back.
     */
    private PlatformConfig lastConfig;

    private final OnNativeListener listener = new OnNativeListener() {
        public void onAdDisable() { events.add("disable"); }
        public void onAdClicked(PlatformConfig c) { add("clicked", c); }
        public void onAdDisplay(PlatformConfig c) { add("display", c); }
        public void onAdClosed(PlatformConfig c) { add("closed", c); }
        public void onAdWillLoad(PlatformConfig c) { add("willLoad", c); }
        public void onAdComplete(PlatformConfig c) { add("complete", c); }
        public void onAdSkipped(PlatformConfig c) { add("skipped", c); }
        // The reward event folds the verify flag, amount and name into its string, so the expected
        // list also checks the slot's reward.
        public void onAdRewardVerify(PlatformConfig c, boolean verify, int amount, String name, int code, String msg) {
            add("reward " + verify + " " + amount + " " + name, c);
        }
        public void onAdFailed(PlatformConfig c, int code, String msg) { add("failed", c); }
        private void add(String event, PlatformConfig c) { events.add(event); lastConfig = c; }
    };

    @Before
    public void setUp() {
        TestEnv.startServers();
        TestEnv.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TornadoSDK.getInstance().init(activity);
    }

    private void startLoad(String adPosId) {
        // Cleared at each load so the list holds only this load's callbacks; load returns this
        // same list object.
        events.clear();
        PlatformConfig caller = new PlatformConfig();
        caller.setSupportDeepLink(true);
        caller.setUserId("u1");
        TornadoSDK.getInstance().getTornadoNative().setActivity(activity).setAdPosId(adPosId).loadAd(caller, listener);
    }

    private List<String> load(String adPosId, String lastEvent) {
        startLoad(adPosId);
        TestEnv.waitFor(lastEvent, () -> events.contains(lastEvent));
        return events;
    }

    @Test
    public void initReadsSettingsAndVerifiesPermissions() {
        TornadoSDK sdk = TornadoSDK.getInstance();
        sdk.init(activity);
        assertEquals("2001", sdk.getAppPacketId());
        List<String> answers = new ArrayList<>();
        VerifyPermissionsCallback callback = new VerifyPermissionsCallback() {
            public void onPermissionAllGranted() { answers.add("granted"); }
            public void onPermissionDeny(String[] permissions) { answers.add(Arrays.toString(permissions)); }
        };
        sdk.verifyPermissions(activity, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        // An answer under a different request code is ignored.
        sdk.onRequestPermissionsResult(request.requestCode + 1, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue("another request's answer is not ours", answers.isEmpty());
        sdk.onRequestPermissionsResult(request.requestCode, asked, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // With the second permission denied, the callback gets only the denied ones: just
        // asked[1].
        assertEquals(Arrays.asList("[" + asked[1] + "]"), answers);

        sdk.verifyPermissions(activity, callback);
        // The same request code, answered all granted, reports granted; once the permissions are
        // really held, verifyPermissions reports granted at once with no result needed.
        sdk.onRequestPermissionsResult(request.requestCode, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        shadowOf(activity.getApplication()).grantPermissions(asked);
        sdk.verifyPermissions(activity, callback);
        assertEquals(Arrays.asList("[" + asked[1] + "]", "granted", "granted"), answers);
    }

    @Test
    public void rewardAdPlaysThroughWithTheSlotsReward() {
        assertEquals(Arrays.asList("willLoad", "display", "complete", "reward true 10 金币", "closed"),
                load("1001", "closed"));
        // The returned config carries the position id set on the builder plus the caller's user id
        // and deep-link flag.
        assertEquals("1001", lastConfig.getAdPosId());
        assertEquals("u1", lastConfig.getUserId());
        assertTrue(lastConfig.isSupportDeepLink());
    }

    @Test
    public void viewAdsArePlacedInOneContainer() {
        // 2 and 8 banner, 4 native express, 7 draw feed
        for (String adPosId : new String[]{"1002", "1003", "1004", "1007"}) {
            assertEquals(adPosId, Arrays.asList("willLoad", "display"), load(adPosId, "display"));
            // After each load the content root still has one child holding one ad, so a single
            // container is reused and its earlier ad replaced.
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(1, content.getChildCount());
            assertEquals(adPosId, 1, ((ViewGroup) content.getChildAt(0)).getChildCount());
        }
    }

    @Test
    public void fullScreenAdsShowCompleteAndClose() {
        for (String adPosId : new String[]{"1005", "1006"}) {
            assertEquals(adPosId, Arrays.asList("willLoad", "display", "complete", "closed"), load(adPosId, "closed"));
        }
    }

    @Test
    public void disabledUnknownAndEmptyPositions() {
        assertEquals(Arrays.asList("disable"), load("1008", "disable"));
        assertEquals(Arrays.asList("failed"), load("9999", "failed"));
        // A failed load still names the position that was asked for.
        assertEquals("9999", lastConfig.getAdPosId());
        assertEquals(Arrays.asList("failed"), load("1009", "failed"));
        assertEquals("1009", lastConfig.getAdPosId());
    }

    @Test
    public void holderStartsTheAdSdkOnce() {
        TTAdManagerHolder holder = TTAdManagerHolder.getInstance();
        // Even a load on the disabled position starts the ad SDK, and not synchronously: haInit is
        // still false right after the call.
        startLoad("1008");
        assertFalse(holder.haInit);
        TestEnv.waitFor("ad sdk started", () -> holder.haInit);
        holder.init(activity, new TornadoOnlineConfig("5001121", new PlatformConfig()));
        // A second init leaves nothing queued on the main looper, so no second start was posted.
        assertTrue("no second start", shadowOf(Looper.getMainLooper()).isIdle());
    }
}
