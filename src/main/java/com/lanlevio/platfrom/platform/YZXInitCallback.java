package com.lanlevio.platfrom.platform;

import com.lanlevio.platfrom.verify.NTProductQueryResult;
import com.lanlevio.platfrom.verify.NTToken;

import java.util.List;

/**
 * What the game hears from the platform.
 */
public interface YZXInitCallback {
    /** 1 init done, 2 init failed, 41 the H5 game address (before 1). */
    void onInitResult(int code, String msg);

    /** 4 logged in; any other code failed, with the platform token all the same. */
    void onLoginResult(int code, NTToken ntToken);

    void onSwitchAccount(NTToken ntToken);

    void onLogout();

    /** 10 paid, 11 failed. */
    void onPayResult(int code, String msg);

    void onAuthentication(int code, boolean adult);

    void onProductQueryResult(List<NTProductQueryResult> list);

    /** 37 sent, 38 failed. */
    void onSubmitExtraDataResult(int code);

    void onExit();

    void onAdRewardVerify();
}
