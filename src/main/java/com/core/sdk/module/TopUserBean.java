package com.core.sdk.module;

import java.util.List;

/**
 * Login reply (/user/login, /user/loginphone, /user/loginvisitor, /user/register, /user/logintoken).
 * data.auth holds two rules for unverified users, [0] at login and [1] at pay: status 0 none,
 * 1 limited to popupnum prompts a day, 2 forbidden.
 */
public class TopUserBean {
    private int code;
    private String msg;
    private String type;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String openid;
        private String userid;
        private String username;
        private String password;
        private String token;
        private String sign;
        private String phone;
        private int resetflag;
        private int isauth;
        private int isbindphone;
        private int authtype;
        private long timestamp;
        private AntiaddictionBean antiaddiction;
        private List<AuthBean> auth;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getResetflag() {
            return resetflag;
        }

        public void setResetflag(int resetflag) {
            this.resetflag = resetflag;
        }

        public int getIsauth() {
            return isauth;
        }

        public void setIsauth(int isauth) {
            this.isauth = isauth;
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

        public void setAuthtype(int authtype) {
            this.authtype = authtype;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public AntiaddictionBean getAntiaddiction() {
            return antiaddiction;
        }

        public void setAntiaddiction(AntiaddictionBean antiaddiction) {
            this.antiaddiction = antiaddiction;
        }

        public List<AuthBean> getAuth() {
            return auth;
        }

        public void setAuth(List<AuthBean> auth) {
            this.auth = auth;
        }

        public static class AntiaddictionBean {
            private int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        public static class AuthBean {
            private int status;
            private int popupnum;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getPopupnum() {
                return popupnum;
            }

            public void setPopupnum(int popupnum) {
                this.popupnum = popupnum;
            }
        }
    }
}
