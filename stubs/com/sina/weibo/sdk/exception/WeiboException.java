// Stand-in for the Sina Weibo SDK: an error reported by the Weibo open API.
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
