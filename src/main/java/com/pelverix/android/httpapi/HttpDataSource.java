package com.pelverix.android.httpapi;

/**
 * 数据来源：REMOTE 为刚请求到的响应，LOCAL 为本地缓存。
 */
public enum HttpDataSource {
    LOCAL,
    REMOTE
}
