/*
 * Converts data between org.json types, React Native bridge maps and arrays, Android Bundles and
 * OkHttp headers. The JSON-to-bridge direction recurses through two pairs: getWritableMap hands
 * each value to toWritableObject, getWritableArray hands each element to toWritableArray, and both
 * converters call back into the getters for nested objects and arrays. getBundle recurses through
 * toBundleValue in the same way, while toJSONObject and getJSONArray go from bridge types back to
 * JSON. Exceptions are printed and swallowed, so each getter returns whatever it had built when
 * the failure happened.
 */
package com.bellelor.android.superkfc.utils;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON对象转换类
 */

public class JSONTools {
    /**
     * JSONObject to WritableMap
     *
     * @param json
     * @return
     */
    public static WritableMap getWritableMap(JSONObject json) {
        WritableMap writableMap = Arguments.createMap();
        try {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // opt returns the stored value without throwing; toWritableObject then picks the
                // put method by the value's class.
                toWritableObject(writableMap, key, json.opt(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writableMap;
    }

    public static void toWritableObject(WritableMap writableMap, String key, Object obj) {
        try {
            if (obj == null) {
                writableMap.putNull("null");
            } else if (obj.getClass().equals(JSONArray.class)) {
                writableMap.putArray(key, getWritableArray((JSONArray) obj));
            } else if (obj.getClass().equals(Boolean.class)) {
                writableMap.putBoolean(key, (boolean) obj);
            } else if (obj.getClass().equals(Double.class)) {
                writableMap.putDouble(key, (double) obj);
            } else if (obj.getClass().equals(Integer.class)) {
                writableMap.putInt(key, (int) obj);
            } else if (obj.getClass().equals(Long.class)) {
                // A Long goes through its decimal text into a double, so values above 2^53 lose
                // precision: 9007199254740993 becomes 9007199254740992.
                writableMap.putDouble(key, Double.valueOf(String.valueOf(obj)));
            } else if (obj.getClass().equals(JSONObject.class)) {
                writableMap.putMap(key, getWritableMap((JSONObject) obj));
            } else if (obj.getClass().equals(String.class)) {
                writableMap.putString(key, (String) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSONArray to WritableArray
     *
     * @param jsonArray
     * @return
     */
    public static WritableArray getWritableArray(JSONArray jsonArray) {
        WritableArray writableArray = Arguments.createArray();
        try {
            // Elements are converted in index order, so the bridge array keeps the JSON positions
            // as long as each element's class is one the converter handles.
            for (int i = 0; i < jsonArray.length(); i++) {
                toWritableArray(writableArray, jsonArray.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writableArray;
    }

    /**
     * Applies the same exact-class rules as toWritableObject, so a Long is pushed as a double and
     * an unlisted class pushes nothing, shifting later elements down one index.
     */
    public static void toWritableArray(WritableArray writableArray, Object obj) {
        try {
            if (obj == null) {
                writableArray.pushNull();
            } else if (obj.getClass().equals(JSONArray.class)) {
                writableArray.pushArray(getWritableArray((JSONArray) obj));
            } else if (obj.getClass().equals(Boolean.class)) {
                writableArray.pushBoolean((boolean) obj);
            } else if (obj.getClass().equals(Double.class)) {
                writableArray.pushDouble((double) obj);
            } else if (obj.getClass().equals(Integer.class)) {
                writableArray.pushInt((int) obj);
            } else if (obj.getClass().equals(Long.class)) {
                writableArray.pushDouble(Double.valueOf(String.valueOf(obj)));
            } else if (obj.getClass().equals(JSONObject.class)) {
                writableArray.pushMap(getWritableMap((JSONObject) obj));
            } else if (obj.getClass().equals(String.class)) {
                writableArray.pushString((String) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSONObject to Bundle (a React root view's initial props): objects become Bundles, arrays
     * ArrayLists, numbers are kept as int or double.
     */
    public static Bundle getBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        try {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each value is normalised by toBundleValue before storing; Integer is tested
                // before the general Number branch, so {"a":1,"b":2.5,"c":10000000000} stores a as
                // int and b and c as double.
                Object obj = toBundleValue(json.opt(key));
                if (obj instanceof Bundle) {
                    bundle.putBundle(key, (Bundle) obj);
                } else if (obj instanceof ArrayList) {
                    bundle.putSerializable(key, (ArrayList) obj);
                } else if (obj instanceof Boolean) {
                    bundle.putBoolean(key, (boolean) obj);
                } else if (obj instanceof Integer) {
                    bundle.putInt(key, (int) obj);
                } else if (obj instanceof Number) {
                    bundle.putDouble(key, ((Number) obj).doubleValue());
                } else {
                    // Strings and nulls land here; JSONObject.NULL comes back from toBundleValue
                    // as null and is stored as a null string under its key.
                    bundle.putString(key, (String) obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Recurses into nested objects and arrays, so an array of objects becomes an ArrayList of
     * Bundles; JSONObject.NULL maps to null and any type not listed maps to its toString text.
     */
    private static Object toBundleValue(Object obj) {
        if (obj instanceof JSONObject) {
            return getBundle((JSONObject) obj);
        } else if (obj instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) obj).length(); i++) {
                list.add(toBundleValue(((JSONArray) obj).opt(i)));
            }
            return list;
        } else if (obj instanceof Boolean || obj instanceof Number) {
            return obj;
        }
        return obj == null || obj == JSONObject.NULL ? null : obj.toString();
    }

    /**
     * ReadableMap to JSONObject
     *
     * @param readableMap
     * @return
     */
    public static JSONObject toJSONObject(ReadableMap readableMap) {
        JSONObject json = new JSONObject();
        if (readableMap != null) {
            try {
                // The map is converted by parsing its toString text, not by walking its entries.
                String temp = readableMap.toString().trim();
                // 取"NativeMap:"之后到末尾字符之前的JSON文本
                String obj = temp.substring(temp.indexOf("NativeMap:") + 10, temp.length() - 1);
                // A parse failure leaves the empty object, so a null map or unparseable text both
                // return {}, and the result is logged either way.
                json = new JSONObject(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.i("applog", "------getJSONObject," + json.toString());
        return json;
    }

    /**
     * ReadableArray to JSONArray
     *
     * @param readableArray
     * @return
     */
    public static JSONArray getJSONArray(ReadableArray readableArray) {
        JSONArray jsonArray = new JSONArray();
        if (readableArray != null)
            try {
                ArrayList<Object> list = readableArray.toArrayList();
                for (int i = 0; i < list.size(); i++) {
                    toJSONArray(jsonArray, list.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return jsonArray;
    }

    /**
     * Readable types are tested before the plain List and Map branches, and only Boolean, Double,
     * Integer and String are matched as scalars; any other class adds nothing, so later elements
     * move down one index.
     */
    public static void toJSONArray(JSONArray jsonArray, Object obj) {
        try {
            if (obj == null) {
                jsonArray.put(null);
            } else if (obj instanceof ReadableArray) {
                jsonArray.put(getJSONArray((ReadableArray) obj));
            } else if (obj instanceof List) {
                // Plain lists and maps are wrapped by the JSONArray and JSONObject constructors,
                // which convert their contents as those classes do.
                jsonArray.put(new JSONArray((List) obj));
            } else if (obj.getClass().equals(Boolean.class)) {
                jsonArray.put((boolean) obj);
            } else if (obj.getClass().equals(Double.class)) {
                jsonArray.put((double) obj);
            } else if (obj.getClass().equals(Integer.class)) {
                jsonArray.put((int) obj);
            } else if (obj instanceof ReadableMap) {
                jsonArray.put(toJSONObject((ReadableMap) obj));
            } else if (obj instanceof Map) {
                jsonArray.put(new JSONObject((Map) obj));
            } else if (obj.getClass().equals(String.class)) {
                jsonArray.put((String) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 合并json对象
     *
     * @param jsona
     * @param jsonb
     * @return
     */
    public static JSONObject mergeJSONObject(JSONObject jsona, JSONObject jsonb) {
        JSONObject mergeJson = new JSONObject();
        try {
            if (jsona != null) {
                // mergeJson is jsona itself, not a copy, so the caller's jsona is changed and
                // returned; with jsona null a new empty object is used.
                mergeJson = jsona;
            }
            if (jsonb != null) {
                Iterator<String> iterator = jsonb.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Keys of jsonb overwrite equal keys: a={"x":1,"y":2} with b={"y":3} gives
                    // {"x":1,"y":3}.
                    mergeJson.put(key, jsonb.get(key));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mergeJson;
    }

    /**
     * Header转换为JSON
     *
     * @param headers
     * @return
     */
    public static JSONObject headersToJson(Headers headers) {
        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> names = headers.names();
            for (String name : names) {
                // Headers.get returns the last value for a name, so a header sent twice keeps only
                // its last value in the JSON.
                jsonObject.put(name, headers.get(name));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
