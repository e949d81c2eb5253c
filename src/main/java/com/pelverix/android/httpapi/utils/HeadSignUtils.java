package com.pelverix.android.httpapi.utils;

import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpApiConfig;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 请求签名头，交给 IHttpParam.getSignPostmap 随请求发出：
 * kbck = client key，kbcts = 毫秒时间戳，kbsv = 下列文本 UTF-8 的 MD5（32 位小写十六进制），字段以 TAB 分隔：
 * <ul>
 * <li>POST：key TAB secret TAB kbcts TAB 接口路径 TAB TAB 请求体（参数 JSONObject.toString()，即 HttpApi 发出的请求体）；</li>
 * <li>GET：key TAB secret TAB kbcts TAB 接口路径 TAB 参数按键名排序拼成的 "a=1&amp;b=2"（值不编码）。</li>
 * </ul>
 * key 和 secret 来自 HttpApi.init 的 HttpApiConfig。服务端以同样的方法重算 kbsv 并比对。
 */
public class HeadSignUtils {

    public static Map<String, String> getSignPostMap(String urlMethod, JSONObject params) {
        return sign(urlMethod, params == null ? "" : params.toString(), true);
    }

    public static Map<String, String> getSignGetMap(String urlMethod, JSONObject params) {
        return sign(urlMethod, sortedQuery(params), false);
    }

    private static Map<String, String> sign(String urlMethod, String paramText, boolean post) {
        HttpApiConfig config = HttpApi.getConfig();
        long ts = System.currentTimeMillis();
        StringBuilder text = new StringBuilder(config.getClientKey());
        text.append('\t').append(config.getClientSec());
        text.append('\t').append(ts);
        text.append('\t').append(urlMethod);
        text.append('\t');
        if (post) {
            text.append('\t');
        }
        text.append(paramText);
        Map<String, String> map = new HashMap<>();
        map.put("kbck", config.getClientKey());
        map.put("kbcts", String.valueOf(ts));
        map.put("kbsv", md5(text.toString()));
        return map;
    }

    /** The params sorted by key as "a=1&b=2", not encoded. */
    public static String sortedQuery(JSONObject params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            sorted.put(key, params.optString(key));
        }
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
