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
import java.util.HashMap;
import java.util.Map;

/**
 * The game's web view with its JS bridge. Page script calls
 * {@code AndroidSDKBridge.call("Method", arg, "callbackName")} ("namespace.Method" for an object
 * added with a namespace). The method runs on the main thread with arg; the value given to its
 * CompletionHandler comes back as {@code callbackName(value)}, evaluated in the page.
 */
public class DWebView extends WebView {
    public static final String BRIDGE_NAME = "AndroidSDKBridge";
    private static final String TAG = "DWebView";
    private final Map<String, Object> javascriptObjects = new HashMap<>();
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
     * the argument and, where they answer, a CompletionHandler.
     */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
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
        int dot = method.lastIndexOf('.');
        Object object = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        if (object == null) {
            Log.e(TAG, "no javascript object for " + method);
            return;
        }
        CompletionHandler<Object> handler = value -> {
            if (callback != null) {
                mainHandler.post(() -> evaluateJavascript(
                        callback + "(" + JSONObject.quote(String.valueOf(value)) + ")", null));
            }
        };
        try {
            for (Method m : object.getClass().getMethods()) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                if (m.getParameterTypes().length == 2) {
                    m.invoke(object, arg, handler);
                } else {
                    m.invoke(object, arg);
                }
                return;
            }
            Log.e(TAG, "no javascript method " + method);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "call " + method + " failed", e);
        }
    }
}
