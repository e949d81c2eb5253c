package com.bellelor.vpay.vo;

/**
 * One bound bank card. jsonStr keeps the raw JSON of the card, set by hand, for the consume screen.
 */
public class BankCard {
    private int id;
    private String issueName;
    private String cardNoAnonymous;
    private String cardNoHash;
    private String jsonStr;

    public int getId() {
        return id;
    }

    public String getIssueName() {
        return issueName;
    }

    public String getCardNoAnonymous() {
        return cardNoAnonymous;
    }

    public String getCardNoHash() {
        return cardNoHash;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
