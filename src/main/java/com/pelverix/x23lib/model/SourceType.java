package com.pelverix.x23lib.model;

import org.json.JSONObject;

/**
 * The fields of one X23 record as the native code fills them: sid links the records of one
 * event, s is its stage, u the page, id the ad, n and m a name and a message.
 */
public class SourceType {
    private String sid;
    private String s;
    private String u;
    private String id;
    private String n;
    private String m;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setM(String m) {
        this.m = m;
    }

    /**
     * The fields that are set, by their names.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("sid", sid);
            json.putOpt("s", s);
            json.putOpt("u", u);
            json.putOpt("id", id);
            json.putOpt("n", n);
            json.putOpt("m", m);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
