/*
 * Holds one purchase as plain mutable fields with get and set methods and no checks. Strings start
 * as null and the three int fields as 0 until they are set. The game fills the product, price,
 * count, server and role fields, and the platform fills orderID and time later on the same object,
 * so the order is complete only after both have written to it. productId, extension1, vip, props
 * and tradecode can be set but have no getter here.
 */
package com.lanlevio.platfrom.core.plugin.pay;

/**
 * One purchase as the game asks for it; the platform adds the order id and time.
 */
public class YZXPayParams {
    private String productName;
    private String productId;
    /**
     * price, buyNum and roleLevel are ints, so text values such as PayJSModel's Bill, Count and
     * RoleLevel must be parsed before they are set.
     */
    private int price;
    private int buyNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String extension1;
    private String sign;
    private String vip;
    private String props;
    private String tradecode;
    /**
     * Read through onPayOrderID rather than a getOrderID; it stays null until setOrderID runs.
     */
    private String orderID;
    /**
     * Kept as text; the class sets no format for it.
     */
    private String time;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setExtension1(String extension1) {
        this.extension1 = extension1;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public void setTradecode(String tradecode) {
        this.tradecode = tradecode;
    }

    /** The platform order id. */
    public String onPayOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
