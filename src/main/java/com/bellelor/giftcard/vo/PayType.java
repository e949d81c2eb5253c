package com.bellelor.giftcard.vo;

/**
 * The default pay setting of a channel: the pay type chosen when the user has no bank card.
 */
public class PayType {
    private String priorityPayType;

    public String getPriorityPayType() {
        return priorityPayType;
    }
}
