/*
 * Keeps process-wide header state shared across request threads: fixed values from an
 * HttpHeaderConfig, user and city codes set at runtime, and cells learned from responses. HttpApi
 * takes a snapshot with getHeaders before each request and passes response headers back through
 * onResponseHeader. All public methods are synchronized on the class. initialize replaces the
 * config and forgets all learned cells.
 */
package com.pelverix.android.httpheader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HttpApi 每个请求都带的公共头：brand、deviceid、usercode、citycode（未设置的不带），
 * 以及 headCells 中的头：响应里出现过的最新值会带到之后的请求里（如路由标记）。
 */
public class HttpHeader {

    private static HttpHeaderConfig config;
    private static String usercode;
    private static String citycode;
    /**
     * Keys use the configured spelling, so "X-Route" in the config and "x-route" in a response
     * share one entry; insertion order is kept.
     */
    private static final Map<String, String> cells = new LinkedHashMap<>();

    public static synchronized void initialize(HttpHeaderConfig headerConfig) {
        config = headerConfig;
        cells.clear();
    }

    public static synchronized void setUsercode(String code) {
        usercode = code;
    }

    public static synchronized void setCitycode(String code) {
        citycode = code;
    }

    /**
     * 当前要加到请求上的头。
     */
    public static synchronized Map<String, String> getHeaders() {
        // A fresh map each call lets callers iterate while another thread updates state.
        Map<String, String> headers = new LinkedHashMap<>();
        if (config != null) {
            putIfSet(headers, "brand", config.brand);
            putIfSet(headers, "deviceid", config.deviceid);
        }
        putIfSet(headers, "usercode", usercode);
        putIfSet(headers, "citycode", citycode);
        // Cells go in last, so a learned cell with the same name as a fixed header replaces it.
        headers.putAll(cells);
        return headers;
    }

    /**
     * 由 HttpApi 在收到响应时调用：记下 headCells 中出现的响应头。
     */
    public static synchronized void onResponseHeader(String name, String value) {
        // Before initialize nothing is recorded.
        if (config == null || value == null) {
            return;
        }
        for (String cell : config.headCells) {
            if (cell.equalsIgnoreCase(name)) {
                cells.put(cell, value);
            }
        }
    }

    private static void putIfSet(Map<String, String> headers, String name, String value) {
        // Empty strings count as unset, so setUsercode("") drops the header just like null.
        if (value != null && !value.isEmpty()) {
            headers.put(name, value);
        }
    }
}
