package com.lanlevio.platfrom.core.plugin.pay;

import com.lanlevio.game.SDKUtils;

/**
 * The pay plugin: the channel adapter pays through the channel's pay screen.
 */
public class YZXPay {
    private static YZXPay instance;

    public static YZXPay getInstance() {
        if (instance == null) {
            instance = new YZXPay();
        }
        return instance;
    }

    public void pay(YZXPayParams params) {
        SDKUtils.getInstance().pay(params);
    }
}
