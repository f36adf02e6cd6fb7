/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt; see README): only the members that
 * TTAdManagerHolder calls, written from that caller.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads answer later on the main thread, with ads made from the AdSlot; a slot without a code id
 * is refused.
 */
public class TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int ERROR_NO_CODE_ID = 40006;
    private final Context context;

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /** The slot's ad count, at least one. */
    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        // Ads are built locally from the slot and handed over on a later turn of the main thread,
        // with no network request, unlike the Pangle SDK, which fetches them from its ad service
        // and may fail on the way.
        MAIN.post(() -> {
            if (refused(slot, listener)) {
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        MAIN.post(() -> {
            if (refused(slot, listener)) {
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            // Both cached callbacks fire right after the load here, while the Pangle SDK calls
            // them only once the video has been downloaded to the device.
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        MAIN.post(() -> {
            if (refused(slot, listener)) {
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            // As with the full-screen video, the cached callbacks follow the load at once instead
            // of waiting for a video download as the Pangle SDK does.
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    private static boolean refused(AdSlot slot, ErrorListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty");
            return true;
        }
        return false;
    }
}
