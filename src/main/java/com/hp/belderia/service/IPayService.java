package com.hp.belderia.service;

/**
 * A payment channel; its listener hears the outcome of one payment.
 */
public interface IPayService {

    interface CallbackListener {
        void onSuccess(Object result);

        void onFail(Object result);
    }
}
