// Stand-in for the VPay bank-card payment SDK: receives the answer of one of its requests (the body, or
// an error code and message).
package com.smartmobilevpay.android.http.net;

public interface RequestListener {
    void onComplete(String response);

    void onError(String[] error);
}
