/*
 * Role details the game reports; YZXTopSDK.submitInfo passes them to TopManager and, depending on
 * type, to analytics as well.
 */
package com.core.sdk.module;

/**
 * A role report (/user/collinfo); type "1" choose server, "2" create role, "3" login, "4" level up.
 */
public class TopRoleModule {
    /**
     * Every field is a string set by the game; the level and the ids are not checked or parsed
     * here.
     */
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String serverid;
    private String servername;
    /**
     * Compared as text with equals, so only exactly "2" or "4" reaches analytics; a null type is
     * still reported but goes nowhere else.
     */
    private String type;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
