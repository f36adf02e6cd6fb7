package com.core.sdk.manager;

import com.core.sdk.module.TopInitModule;
import com.core.sdk.platfrom.TopManager;

/**
 * Which login ways the server offers, from the init reply.
 */
public class SDKStatusManager {
    private static final SDKStatusManager instance = new SDKStatusManager();

    public static SDKStatusManager get() {
        return instance;
    }

    /**
     * 1 guest login only, 2 box login only, any other value both (also before init).
     */
    public int authorizeShowStatus() {
        TopInitModule config = TopManager.getInstance().getSDKConfig();
        return config == null || config.getData() == null ? 0 : config.getData().getAuthorize_status();
    }
}
