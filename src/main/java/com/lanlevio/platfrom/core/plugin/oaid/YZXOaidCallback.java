package com.lanlevio.platfrom.core.plugin.oaid;

/**
 * Receives the device's OAID.
 */
public interface YZXOaidCallback {
    void onOaid(String oaid);
}
