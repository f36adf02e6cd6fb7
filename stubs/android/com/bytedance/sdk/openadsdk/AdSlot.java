/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt; see README): only the members that
 * TTAdManagerHolder calls, written from that caller.
 */
package com.bytedance.sdk.openadsdk;

/** One ad request; the stand-in's ads are made from it (deep link, orientation and user id change nothing). */
public class AdSlot {
    String codeId;
    int adCount;
    float width;
    float height;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /** Size of the ad view in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
