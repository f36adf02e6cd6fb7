package com.lanlevio.platfrom.core.plugin.pay;

/**
 * Called with the order once the platform has given it its order id.
 */
public interface YZXPayOrderCallback {
    void order(YZXPayParams params);
}
