/*
 * Turns one HttpParameters bag into one okhttp request, runs it, and reports every failure as
 * HttpException. requestAndHeadJsonNoThread passes the call to doUpload when a file path is given;
 * otherwise it picks a body or a query string by method. Both paths share headers, which layers
 * the header sources, and execute, which reads the whole body and rejects non-2xx replies.
 * HttpV2Manager reuses headers.
 */
package com.smart.sdk.android.http.net;

import android.content.Context;

import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpApiConfig;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.json.JSONObject;

/**
 * 同步请求（在调用线程上执行），经 HttpApi 的 okhttp 客户端发出，地址同样按 HttpApiConfig.toBackend 改写。
 * 参数见 HttpParameters：GET 把 params-json 的各键拼到查询串，其它方法把 params-json 原文作为请求体。
 * 请求头依次来自 headers-json、paramsMap 和签名头 signMap。
 */
public class HttpManager {

    /**
     * 返回响应体；状态码不是 2xx 或连接失败时抛出 HttpException。filePath 不为空时以 multipart 上传该文件。
     */
    public static String requestAndHeadJsonNoThread(Context context, String url, String method, HttpParameters params,
                                                    String filePath, Map<String, String> paramsMap,
                                                    Map<String, String> signMap) throws HttpException {
        // Any non-empty file path makes this a multipart upload with no serviceName field. The
        // method then defaults to POST, not GET.
        if (filePath != null && filePath.length() > 0) {
            return doUpload(context, url, null, method, params, filePath, paramsMap, signMap);
        }
        // A null method means GET. Upper-casing lets "post" act as POST.
        String httpMethod = method == null ? "GET" : method.toUpperCase();
        // Headers are built before the try, so a null params throws NullPointerException here
        // instead of HttpException.
        Request.Builder builder = headers(params, paramsMap, signMap);
        String json = params.getValue("params-json");
        try {
            // okhttp lets every method except GET and HEAD carry a body. POST, PUT, DELETE and
            // PATCH therefore send params-json as it is, or "" when it is absent.
            if (HttpMethod.permitsRequestBody(httpMethod)) {
                builder.url(HttpApiConfig.toBackend(url)).method(httpMethod,
                        RequestBody.create(MediaType.parse(contentType(params)), json == null ? "" : json));
            } else {
                // HttpUrl.get throws IllegalArgumentException on a URL it cannot parse. The catch
                // below wraps that with status -1.
                HttpUrl.Builder urlBuilder = HttpUrl.get(HttpApiConfig.toBackend(url)).newBuilder();
                if (json != null && json.length() > 0) {
                    JSONObject obj = new JSONObject(json);
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Example: params-json {"a":1,"b":"x"} adds the encoded query a=1&b=x. A
                        // nested object or array goes in as its JSON text through optString.
                        urlBuilder.addQueryParameter(key, obj.optString(key));
                    }
                }
                // GET and HEAD need a null body, because okhttp rejects a body for them.
                builder.url(urlBuilder.build()).method(httpMethod, null);
            }
        } catch (Exception e) {
            // Invalid JSON in params-json or a bad URL comes out as HttpException with status -1.
            throw new HttpException(e);
        }
        return execute(builder.build());
    }

    /**
     * multipart 上传：文件字段名取参数 "key"（缺省 "file"），文件名取 "filename"（缺省为文件本身的名字）；
     * params-json 的各键作为普通字段，apiName 不为空时作为 "serviceName" 字段。
     */
    public static String doUpload(Context context, String url, String apiName, String method, HttpParameters params,
                                  String filePath, Map<String, String> paramsMap,
                                  Map<String, String> signMap) throws HttpException {
        // Same header rules as the plain request: a null params fails here before the try.
        Request.Builder builder = headers(params, paramsMap, signMap);
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            String json = params.getValue("params-json");
            if (json != null && json.length() > 0) {
                // Each top-level key becomes a text part, in the JSON's key order. A params-json
                // that is not valid JSON ends the call with HttpException.
                JSONObject obj = new JSONObject(json);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    body.addFormDataPart(key, obj.optString(key));
                }
            }
            if (apiName != null) {
                body.addFormDataPart("serviceName", apiName);
            }
            if (filePath != null && filePath.length() > 0) {
                File file = new File(filePath);
                String field = params.getValue("key");
                String fileName = params.getValue("filename");
                // Example: with "key" unset, "filename" set to "a.jpg" and the path /x/b.png, the
                // part is named "file" and its file name is "a.jpg". With both unset, the names
                // are "file" and "b.png". The file is read only when the body is written, so a
                // missing file fails during execute as an IOException.
                body.addFormDataPart(field == null || field.isEmpty() ? "file" : field,
                        fileName == null || fileName.isEmpty() ? file.getName() : fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            // A method that allows no body, such as GET, makes okhttp throw here, and the catch
            // turns that into HttpException.
            builder.url(HttpApiConfig.toBackend(url)).method(method == null ? "POST" : method.toUpperCase(), body.build());
        } catch (Exception e) {
            throw new HttpException(e);
        }
        return execute(builder.build());
    }

    /**
     * Each source uses header(), which replaces an earlier value of the same name. Precedence
     * therefore rises from user-agent to headers-json to paramsMap to signMap, so signMap values
     * always win.
     */
    static Request.Builder headers(HttpParameters params, Map<String, String> paramsMap, Map<String, String> signMap) {
        Request.Builder builder = new Request.Builder();
        String userAgent = params.getValue("user-agent");
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        String headersJson = params.getValue("headers-json");
        if (headersJson != null && headersJson.length() > 0) {
            try {
                JSONObject obj = new JSONObject(headersJson);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.header(key, obj.optString(key));
                }
            } catch (Exception e) {
                // A malformed headers-json is only logged, and the request still goes out with the
                // other headers.
                e.printStackTrace();
            }
        }
        addAll(builder, paramsMap);
        addAll(builder, signMap);
        return builder;
    }

    private static void addAll(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with a null key or value are skipped, because okhttp's header() does not
            // accept nulls.
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
    }

    private static String contentType(HttpParameters params) {
        String contentType = params.getValue("content-type");
        // An empty content-type falls back to JSON UTF-8 in the same way as a missing one.
        return contentType == null || contentType.isEmpty() ? "application/json; charset=utf-8" : contentType;
    }

    private static String execute(Request request) throws HttpException {
        // Try-with-resources closes the response, and so frees the connection, on every path,
        // including the throw below.
        try (Response response = HttpApi.client(null).newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            // isSuccessful covers 200 to 299. Example: a 404 throws HttpException with code 404
            // and the error body as its message. That exception is not an IOException, so it
            // passes the catch below unchanged.
            if (!response.isSuccessful()) {
                throw new HttpException(body, response.code());
            }
            return body;
        } catch (IOException e) {
            // Covers connection errors, timeouts and failures while reading the body. All of them
            // get status -1.
            throw new HttpException(e);
        }
    }
}
