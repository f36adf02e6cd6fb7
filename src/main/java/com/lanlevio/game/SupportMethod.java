package com.lanlevio.game;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The JS methods that the H5 shell answers, so a page can ask before it shows a feature.
 */
public class SupportMethod {
    private static final Set<String> METHODS = new HashSet<>(Arrays.asList("InitIxdaTo", "Login",
            "Logout", "SwitchAccount", "Pay", "SaveData", "RewardVideo", "IsHasMethod", "Toast",
            "SetScreen"));

    public static boolean isSupportMethod(String methodName) {
        return METHODS.contains(methodName);
    }
}
