/*
 * Holds the client key, secret and default User-Agent built through Builder, plus static URL
 * rewriting that sends every request to one backend origin. The backend is read from the system
 * property on each call, so a change takes effect for the next request.
 */
package com.pelverix.android.httpapi;

import okhttp3.HttpUrl;

/**
 * HttpApi 的设置：签名用的 client key / secret 和默认 User-Agent。
 * <p>
 * 后端地址取 Java 系统属性 {@value #BACKEND_PROPERTY}（默认 {@value #DEFAULT_BACKEND}，即本机）：
 * 本层发出的每个请求都换成这个地址的 scheme、host 和 port，路径和查询串不变，所以调用方写的域名不会被直接访问。
 * 把属性设为空串时按调用方的地址发送。
 */
public class HttpApiConfig {

    public static final String BACKEND_PROPERTY = "kfc.backend";
    public static final String DEFAULT_BACKEND = "http://127.0.0.1:8080";

    /**
     * Only Builder.build assigns these and there are no setters, so a built config stays fixed.
     */
    private String clientKey = "";
    private String clientSec = "";
    private String userAgent;

    private HttpApiConfig() {
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getClientSec() {
        return clientSec;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * 当前后端地址；属性为空串时为 null（不改写）。
     */
    public static String getBackend() {
        // trim makes a whitespace-only property count as empty, which turns rewriting off.
        String backend = System.getProperty(BACKEND_PROPERTY, DEFAULT_BACKEND).trim();
        return backend.isEmpty() ? null : backend;
    }

    /**
     * 把 url 的 scheme、host、port 换成后端的，例如 https://a.example/x/y?z=1 得 http://127.0.0.1:8080/x/y?z=1。
     * 不是 http(s) 地址时原样返回。
     */
    public static String toBackend(String url) {
        String backend = getBackend();
        HttpUrl target = HttpUrl.parse(url);
        // An unparseable backend also gives null and leaves the URL unchanged.
        HttpUrl server = backend == null ? null : HttpUrl.parse(backend);
        if (target == null || server == null) {
            return url;
        }
        return target.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    public static final class Builder {
        private String clientKey = "";
        private String clientSec = "";
        private String userAgent;

        public Builder() {
        }

        public Builder setClientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public Builder setClientSec(String clientSec) {
            this.clientSec = clientSec;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public HttpApiConfig build() {
            HttpApiConfig config = new HttpApiConfig();
            // Null becomes "" so HeadSignUtils never puts the text "null" into the signed string
            // or header.
            config.clientKey = clientKey == null ? "" : clientKey;
            config.clientSec = clientSec == null ? "" : clientSec;
            config.userAgent = userAgent;
            return config;
        }
    }
}
