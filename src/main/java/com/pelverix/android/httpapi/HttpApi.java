/*
 * Builds and sends okhttp requests asynchronously from a JSON description and reports results
 * through IHttpRep; it also offers a blocking download. httpRequest rewrites the URL through
 * HttpApiConfig.toBackend. It adds headers in a fixed order (common, User-Agent, caller,
 * signature), and a later header replaces an earlier one of the same name. The method decides
 * between query string and body. Every exit, including build failures, reports duration and status
 * to the monitor through finish before the callback runs.
 */
package com.pelverix.android.httpapi;

import android.app.Application;

import com.pelverix.android.httpapi.interfaces.IHttpParam;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpheader.HttpHeader;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.monitor.Monitor;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.json.JSONObject;

/**
 * 网络请求（okhttp）。请求描述是一个 JSONObject：
 * "httpParams" 为参数（GET 拼到查询串，其它方法作为请求体，按 content-type 发 JSON 或表单），
 * "headersParams" 为请求头（可缺省）。另加公共头（HttpHeader）、User-Agent 和签名头（IHttpParam.getSignPostmap）。
 * 地址按 HttpApiConfig.toBackend 改写。结果经 IHttpRep 在网络线程回调。
 */
public class HttpApi {

    /**
     * One base client shared by all calls so connection pools and threads are reused; per-request
     * clients derived with newBuilder share those resources.
     */
    private static final OkHttpClient baseClient = new OkHttpClient();
    /**
     * volatile so a config swapped by init is seen by request threads; the default has empty key
     * and secret and no User-Agent.
     */
    private static volatile HttpApiConfig config = new HttpApiConfig.Builder().build();

    /**
     * HeadSignUtils reads key and secret from this config, so call init before building signature
     * headers.
     */
    public static void init(Application app, HttpApiConfig httpApiConfig) {
        if (httpApiConfig != null) {
            config = httpApiConfig;
        }
    }

    public static HttpApiConfig getConfig() {
        return config;
    }

    public static String getUserAgent() {
        return config.getUserAgent();
    }

    public static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    public static void httpRequest(final String requestId, String url, final String method, JSONObject request,
                                   IHttpParam httpParam, final IHttpRep httpRep) {
        // Start time for the duration sent to the monitor on every exit path.
        final long start = System.currentTimeMillis();
        final String realUrl = HttpApiConfig.toBackend(url);
        // A null method defaults to GET; upper-casing lets "post" match okhttp's method checks.
        final String httpMethod = method == null ? "GET" : method.toUpperCase();
        Call call;
        try {
            // optJSONObject gives null when the part is missing or not an object, so either part
            // may be absent.
            JSONObject params = request == null ? null : request.optJSONObject("httpParams");
            JSONObject headers = request == null ? null : request.optJSONObject("headersParams");
            Request.Builder builder = new Request.Builder();

            // builder.header replaces an earlier value of the same name, so caller headers
            // override common ones and signature headers override both.
            for (Map.Entry<String, String> header : HttpHeader.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // The per-request User-Agent wins over the configured default; when both are null no
            // User-Agent header is added.
            String userAgent = httpParam == null ? null : httpParam.getUserAgent();
            if (userAgent == null) {
                userAgent = config.getUserAgent();
            }
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            String contentType = httpParam == null ? null : httpParam.getContentType();
            if (headers != null) {
                Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A content-type in headersParams is not sent as a header here; it only
                    // chooses the body encoding, overriding httpParam.getContentType().
                    if ("content-type".equalsIgnoreCase(key)) {
                        contentType = headers.optString(key);
                    } else {
                        builder.header(key, headers.optString(key));
                    }
                }
            }
            Map<String, String> sign = httpParam == null ? null : httpParam.getSignPostmap();
            if (sign != null) {
                for (Map.Entry<String, String> entry : sign.entrySet()) {
                    // Entries with a null key or value are skipped, since okhttp rejects null
                    // header parts.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }

            // Only GET and HEAD fail this check, so every other method sends params as a body and
            // those two put them in the query.
            if (HttpMethod.permitsRequestBody(httpMethod)) {
                builder.url(realUrl).method(httpMethod, body(params, contentType));
            } else {
                // HttpUrl.get throws for a non-http(s) URL, which lands in the catch below and
                // reports -1.
                HttpUrl.Builder urlBuilder = HttpUrl.get(realUrl).newBuilder();
                if (params != null) {
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // addQueryParameter percent-encodes names and values, and optString turns
                        // numbers and nested objects into text, e.g. {"a":1} gives ?a=1.
                        urlBuilder.addQueryParameter(key, params.optString(key));
                    }
                }
                builder.url(urlBuilder.build()).method(httpMethod, null);
            }
            call = client(httpParam).newCall(builder.build());
        } catch (Throwable e) {
            e.printStackTrace();
            finish(requestId, httpMethod, realUrl, start, -1);
            if (httpRep != null) {
                httpRep.onError(new String[]{"-1", String.valueOf(e.getMessage())});
            }
            return;
        }
        LogUtils.i("applog", "------httpRequest," + requestId + "," + httpMethod + "," + realUrl);
        // okhttp runs this callback on its dispatcher thread, not the caller's.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout and cancel failures report -1 with the exception message, or
                // "null" when it has none.
                finish(requestId, httpMethod, realUrl, start, -1);
                if (httpRep != null) {
                    httpRep.onError(new String[]{"-1", String.valueOf(e.getMessage())});
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                    // Response headers are offered to HttpHeader even for non-2xx codes, so
                    // configured headCells carry into later requests.
                    for (String name : response.headers().names()) {
                        HttpHeader.onResponseHeader(name, response.header(name));
                    }
                } catch (IOException e) {
                    // A body read failure reports -1 and returns before the status branch.
                    finish(requestId, httpMethod, realUrl, start, -1);
                    if (httpRep != null) {
                        httpRep.onError(new String[]{"-1", String.valueOf(e.getMessage())});
                    }
                    return;
                } finally {
                    // Closes the response on both paths to release the connection; the body text
                    // is already in memory.
                    response.close();
                }
                // The monitor receives the real HTTP status here, error codes included.
                finish(requestId, httpMethod, realUrl, start, response.code());
                if (httpRep == null) {
                    return;
                }
                // isSuccessful covers 200 to 299; any other code goes to onError with code and
                // body, e.g. 404 gives ["404", body].
                if (response.isSuccessful()) {
                    httpRep.onComplete(body);
                } else {
                    httpRep.onError(new String[]{String.valueOf(response.code()), body});
                }
            }
        });
    }

    /**
     * 同步下载 url 的内容（地址同样改写）；状态码非 2xx 或失败时得 null。不可在主线程调用。
     */
    public static byte[] download(String url) throws IOException {
        // Uses the base client directly, so none of the common, User-Agent or signature headers
        // are added.
        Request request = new Request.Builder().url(HttpApiConfig.toBackend(url)).build();
        try (Response response = baseClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().bytes();
        }
    }

    /**
     * 本层共用的 okhttp 客户端，超时取 httpParam 的设置（为 null 时用默认值）。
     */
    public static OkHttpClient client(IHttpParam httpParam) {
        if (httpParam == null) {
            return baseClient;
        }
        // Timeouts are in milliseconds, and okhttp reads 0 as no timeout.
        return baseClient.newBuilder()
                .connectTimeout(httpParam.getCONNECTION_TIMEOUT(), TimeUnit.MILLISECONDS)
                .readTimeout(httpParam.getREAD_TIMEOUT(), TimeUnit.MILLISECONDS)
                .writeTimeout(httpParam.getWRITE_TIMEOUT(), TimeUnit.MILLISECONDS)
                .build();
    }

    private static RequestBody body(JSONObject params, String contentType) {
        // Without a content type the body is JSON in UTF-8; the form check is a substring match,
        // so a value with a charset suffix still selects form encoding.
        MediaType mediaType = MediaType.parse(contentType == null ? "application/json; charset=utf-8" : contentType);
        if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    form.add(key, params.optString(key));
                }
            }
            // FormBody carries its own form media type, so the parsed mediaType is not used on
            // this path.
            return form.build();
        }
        // Null params send "{}" rather than an empty body.
        return RequestBody.create(mediaType, params == null ? "{}" : params.toString());
    }

    private static void finish(String requestId, String method, String url, long start, int code) {
        // Code -1 marks failures with no HTTP status; duration is wall-clock milliseconds since
        // start.
        Monitor.getHttpMonitor().onRequestEnd(requestId, method, url, code, System.currentTimeMillis() - start);
    }
}
