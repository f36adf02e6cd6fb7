/*
 * Parsed login reply, kept for the logged-in user as JSON under SDKEntity.KEY_LOGIN_INFO; the data
 * part carries the identity, token and sign, plus int flags and rules that are read after login.
 */
package com.core.sdk.module;

import java.util.List;

/**
 * Login reply (/user/login, /user/loginphone, /user/loginvisitor, /user/register, /user/logintoken).
 * data.auth holds two rules for unverified users, [0] at login and [1] at pay: status 0 none,
 * 1 limited to popupnum prompts a day, 2 forbidden.
 */
public class TopUserBean {
    /**
     * code has no getter and is set only by parsing; msg and type have setters, so they can be
     * changed after parsing.
     */
    private int code;
    private String msg;
    private String type;
    private DataBean data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String openid;
        private String userid;
        private String username;
        private String password;
        private String token;
        private String sign;
        private String phone;
        /**
         * These int flags stay 0 when the reply leaves them out.
         */
        private int resetflag;
        private int isauth;
        private int isbindphone;
        private int authtype;
        /**
         * A long, so values above 2147483647 fit.
         */
        private long timestamp;
        private AntiaddictionBean antiaddiction;
        /**
         * auth is a list, so check its size before reading [0] and [1]; a shorter reply gives
         * fewer entries and indexing past them throws.
         */
        private List<AuthBean> auth;

        public String getOpenid() {
            return openid;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getToken() {
            return token;
        }

        public String getSign() {
            return sign;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * phone and isbindphone are the only data fields with setters, so they can change after
         * parsing while the rest stay as received.
         */
        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getResetflag() {
            return resetflag;
        }

        public int getIsauth() {
            return isauth;
        }

        public int getIsbindphone() {
            return isbindphone;
        }

        public void setIsbindphone(int isbindphone) {
            this.isbindphone = isbindphone;
        }

        public int getAuthtype() {
            return authtype;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public AntiaddictionBean getAntiaddiction() {
            return antiaddiction;
        }

        public List<AuthBean> getAuth() {
            return auth;
        }

        public static class AntiaddictionBean {
            /**
             * antiaddiction holds only a status int, which is 0 when absent.
             */
            private int status;

            public int getStatus() {
                return status;
            }
        }

        public static class AuthBean {
            private int status;
            private int popupnum;

            public int getStatus() {
                return status;
            }

            public int getPopupnum() {
                return popupnum;
            }
        }
    }
}
