/*
 * Plain holder of one login's token fields, with a getter and setter for each. It computes and
 * checks nothing, so sign and openid are whatever was last set. setChannelConfig stores the
 * reference it is given, so later changes to that ChannelConfig show through the token.
 */
package com.lanlevio.platfrom.verify;

import com.lanlevio.platfrom.core.ChannelConfig;

/**
 * The platform's login token: the channel user, and the openid, time and sign that the game's
 * server checks against the game key.
 */
public class NTToken {
    /**
     * sdkUserID and extension are held apart from openid, and nothing here links them, so a token
     * can carry one without the other.
     */
    private String sdkUserID;
    private String extension;
    private String openid;
    /**
     * Timestamp and sign are strings in whatever form the token was given; nothing here parses
     * them.
     */
    private String timeStamp;
    private String sign;
    private String channelid;
    private String gameId;
    /**
     * false until setSupportAuth(true) is called.
     */
    private boolean supportAuth;
    private ChannelConfig channelConfig;

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public boolean isSupportAuth() {
        return supportAuth;
    }

    public void setSupportAuth(boolean supportAuth) {
        this.supportAuth = supportAuth;
    }

    public ChannelConfig getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(ChannelConfig channelConfig) {
        this.channelConfig = channelConfig;
    }
}
