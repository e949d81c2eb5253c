package com.pelverix.android.wechat;

import com.pelverix.android.foundation.Foundations;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台：启动时向微信登记本应用的 app id。
 */
public class WechatImpl {

    private static final WechatImpl instance = new WechatImpl();

    public static WechatImpl getInstance() {
        return instance;
    }

    /**
     * 需在 Foundations.install 之后调用；登记失败（如未装微信）不影响其它功能。
     */
    public void init(String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(Foundations.getApp(), appId, false);
        api.registerApp(appId);
    }
}
