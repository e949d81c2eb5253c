/*
 * Builds a response object in which "result" holds the error code, "message" the description and
 * "content" the payload; content is left out when it is null. Each overload logs the object and
 * returns null if a JSONException occurs.
 */
package com.hp.belderia;

import android.content.Context;

import com.pelverix.android.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回JSONObject封装
 */
public class SocialJsonUtil {
    /**
     * To json object.
     *
     * @param context     the context
     * @param error       the error
     * @param errorDesc   the error desc
     * @param jsonContent the json content
     * @return the json object
     */
    public static JSONObject toJSONObject(Context context, int error, String errorDesc, JSONObject jsonContent) {
        try {
            JSONObject jsonVal = new JSONObject();
            if (jsonContent != null)
                jsonVal.put("content", jsonContent);
            jsonVal.put("message", errorDesc);
            jsonVal.put("result", error);
            LogUtils.i("applog", "------toJSONObject," + jsonVal.toString());
            return jsonVal;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the same envelope for any payload type; a JSONObject argument resolves to the
     * overload above. Example: error 0, desc "ok" and payload 5 give
     * {"content":5,"message":"ok","result":0}.
     */
    public static JSONObject toJSONObject(Context context, int error, String errorDesc, Object jsonContent) {
        try {
            JSONObject jsonVal = new JSONObject();
            if (jsonContent != null)
                jsonVal.put("content", jsonContent);
            jsonVal.put("message", errorDesc);
            jsonVal.put("result", error);
            LogUtils.i("applog", "------toJSONObject," + jsonVal.toString());
            return jsonVal;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
