package com.smart.sdk.android.http.net;

/**
 * HttpV2Manager 请求的结果回调：onError 收到 [状态码, 响应体或错误信息]。
 */
public interface RequestV2Listener {
    void onComplete(String response);

    void onError(String... response);
}
