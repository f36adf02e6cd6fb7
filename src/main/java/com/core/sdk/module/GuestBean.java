/*
 * Parsed reply for a random guest account, holding a code and the proposed name and password.
 */
package com.core.sdk.module;

/**
 * Random account reply (/user/randomaccount); code 10005 means the name is taken.
 */
public class GuestBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * data stays null unless the reply fills it, so check getData before reading the name.
     */
    public static class DataBean {
        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
