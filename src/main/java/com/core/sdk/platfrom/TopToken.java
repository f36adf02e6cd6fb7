/*
 * A mutable holder with a setter for every one of its fourteen fields and getters for eight of
 * them. suc, rnClose, pw, sign, phone and authtype can be written, but this class has no getter
 * for them. Other code shares the instance through TopManager.getToken, so a change made by one
 * screen is seen by the others.
 */
package com.core.sdk.platfrom;

/**
 * The logged-in channel user, built by TopManager.setToken from the login reply: isauth "0"/"1"
 * (real-name verified), phoneType "0" none / "1" bound, suc true only for a successful login.
 */
public class TopToken {
    /**
     * Stays false until setSuc is called.
     */
    private boolean suc;
    private boolean rnClose;
    private String openid;
    private String userid;
    private String pw;
    private String token;
    private String sign;
    private String username;
    private String id;
    private String resetflag;
    private String isauth;
    private String phoneType;
    private String phone;
    /**
     * An int, unlike the string flags, so it defaults to 0 until it is set.
     */
    private int authtype;

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setRnClose(boolean rnClose) {
        this.rnClose = rnClose;
    }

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

    /**
     * FragmentChangePassWord stores the new password here after a successful change.
     */
    public void setPw(String pw) {
        this.pw = pw;
    }

    public String getToken() {
        return token;
    }

    /**
     * This value is sent as the token parameter of the change-password request.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResetflag() {
        return resetflag;
    }

    public void setResetflag(String resetflag) {
        this.resetflag = resetflag;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuthtype(int authtype) {
        this.authtype = authtype;
    }
}
