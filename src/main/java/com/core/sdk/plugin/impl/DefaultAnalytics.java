/*
 * Implements each analytics plugin callback as an empty method, so the analytics facade has a
 * plugin to call when no configured tracker could be created; any event sent to it is dropped
 * without effect.
 */
package com.core.sdk.plugin.impl;

import com.core.sdk.module.TopRoleModule;
import com.core.sdk.plugin.analytics.YZXTopAnalyticsPlugin;

public class DefaultAnalytics implements YZXTopAnalyticsPlugin {

    @Override
    public void init() {

    }

    @Override
    public void payRequest(String orderId, String payName, int priceCentToCurrency, String currencyType) {

    }

    @Override
    public void paySuccess(String orderId, String payName, int priceCentToCurrency, String currencyType) {

    }

    @Override
    public void login(String userId) {

    }

    @Override
    public void register() {

    }

    @Override
    public void createRole(TopRoleModule roleData) {

    }

    @Override
    public void updateLevel(TopRoleModule roleData) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
