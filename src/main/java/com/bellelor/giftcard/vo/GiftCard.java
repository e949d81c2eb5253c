package com.bellelor.giftcard.vo;

import org.json.JSONObject;

/**
 * One gift card on offer: its id, the amount charged, the texts shown with it (rule2 under the
 * amount, rule3 on success) and, set by hand, the raw JSON it came from (sent back as priceInfo).
 */
public class GiftCard {
    private String id;
    private String amount;
    private String rule2;
    private String rule3;
    private JSONObject jSONObject;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getRule2() {
        return rule2;
    }

    public String getRule3() {
        return rule3;
    }

    public JSONObject getjSONObject() {
        return jSONObject;
    }

    public void setjSONObject(JSONObject jSONObject) {
        this.jSONObject = jSONObject;
    }
}
