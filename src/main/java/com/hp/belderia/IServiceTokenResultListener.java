package com.hp.belderia;

/**
 * Receives the result of a one-tap login token request.
 */
public interface IServiceTokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
