package com.example.elecpaysdk;

/**
 * Hears the wallet's answer to a payment: its "type", or "未知错误" when the answer has none.
 */
public interface PaySuccessCallback {
    void onComplete(String type);
}
