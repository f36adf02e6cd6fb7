/*
 * Holds the user center page reply: data wraps a single url field, and each level is read through
 * its getter.
 */
package com.core.sdk.module;

/**
 * User center page reply (/user/ucurl).
 */
public class UserCenterWebBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
