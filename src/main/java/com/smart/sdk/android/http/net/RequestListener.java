/*
 * Declares the result callback of HttpManager's form and an adapter that lets such a listener
 * receive HttpApi results. HttpApi's error side delivers a string array instead of an exception.
 */
package com.smart.sdk.android.http.net;

import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.smart.sdk.android.http.exception.HttpException;

/**
 * HttpManager 请求的结果回调。
 */
public interface RequestListener {
    void onComplete(String response);

    void onError(HttpException e);

    /** Feeds an HttpApi result ({code, body} on an error) to a listener of this older form. */
    static IHttpRep toHttpRep(final RequestListener listener) {
        return new IHttpRep() {
            @Override
            public void onComplete(String response) {
                listener.onComplete(response);
            }

            @Override
            public void onError(String[] error) {
                int status = -1;
                try {
                    // A code that is not a number, or an empty array, leaves status at -1.
                    // Example: {"404","Not Found"} gives HttpException("Not Found", 404), and
                    // {"oops"} gives a null message and -1.
                    status = Integer.parseInt(error[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onError(new HttpException(error.length > 1 ? error[1] : null, status));
            }
        };
    }
}
