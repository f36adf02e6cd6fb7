package com.core.sdk.utils;

import com.core.sdk.platfrom.TopManager;
import com.standin.oaid.OaidProvider;

/**
 * Device ids sent with each request.
 */
public class DevicesUtil {

    /** The device's OAID from its OAID service, asked through TopManager's activity; may throw. */
    public static String getOaid() {
        return OaidProvider.getOaid(TopManager.getInstance().getActivity());
    }
}
