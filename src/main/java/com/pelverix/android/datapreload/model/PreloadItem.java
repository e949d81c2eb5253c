/*
 * Holds one preload entry: URL, app id, key, an active window in millisecond timestamps and a
 * minimum reload gap in minutes. The plain fields come from parsing by field name; the two
 * transient ones are set afterwards through their setters.
 */
package com.pelverix.android.datapreload.model;

import org.json.JSONObject;

/**
 * 预加载配置中的一个接口（Gson 按字段名填入；"switch" 与 "body" 由 PreloadJsonApi 另行设置）。
 * startTs / endTs 为毫秒时间戳，sinceLastTime 为两次加载的最小间隔（分钟）。
 */
public class PreloadItem {
    private String url;
    private String appId;
    private String key;
    /**
     * A zero startTs or endTs, as left when the field is absent, means an open end when passed to
     * DataPreloadUtils.isNowInTime.
     */
    private long startTs;
    private long endTs;
    private int sinceLastTime;
    /**
     * transient keeps these out of serialization, so a freshly parsed item has false and null here
     * until the setters run.
     */
    private transient boolean tpswitch;
    private transient JSONObject tpbody;

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getKey() {
        return key;
    }

    public long getStartTs() {
        return startTs;
    }

    public long getEndTs() {
        return endTs;
    }

    public int getSinceLastTime() {
        return sinceLastTime;
    }

    public boolean isTpswitch() {
        return tpswitch;
    }

    public void setTpswitch(boolean tpswitch) {
        this.tpswitch = tpswitch;
    }

    public JSONObject getTpbody() {
        return tpbody;
    }

    public void setTpbody(JSONObject tpbody) {
        this.tpbody = tpbody;
    }
}
