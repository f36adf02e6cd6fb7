/*
 * Lists the native operations the JavaScript bridge forwards to, one for each bridge method except
 * SetScreen. Most receive the completion handler the page passed, while Logout, UserCenter, Toast
 * and SwitchAccount receive only the message.
 */
package com.ixdato;

public interface YeZiXService {
    void InitIxdaTo(Object msg, CompletionHandler<Object> completionHandler);

    void Login(Object msg, CompletionHandler<Object> completionHandler) ;
    void RewardVideo(Object msg, CompletionHandler<Object> completionHandler);

    void Logout(Object msg);

    void Pay(Object msg, CompletionHandler<Object> completionHandler);

    void SaveData(Object msg, CompletionHandler<Object> completionHandler);

    void IsHasMethod(Object msg, CompletionHandler<Object> completionHandler);

    void UserCenter(Object msg);

    void Toast(Object msg);

    void SwitchAccount(Object msg);

    void Share(Object msg, CompletionHandler<Object> completionHandler);

}
