package com.core.sdk.module;

/**
 * SMS code check reply (/comm/checkcode): data.status 1 = the code is right.
 */
public class CheckCodeModule {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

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
