/*
 * Adds one signing flag to IHttpParam for callers that still use the older okhttp package name.
 */
package com.smart.sdk.android.okhttp;

import com.pelverix.android.httpapi.interfaces.IHttpParam;

/**
 * 旧名的请求设置：即 IHttpParam，另有是否签名。
 */
public interface IOkHttpParam extends IHttpParam {
    boolean isSign();
}
