/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt; see README): only the members that
 * TTAdManagerHolder calls, written from that caller.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
