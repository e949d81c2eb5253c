/*
 * Wraps one JSONObject tpaction, which setTpaction stores by reference.
 */
package com.pelverix.kfc.android.homeprovider.model;

import org.json.JSONObject;

public class VGoldAsMoney {
    private JSONObject tpaction;

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }
}
