// Stand-in for the Sina Weibo share SDK: a request to the Weibo client, tagged by its transaction.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
