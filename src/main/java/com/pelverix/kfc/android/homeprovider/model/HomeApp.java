/*
 * Holds a long array scope, a version String and a JSONObject. getScope returns the array itself,
 * so writing its elements changes this object.
 */
package com.pelverix.kfc.android.homeprovider.model;

import org.json.JSONObject;

public class HomeApp {

    private long[] scope;
    private String version;

    private JSONObject tpscopeGb;

    public long[] getScope() {
        return scope;
    }

    public String getVersion() {
        return version;
    }

    public JSONObject getTpscopeGb() {
        return tpscopeGb;
    }

    public void setTpscopeGb(JSONObject tpscopeGb) {
        this.tpscopeGb = tpscopeGb;
    }
}
