// Stand-in for the Alipay share SDK: the link to the Alipay app.
package com.alipay.share.sdk.openapi;

public interface IAPApi {
    boolean isZFBAppInstalled();

    boolean openZFBApp();
}
