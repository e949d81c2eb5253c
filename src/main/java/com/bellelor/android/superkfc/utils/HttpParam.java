package com.bellelor.android.superkfc.utils;

import android.content.Context;

import com.pelverix.android.httpapi.HttpApi;

/**
 * Timeouts and user agent of one HttpTools request. toString always yields the fixed text below.
 */
public class HttpParam {

    private final int CONNECTION_TIMEOUT;
    private final int SOCKET_TIMEOUT;
    private final String userAgent;

    public HttpParam(Context context, int connectionTimeout, int socketTimeout) {
        CONNECTION_TIMEOUT = connectionTimeout;
        SOCKET_TIMEOUT = socketTimeout;
        userAgent = HttpApi.getUserAgent();
    }

    public int getCONNECTION_TIMEOUT() {
        return CONNECTION_TIMEOUT;
    }

    public int getSOCKET_TIMEOUT() {
        return SOCKET_TIMEOUT;
    }

    /**
     * No pinned key store: the server's certificate is checked as any other.
     */
    public boolean isKeyStore() {
        return false;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String toString() {
        return "HttpParam []";
    }
}
