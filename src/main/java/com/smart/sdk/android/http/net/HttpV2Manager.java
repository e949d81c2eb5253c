/*
 * Unlike HttpManager, an HTTP error status never throws: element 0 holds the code as text and
 * element 1 holds the body. The method borrows HttpManager.headers without paramsMap, builds the
 * request, then runs it on a copy of the shared client that carries the given timeouts in
 * milliseconds.
 */
package com.smart.sdk.android.http.net;

import android.content.Context;

import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpApiConfig;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 同步请求，与 HttpManager 相同的参数约定，另可设超时和 User-Agent；不论状态码都返回 [状态码, 响应体]，
 * 只有连接失败等才抛出 HttpException。
 */
public class HttpV2Manager {

    public static String[] requestAndHeadJsonNoThread(Context context, String url, String httpType,
                                                      int connectionTimeout, int socketTimeout, boolean isKeyStore,
                                                      String userAgent, HttpParameters params,
                                                      Map<String, String> signMap) throws HttpException {
        // paramsMap is null, so headers come from user-agent, headers-json and signMap. The
        // userAgent argument then replaces any User-Agent those set.
        Request.Builder builder = HttpManager.headers(params, null, signMap);
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        String json = params.getValue("params-json");
        try {
            // Only the exact string "POST" sends a body. Any other value, including "post" or
            // null, becomes a GET with params-json in the query.
            if ("POST".equals(httpType)) {
                // Only a missing content-type falls back to JSON here. An empty one is passed on
                // as it is.
                String contentType = params.getValue("content-type");
                builder.url(HttpApiConfig.toBackend(url)).post(RequestBody.create(
                        MediaType.parse(contentType == null ? "application/json; charset=utf-8" : contentType),
                        json == null ? "" : json));
            } else {
                HttpUrl.Builder urlBuilder = HttpUrl.get(HttpApiConfig.toBackend(url)).newBuilder();
                if (json != null && json.length() > 0) {
                    JSONObject obj = new JSONObject(json);
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        urlBuilder.addQueryParameter(key, obj.optString(key));
                    }
                }
                builder.url(urlBuilder.build()).get();
            }
        } catch (Exception e) {
            throw new HttpException(e);
        }
        // newBuilder shares the base client's pool but applies these timeouts to this call only.
        // okhttp treats 0 as no timeout.
        try (Response response = HttpApi.client(null).newBuilder()
                .connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(socketTimeout, TimeUnit.MILLISECONDS)
                .build().newCall(builder.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            // Example: a 500 reply with the body "err" returns {"500", "err"}.
            return new String[]{String.valueOf(response.code()), body};
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}
