/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt; see README): only the members that
 * TTAdManagerHolder calls, written from that caller.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** Where a video ad is shown from. */
    public enum RitScenes {
        GAME_GIFT_BONUS, CUSTOMIZE_SCENES
    }
}
