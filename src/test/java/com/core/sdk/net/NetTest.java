/*
 * Checks two parts of the SDK's network layer under Robolectric. SDKDataFilter turns a raw reply
 * string into calls on an IResultCallback, and Request.execute hands its work to an executor
 * supplied by the caller. Both tests write each callback into the shared calls list as a short
 * string, so each assertion checks the exact order and arguments of the callbacks.
 */
package com.core.sdk.net;

import com.core.sdk.base.mvp.SDKDataFilter;
import com.core.sdk.itf.IResultCallback;
import com.core.sdk.net.callback.StringCallback;
import com.core.sdk.net.core.Request;
import com.htrj.bbx.gg.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty in both tests; clear()
     * resets it between phases of one test.
     */
    private final List<String> calls = new ArrayList<>();
    private final IResultCallback<String> recorder = new IResultCallback<String>() {
        public void onSuccess(String s) { calls.add("success"); }
        public void onError(String msg) { calls.add("error " + msg); }
        public void onFail(String error) { calls.add("fail " + error); }
        public void onBackResult(String result) { calls.add("back"); }
        public void onError(String code, String msg) { calls.add("error " + code + " " + msg); }
    };

    @Test
    public void filterRoutesByTheReplyCode() {
        SDKDataFilter.create().filter("{\"code\":200,\"msg\":\"success\",\"data\":{}}", recorder);
        assertEquals(Arrays.asList("success"), calls);
        calls.clear();
        // A non-200 code fans out to three callbacks in this order: onBackResult, then the
        // one-argument onError with the message, then the two-argument onError with code and
        // message.
        SDKDataFilter.create().filter("{\"code\":10009,\"msg\":\"未实名\"}", recorder);
        assertEquals(Arrays.asList("back", "error 未实名", "error 10009 未实名"), calls);
        calls.clear();
        // A body that is not JSON ends in onFail with an empty error, which is why the expected
        // entry is "fail " with only a trailing space.
        SDKDataFilter.create().filter("<html>502</html>", recorder);
        assertEquals(Arrays.asList("fail "), calls);
    }

    @Test
    public void requestsRunOnTheExecutorTheyAreGiven() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // No success reply is expected from this address; the test only waits for onFailure.
        new Request.Builder().setUrl("http://127.0.0.1:1/").setParams("").setRequestType(Request.RequestType.POST)
                .setCallback(new StringCallback() {
                    public void onSuccess(String result) { calls.add("success"); }
                    public void onFailure(Exception e) { calls.add("failure"); }
                }).builder().execute(pool);
        // A task count of 1 on the pool shows the request was submitted to the given executor and
        // not run somewhere else.
        assertEquals(1, pool.getTaskCount());
        TestEnv.waitFor("failure", () -> calls.contains("failure"));
    }
}
