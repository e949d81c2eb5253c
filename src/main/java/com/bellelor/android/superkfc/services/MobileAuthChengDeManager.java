/*
 * Wraps a phone-number authentication SDK for one-click login as a lazily created singleton.
 * initAuthSdkSuccess must run first, because it builds the SDK helper and the token listener that
 * the other calls rely on. Until it runs, getLoginMaskPhone and getLoginToken do nothing.
 * getLoginMaskPhone prefetches the masked number, then either opens the confirm screen or falls
 * back to the default login. getLoginToken routes the SDK's token result to the caller's listener,
 * and getTokenString pulls the token out of that result, with each step writing its outcome under
 * a LOGIN_AUTH_PHONE_RESP key in storage.
 */
package com.bellelor.android.superkfc.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.hp.belderia.IServiceTokenResultListener;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.ui.LoginPhoneAuthActivity;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MobileAuthChengDeManager {
    /**
     * Created on the first getInstance call; because getInstance is synchronized, two threads
     * cannot create two instances.
     */
    private static MobileAuthChengDeManager mobileAuthChengDeManager = null;
    Context			context;

    /**
     * Result of the last environment check; only initAuthSdkSuccess sets it.
     */
    private boolean mAutCheckResult = false;
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenResultListener;
    /**
     * The caller's listener for the current token request; each getLoginToken call replaces it, so
     * results go to whichever caller asked last.
     */
    private IServiceTokenResultListener iServiceTokenResultListener;
    public static synchronized MobileAuthChengDeManager getInstance() {
        if (mobileAuthChengDeManager == null) {
            mobileAuthChengDeManager = new MobileAuthChengDeManager();
        }
        return mobileAuthChengDeManager;
    }


    /**
     * Returns the SDK's environment check result, or false if any step throws. A failed check is
     * also written under LOGIN_AUTH_PHONE_RESP1 with a prompt to turn on mobile data and grant the
     * phone-state permission.
     */
    public boolean initAuthSdkSuccess(final  Context context) {
        try {
            this.context = context;
            // Built on each init and reused for every getLoginToken request; it forwards each
            // result to the caller listener stored at that moment, and records it under
            // LOGIN_AUTH_PHONE_RESP3.
            mTokenResultListener = new TokenResultListener() {
                @Override
                public void onTokenSuccess(String ret) {
                    LogUtils.i("eLogin---","onTokenSuccess");
                    if(iServiceTokenResultListener!=null)
                    {
                        //回调获取到token
                        iServiceTokenResultListener.onTokenSuccess(ret);
                    }

                    SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP3", "onTokenSuccess："+ret, context);

                }

                @Override
                public void onTokenFailed(String ret) {
                    LogUtils.i("eLogin---","onTokenFailed:"+ret);

                    SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP3", "onTokenFailed："+ret, context);

                    if(iServiceTokenResultListener!=null)
                    {

                        //回调获取token
                        iServiceTokenResultListener.onTokenFailed(ret);
                    }
                }
            };
            String nstr = "YOUR_AUTH_SDK_INFO";
            mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context);
            mAlicomAuthHelper.getReporter().setLoggerEnable(true);
            mAlicomAuthHelper.setAuthSDKInfo(nstr);//server端生成的参数,即授权码
            mAutCheckResult = mAlicomAuthHelper.checkEnvAvailable();
            if(!mAutCheckResult)
            {
                LogUtils.i("initAuthSdkSuccess-fail","eLogin---请开启移动网络、授予read phone status权限后重试！");
                SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP1", "---请开启移动网络、授予read phone status权限后重试！", context);

            }
            else
            {
                LogUtils.i("initAuthSdkSuccess","eLogin---success");

                SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP1", "初始化成功！", context);

            }

            return mAutCheckResult;
        }

        catch (Throwable th)
        {
            th.printStackTrace();
            return false;
        }

    }


    /**
     * Asks the SDK for the masked number with a timeout of 5000. On success it opens
     * LoginPhoneAuthActivity with the number and the agreement's name and URL as extras, then logs
     * a yes event. On failure it logs a no event and hands off to the default login screen. If
     * init has not created the helper, nothing happens.
     */
    public void getLoginMaskPhone(final Context context) {
        try {
            if (mAlicomAuthHelper != null) {
                mAlicomAuthHelper.getLoginMaskPhone(5000, new OnLoginPhoneListener() {
                    @Override
                    public void onGetLoginPhone(final LoginPhoneInfo info) {

                        LogUtils.i("getLoginMaskPhone", "eLogin---后台预取号成功:" + info.toString());

                        SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP2", info.toString(), context);

                        Intent intent = new Intent(context, LoginPhoneAuthActivity.class);
                        intent.putExtra("phone", info.getPhoneNumber());
                        intent.putExtra("protocolName", info.getProtocolName());
                        intent.putExtra("protocolUrl", info.getProtocolUrl());
                        context.startActivity(intent);

                        TCAgent.onEvent(context,"app_kfcapp_oneclicklogin_prephonenum_yes", null);
                    }

                    @Override
                    public void onGetFailed(final String msg) {
                        TCAgent.onEvent(context,"app_kfcapp_oneclicklogin_prephonenum_no", null);
                        LogUtils.i("getLoginMaskPhone", "eLogin---后台预取号失败:" + msg);

                        SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP2", msg, context);
                        HomeManager.getInstance().gotoDefaultLOgin(context);
                    }
                });
            }

        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    //获取登录token，结果通过传入的监听回调
    public void getLoginToken(IServiceTokenResultListener iServiceTokenResultListener) {
         // If the helper is missing, the listener is still stored but is never called back.
         try {
             this.iServiceTokenResultListener = iServiceTokenResultListener;
             if (mAlicomAuthHelper != null) {

                 mAlicomAuthHelper.getLoginToken(5000, mTokenResultListener);
             }
        }
        catch (Exception eee) {
            eee.printStackTrace();
        }
    }


    /**
     * Returns the token only when the result's code is "600000"; otherwise, and on malformed JSON
     * or missing keys, it returns an empty string. Example: {"code":"600000","token":"t1"} gives
     * "t1", while {"code":"600001"} gives "".
     */
    public String getTokenString(String value) {

        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(value);
            if(jsonObject.getString("code").equals("600000"))
            {
                result = jsonObject.getString("token");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
