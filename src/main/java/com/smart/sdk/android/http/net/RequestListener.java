package com.smart.sdk.android.http.net;

import com.smart.sdk.android.http.exception.HttpException;

/**
 * HttpManager 请求的结果回调。
 */
public interface RequestListener {
    void onComplete(String response);

    void onError(HttpException e);
}
