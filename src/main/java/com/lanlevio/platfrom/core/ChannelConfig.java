package com.lanlevio.platfrom.core;

/**
 * The platform settings of this game and channel, read from assets/yzx_config.json.
 */
public class ChannelConfig {
    private String gameId;
    private String channelId;
    /** The H5 game's address, reported to the game as init result 41. */
    private String gameUrl;
    /** The key of the login sign. */
    private String gameKey;
    private boolean supportAuth;

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGameKey() {
        return gameKey;
    }

    public boolean isSupportAuth() {
        return supportAuth;
    }
}
