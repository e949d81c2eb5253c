/*
 * Supplies the app-side implementations that VpayBridgeService calls. Scheme navigation and city
 * lookup go to HomeManager, and payments go to the WeChat and Alipay services found through the
 * BeldeRia service locator. Analytics events go to TCAgent, and the device fingerprint comes from
 * SDKEntry with a stored fallback. The lifecycle hooks do nothing. Every method except getCityId
 * catches its own exceptions and prints them instead of throwing them back to the caller.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IAlipayManager;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.msec.idss.framework.sdk.SDKEntry;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.vpay.service.VpayBridgeService;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 跳转到业务实现类
 */
public class VpayBridgeManager extends VpayBridgeService {

    /**
     * Parses the action's URI data through HomeManager and passes both the action and the parsed
     * data to its scheme handler.
     */
    @Override
    public void sysSchemeAction(Context context, JSONObject tpAction) {
        try {


            HomeManager.getInstance().sysSchemeAction(context, tpAction, HomeManager.getInstance().getParseUriJsonByJson(context, tpAction));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three lifecycle hooks from the base class are left empty here.
     */
    @Override
    public void beforeOnCreate(String uuid, String uuid2, String className) {

    }

    @Override
    public void afterOnDestroy(String uuid) {

    }


    @Override
    public void afterOnResume(boolean isFirstRender, String uuid) {

    }




    /**
     * The SDK value wins whenever it is non-empty, and it is then saved under KEY_RCFINGERPRINT.
     * An empty value or an exception falls back to the last saved value.
     */
    @Override
    public String getFingerprint(Context context) {
        try {
            String fingerprint = SDKEntry.INSTANCE(context).getuuid();
            LogUtils.i("applog","------getFingerprint,"+fingerprint);
            if (StringUtils.isEmpty(fingerprint)) {
                fingerprint = SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context);
            } else {
                SmartStorageManager.setProperty("KEY_RCFINGERPRINT", fingerprint, context);
            }
            return fingerprint;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SmartStorageManager.getProperty("KEY_RCFINGERPRINT", context);
    }

    @Override
    public void wxpay(Context context, JSONObject response, final IWxpay iWxpay) {
        try {
            // The service is looked up by name. If another type is registered under that name, the
            // cast throws, and the exception message reaches the caller through onFail.
            TencentWeiXinService tencentWeiXinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");

            if (tencentWeiXinService != null) {
                // Maps the server's lowercase keys to the names the WeChat service reads;
                // encryptedInfo is passed as a nested JSON string. A missing key throws and is
                // reported through onFail, as is a service that is not registered.
                JSONObject encryptedInfo = new JSONObject();
                encryptedInfo.put("appId", response.get("appid"));
                encryptedInfo.put("nonceStr", response.get("noncestr"));
                encryptedInfo.put("packageStr", response.get("package"));
                encryptedInfo.put("partnerId", response.get("partnerid"));
                encryptedInfo.put("prePayId", response.get("prepayid"));
                encryptedInfo.put("sign", response.get("sign"));
                encryptedInfo.put("timeStamp", response.get("timestamp"));
                JSONObject data = new JSONObject();
                data.put("encryptedInfo", encryptedInfo.toString());
                data.put("payId", response.getString("prepayid"));
                LogUtils.i("applog","------wxpay,"+data.toString());
                // Both outcomes from the WeChat service are forwarded unchanged to the caller's
                // callback.
                tencentWeiXinService.pay(data.toString(), new IPayService.CallbackListener() {
                    @Override
                    public void onSuccess(Object o) {
                        iWxpay.onSuccess(o);
                    }

                    @Override
                    public void onFail(Object o) {
                        iWxpay.onFail(o);
                    }
                });
            } else {
                iWxpay.onFail("TENCENT_WEIXIN_SERVICE not registered");
            }
        } catch (Exception e) {
            e.printStackTrace();
            iWxpay.onFail(e.getMessage());
        }


    }

    @Override
    public void alipay(Activity activity, String data, final IAlipay iAlipay) {
        // Looks up the Alipay manager by name and relays only a success result. Any exception,
        // including one from a null lookup, is printed, and iAlipay is not called in that case.
        IAlipayManager alipayManager = null;
        try {
            alipayManager = (IAlipayManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEALIPAY_MANAGER");
            alipayManager.payv2(activity, data, new IAlipayManager.CallbackListener() {
                @Override
                public void onSuccess(String s) {
                    iAlipay.onSuccess(s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public String getCityId(Context context) {
        // Unlike the other methods here, any exception from HomeManager reaches the caller.
        return HomeManager.getInstance().getCityId(context, null, 1);
    }

    /**
     * Each TCAgent wrapper passes its arguments on unchanged and prints any exception, so
     * analytics failures never reach the caller.
     */
    @Override
    public void TCAgentONnEvent(Context context, String eventId) {
        try {
            TCAgent.onEvent(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void TCAgentONnEvent(Context context, String eventId, String label, Map map) {
        try {
            TCAgent.onEvent(context, eventId, label, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void TCAgentOnPageStart(Context context, String eventId) {
        try {
            TCAgent.onPageStart(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void TCAgentOnPageEnd(Context context, String eventId) {
        try {
            TCAgent.onPageEnd(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




}
