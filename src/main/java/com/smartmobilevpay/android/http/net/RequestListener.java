package com.smartmobilevpay.android.http.net;

/**
 * Hears one request of the bank-card payment service: the response text, or {code, message}.
 */
public interface RequestListener {
    void onError(String[] strings);

    void onComplete(String response);
}
