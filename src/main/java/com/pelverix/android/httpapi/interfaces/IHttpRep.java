package com.pelverix.android.httpapi.interfaces;

/**
 * 一次 HttpApi 请求的结果回调，在网络线程上调用，二者只调其一。
 */
public interface IHttpRep {
    /**
     * 状态码 2xx：响应体原文。
     */
    void onComplete(String response);

    /**
     * 失败：[0] 为 HTTP 状态码（连接失败等为 "-1"），[1] 为响应体或错误信息。
     */
    void onError(String[] error);
}
