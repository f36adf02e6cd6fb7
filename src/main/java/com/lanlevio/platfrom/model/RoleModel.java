/*
 * Getter-only holder of the SaveData JSON, filled by matching keys to these capitalised field
 * names exactly; with no setters, a missing key simply leaves its field null.
 */
package com.lanlevio.platfrom.model;

/**
 * The role data that page script sends with SaveData; its keys are the field names.
 */
public class RoleModel {
    private String ServerName;
    private String RoleID;
    private String ServerID;
    private String RoleName;
    /**
     * RoleLevel and RoleCreateTime are text here and must be parsed wherever a number is needed.
     */
    private String RoleLevel;
    private String DataType;
    private String RoleCreateTime;
    private String CpRoleSign;
    private String Props;

    public String getServerName() {
        return ServerName;
    }

    public String getRoleID() {
        return RoleID;
    }

    public String getServerID() {
        return ServerID;
    }

    public String getRoleName() {
        return RoleName;
    }

    public String getRoleLevel() {
        return RoleLevel;
    }

    public String getDataType() {
        return DataType;
    }

    public String getRoleCreateTime() {
        return RoleCreateTime;
    }

    public String getCpRoleSign() {
        return CpRoleSign;
    }

    public String getProps() {
        return Props;
    }
}
