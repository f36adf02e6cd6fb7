package com.core.sdk.utils;

import java.util.regex.Pattern;

/**
 * The account and password rules of the register screen.
 */
public class SDKMatchUtils {
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{6,15}$");
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{6,15}$");

    /**
     * An account: 6 to 15 letters, digits or underscores (no Chinese).
     */
    public static boolean matchUserName1(String name) {
        return name != null && USER_NAME.matcher(name).matches();
    }

    /**
     * A password: 6 to 15 letters and digits, with at least one of each.
     */
    public static boolean isPwd(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
