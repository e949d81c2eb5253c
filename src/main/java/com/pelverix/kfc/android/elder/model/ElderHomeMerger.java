/*
 * Collects the pieces of one home page in a single holder. The header1 to header3, tab, care (take
 * and delivery) and top1 to top3 slots each hold an AdNewLaunch. guide holds raw JSON, and
 * elderFixed holds the fixed slot with its product list. The class only stores and returns what it
 * is given, with no checks or copies, so any slot left unset reads as null and callers must check
 * each one.
 */
package com.pelverix.kfc.android.elder.model;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

import org.json.JSONObject;

public class ElderHomeMerger {
    private AdNewLaunch header1;

    private AdNewLaunch header2;

    private AdNewLaunch tab1;

    private AdNewLaunch tab2;

    private AdNewLaunch careTake;

    private AdNewLaunch careDelivery;

    private AdNewLaunch header3;

    /**
     * guide is the only slot held as a plain JSONObject rather than an AdNewLaunch, so its
     * contents are read by key.
     */
    private JSONObject guide;

    private AdNewLaunch top1;

    private AdNewLaunch top2;

    private AdNewLaunch top3;

    public AdNewLaunch getHeader1() {
        return header1;
    }

    public void setHeader1(AdNewLaunch header1) {
        this.header1 = header1;
    }

    public AdNewLaunch getHeader2() {
        return header2;
    }

    public void setHeader2(AdNewLaunch header2) {
        this.header2 = header2;
    }

    public AdNewLaunch getTop3() {
        return top3;
    }

    public void setTop3(AdNewLaunch top3) {
        this.top3 = top3;
    }

    public AdNewLaunch getTop2() {
        return top2;
    }

    public void setTop2(AdNewLaunch top2) {
        this.top2 = top2;
    }

    public AdNewLaunch getTop1() {
        return top1;
    }

    public void setTop1(AdNewLaunch top1) {
        this.top1 = top1;
    }

    public AdNewLaunch getCareTake() {
        return careTake;
    }

    public void setCareTake(AdNewLaunch careTake) {
        this.careTake = careTake;
    }

    public AdNewLaunch getCareDelivery() {
        return careDelivery;
    }

    public void setCareDelivery(AdNewLaunch careDelivery) {
        this.careDelivery = careDelivery;
    }

    public void setTab1(AdNewLaunch tab1) {
        this.tab1 = tab1;
    }

    public void setTab2(AdNewLaunch tab2) {
        this.tab2 = tab2;
    }

    /**
     * elderFixed carries the ElderProduct list that QueryProductsApi can produce, alongside this
     * holder's ad slots.
     */
    private ElderFixed elderFixed;

    public ElderFixed getElderFixed() {
        return elderFixed;
    }

    public void setElderFixed(ElderFixed elderFixed) {
        this.elderFixed = elderFixed;
    }

    public AdNewLaunch getHeader3() {
        return header3;
    }

    public void setHeader3(AdNewLaunch header3) {
        this.header3 = header3;
    }

    public JSONObject getGuide() {
        return guide;
    }

    public void setGuide(JSONObject guide) {
        this.guide = guide;
    }
}
