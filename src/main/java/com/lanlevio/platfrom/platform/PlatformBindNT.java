/*
 * Wraps one YZXInitCallback: onResult sorts a numeric result code into the init, login, pay or
 * role-report call, and the other methods pass straight through.
 */
package com.lanlevio.platfrom.platform;

import com.lanlevio.platfrom.core.YZXSDK;
import com.lanlevio.platfrom.verify.NTToken;

/**
 * The platform's listener: turns YZXSDK's results into the game's YZXInitCallback calls.
 */
public class PlatformBindNT {
    private final YZXInitCallback callback;

    public PlatformBindNT(YZXInitCallback callback) {
        this.callback = callback;
    }

    public void onResult(int code, String msg) {
        // A code with no case here is dropped without a call, so a new result code reaches the
        // game only once it has a case.
        switch (code) {
            case 1:
            case 2:
            case 41:
                callback.onInitResult(code, msg);
                break;
            case 5:
                // For 5 the message is replaced by the token YZXSDK holds.
                callback.onLoginResult(code, YZXSDK.getInstance().getNTToken());
                break;
            case 10:
            case 11:
                callback.onPayResult(code, msg);
                break;
            case 37:
            case 38:
                callback.onSubmitExtraDataResult(code);
                break;
        }
    }

    public void onLoginResult(NTToken token) {
        callback.onLoginResult(4, token);
    }

    public void onLogout() {
        callback.onLogout();
    }

    public void onExit() {
        callback.onExit();
    }

    public void onAdRewardVerify() {
        callback.onAdRewardVerify();
    }
}
