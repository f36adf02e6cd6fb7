package com.lanlevio.platfrom.core.plugin.ad;

import android.app.Activity;

import com.cylatra.ad.callback.OnNativeListener;
import com.cylatra.ad.config.PlatformConfig;
import com.cylatra.ad.core.TornadoSDK;
import com.google.gson.JsonParser;
import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.log.YZXSDKLogger;

/**
 * The ad plugin: a reward video of the Tornado ad SDK; the reward goes to the game.
 */
public class YZXAd {
    private static YZXAd instance;

    public static YZXAd getInstance() {
        if (instance == null) {
            instance = new YZXAd();
        }
        return instance;
    }

    /** jsonData: {"AdposID": the ad position, ...}. */
    public void showRewardVideo(String jsonData) {
        String adPosId = JsonParser.parseString(jsonData).getAsJsonObject().get("AdposID").getAsString();
        Activity activity = YZXSDK.getInstance().getActivity();
        TornadoSDK.getInstance().init(activity);
        TornadoSDK.getInstance().getTornadoNative().setActivity(activity).setAdPosId(adPosId)
                .loadAd(new PlatformConfig(), rewardListener);
    }

    private final OnNativeListener rewardListener = new OnNativeListener() {
        @Override
        public void onAdDisable() {
            YZXSDKLogger.d("reward video: ad disabled");
        }

        @Override
        public void onAdClicked(PlatformConfig config) {
            YZXSDKLogger.d("reward video clicked", config.getAdPosId());
        }

        @Override
        public void onAdDisplay(PlatformConfig config) {
            YZXSDKLogger.d("reward video shown", config.getAdPosId());
        }

        @Override
        public void onAdClosed(PlatformConfig config) {
            YZXSDKLogger.d("reward video closed", config.getAdPosId());
        }

        @Override
        public void onAdWillLoad(PlatformConfig config) {
            YZXSDKLogger.d("reward video loaded", config.getAdPosId());
        }

        @Override
        public void onAdComplete(PlatformConfig config) {
            YZXSDKLogger.d("reward video played", config.getAdPosId());
        }

        @Override
        public void onAdSkipped(PlatformConfig config) {
            YZXSDKLogger.d("reward video skipped", config.getAdPosId());
        }

        @Override
        public void onAdRewardVerify(PlatformConfig config, boolean verify, int rewardAmount, String rewardName,
                                     int errorCode, String errorMsg) {
            YZXSDKLogger.d("reward video reward " + verify, rewardAmount + " " + rewardName);
            if (verify) {
                YZXSDK.getInstance().onAdRewardVerify();
            }
        }

        @Override
        public void onAdFailed(PlatformConfig config, int errorCode, String errorMsg) {
            YZXSDKLogger.d("reward video failed " + errorCode, errorMsg);
        }
    };
}
