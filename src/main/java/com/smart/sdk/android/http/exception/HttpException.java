/*
 * Carries an HTTP status next to the message, so callers can tell a server rejection from a
 * transport failure.
 */
package com.smart.sdk.android.http.exception;

/**
 * HttpManager 请求失败：连接出错，或状态码不是 2xx（此时 getStatusCode 为该状态码，消息为响应体）。
 */
public class HttpException extends Exception {

    private final int statusCode;

    public HttpException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
        // -1 means there is no response status. The message is the cause's, which may be null.
        this.statusCode = -1;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
