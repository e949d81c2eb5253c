package com.smart.sdk.android.okhttp;

import com.pelverix.android.httpapi.interfaces.IHttpRep;

/**
 * 旧名：即 HttpApi 的结果回调 IHttpRep。
 */
public interface IOKHttpRep extends IHttpRep {
}
