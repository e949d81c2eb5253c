package com.bellelor.vpay.ui;

/**
 * Pays a large amount with a bound bank card: like VpayBankCardConsume, with an SMS code sent to
 * the card's phone confirming the payment.
 */
public class VpayBankLargePay extends VpayBankCardConsume {

    @Override
    protected boolean needsSmsCode() {
        return true;
    }
}
