package com.hp.belderia.domain;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The answer a plugin hands back to its page: {"result": code, "message": "", "content": ...}.
 * Code 0 is success. A map becomes a JSON object; other content is put as it is.
 */
public class ClientResult {

    private final int result;
    private final Object content;

    private ClientResult(int result, Object content) {
        this.result = result;
        this.content = content;
    }

    public static ClientResult generateClientResult(Context context, int result, Object content) {
        return new ClientResult(result, content);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("message", "");
            if (content instanceof Map) {
                json.put("content", new JSONObject((Map<?, ?>) content));
            } else if (content != null) {
                json.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
