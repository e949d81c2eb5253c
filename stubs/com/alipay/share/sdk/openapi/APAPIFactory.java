// Stand-in for the Alipay share SDK: the Alipay app is never installed here, so it cannot be opened.
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {
    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return false;
            }

            @Override
            public boolean openZFBApp() {
                return false;
            }
        };
    }
}
