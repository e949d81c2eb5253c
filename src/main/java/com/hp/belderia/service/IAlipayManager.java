package com.hp.belderia.service;

import android.app.Activity;

/**
 * Alipay payment, registered as "SMARTMOBILEALIPAY_MANAGER". The listener gets the payment
 * result as a JSON object string (resultStatus, result, memo).
 */
public interface IAlipayManager {

    interface CallbackListener {
        void onSuccess(String result);
    }

    void payv2(Activity activity, String payInfo, CallbackListener listener);
}
