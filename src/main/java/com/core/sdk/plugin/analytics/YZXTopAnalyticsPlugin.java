/*
 * Callers report the game's pay, login, registration and role events and the activity's resume and
 * pause; each price arrives as an int together with a currency code.
 */
package com.core.sdk.plugin.analytics;

import com.core.sdk.module.TopRoleModule;

/**
 * An analytics provider behind YZXTopAnalytics (DefaultAnalytics when none is configured).
 */
public interface YZXTopAnalyticsPlugin {
    void init();

    void payRequest(String orderId, String payName, int priceCentToCurrency, String currencyType);

    void paySuccess(String orderId, String payName, int priceCentToCurrency, String currencyType);

    void login(String userId);

    void register();

    void createRole(TopRoleModule roleData);

    void updateLevel(TopRoleModule roleData);

    void onResume();

    void onPause();
}
