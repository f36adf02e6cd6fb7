package com.core.sdk.utils;

import com.cylatra.ad.utils.GsonUtil;

/**
 * The channel SDK's name for the shared Gson helper.
 */
public class SDKGsonUtil extends GsonUtil {
}
