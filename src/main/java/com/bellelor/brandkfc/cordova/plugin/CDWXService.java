/*
 * A Cordova plugin that gives web pages access to WeChat features: checking that the app is
 * installed, sharing links, images and mini programs, opening a mini program, paying, and
 * subscribing to message notifications. execute matches the action name without regard to case. It
 * then passes the arguments and a wrapped callback to one private handler. Each handler looks up
 * the service registered as "TENCENT_WEIXIN_SERVICE" and answers the page through that callback,
 * usually later from a listener. The three share actions only build an options object and hand it
 * to shareAll, which either sends straight away or first shows a chooser dialog kept in a field.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.app.Activity;

import com.hp.belderia.IServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.SocialJsonUtil;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.ui.CommonSocialDialog;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信接口
 */

public class CDWXService extends CordovaPlugin {
    private CallbackContext mCallbackContext;
    /**
     * Holds the chooser dialog last shown. openRuleDialog stops it before showing another, so only
     * the newest dialog is kept here.
     */
    CommonSocialDialog commonSocialDialog;

    @Override
    public boolean execute(String action, JSONArray argsJson, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------CDWXService,action=" + action);
        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, argsJson, "wxService");//打印cordova日志
            CallbackContext context = new CallbackContext(callbackContext);//包装为自定义的Callback
            LogUtils.i("applog", "------web_url," + SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity()));

            // Because case is ignored, "Share" and "share" reach the same handler. A name not
            // listed here drops through to the base class call at the end.
            if ("isInstalled".equalsIgnoreCase(action)) {//是否安装
                return isInstalled(argsJson, context);
            } else if ("share".equalsIgnoreCase(action)) {
                return share(argsJson, context);//分享
            } else if ("shareImage".equalsIgnoreCase(action)) {
                return shareImage(argsJson, context);//分享图片
            } else if ("launchMini".equalsIgnoreCase(action)) {
                return launchMini(argsJson, context);//小程序跳转
            } else if ("shareMini".equalsIgnoreCase(action)) {
                return shareMini(argsJson, context);//分享小程序
            } else if ("pay".equalsIgnoreCase(action)) {
                // pay has no boolean result and answers only through its listener. True tells
                // Cordova the action was handled, and the answer arrives later.
                pay(argsJson, context);//支付
                return true;
            } else if ("subscribeMessage".equalsIgnoreCase(action)) {
                return subscribeMessage(argsJson, context);//订阅消息通知
            }

        } catch (Exception e) {
            // Any exception that reaches here is only printed. This includes the JSONException
            // thrown out of pay when args[0] is not a JSON object. Control then goes on to the
            // base class call below.
            e.printStackTrace();
        }
        // Reached for unknown actions and after an exception. The base CordovaPlugin
        // implementation returns false, which Cordova reports as an invalid action.
        return super.execute(action, argsJson, callbackContext);
    }

    /**
     * Always answers with OK status and a boolean. The value is true only when the service exists
     * and reports WeChat as available for the current activity. A missing service or any exception
     * gives false instead of an error status.
     */
    private boolean isInstalled(JSONArray argsJson, CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------isInstalled,");
            TencentWeiXinService tencentWeiXinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
            if (tencentWeiXinService != null) {
                if (tencentWeiXinService.isAvailable(cordova.getActivity())) {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));//通过接口返回
                } else {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));//通过接口返回
                }
            } else {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));//通过接口返回
            }

        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));//通过接口返回
        }

        return true;
    }

    /**
     * Expects args as [userName, path, miniProgramType], for example ["name", "pages/index", 0].
     * The boolean from wxLaunchMini goes to the page unchanged with OK status. A missing service
     * or any exception gives false.
     */
    private boolean launchMini(JSONArray argsJson, CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------launchMini," + argsJson.toString());
            String userName = argsJson.getString(0);
            String path = argsJson.getString(1);
            // getInt throws if the third element is absent or not a number, and the catch below
            // turns that into false.
            int miniProgramType = argsJson.getInt(2);

            TencentWeiXinService tencentWeiXinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
            if (tencentWeiXinService != null) {
                if (tencentWeiXinService.wxLaunchMini(userName, path, miniProgramType)) {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));//通过接口返回
                } else {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));//通过接口返回

                }
            } else {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));//通过接口返回
            }

        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, false));//通过接口返回
        }

        return true;
    }

    /**
     * Expects [appType, title, content, url, imagePath, isUI]. It builds the options as a link
     * share (sendType 3, using the codes noted in shareImage) with a fixed scene of 1. Sending and
     * answering are left to shareAll.
     */
    private boolean share(JSONArray argsJson, final CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------share," + argsJson.toString());
            int appType = argsJson.getInt(0);
            String title = argsJson.getString(1);
            String content = argsJson.getString(2);
            String myUrl = argsJson.getString(3);
            String imagePath = argsJson.getString(4);
            boolean isUI = argsJson.getBoolean(5);

            JSONObject opts = new JSONObject();
            opts.put("content", content);
            opts.put("imagePath", imagePath);
            opts.put("link", myUrl);
            opts.put("title", title);
            opts.put("sendType", 3);
            opts.put("scene", 1);

            // content and imagePath are passed both as arguments and inside opts. appType is used
            // only when isUI is false.
            shareAll(content, imagePath, appType, isUI, opts, callbackContext);

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure answers with OK and an empty object. This is the same shape the
            // dialog's cancel sends, so the page cannot tell the two apart by status.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));//通过接口返回
        }
        return true;
    }

    /**
     * Expects eight args: [title, content, url, imagePath, userName, path, withShareTicket,
     * miniProgramType]. It builds a link share with scene 5 plus a nested miniProgram object. That
     * object reuses url as webpageUrl and imagePath as hdImagePath.
     */
    private boolean shareMini(JSONArray argsJson, final CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------shareMini," + argsJson.toString());
            String title = argsJson.getString(0);
            String content = argsJson.getString(1);
            String myUrl = argsJson.getString(2);
            String imagePath = argsJson.getString(3);
            String userName = argsJson.getString(4);
            String path = argsJson.getString(5);
            boolean withShareTicket = argsJson.getBoolean(6);
            int miniProgramType = argsJson.getInt(7);//0正式版，1测试版，2体验版

            JSONObject opts = new JSONObject();
            opts.put("content", content);
            opts.put("imagePath", imagePath);
            opts.put("link", myUrl);
            opts.put("title", title);
            opts.put("sendType", 3);
            opts.put("scene", 5);
            //小程序跳转的数据
            JSONObject miniProgram = new JSONObject();
            miniProgram.put("webpageUrl", myUrl);
            miniProgram.put("userName", userName);
            miniProgram.put("path", path);
            miniProgram.put("hdImagePath", imagePath);
            miniProgram.put("withShareTicket", withShareTicket);
            miniProgram.put("miniProgramType", miniProgramType);//0正式版，1测试版，2体验版
            opts.put("miniProgram", miniProgram);

            // Always sent straight away with appType 0 and no chooser dialog.
            shareAll(content, imagePath, 0, false, opts, callbackContext);

        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));//通过接口返回
        }
        return true;
    }

    /**
     * Expects [appType, scene, imagePath, isUI]. The text fields are left empty, and sendType 2
     * marks an image.
     */
    private boolean shareImage(JSONArray argsJson, final CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog", "------shareImage," + argsJson.toString());
            int appType = argsJson.getInt(0);
            int scene = argsJson.getInt(1);
            String imagePath = argsJson.getString(2);
            boolean isUI = argsJson.getBoolean(3);

            JSONObject opts = new JSONObject();
            opts.put("content", "");
            opts.put("imagePath", imagePath);
            opts.put("link", "");
            opts.put("title", "");
            opts.put("sendType", 2);//1文本，2图片，3链接
            // The page's scene value is not passed through. 0 becomes 1 and any other value
            // becomes 6, so scene 2, for example, is sent as 6.
            if (scene == 0) {
                opts.put("scene", 1);
            } else {
                opts.put("scene", 6);
            }

            shareAll("", imagePath, appType, isUI, opts, callbackContext);

        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));//通过接口返回
        }
        return true;
    }

    /**
     * Shares using the options the callers built. With isUI true it shows the chooser, and the
     * tapped button sets the target given to share (0 for the session button, 1 for the moment
     * button), so appType is ignored. With isUI false, appType is passed as it is. In both paths
     * only the CallbackV2Listener answers the page, forwarding the service's result object with OK
     * status.
     */
    public void shareAll(final String content, final String imagePath, int appType, boolean isUI, final JSONObject opts, final CallbackContext callbackContext) {
        try {
            // Looked up once and captured by the dialog callbacks, which run only after a button
            // is tapped, after this method has returned.
            final IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
            if (isUI) {
                openRuleDialog(cordova.getActivity(), new CommonSocialDialog.ISocialDialog() {
                    @Override
                    public void shareToWechatSmall() {
                    }

                    @Override
                    public void shareToWechatSession() {
                        ISocialService socialService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
                        if (socialService != null) {
                            socialService.share(content, imagePath, 0, cordova.getActivity(), opts, new ISocialService.CallbackListener() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onSuccess(int code, String msg, JSONObject stringObjectMap) {
                                }

                                @Override
                                public void onFail(int code, String msg, JSONObject stringObjectMap) {
                                }
                            }, new ISocialService.CallbackV2Listener() {
                                @Override
                                public void onCallback(JSONObject sendResultObj) {
                                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, sendResultObj));//通过接口返回
                                }
                            });
                        }
                    }

                    @Override
                    public void shareToWechatMoment() {
                        ISocialService socialService = (ISocialService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
                        if (socialService != null) {
                            socialService.share(content, imagePath, 1, cordova.getActivity(), opts, new ISocialService.CallbackListener() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onSuccess(int code, String msg, JSONObject stringObjectMap) {
                                }

                                @Override
                                public void onFail(int code, String msg, JSONObject stringObjectMap) {
                                }
                            }, new ISocialService.CallbackV2Listener() {
                                @Override
                                public void onCallback(JSONObject sendResultObj) {
                                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, sendResultObj));//通过接口返回
                                }
                            });
                        }
                    }

                    @Override
                    public void shareToSina() {
                    }

                    @Override
                    public void cancel() {
                        // Closing the chooser answers with an empty object and OK status, so the
                        // page's callback still completes.
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));//通过接口返回
                    }
                }, 1);

            } else {
                TencentWeiXinService tencentWeiXinService = (TencentWeiXinService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");
                if (tencentWeiXinService != null) {
                    tencentWeiXinService.share(content, imagePath, appType, cordova.getActivity(), opts, new ISocialService.CallbackListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onSuccess(int code, String msg, JSONObject stringObjectMap) {
                        }

                        @Override
                        public void onFail(int code, String msg, JSONObject stringObjectMap) {
                        }
                    }, new ISocialService.CallbackV2Listener() {
                        @Override
                        public void onCallback(JSONObject sendResultObj) {
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, sendResultObj));//通过接口返回
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception while looking up the service or showing the dialog answers with an
            // empty object.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));//通过接口返回
        }
    }

    /**
     * Expects args[0] to be a JSON object, which is sent to the service in string form.
     * getJSONObject throws if that element is missing or not an object, and the exception goes up
     * to execute. Success answers OK with a SocialJsonUtil object built from code 0 and "success".
     */
    private void pay(JSONArray argsJson, final CallbackContext callbackContext) throws JSONException {
        String info = argsJson.getJSONObject(0).toString();

        TencentWeiXinService tencentWeiXinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
        if (tencentWeiXinService != null) {
            tencentWeiXinService.pay(info, new IPayService.CallbackListener() {
                @Override
                public void onSuccess(Object o) {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", null)));//通过接口返回
                    LogUtils.i("applog", "------支付成功," + o);
                }

                @Override
                public void onFail(Object o) {
                    try {
                        // The failure value is read as an integer error code. For example, "-2"
                        // gives an ERROR result with code -2 and message "error". A value that
                        // does not parse as an integer is only printed, and the page gets no
                        // answer.
                        int errorCode = Integer.valueOf(o.toString());
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), errorCode, "error", null)));//通过接口返回
                    } catch (Exception e) {//错误码转换
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void openRuleDialog(Activity context, CommonSocialDialog.ISocialDialog iSocialDialog, int orientation) {
        if (commonSocialDialog != null) {
            commonSocialDialog.stop();
        }
        // The new dialog replaces the old one in the field, so the next call stops this one.
        commonSocialDialog = CommonSocialDialog.show(context, true, iSocialDialog, orientation);
    }


    /**
     * 订阅消息: args[0] 场景值, args[1] 订阅消息模板 ID(传空就使用固定id), args[2] 小程序页面
     */
    private boolean subscribeMessage(JSONArray argsJson, final CallbackContext callbackContext) {
        try {
            int sceneType = argsJson.getInt(0);
            String permissionTmplIdParam  = argsJson.getString(1);
            String page    = argsJson.getString(2);
            // An empty template id from the page is replaced by the fixed default id.
            // StringUtils.isEmpty decides what counts as empty.
            String permissionTmplId = StringUtils.isEmpty(permissionTmplIdParam) ? "YOUR_SUBSCRIBE_TEMPLATE_ID" : permissionTmplIdParam;

            TencentWeiXinService tencentWeiXinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
            // The service answers through three listener methods. The page is answered from
            // onFail, or, after the server call, from the subscribe callbacks. The bare
            // onSuccess() only logs.
            tencentWeiXinService.onSubscribeMessage(sceneType, permissionTmplId, page,new ISocialService.CallbackListener() {
                @Override
                public void onSuccess() {
                    LogUtils.i("subscribeMessage", "------onSuccess(),");
                }

                @Override
                public void onFail(int code, String msg, JSONObject content){
                    // A failure answers with OK and an empty object, not an error status. The page
                    // therefore tells success from failure by whether the object has content.
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));//通过接口返回
                    LogUtils.i("subscribeMessage", "------onFail,");
                }

                @Override
                public void onSuccess(int code, String msg, final JSONObject content) {
                    LogUtils.i("subscribeMessage", "------onSuccess(),content = " + content.toString());

                    try {
                        // content must carry action, templateId, openId and scene. If any of them
                        // is missing, getString or getInt throws, the catch below only prints, and
                        // the page gets no answer.
                        String action = content.getString("action");
                        String templateId = content.getString("templateId");
                        String openId = content.getString("openId");
                        int scene = content.getInt("scene");

                        // Forwards the subscription to the server. The page receives the service's
                        // original content object only after this request completes.
                        HomeManager.getInstance().subscribe(cordova.getActivity(), action, templateId, scene, openId, new IHttpRep() {
                            @Override
                            public void onComplete(String results) {
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, content));//通过接口返回
                                LogUtils.i("subscribeMessage", "------onSuccess(),onComplete = " + results);
                            }

                            @Override
                            public void onError(String[] error) {
                                LogUtils.i("subscribeMessage", "------onSuccess(),onError = " + error[1]);
                                // A server error is reported the same way as a service failure: OK
                                // status with an empty object.
                                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));//通过接口返回
                            }
                        });
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // An exception while reading args is only printed and no answer is sent, though true
            // is still returned.
            e.printStackTrace();
        }
        return true;
    }
}
