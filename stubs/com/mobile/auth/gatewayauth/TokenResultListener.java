// Stand-in for the carrier-gateway one-click login SDK: receives the answer to a token request (JSON text
// with "code" and, on success, "token").
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
