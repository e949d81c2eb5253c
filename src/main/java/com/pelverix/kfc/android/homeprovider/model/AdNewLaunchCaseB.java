/*
 * Holds a second set of action fields nested in AdNewLaunch: a login flag, an id, two string
 * parameters and a JSONObject action. Only tpaction has a setter, and getTpaction returns that
 * same object, not a copy.
 */
package com.pelverix.kfc.android.homeprovider.model;

import org.json.JSONObject;

public class AdNewLaunchCaseB {
    private boolean needLogin;//是否需要登录
    private String tdId;
    private String experParam;
    private String optimIndic;

    private JSONObject tpaction;

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getTdId() {
        return tdId;
    }

    public String getExperParam() {
        return experParam;
    }

    public String getOptimIndic() {
        return optimIndic;
    }

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }

    @Override
    public String toString() {
        return "AdNewLaunchCaseB []";
    }
}
