package com.lanlevio.platfrom.core.plugin.oaid;

import android.content.Context;

import com.standin.oaid.OaidProvider;

/**
 * The device's OAID, read from the device's OAID service when the application starts.
 */
public class YZXOaid {
    private static YZXOaid instance;
    private String oaid;

    public static YZXOaid getInstance() {
        if (instance == null) {
            instance = new YZXOaid();
        }
        return instance;
    }

    public void init(Context context) {
        oaid = OaidProvider.getOaid(context);
    }

    public void getOaid(YZXOaidCallback callback) {
        callback.onOaid(oaid);
    }
}
