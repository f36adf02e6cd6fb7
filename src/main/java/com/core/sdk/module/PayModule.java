/*
 * Order data the game fills with setters; only the ware name, order id, paybill and openid have
 * getters, and the rest is carried whole to the pay request.
 */
package com.core.sdk.module;

/**
 * An order the game asks the channel to pay (sent to /pay/dopay with the pay type and voucher).
 */
public class PayModule {
    private String warename;
    private String orderId;
    /**
     * count, paybill and the ids are strings, so their format is whatever the game passes; nothing
     * here parses or checks them.
     */
    private String count;
    private String paybill;
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    private String rolelevel;
    /**
     * extstr is carried untouched with the order.
     */
    private String extstr;
    private String openid;
    /**
     * timestamp and signature are stored as the caller gives them; no signing happens in this
     * class.
     */
    private String timestamp;
    private String signature;

    public String getWarename() {
        return warename;
    }

    public void setWarename(String warename) {
        this.warename = warename;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPaybill() {
        return paybill;
    }

    public void setPaybill(String paybill) {
        this.paybill = paybill;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setExtstr(String extstr) {
        this.extstr = extstr;
    }

    /**
     * Returns null until setOpenid has been called.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
