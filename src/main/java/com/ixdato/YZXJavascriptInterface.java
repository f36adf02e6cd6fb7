/*
 * Bridges calls from JavaScript in a WebView page to native code. Every @JavascriptInterface
 * method except SetScreen passes its message, and its completion handler where it has one, to the
 * YeZiXService given to setService. Those methods do nothing while no service is set. SetScreen is
 * handled here instead, using the Activity passed to the constructor to switch its window's
 * keep-screen-on flag. setService must therefore run before page calls can reach the service.
 */
package com.ixdato;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class YZXJavascriptInterface {
    private Activity activity;
    /**
     * Null until setService runs. Every forwarding method checks it, so a call that arrives
     * earlier is dropped and its completion handler is never passed on.
     */
    private YeZiXService service;

    public YZXJavascriptInterface(Activity activity) {
        this.activity = activity;
    }

    public void setService(YeZiXService service) {
        this.service = service;
    }


    @JavascriptInterface
    public void InitIxdaTo(Object msg, CompletionHandler<Object> completionHandler){
        if (service!=null)
        service.InitIxdaTo(msg,completionHandler);
    }

    @JavascriptInterface
    public void Login(Object msg, CompletionHandler<Object> completionHandler) {
        if (service!=null)
        service.Login(msg,completionHandler);
    }

    @JavascriptInterface
    public void RewardVideo(Object msg, CompletionHandler<Object> completionHandler) {
        if (service!=null)
        service.RewardVideo(msg,completionHandler);
    }

    @JavascriptInterface
    public void Logout(Object msg) {
        if (service!=null)
        service.Logout(msg);
    }

    @JavascriptInterface
    public void Pay(Object msg, CompletionHandler<Object> completionHandler) {
        if (service!=null)
        service.Pay(msg,completionHandler);
    }

    @JavascriptInterface
    public void SaveData(Object msg, CompletionHandler<Object> completionHandler) {
        if (service!=null)
        service.SaveData(msg,completionHandler);
    }

    @JavascriptInterface
    public void IsHasMethod(Object msg,CompletionHandler<Object> completionHandler){
        if (service!=null)
        service.IsHasMethod(msg,completionHandler);
    }

    @JavascriptInterface
    public void UserCenter(Object msg){
        if (service!=null)
            service.UserCenter(msg);
    }

    @JavascriptInterface
    public void Toast(Object msg){
        if (service!=null)
        service.Toast(msg);
    }

    @JavascriptInterface
    public void SetScreen(Object msg){
        Log.e("TAG", "msg=="+msg );
        // A null activity or message skips the call. The message's string form is parsed as JSON,
        // and optInt returns 0 when "Light" is missing or not numeric. Only Light equal to 1 keeps
        // the screen on, so {"Light":0} or {} clears the flag.
        if (activity!=null&&msg!=null){
            try {
                JSONObject jsonObject=new JSONObject(msg.toString());
               int light=jsonObject.optInt("Light");
               if (light==1){
                   activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
               }else {
                   activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
               }
            } catch (JSONException e) {
                // Malformed JSON only prints the stack trace and leaves the window flag unchanged.
                e.printStackTrace();
            }
        }

    }

    @JavascriptInterface
    public void Share(Object msg,CompletionHandler<Object> completionHandler){
        if (service!=null)
            service.Share(msg,completionHandler);
    }

    @JavascriptInterface
    public void SwitchAccount(Object msg){
        if (service!=null)
            service.SwitchAccount(msg);
    }


}
