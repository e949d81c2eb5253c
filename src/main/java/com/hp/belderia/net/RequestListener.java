package com.hp.belderia.net;

/**
 * Receives the answer of an AsyncWeiboRunner request, on the request's thread.
 */
public interface RequestListener {

    void onComplete(String response);

    void onError(WeiboException e);
}
