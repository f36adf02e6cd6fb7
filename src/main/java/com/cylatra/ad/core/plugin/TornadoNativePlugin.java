package com.cylatra.ad.core.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.cylatra.ad.callback.OnNativeListener;
import com.cylatra.ad.config.TornadoOnlineConfig;

/**
 * One ad platform. initAd runs before loadNativeAd; view ads are placed in the given container.
 */
public interface TornadoNativePlugin {
    void initAd(Activity activity, ViewGroup viewGroup, TornadoOnlineConfig onlineConfig);

    void loadNativeAd(OnNativeListener callback);

    void release();
}
