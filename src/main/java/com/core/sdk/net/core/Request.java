/*
 * Holds one HTTP request's settings (URL, headers, body string, method, tag, cache path, retry
 * count, callback and context), filled in through the nested Builder. execute wraps the request in
 * a RequestTask and starts it on the given executor. Cancelling sets a flag that checkIfCancelled
 * turns into an exception and also notifies the callback and the running task. The loading
 * indicator is shown or hidden only when a context was supplied.
 */
package com.core.sdk.net.core;

import android.content.Context;
import android.os.Build;

import com.core.sdk.net.callback.ICallback;
import com.core.sdk.widget.laoding.TopLoading;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class Request {
    private String url;
    //请求头参数
    private Map<String, String> headers;
    private String params;
    private RequestType requestType;//请求类型
    private String tag;
    private String cachePath;
    private int maxRetryCount;
    private RequestTask requestTask;
    private ICallback iCallback;
    /**
     * Volatile so that a cancel made on one thread is seen by checkIfCancelled on the thread
     * running the task.
     */
    public volatile boolean isCancelled;
    private Context mContext;

    /**
     * The flag is always set, but the callback and task are only told when a callback exists; the
     * task is still null before execute is called.
     */
    public void cancel() {
        isCancelled = true;
        if (null != iCallback) {
            iCallback.cancel();
            if (requestTask != null) {
                requestTask.cancel(true);
            }
        }
    }

    /**
     * Reports cancellation as an IO-type AppException with the message "cancelled", so callers
     * handle it through their normal error path.
     */
    public void checkIfCancelled() throws AppException {
        if (isCancelled) {
            throw new AppException(AppException.ErrType.IO, "cancelled");
        }
    }

    /**
     * Each call creates a new task and replaces the stored one, so cancel only reaches the latest.
     * Below Honeycomb the executor argument is ignored and the default execute is used.
     */
    public void execute(ExecutorService executorService) {
        requestTask = new RequestTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestTask.executeOnExecutor(executorService);
        } else {
            requestTask.execute();
        }
    }
    public void showLoading() {
        if(mContext!=null){
            TopLoading.showLoading(mContext);
        }
    }

    /**
     * Without a context this does nothing, even though stopping does not itself use the context.
     */
    public void stopLoading() {
        if(mContext!=null) {
            TopLoading.stopLoading();
        }
    }
    /**
     * Fields are copied by reference, so the headers map and callback are the builder's own
     * objects.
     */
    public Request(Builder builder) {
        this.url = builder.url;
        this.headers = builder.headers;
        this.params = builder.params;
        this.requestType = builder.requestType;
        this.iCallback = builder.iCallback;
        this.cachePath = builder.path;
        this.maxRetryCount = builder.maxRetryCount;
        this.tag = builder.tag;
        this.mContext = builder.mContext;
    }

    public Context getContext() {
        return mContext;
    }

    public String getTag() {
        return tag;
    }

    public String getCachePath() {
        return cachePath;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public ICallback getCallback() {
        return iCallback;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getParams() {
        return params;
    }

    public RequestType getRequestType() {
        return requestType;
    }


    public static class Builder {
        private String url;
        private Map<String, String> headers;
        private String params;
        private RequestType requestType;//请求类型
        private String tag;
        private String path;
        /**
         * Left at 0 unless setMaxRetryCount is called.
         */
        private int maxRetryCount;//重试次数
        private ICallback iCallback;
        private Context mContext;

        public Builder setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 请求失败重试次数
         */
        public Builder setMaxRetryCount(int maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
            return this;
        }

        /**
         * 缓存地址
         */
        public Builder setCachePath(String cachePaths) {
            this.path = cachePaths;
            return this;
        }

        public Builder setCallback(ICallback iCallback) {
            this.iCallback = iCallback;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }


        /**
         * May be called more than once; each resulting Request shares the same headers map and
         * callback.
         */
        public Request builder() {
            return new Request(this);
        }

    }

    //请求类型
    public enum RequestType {
        POST, GET, PUT, DELETE
    }
}
