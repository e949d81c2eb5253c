package com.hp.belderia.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of a request, in the order they were added.
 */
public class WeiboParameters {

    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        mParams.put(key, value);
    }

    public String getValue(String key) {
        return mParams.get(key);
    }

    public void remove(String key) {
        mParams.remove(key);
    }

    Map<String, String> asMap() {
        return mParams;
    }
}
