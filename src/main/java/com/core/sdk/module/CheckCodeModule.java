package com.core.sdk.module;

/**
 * SMS code check reply (/comm/checkcode): data.status 1 = the code is right.
 */
public class CheckCodeModule {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
