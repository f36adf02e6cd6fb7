package com.lanlevio.platfrom.core.itf;

/**
 * The channel adapter's start, called once the platform settings are read.
 */
public interface YZXSDKInitCallback {
    void initSuc();
}
