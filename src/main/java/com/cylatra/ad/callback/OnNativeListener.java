package com.cylatra.ad.callback;

import com.cylatra.ad.config.PlatformConfig;

/**
 * Events of one ad load. The PlatformConfig is the position's merged config (its adPosId tells
 * which position the event belongs to).
 */
public interface OnNativeListener {
    /** The position is switched off (ad type 0) or the platform had no ad to fill it. */
    void onAdDisable();

    void onAdClicked(PlatformConfig config);

    void onAdDisplay(PlatformConfig config);

    void onAdClosed(PlatformConfig config);

    /** The ad is loaded (or rendered) and about to be shown. */
    void onAdWillLoad(PlatformConfig config);

    void onAdComplete(PlatformConfig config);

    void onAdSkipped(PlatformConfig config);

    void onAdRewardVerify(PlatformConfig config, boolean verify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onAdFailed(PlatformConfig config, int errorCode, String errorMsg);
}
