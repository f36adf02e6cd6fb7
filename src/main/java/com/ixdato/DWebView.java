package com.ixdato;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The game's web view with its JS bridge. Page script calls
 * {@code AndroidSDKBridge.call("Method", arg, "callbackName")}. The method runs on the main thread
 * with arg; the value given to its CompletionHandler comes back as {@code callbackName(value)},
 * evaluated in the page.
 */
public class DWebView extends WebView {
    public static final String BRIDGE_NAME = "AndroidSDKBridge";
    private static final String TAG = "DWebView";
    private Object javascriptObject;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * Makes the object's {@code @JavascriptInterface} methods callable from the page; they take
     * the argument and, where they answer, a CompletionHandler. The game adds one object, without
     * a namespace.
     */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObject = object;
    }

    /**
     * Calls the page's global function of that name, if it has one; its result goes to
     * onReturnValue.
     */
    public void callHandler(String name, CompletionHandler<String> onReturnValue) {
        evaluateJavascript("typeof " + name + "=='function'?" + name + "():null",
                onReturnValue::complete);
    }

    /** The one interface the page sees, under BRIDGE_NAME. */
    public final class Bridge {
        @JavascriptInterface
        public void call(String method, String arg, String callback) {
            mainHandler.post(() -> invoke(method, arg, callback));
        }
    }

    private void invoke(String method, String arg, String callback) {
        CompletionHandler<Object> handler = value -> {
            if (callback != null) {
                mainHandler.post(() -> evaluateJavascript(
                        callback + "(" + JSONObject.quote(String.valueOf(value)) + ")", null));
            }
        };
        try {
            for (Method m : javascriptObject.getClass().getMethods()) {
                if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                if (m.getParameterTypes().length == 2) {
                    m.invoke(javascriptObject, arg, handler);
                } else {
                    m.invoke(javascriptObject, arg);
                }
                return;
            }
            Log.e(TAG, "no javascript method " + method);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "call " + method + " failed", e);
        }
    }
}
