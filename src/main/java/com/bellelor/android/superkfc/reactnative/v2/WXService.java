/*
 * Exposes WeChat actions to JavaScript: payment, an installed check, launching and sharing to mini
 * programs, link and image sharing, subscription messages and opening the app. share, shareMini
 * and shareImage each build an options JSONObject (content, imagePath, link, title, sendType,
 * scene and, for mini programs, a nested miniProgram object). They then hand it to shareAll, which
 * either shows a CommonSocialDialog and shares to the chosen target or shares directly. Promise
 * methods report the call to LoganManager keyed by promise.toString() and report the outcome under
 * that key from whichever callback settles the promise. Methods without a promise report under a
 * fixed name and mark it resolved immediately. The only state kept between calls is the dialog
 * held in commonSocialDialog.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.hp.belderia.IServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.ui.CommonSocialDialog;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * React Native module exposed to JS as "WXService". Every WeChat call goes through the service
 * registered under "TENCENT_WEIXIN_SERVICE" in the BeldeRia locator.
 */
public class WXService extends ReactContextBaseJavaModule {

    /**
     * Set in the constructor and passed as the Context to HomeManager.subscribe; inside
     * openRuleDialog a parameter of the same name hides it.
     */
    public Context context;// 上下文
    private IWXAPI api;

    public WXService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        // JS reaches this module as NativeModules.WXService; renaming the string breaks those
        // callers.
        LogUtils.i("applog", "------WXService,");
        return "WXService";
    }

    /******  微信支付 */
    @ReactMethod
    public void pay(ReadableMap wxPayParams, final Promise promise) {

        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "pay", new Object[]{wxPayParams}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The bridge map is flattened to a JSON string for the service's pay call. The lookup
        // result is cast to TencentWeiXinService, so a differently typed registered service throws
        // ClassCastException.
        String jsonStr = JSONTools.toJSONObject(wxPayParams).toString();
        //执行微信支付
        TencentWeiXinService weixinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService(
                "TENCENT_WEIXIN_SERVICE");
        if (weixinService != null) {
            // The promise is settled only inside these callbacks, once the service reports back.
            weixinService.pay(jsonStr, new IPayService.CallbackListener() {
                @Override
                public void onFail(Object data) {
                    // Rejects with code "-1" and the failure data as the message; the same pair is
                    // logged as a two-element array, for example ["-1", data text].
                    promise.reject("-1", data.toString());
                    try {
                        JSONArray array = new JSONArray();
                        array.put("-1");
                        array.put(data.toString());
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), array);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    LogUtils.i("applog", "------支付成功,"+data);
                    // Resolves with the raw success object from the service, without converting it
                    // to a bridge type.
                    promise.resolve(data);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), data);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /******  微信是否安装 */
    @ReactMethod
    public void isInstalled(final Promise promise) {
        try {
            LogUtils.i("applog", "------isInstalled,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "isInstalled", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Every branch resolves a boolean. It is true only when the service exists and isAvailable
        // confirms it for the current activity; it is false when the service is missing or
        // unavailable, or when any step throws.
        try {
            TencentWeiXinService weixinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService(
                    "TENCENT_WEIXIN_SERVICE");
            if (weixinService != null) {
                boolean available = weixinService.isAvailable(getCurrentActivity());
                if (available) {
                    promise.resolve(true);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    promise.resolve(false);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }else {
                promise.resolve(false);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(false);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), false);
            } catch (Throwable ee) {
                ee.printStackTrace();
            }
        }
    }


    /******  跳转到小程序 */
    @ReactMethod
    public void launchMini(String userName, String path, int miniProgramType) {

        try {
            LogUtils.i("applog", "------launchMini,"+userName);
            // With no promise, the fixed name "launchMini" is the report key. It is marked
            // resolved before the launch is tried, so the report says nothing about whether WeChat
            // opened.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "launchMini", "launchMini", new Object[]{userName, path, miniProgramType}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("launchMini", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            TencentWeiXinService weixinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService(
                    "TENCENT_WEIXIN_SERVICE");
            // A null lookup result throws NullPointerException here, which the catch below only
            // prints; the JS caller gets no signal either way.
            weixinService.wxLaunchMini(userName, path, miniProgramType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /******  分享到小程序  */
    @ReactMethod
    public void shareMini(String title, String description, String url, String thumbImage, String userName, String path, boolean withShareTicket, int miniProgramType, final Promise promise) {

        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "shareMini", new Object[]{title, description, url, thumbImage, userName, path, withShareTicket, miniProgramType}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // opts uses sendType 3 and scene 5. thumbImage serves as both the share image and the
            // mini program's hdImagePath, and url as both link and webpageUrl.
            JSONObject paramsJO = new JSONObject();
            paramsJO.put("content", description);
            paramsJO.put("imagePath", thumbImage);
            paramsJO.put("link", url);
            paramsJO.put("title", title);
            paramsJO.put("sendType", 3);
            paramsJO.put("scene", 5);

            JSONObject miniProgramJO = new JSONObject();
            miniProgramJO.put("webpageUrl", url);
            miniProgramJO.put("userName", userName);//原始id
            miniProgramJO.put("path", path);
            miniProgramJO.put("hdImagePath", thumbImage);
            miniProgramJO.put("withShareTicket", withShareTicket);
            miniProgramJO.put("miniProgramType", miniProgramType);

            paramsJO.put("miniProgram", miniProgramJO);
            // Calls shareAll with scene 0 and ui false, so the mini program card is always sent
            // straight through the service with no chooser dialog.
            shareAll(description, thumbImage, 0, false, paramsJO, promise);
        } catch (Exception e) {
            e.printStackTrace();
            // A JSON or setup failure resolves null rather than rejecting, so JS must treat null
            // as a share that did not happen.
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }

    }


    /******  分享  */
    @ReactMethod
    public void share(int scene, String title, String content, String url, String thumbImage, boolean ui, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "share", new Object[]{scene, title, content, url, thumbImage, ui}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JSONObject paramsJO = new JSONObject();
            paramsJO.put("content", content);
            paramsJO.put("imagePath", thumbImage);
            paramsJO.put("link", url);
            paramsJO.put("title", title);
            paramsJO.put("sendType", 3);
            // opts always carries scene 1 here. The caller's scene goes separately to shareAll,
            // which uses it only when ui is false.
            paramsJO.put("scene", 1);
            shareAll(content, thumbImage, scene, ui, paramsJO, promise);
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }
    }

    /******  分享  */
    @ReactMethod
    public void shareImage(final int scene, int sendType, final String content, final boolean ui, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "shareImage", new Object[]{scene, sendType, content, ui}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JSONObject paramsJO = new JSONObject();
            // For image shares the content argument is the image path: it fills imagePath, the
            // text fields are blank, and sendType is 2.
            paramsJO.put("content", "");
            paramsJO.put("imagePath", content);
            paramsJO.put("link", "");
            paramsJO.put("title", "");
            paramsJO.put("sendType", 2);
            // sendType picks the opts scene: 0 gives scene 1, and any other value, such as 1 or 2,
            // gives scene 6.
            if (sendType == 0) {
                paramsJO.put("scene", 1);
            } else {
                paramsJO.put("scene", 6);
            }
            shareAll("", content, scene, ui, paramsJO, promise);
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Runs the shared part of every share call, passing content, imagePath and the caller-built
     * opts to the service. With _ui true, the scene argument is ignored and the dialog choice
     * decides it: session shares with 0, moments with 1. The promise is settled only by a
     * CallbackV2Listener result, by cancel, or by the catch; the CallbackListener methods have
     * empty bodies.
     */
    public void shareAll(final String content, final String imagePath, final int scene, final boolean _ui, final JSONObject opts, final Promise promise) {
        try {
            // Fetched once and captured by the dialog callbacks, which look up the WeChat service
            // again when the user picks a target.
            IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
            if (_ui) {
                // The trailing 1 goes to openRuleDialog as its scene and on to
                // CommonSocialDialog.show.
                openRuleDialog(getCurrentActivity(), new CommonSocialDialog.ISocialDialog() {
                    // Only the session, moment and cancel choices settle the promise; this choice
                    // and shareToSina leave it as it is.
                    @Override
                    public void shareToWechatSmall() {

                    }

                    @Override
                    public void shareToWechatSession() {
                        ISocialService socialService = (ISocialService) sLocator.lookupService(
                                "TENCENT_WEIXIN_SERVICE");
                        if (socialService != null) {
                            // Passes 0 as the service's scene argument for this choice, with the
                            // caller's content, imagePath and opts unchanged.
                            socialService.share(content, imagePath, 0, getCurrentActivity(), opts, new ISocialService.CallbackListener() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onSuccess(int code, String msg, JSONObject data) {

                                }

                                @Override
                                public void onFail(int code, String msg, JSONObject data) {

                                }
                            }, new ISocialService.CallbackV2Listener() {

                                @Override
                                public void onCallback(JSONObject json) {
                                    // The service's JSON result becomes the share result in JS as
                                    // a WritableMap, then is logged under the promise key.
                                    promise.resolve(JSONTools.getWritableMap(json));
                                    try {
                                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), json);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                        }
                    }

                    @Override
                    public void shareToWechatMoment() {
                        ISocialService socialService = (ISocialService) sLocator.lookupService(
                                "TENCENT_WEIXIN_SERVICE");
                        if (socialService != null) {
                            // Same as the session branch, except that 1 is passed as the scene.
                            socialService.share(content, imagePath, 1, getCurrentActivity(), opts, new ISocialService.CallbackListener() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onSuccess(int code, String msg, JSONObject data) {

                                }

                                @Override
                                public void onFail(int code, String msg, JSONObject data) {

                                }
                            }, new ISocialService.CallbackV2Listener() {

                                @Override
                                public void onCallback(JSONObject json) {
                                    promise.resolve(JSONTools.getWritableMap(json));
                                    try {
                                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), json);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                        }
                    }

                    @Override
                    public void shareToSina() {

                    }

                    @Override
                    public void cancel() {
                        // Closing the dialog without a target resolves null and logs an empty
                        // result.
                        promise.resolve(null);
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, 1);
            } else {
                TencentWeiXinService socialService = (TencentWeiXinService) sLocator.lookupService(
                        "TENCENT_WEIXIN_SERVICE");
                if (socialService != null) {
                    // Without the dialog, the caller's scene is passed straight through, for
                    // example 0 from shareMini.
                    socialService.share(content, imagePath, scene, getCurrentActivity(), opts, new ISocialService.CallbackListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onSuccess(int code, String msg, JSONObject data) {

                        }

                        @Override
                        public void onFail(int code, String msg, JSONObject data) {

                        }
                    }, new ISocialService.CallbackV2Listener() {

                        @Override
                        public void onCallback(JSONObject json) {
                            promise.resolve(JSONTools.getWritableMap(json));
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), json);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while setting up the share resolves null, the same as the other share
            // entry points.
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }
    }


    private void openRuleDialog(Activity context, CommonSocialDialog.ISocialDialog dialog, int scene) {
        // Stops any dialog still held from an earlier share before showing the next, so the field
        // tracks only one chooser at a time.
        if (commonSocialDialog != null) {
            commonSocialDialog.stop();
        }
        // Keeps the shown dialog so the next call can stop it.
        commonSocialDialog = CommonSocialDialog.show(context, true, dialog, scene);
    }

    CommonSocialDialog commonSocialDialog;
    /******  微信订阅消息功能 */

    @ReactMethod
    public void subscribeMessage(int scene, final String templateId, String reserved, final Promise promise) {
        try {
            LogUtils.i("applog", "------subscribeMessage()");
            // The fixed name "subscribeMessage" is the report key here. It is marked resolved
            // before WeChat is asked, although the promise itself is settled later by the
            // callbacks.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "subscribeMessage", "subscribeMessage", new Object[]{scene, templateId, reserved}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("subscribeMessage", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Used only when the caller's templateId is empty; a non-empty templateId replaces it.
            String mtemplateId = "YOUR_TEMPLATE_ID";
            if (!StringUtils.isEmpty(templateId)) {
                mtemplateId = templateId;
            }
            TencentWeiXinService weixinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService(
                    "TENCENT_WEIXIN_SERVICE");
            // The promise is settled in one of three ways. It resolves to WeChat's content once
            // HomeManager.subscribe completes, and to null when that request fails or when WeChat
            // reports failure. The no-argument onSuccess only logs.
            weixinService.onSubscribeMessage(scene, mtemplateId, reserved, new ISocialService.CallbackListener() {
                @Override
                public void onSuccess() {
                    LogUtils.i("subscribeMessage", "------onSuccess(),");
                }

                @Override
                public void onSuccess(int code, String msg, final JSONObject content) {
                    LogUtils.i("subscribeMessage", "------onSuccess(),content = " + content.toString());
                    try {
                        // action, templateId, openId and scene are read from WeChat's reply, and
                        // this local scene hides the method parameter. A missing key throws into
                        // the catch below, which prints it without settling the promise.
                        String action = content.getString("action");
                        String subscribeTemplateId = content.getString("templateId");
                        String openId = content.getString("openId");
                        int scene = content.getInt("scene");


                        // Forwards the subscription details through HomeManager; the promise waits
                        // for this request, not for WeChat alone.
                        HomeManager.getInstance().subscribe(context, action, subscribeTemplateId, scene, openId, new IHttpRep() {
                            @Override
                            public void onComplete(String s) {
                                promise.resolve(JSONTools.getWritableMap(content));
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), content);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                LogUtils.i("subscribeMessage", "------onSuccess(),onComplete = " + s);
                            }

                            @Override
                            public void onError(String[] errors) {
                                // errors[1] is read as the message, so the error array is expected
                                // to hold at least two entries.
                                LogUtils.i("subscribeMessage", "------onSuccess(),onError = " + errors[1]);
                                promise.resolve(null);
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int code, String msg, JSONObject content) {
                    promise.resolve(null);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    LogUtils.i("subscribeMessage", "------onFail,");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******  微信扫码支付 */
    @ReactMethod
    public void launchPayCode() {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "launchPayCode", "launchPayCode", new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("launchPayCode", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            TencentWeiXinService weixinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService(
                    "TENCENT_WEIXIN_SERVICE");
            // A null service throws NullPointerException into the catch, so WeChat is started only
            // when the service is present and available.
            boolean available = weixinService.isAvailable(getCurrentActivity());
            if (available) {
                weixinService.startApp();
            } else {
                // Shows "You have not installed WeChat!" on the current activity when WeChat is
                // unavailable.
                Toast.makeText(getCurrentActivity(), "您尚未安装微信！", android.widget.Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
