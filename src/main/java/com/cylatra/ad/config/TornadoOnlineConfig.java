package com.cylatra.ad.config;

/**
 * What a plugin gets for one load: the app key of the ad platform and the position's config.
 */
public class TornadoOnlineConfig {
    private final String appKey;
    private final PlatformConfig platform;

    public TornadoOnlineConfig(String appKey, PlatformConfig platform) {
        this.appKey = appKey;
        this.platform = platform;
    }

    public String getAppKey() {
        return appKey;
    }

    public PlatformConfig getPlatform() {
        return platform;
    }
}
