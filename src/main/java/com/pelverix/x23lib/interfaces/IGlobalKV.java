package com.pelverix.x23lib.interfaces;

import android.content.Context;

import org.json.JSONObject;

/**
 * An activity whose key-values go into every X23 record written while it is in front.
 */
public interface IGlobalKV {
    /**
     * A copy of the key-values; never null.
     */
    JSONObject getGlobalKV();

    /**
     * The live key-values, for the activity's own writes.
     */
    JSONObject getGlobalJson();

    /**
     * The React Native bundle (app id, label ...) a record of this app id belongs to.
     */
    JSONObject getRNBundleForX23(Context context, String appId);
}
