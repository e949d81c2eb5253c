package com.pelverix.android.httpapi.interfaces;

import android.content.Context;

import java.util.Map;

/**
 * 一次 HttpApi 请求的设置。
 */
public interface IHttpParam {
    Context getContext();

    /**
     * 请求体的类型；请求的 headersParams 里的 content-type 优先。
     */
    String getContentType();

    int getCONNECTION_TIMEOUT();

    int getREAD_TIMEOUT();

    int getWRITE_TIMEOUT();

    /**
     * 是否要求双向证书校验。
     */
    boolean isKeyStore();

    /**
     * 签名头（如 HeadSignUtils 所得），原样加进请求头；可为 null。
     */
    Map<String, String> getSignPostmap();

    Integer getLoganType();

    String getUserAgent();

    /**
     * https 时是否接受未经认证的证书。
     */
    boolean isSurpportNoCA();
}
