/*
 * Keeps one lazily created instance, so every request passes through the same pool;
 * Request.execute decides how that pool is used.
 */
package com.core.sdk.net.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests, up to three at once, on its own executor.
 */
public class RequestManager {
    private static RequestManager instance;
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * Synchronized so two threads calling at once cannot create two instances with two pools.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void executeRequest(Request request) {
        request.execute(executorService);
    }
}
