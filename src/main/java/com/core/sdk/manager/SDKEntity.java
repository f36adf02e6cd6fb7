package com.core.sdk.manager;

/**
 * Keys and constants of the channel SDK.
 */
public class SDKEntity {
    /** Saved login token (SharedPreferences). */
    public static final String KEY_TOKEN = "yzx_top_token";
    /** Intent extra / argument carrying a screen's data. */
    public static final String KEY_DATA = "KEY_DATA";
    public static final String KEY_EXT = "KEY_EXT";
    /** Saved TopUserBean JSON of the logged-in user. */
    public static final String KEY_LOGIN_INFO = "yzx_top_login_info";
    /** Saved account names and passwords (a map). */
    public static final String KEY_NAME_PW = "yzx_top_name_pw";
    public static final String KEY_LOGIN_USER_PHONE = "yzx_top_login_user_phone";
    public static final String SDKVER = "1.0.0";
    public static final String SDKVERID = "100";
    /** The channel server's success code. */
    public static final int CODE_SUCCESS = 200;
}
