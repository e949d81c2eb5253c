package com.bellelor.vpay.ui;

/**
 * The bind screen under the name the first version of the RN module starts.
 */
public class VpayBankCardBind extends VpayBankCardBindInputAccNo {
}
