package com.bellelor.vpay.service;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the bank-card pay screens need from the app around them: its page actions, its life-cycle
 * hooks, the device fingerprint, WeChat and Alipay payment, the city and the analytics events.
 * The app hands one in through VpayBankManager.setVpayBridgeService.
 */
public abstract class VpayBridgeService {

    /** Result of a WeChat payment; onFail gets the WeChat error code (-2 cancelled). */
    public interface IWxpay {
        void onSuccess(Object result);

        void onFail(Object result);
    }

    /** Result of an Alipay payment: the JSON text with resultStatus and memo. */
    public interface IAlipay {
        void onSuccess(String result);
    }

    public abstract void sysSchemeAction(Context context, JSONObject tpAction);

    public abstract void beforeOnCreate(String uuid, String uuid2, String className);

    public abstract void afterOnDestroy(String uuid);

    public abstract void afterOnResume(boolean isFirstRender, String uuid);

    public abstract String getFingerprint(Context context);

    public abstract void wxpay(Context context, JSONObject response, IWxpay iWxpay);

    public abstract void alipay(Activity activity, String data, IAlipay iAlipay);

    public abstract String getCityId(Context context);

    public abstract void TCAgentONnEvent(Context context, String eventId);

    public abstract void TCAgentONnEvent(Context context, String eventId, String label, Map map);

    public abstract void TCAgentOnPageStart(Context context, String eventId);

    public abstract void TCAgentOnPageEnd(Context context, String eventId);
}
