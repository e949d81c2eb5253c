package com.ixlavik.kfcgame.net;

import android.os.Handler;
import android.os.Looper;

import com.ixlavik.kfcgame.BaseActivity;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One GET request to the lottery server; its JSON answer goes to the callback on the main
 * thread. The address goes through HttpApi, which points it at the configured backend. A failure
 * goes to the error callback, or else to the screen's onRequestResult. Nothing is delivered once
 * the request is cancelled or the screen is destroyed.
 */
public class LotteryRequest {

    /** Receives the answer of the lottery server. */
    public interface Callback {
        void onResponse(JSONObject response);
    }

    /** Receives the failure of a request. */
    public interface ErrorCallback {
        void onError(Exception error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final BaseActivity activity;
    private final Callback callback;
    private final ErrorCallback errorCallback;
    private volatile boolean cancelled;

    public LotteryRequest(String url, BaseActivity activity, Callback callback) {
        this.url = url;
        this.activity = activity;
        this.callback = callback;
        this.errorCallback = null;
    }

    public LotteryRequest(String url, Callback callback, ErrorCallback errorCallback) {
        this.url = url;
        this.activity = null;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    /**
     * The "content" object of a lottery answer, or the answer itself when it has none.
     */
    public static JSONObject content(JSONObject response) {
        JSONObject content = response.optJSONObject("content");
        return content != null ? content : response;
    }

    void cancel() {
        cancelled = true;
    }

    void send(final RequestQueue queue) {
        HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", null, null, new IHttpRep() {
            @Override
            public void onComplete(final String response) {
                deliver(queue, response, null);
            }

            @Override
            public void onError(String[] error) {
                deliver(queue, null, new Exception("HTTP " + error[0] + ": " + error[1]));
            }
        });
    }

    private void deliver(final RequestQueue queue, final String response, final Exception failure) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                queue.finished(LotteryRequest.this);
                if (cancelled || (activity != null && activity.destroyed)) {
                    return;
                }
                Exception error = failure;
                if (error == null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (callback != null) {
                            callback.onResponse(json);
                        }
                        return;
                    } catch (JSONException e) {
                        error = e;
                    }
                }
                if (errorCallback != null) {
                    errorCallback.onError(error);
                } else if (activity != null) {
                    activity.onRequestResult(error);
                }
            }
        });
    }
}
