/*
 * Routes an ad request to the TTAdManagerHolder loader that matches the platform ad type in the
 * online config. initAd must run first, because it stores the activity, container and config that
 * loadNativeAd reads, and it starts SDK initialization through the shared holder. An ad type the
 * switch does not list produces no load and no callback.
 */
package com.cylatra.ad.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.cylatra.ad.callback.OnNativeListener;
import com.cylatra.ad.config.TornadoOnlineConfig;
import com.cylatra.ad.core.plugin.TornadoNativePlugin;

public class PluginAdNativeTTAd implements TornadoNativePlugin {
    private Activity mActivity;
    private ViewGroup mViewGroup;
    private TornadoOnlineConfig mOnlineConfig;

    @Override
    public void initAd(Activity activity, ViewGroup viewGroup, TornadoOnlineConfig onlineConfig) {
        mActivity = activity;
        mViewGroup = viewGroup;
        mOnlineConfig = onlineConfig;
        // The holder is one shared instance, so initAd calls from several plugins share its init
        // flag.
        TTAdManagerHolder.getInstance().init(activity, onlineConfig);
    }

    @Override
    public void loadNativeAd(final OnNativeListener callback) {
        // ad type 0 means the ad is disabled
        if (mOnlineConfig.getPlatform().getAdType() == 0) {
            if (callback != null) {
                callback.onAdDisable();
            }
            return;
        }
        // Types 2 and 8 both load a banner, and types 5 and 6 both load a full-screen video; only
        // banner, native express and draw feed use the stored container.
        switch (mOnlineConfig.getPlatform().getAdType()) {
            case 2:
            case 8:
                TTAdManagerHolder.getInstance().loadBannerExpressAd(mActivity, mViewGroup, mOnlineConfig, callback);
                break;
            case 4:
                TTAdManagerHolder.getInstance().loadNativeExpressAd(mActivity, mViewGroup, mOnlineConfig, callback);
                break;
            case 5:
            case 6:
                TTAdManagerHolder.getInstance().loadFullScreenVideoAd(mActivity, mOnlineConfig, callback);
                break;
            case 3:
                TTAdManagerHolder.getInstance().loadRewardVideoAd(mActivity, mOnlineConfig, callback);
                break;
            case 7:
                TTAdManagerHolder.getInstance().loadExpressDrawFeedAd(mActivity, mViewGroup, mOnlineConfig, callback);
                break;
        }
    }

    @Override
    public void release() {

    }
}
