/*
 * A string map keyed by the names above. A missing key and a key added with null both read back as
 * null.
 */
package com.smart.sdk.android.http.auth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HttpManager 请求的参数，按加入顺序保存；同名再加入时覆盖。
 * 约定的键："params-json"（参数 JSON 文本）、"headers-json"（请求头 JSON 文本）、"content-type"、"user-agent"；
 * 上传时另有 "key"（文件字段名）和 "filename"。
 */
public class HttpParameters {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        // LinkedHashMap keeps a re-added key at its first position and only replaces its value.
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
