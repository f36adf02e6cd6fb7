/*
 * Getter-only holder filled from the page's Pay JSON by matching each key to a field name exactly,
 * capitals included; a key the page leaves out stays null.
 */
package com.lanlevio.platfrom.model;

/**
 * The order that page script sends with Pay; its keys are the field names.
 */
public class PayJSModel {
    private String WareName;
    /**
     * Bill, Count and RoleLevel arrive as text, while YZXPayParams keeps price, buyNum and
     * roleLevel as ints, so moving them across needs parsing that copes with null or non-numeric
     * text.
     */
    private String Bill;
    private String Count;
    private String ExtStr;
    private String ServerID;
    private String ServerName;
    private String RoleID;
    private String RoleName;
    private String RoleLevel;
    private String Signature;
    private String Props;
    private String CpTradeCode;

    public String getWareName() {
        return WareName;
    }

    public String getBill() {
        return Bill;
    }

    public String getCount() {
        return Count;
    }

    public String getExtStr() {
        return ExtStr;
    }

    public String getServerID() {
        return ServerID;
    }

    public String getServerName() {
        return ServerName;
    }

    public String getRoleID() {
        return RoleID;
    }

    public String getRoleName() {
        return RoleName;
    }

    public String getRoleLevel() {
        return RoleLevel;
    }

    public String getSignature() {
        return Signature;
    }

    public String getProps() {
        return Props;
    }

    public String getCpTradeCode() {
        return CpTradeCode;
    }
}
