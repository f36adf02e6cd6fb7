/*
 * onPreExecute shows the request's loading state, and onPostExecute or onCancelled clears it
 * again. doInBackground calls connect once per attempt and returns either the body String or the
 * last Exception. onPostExecute tells the two apart by type.
 */
package com.core.sdk.net.core;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.core.sdk.net.callback.ICallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs one Request over HttpURLConnection in the background, trying again up to the request's
 * maxRetryCount times, and hands the reply body (or the last error) to its callback on the main
 * thread. A cancelled request delivers nothing.
 */
class RequestTask extends AsyncTask<Void, Void, Object> {
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;
    private final Request request;

    RequestTask(Request request) {
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        request.showLoading();
    }

    @Override
    protected Object doInBackground(Void... voids) {
        Exception error = null;
        // Attempts run from 0 to maxRetryCount inclusive, so a count of 2 gives three tries; the
        // first success returns at once and only the last error is kept.
        for (int attempt = 0; attempt <= request.getMaxRetryCount(); attempt++) {
            try {
                // A cancelled request fails the attempt here before any connection is opened.
                request.checkIfCancelled();
                return connect();
            } catch (Exception e) {
                error = e;
            }
        }
        return error;
    }

    private String connect() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(request.getRequestType().name());
            // A body is written only when params are non-empty, as UTF-8 plain text; setDoOutput
            // must be called before getOutputStream.
            if (!TextUtils.isEmpty(request.getParams())) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getParams().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Any status other than 200, even another 2xx, fails the attempt and counts toward the
            // retries.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new AppException(AppException.ErrType.SERVER, "HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        request.stopLoading();
        // stopLoading runs first, so the loading state is cleared even when a cancelled request
        // delivers nothing.
        if (request.isCancelled) {
            return;
        }
        ICallback callback = request.getCallback();
        // The background step returns only a String or an Exception, so anything that is not a
        // String is handed over as the failure.
        if (result instanceof String) {
            callback.onSuccess((String) result);
        } else {
            callback.onFailure((Exception) result);
        }
    }

    @Override
    protected void onCancelled(Object result) {
        request.stopLoading();
    }
}
