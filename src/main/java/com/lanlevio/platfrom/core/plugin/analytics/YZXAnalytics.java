package com.lanlevio.platfrom.core.plugin.analytics;

import com.lanlevio.platfrom.log.YZXSDKLogger;

/**
 * The analytics plugin. No analytics provider is part of this program, so each event goes to the
 * platform log.
 */
public class YZXAnalytics {
    private static YZXAnalytics instance;

    public static YZXAnalytics getInstance() {
        if (instance == null) {
            instance = new YZXAnalytics();
        }
        return instance;
    }

    private void event(String name, Object... values) {
        StringBuilder line = new StringBuilder("analytics ").append(name);
        for (Object value : values) {
            line.append(' ').append(value);
        }
        YZXSDKLogger.i(line.toString());
    }

    public void startLevel(String levelID) {
        event("startLevel", levelID);
    }

    public void failLevel(String levelID) {
        event("failLevel", levelID);
    }

    public void finishLevel(String levelID) {
        event("finishLevel", levelID);
    }

    public void startTask(String taskId, String content) {
        event("startTask", taskId, content);
    }

    public void failTask(String taskId) {
        event("failTask", taskId);
    }

    public void finishTask(String taskId) {
        event("finishTask", taskId);
    }

    public void payRequest(String orderId, String productId, double amount, String currency) {
        event("payRequest", orderId, productId, amount, currency);
    }

    public void pay(String payChannel, double cash, int coin) {
        event("pay", payChannel, cash, coin);
    }

    public void buy(String item, int count, double price) {
        event("buy", item, count, price);
    }

    public void use(String item, int count, double price) {
        event("use", item, count, price);
    }

    public void levelup(int level) {
        event("levelup", level);
    }
}
