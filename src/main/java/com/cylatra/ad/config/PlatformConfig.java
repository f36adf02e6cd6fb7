package com.cylatra.ad.config;

/**
 * Settings of one ad position (tornado_config.json) merged with the caller's user id and deep-link
 * flag. Gson fills it; JSON keys are the field names.
 */
public class PlatformConfig {
    private boolean supportDeepLink;
    private String userId;
    /** Ad position id (the key in tornado_config.json). */
    private String adPosId;
    /** Ad platform: "csj". */
    private String platform;
    /** The platform's code id of the position. */
    private String platformCodeId;
    /** 0 disabled, 2/8 banner, 3 reward video, 4 native express, 5/6 full-screen video, 7 draw feed. */
    private int adType;
    private int count;
    /** Expected ad size in dp. */
    private float width;
    private float height;
    /** 1 portrait, 2 landscape. */
    private int orientation;
    private String rewardName;
    private int rewardCount;

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public void setSupportDeepLink(boolean supportDeepLink) {
        this.supportDeepLink = supportDeepLink;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformCodeId() {
        return platformCodeId;
    }

    public int getAdType() {
        return adType;
    }

    public int getCount() {
        return count;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }
}
