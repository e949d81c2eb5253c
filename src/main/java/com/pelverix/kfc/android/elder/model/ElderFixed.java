/*
 * Holds one fixed home-page slot: its position id, day part, id, a tpaction JSON object and the
 * ElderProduct list shown in it. Every accessor simply reads or assigns a field, so each value is
 * null until set.
 */
package com.pelverix.kfc.android.elder.model;

import java.util.List;

import org.json.JSONObject;

public class ElderFixed {

    private String positionId;

    private String dayPart;

    public List<ElderProduct> getElderProductList() {
        return elderProductList;
    }

    public void setElderProductList(List<ElderProduct> elderProductList) {
        // The caller's list is stored by reference, so later changes to that list also show up
        // through getElderProductList.
        this.elderProductList = elderProductList;
    }

    private List<ElderProduct> elderProductList;

    private String id;
    /**
     * tpaction is kept as a raw JSONObject rather than a typed model, so readers must look up its
     * keys themselves.
     */
    private JSONObject tpaction;

    public String getDayPart() {
        return dayPart;
    }

    public void setDayPart(String dayPart) {
        this.dayPart = dayPart;
    }

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
