package com.cylatra.ad.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cylatra.ad.callback.OnNativeListener;
import com.cylatra.ad.config.PlatformConfig;
import com.cylatra.ad.config.TornadoOnlineConfig;
import com.cylatra.ad.core.plugin.TornadoNativePlugin;
import com.cylatra.ad.plugin.PluginAdNativeTTAd;
import com.cylatra.ad.utils.GsonUtil;
import com.cylatra.ad.utils.LogUtils;

/**
 * Loads the ad of one position: TornadoSDK.getInstance().getTornadoNative().setActivity(a)
 * .setAdPosId(id).loadAd(config, listener).
 */
public class TornadoNative {
    /** Tag of the container that view ads (banner, native, draw) are placed in. */
    private static final String CONTAINER_TAG = "tornado_ad_container";
    private Activity mActivity;
    private String mAdPosId;

    public TornadoNative setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public TornadoNative setAdPosId(String adPosId) {
        mAdPosId = adPosId;
        return this;
    }

    /**
     * The position's settings, with the caller's user id and deep-link flag, go to the plugin of
     * the position's platform. An unknown position (or platform) fails with the caller's config.
     */
    public void loadAd(PlatformConfig platformConfig, OnNativeListener listener) {
        TornadoSDK sdk = TornadoSDK.getInstance();
        PlatformConfig position = sdk.getPosition(mAdPosId);
        TornadoNativePlugin plugin = position == null ? null : createPlugin(position.getPlatform());
        if (plugin == null) {
            LogUtils.d("未配置的广告位 " + mAdPosId);
            platformConfig.setAdPosId(mAdPosId);
            if (listener != null) {
                listener.onAdFailed(platformConfig, -1, "未配置的广告位 " + mAdPosId);
            }
            return;
        }
        PlatformConfig config = GsonUtil.GsonToBean(GsonUtil.GsonString(position), PlatformConfig.class);
        config.setAdPosId(mAdPosId);
        config.setUserId(platformConfig.getUserId());
        config.setSupportDeepLink(platformConfig.isSupportDeepLink());
        plugin.initAd(mActivity, getContainer(), new TornadoOnlineConfig(sdk.getAppKey(), config));
        plugin.loadNativeAd(listener);
    }

    private static TornadoNativePlugin createPlugin(String platform) {
        return "csj".equals(platform) ? new PluginAdNativeTTAd() : null;
    }

    /** A strip at the bottom of the activity's content, added on first use. */
    private ViewGroup getContainer() {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        ViewGroup container = content.findViewWithTag(CONTAINER_TAG);
        if (container == null) {
            container = new FrameLayout(mActivity);
            container.setTag(CONTAINER_TAG);
            content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return container;
    }
}
