package com.pelverix.android.common2.json;

import java.util.Map;

import org.json.JSONObject;

/**
 * JSON 工具。
 */
public class JSONUtils {

    /**
     * json 不为 null 且含有 key（值为 JSON null 也算含有）。
     */
    public static boolean isJsonHasKey(JSONObject json, String key) {
        return json != null && key != null && json.has(key);
    }

    /**
     * Java Map（可嵌套 Map、List）转成 JSONObject；null 得到空对象。
     */
    public static JSONObject fromJavaMap(Map<String, ?> map) {
        if (map == null) {
            return new JSONObject();
        }
        return new JSONObject(map);
    }
}
