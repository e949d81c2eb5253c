/*
 * Central singleton that starts and configures the app's third-party and in-house SDKs (HTTP,
 * headers, React Native containers, code push, routing, monitoring, analytics, crash reporting,
 * storage) and holds shared app state. initSDK is the main entry point: it runs most init steps in
 * a fixed sequence, and most of them catch and print their own exceptions so later steps still
 * run. initSnapshot registers this instance as the activity lifecycle callback, the snapshot event
 * listener and the React Native custom-service delegate. From then on the resumed activity is
 * tracked through a weak reference, and snapshot events are forwarded to SnapshotEventProxy with
 * that activity. The class also exposes helpers used elsewhere: fetch runs a JSON-configured HTTP
 * request, formatUrl fills URL placeholders, and isContinuousClick detects repeated taps.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.config.toast.utils.ConfigToastUtil;
import com.facebook.react.bridge.ReadableMap;
import com.hp.belderia.AppKeyUtils;
import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.miaozhen.sitesdk.api.ITestStore;
import com.miaozhen.sitesdk.api.MzSiteSDK;
import com.miaozhen.sitesdk.conf.MzConfig;
import com.msec.idss.framework.sdk.SDKEntry;
import com.reactlibrary.RNYumcCustomServiceModule;
import com.belderia.android.device.DeviceTools;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.IStoreInterface;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.sdstorage.ExternalStorageManager;
import com.bellelor.android.superkfc.reactnative.rncontainer.plug.RNCTDarkPlug;
import com.bellelor.android.superkfc.reactnative.rncontainer.plug.RNCTMonitorPlug;
import com.bellelor.android.superkfc.reactnative.rncontainer.plug.RNCTNavigatePlug;
import com.bellelor.android.superkfc.reactnative.rncontainer.plug.RNCTRootPlug;
import com.bellelor.android.superkfc.reactnative.rncontainer.plug.RNCTScreenShotPlug;
import com.bellelor.android.superkfc.ui.RNBundleSetActivity;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.swipeNotification.SwipeNotificationManager;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.brandkfc.SnapshotDataBridge;
import com.bellelor.brandkfc.SnapshotEventProxy;
import com.bellelor.brandkfc.YUMApplication;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.datapreload.DataPreload;
import com.pelverix.android.datapreload.DataPreloadConfig;
import com.pelverix.android.foundation.Foundations;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpApiConfig;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpheader.HttpHeader;
import com.pelverix.android.httpheader.HttpHeaderConfig;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.monitor.Monitor;
import com.pelverix.android.monitor.interfaces.ICallbackObserver;
import com.pelverix.android.monitor.interfaces.IExecuteObserver;
import com.pelverix.android.rncontainer.RNContainer;
import com.pelverix.android.rncontainer.RNContainerConfig;
import com.pelverix.android.scan.Scan;
import com.pelverix.android.scan.ScanConfig;
import com.pelverix.android.wechat.WechatImpl;
import com.pelverix.codepush.Codepush;
import com.pelverix.codepush.CodepushConfig;
import com.pelverix.codepush.model.CodepushEnv;
import com.pelverix.debugkit.Debugkit;
import com.pelverix.debugkit.interfaces.IDebugkitBridge;
import com.pelverix.loggerStore.LoggerStore;
import com.pelverix.realip.services.ClientRealIpManager;
import com.pelverix.wifiauth.services.WifiAuthManager;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.X23LibConfig;
import com.pelverix.x23lib.model.EnvType;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;
import com.cyratro.android.framework.snapshot.EventListener;
import com.cyratro.android.framework.snapshot.SnapShotManager;
import com.cyratro.android.framework.snapshot.format.SnapshotFormat;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.cordova.LOG;
import org.json.JSONObject;

/**
 * Implements three callback interfaces so one shared instance can react to activity lifecycle
 * changes, snapshot events and React Native custom-service requests; the registrations happen in
 * initSnapshot.
 */
public class CommonManager implements Application.ActivityLifecycleCallbacks, EventListener, RNYumcCustomServiceModule.Delegate {
    public HomeV5Activity homeActivity = null;
    /**
     * Static and mutable; initBugly reads it as the crash-report app channel, so it must be set
     * before that call.
     */
    public static String channelOldTD = "channel_4730_release";

    /**
     * Weak, so tracking the resumed activity does not keep it alive; it is null until the first
     * onActivityResumed, and get() may return null after the activity is collected.
     */
    private WeakReference<Activity> mTopActivityRef;
    /**
     * Assigned only in initSnapshot; the lifecycle callbacks below dereference it, which is safe
     * because they are registered after this field is set.
     */
    private SnapShotManager mSnapShotManager;

    private static CommonManager commonManager;

    /**
     * Lazily creates the single instance on first call; synchronized so concurrent first calls
     * cannot create two instances.
     */
    public static synchronized CommonManager getInstance() {
        if (commonManager == null) {
            commonManager = new CommonManager();
        }
        return commonManager;
    }

    public void SystemGC() {

    }

    /**
     * Sends an HTTP request described by js_param, whose optional keys are method, headers and
     * params. Any method other than GET is sent as POST, with both timeout arguments set to 10000.
     * If anything throws, the exception is printed and iOKHttpRep is never called. Example:
     * {"method":"put","params":{"a":1}} goes out as POST with httpParams {"a":1} and empty
     * headers.
     */
    public void fetch(Context context, String url, org.json.JSONObject js_param, IHttpRep iOKHttpRep) {
        try {
            JSONObject params = new JSONObject();
            JSONObject headers = new JSONObject();
            String method = "GET";
            if (js_param != null) {
                try {
                    // A missing key leaves the method at GET; a non-string value throws, is caught
                    // here, and also leaves GET.
                    if (JSONUtils.isJsonHasKey(js_param, "method")) {
                        method = js_param.getString("method").toUpperCase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (js_param != null) {
                    if (JSONUtils.isJsonHasKey(js_param, "headers")) {
                        JSONObject headers2 = js_param.getJSONObject("headers");
                        if (headers2 != null) {
                            // The caller's headers object is used directly, so the key added below
                            // also appears in the js_param the caller passed in.
                            headers = headers2;
                        }
                        try {
                            if (headers2 != null) {
                                if (JSONUtils.isJsonHasKey(headers2, "Content-Type")) {
                                    // Copies Content-Type to a lowercase content-type key in the
                                    // same object, so both spellings are present when the request
                                    // is built.
                                    headers.put("content-type", headers2.getString("Content-Type"));
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            try {
                if (js_param != null) {
                    if (JSONUtils.isJsonHasKey(js_param, "params")) {
                        // A params value that is not a JSON object makes getJSONObject throw; the
                        // catch below then keeps the empty params object.
                        JSONObject params2 = js_param.getJSONObject("params");
                        if (params2 != null) {
                            params = params2;
                        }
                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // HttpApi takes the query or body values and the headers wrapped in one object under
            // the httpParams and headersParams keys.
            JSONObject httpParam = new JSONObject();
            httpParam.put("httpParams", params);
            httpParam.put("headersParams", headers);
            if (method.equals("GET")) {
                // The SSL flag is chosen per URL by OkHttpSignUtils.isUrlSSLList; the return keeps
                // the POST call below from also running.
                HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", httpParam, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url),null), iOKHttpRep);
                return;
            }
            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", httpParam, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url),null), iOKHttpRep);
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Replaces the ${deviceId}, ${token}, ${auth}, ${citycode} and ${brandid} placeholders in url
     * with values for the current device, user and city. If any step throws, the exception is
     * printed and url comes back with no placeholder replaced, because all replacements come after
     * every lookup.
     */
    public String formatUrl(Context context, String url) {
        String deviceToken;
        try {
            deviceToken = DeviceTools.getDeviceToken(context);
            String strRes = HomeManager.getInstance().getCityName(context, null, 1);
            // A null city name becomes an empty string, so ${citycode} is replaced with nothing
            // rather than the text null.
            if (strRes == null) {
                strRes = "";
            } else {
                strRes = HomeManager.getInstance().getCityName(context, null, 1);
            }
            // The city name is URL-encoded as UTF-8 so non-ASCII names are safe inside a query
            // string.
            String urlEncoder = URLEncoder.encode(strRes, "UTF-8");

            UserLogin uUserLogin = LoginManager.getInstance().geUserLogin(context);
            String token = "";
            // With no logged-in user, or a user with no token, token stays empty and ${token} is
            // removed from the URL.
            if (uUserLogin != null && uUserLogin.getToken() != null) {
                token = uUserLogin.getToken();
            }

            // Signature over the service secret, device token and user token
            String auth = Utils.stringToMD5(ServiceConfig.getMwosSec() + deviceToken + token + (deviceToken + token).substring(1, 2) + (deviceToken + token).substring(3, 4));
            String brandId = "";
            // brandid is the user's id, or empty when there is no user or the id is empty.
            if (uUserLogin != null && StringUtils.isNotEmpty(uUserLogin.getId())) {
                brandId = uUserLogin.getId();
            }

            // Each String.replace changes every occurrence of its placeholder, and placeholders
            // absent from url are left as they are.
            url = url.replace("${deviceId}", deviceToken);
            url = url.replace("${token}", token);
            url = url.replace("${auth}", auth);
            url = url.replace("${citycode}", urlEncoder);
            url = url.replace("${brandid}", brandId);
            LogUtils.i("applog", "------formatUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public void initLog() {
    }

    public void initJPush(Context context) {
        try {
            JPushInterface.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the TCAgent analytics SDK with storage callbacks backed by encrypted external
     * storage. It then passes the SDK's device id and session id to X23Lib. Any Throwable is
     * caught and printed, so a failure leaves X23Lib without these ids.
     */
    public void initTalkingData(Context context, Activity activity) {
        try {
            TCAgent.LOG_ON = false;
            // The custom analytics endpoint is set only outside UAT builds; UAT uses the SDK's
            // default.
            if (!ServiceConfig.isUAT) {
                TCAgent.setAppAnalyticsUrl(context, "https://tracking.example:443/g/d");
            }
            // The three callbacks below keep the SDK's values through ExternalStorageManager under
            // the TalkingData namespace, encrypted on write and decrypted on read.
            TCAgent.init(context, ServiceConfig.getTaikingData_Analytics_AppId(), "BrandMobileSite", new IStoreInterface() {
                @Override
                public boolean putString(Context context, String key, @Nullable @org.jetbrains.annotations.Nullable String value) {
                    try {
                        LogUtils.i("applog", "yumc-sd-storage---tdSDK---putString key = " + key + " ,value = " + value);
                        // An empty key is mapped to td, so reads and writes with empty keys all
                        // share one entry.
                        if (StringUtils.isEmpty(key)) {
                            key = "td";
                        }
                        // Only non-empty values are written; a null or empty value is dropped and
                        // false is returned.
                        if (StringUtils.isNotEmpty(value)) {
                            return ExternalStorageManager.getInstance().putEncryptString(context, "TalkingData", key, value);
                        }
                    } catch (Throwable throwable) {
                        throwable.getMessage();
                    }
                    return false;
                }

                @Override
                public String getString(Context context, String key) {
                    LogUtils.i("applog", "yumc-sd-storage---tdSDK---getString key = " + key);
                    try {
                        if (StringUtils.isEmpty(key)) {
                            key = "td";
                        }
                        // Empty keys map to td here as well, so a value written with an empty key
                        // can be read back with an empty key.
                        String value = ExternalStorageManager.getInstance().getDecryptString(context, "TalkingData", key);
                        LogUtils.i("applog", "yumc-sd-storage---tdSDK---getString key = " + key + " ,value = " + value);
                        return value;
                    } catch (Throwable throwable) {
                        throwable.getMessage();
                    }
                    return null;
                }

                @Override
                public boolean removeString(Context context, String key) {
                    LogUtils.i("applog", "yumc-sd-storage---tdSDK---removeString key = " + key);
                    try {
                        // Only a non-empty key is removed; empty keys are not mapped to td here.
                        // The method returns false on every path.
                        if (StringUtils.isNotEmpty(key)) {
                            ExternalStorageManager.getInstance().remove(context, "TalkingData", key);
                        }
                    } catch (Throwable throwable) {
                        throwable.getMessage();
                    }
                    return false;
                }
            });
            // activity is optional; when it is given, TCAgent.onResume is called on it right after
            // init.
            if (activity != null) {
                try {
                    TCAgent.onResume(activity);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            LogUtils.i("applog", "------getDeviceInfo,getDeviceId2," + TCAgent.getDeviceId(context));
            LogUtils.i("applog", "------getDeviceInfo,getSessionId2," + TCAgent.getSessionId(context));
            // The ids are read after TCAgent.init so they are the values the SDK has just set up.
            X23Lib.setTdID(TCAgent.getDeviceId(context));
            X23Lib.setTdSessionId(TCAgent.getSessionId(context));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures CrashReport with the app channel and a crash callback that copies each crash into
     * the X23Lib log and sends stored logs at once. initSDK does not call this method, so callers
     * must start crash reporting separately.
     */
    public void initBugly(Context context) {
        try {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(channelOldTD);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    // Adds no extra key-value data to crash reports.
                    return new LinkedHashMap<>();
                }

                // Builds a JSON record of the crash, writes it to X23Lib as a crash-type entry
                // with a fresh random sid, then calls LoggerStore.sendNow. Each of the two steps
                // has its own catch, so a failed write does not stop the send. It returns null, so
                // no extra binary data is attached to the report.
                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("crashType", crashType);
                        jsonObject.put("errorType", errorType);
                        jsonObject.put("errorMessage", errorMessage);
                        jsonObject.put("errorStack", errorStack);

                        SourceType sourceType = new SourceType();
                        // A null errorType becomes an empty string for the entry name; the JSON
                        // record above keeps the original value.
                        if (errorType == null) {
                            errorType = "";
                        }
                        sourceType.setN(errorType);
                        sourceType.setM(jsonObject.toString());
                        sourceType.setSid(UUID.randomUUID().toString());

                        X23Lib.writeLog(sourceType, X23Type.LoganTypeCrash);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    try {
                        LoggerStore.sendNow();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    return null;
                }
            });
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
            // The device token is attached as user data after init so crash reports carry it.
            CrashReport.putUserData(context, "deviceId", DeviceTools.getDeviceToken(context));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts SDKEntry with the URL from AppProps.getTDUrl; exceptions are printed and startup goes
     * on.
     */
    public void initDeviceInfo(Application application) {
        try {
            String url = AppProps.singleton().getTDUrl();
            LogUtils.i("applog", "------------url," + url);
            SDKEntry.INSTANCE(application.getApplicationContext()).init(application, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops DeviceTools daemons, then requests garbage collection and finalization. Both of those
     * calls are only hints to the runtime.
     */
    public void initDaemons() {
        try {
            DeviceTools.stopDaemons();
            Runtime.getRuntime().gc();
            System.runFinalization();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once by initMzSiteSDK and reused afterwards.
     */
    private MzSiteSDK mzSiteSDK;

    /**
     * Creates the MzSiteSDK instance only when none exists, using the activity's launch intent.
     * Its storage callbacks match the analytics ones above, but use the MZAnalytics namespace and
     * the fallback key mz.
     */
    public void initMzSiteSDK(Activity context) {
        try {
            if (mzSiteSDK == null) {
                mzSiteSDK = MzSiteSDK.getInstance(context, new MzConfig(), context.getIntent(), new ITestStore() {
                    @Override
                    public boolean putString(Context context, String key, @Nullable @org.jetbrains.annotations.Nullable String value) {
                        try {
                            LogUtils.i("applog", "yumc-sd-storage---mzSiteSDK---putString key = " + key + " ,value = " + value);
                            if (StringUtils.isEmpty(key)) {
                                key = "mz";
                            }
                            if (StringUtils.isNotEmpty(value)) {
                                // Values are encrypted before being written to external storage;
                                // empty values are not stored and false is returned.
                                return ExternalStorageManager.getInstance().putEncryptString(context, "MZAnalytics", key, value);
                            }
                        } catch (Throwable throwable) {
                            throwable.getMessage();
                        }
                        return false;
                    }

                    @Override
                    public String getString(Context context, String key) {
                        LogUtils.i("applog", "yumc-sd-storage---mzSiteSDK---getString key = " + key);
                        try {
                            if (StringUtils.isEmpty(key)) {
                                key = "mz";
                            }
                            String value = ExternalStorageManager.getInstance().getDecryptString(context, "MZAnalytics", key);
                            LogUtils.i("applog", "yumc-sd-storage---mzSiteSDK---getString key = " + key + " ,value = " + value);
                            return value;
                        } catch (Throwable throwable) {
                            throwable.getMessage();
                        }
                        return null;
                    }

                    @Override
                    public boolean removeString(Context context, String key) {
                        LogUtils.i("applog", "yumc-sd-storage---mzSiteSDK---removeString key = " + key);
                        try {
                            if (StringUtils.isNotEmpty(key)) {
                                // Removes only non-empty keys; false is returned on every path.
                                ExternalStorageManager.getInstance().remove(context, "MZAnalytics", key);
                            }
                        } catch (Throwable throwable) {
                            throwable.getMessage();
                        }
                        return false;
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily initializes with the given activity. If initialization threw, the field stays null
     * and null is returned, so callers must handle null.
     */
    public MzSiteSDK getMzSiteSDK(Activity context) {
        if (mzSiteSDK == null) {
            initMzSiteSDK(context);
        }
        return mzSiteSDK;
    }

    public void initMsaSDK(Context context) {
        try {
            JLibrary.InitEntry(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts MdidSdkHelper and returns its int result code unchanged; identifiers arrive later
     * through iIdentifierListener.
     */
    public int CallFromReflect(Context cxt, IIdentifierListener iIdentifierListener) {
        return MdidSdkHelper.InitSdk(cxt, true, iIdentifierListener);
    }

    /**
     * Starts X23Lib with the current city, phone, device token and user code, choosing the UAT or
     * release environment from ServiceConfig.isUAT. initSDK does not call this method.
     */
    public void initX23Lib(Application application) {
        try {
            // Set before any work, so isInitSDK is true even if the start below throws.
            isInitSDK = true;
            String phone = LoginManager.getInstance().getRSAPhone(LoginManager.getInstance().geUserLogin(application));
            String userCode = LoginManager.getInstance().getUserCode(LoginManager.getInstance().geUserLogin(application));
            City curCity = HomeManager.getInstance().getCity(application, null, 1);
            // A missing city or city name is sent as an empty string.
            String city = curCity != null && curCity.getName() != null ? curCity.getName() : "";
            EnvType env = EnvType.X23Env_RELEASE;
            if (ServiceConfig.isUAT) {
                env = EnvType.X23Env_UAT;
            }
            X23Lib.startWithAppId(application, "kfc", env, new X23LibConfig.Builder()
                    .setCity(city)
                    .setPhoneNo(phone)
                    .setDeviceIdentifier(DeviceTools.getDeviceToken(application))
                    .setUserIdentifier(userCode)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initCordova(Context context) {
        try {
            // Sets the Cordova LOG level to 10; failures are printed and ignored.
            LOG.setLogLevel(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isInitSplash = false;
    /**
     * Set to true only by initX23Lib.
     */
    public boolean isInitSDK = false;

    public String rnAppId = "main";

    /**
     * Registers the React Native bundles that ship with the app and starts Codepush with the URLs
     * for the current environment. The environment value passed to Codepush is Production in both
     * UAT and non-UAT builds; only the URLs differ.
     */
    public void initCodePush(Context context) {
        try {
            // Maps each bundle name to an array holding that same name. UAT builds register only
            // main; other builds register main plus five more bundles.
            Map<String, String[]> rnBundles = new HashMap<>();
            if (!ServiceConfig.isUAT) {
                rnBundles.put("KFC_Taro_1", new String[]{"KFC_Taro_1"});
            }
            rnBundles.put("main", new String[]{"main"});
            if (!ServiceConfig.isUAT) {
                rnBundles.put("KFC_Taro_Care", new String[]{"KFC_Taro_Care"});
            }
            if (!ServiceConfig.isUAT) {
                rnBundles.put("kfc-ordering-preorder", new String[]{"kfc-ordering-preorder"});
            }
            if (!ServiceConfig.isUAT) {
                rnBundles.put("kfc-ordering-delivery", new String[]{"kfc-ordering-delivery"});
            }
            if (!ServiceConfig.isUAT){
                rnBundles.put("KFC_Taro_RedPacket", new String[]{"KFC_Taro_RedPacket"});
            }

            // The update server and the info file URL are both picked from ServiceConfig.isUAT.
            String codePushUrl = ServiceConfig.isUAT
                    ? "https://rn-uat.example"
                    : "https://rn.example";
            String codePushGetInfoUrl = ServiceConfig.isUAT
                    ? "http://res-uat.example/apprn/ANDROID_REACT-NATIVE_STAGING.json"
                    : "https://res.example/apprn/ANDROID_REACT-NATIVE_PRODUCTION.json";
            CodepushEnv env = CodepushEnv.Production;
            Codepush.init(context, new CodepushConfig.Builder()
                    .setiReactNativeService(ReactNativeManager.getInstance())
                    .setCodePushUrl(codePushUrl)
                    .setCodePushGetInfoUrl(codePushGetInfoUrl)
                    .setCodepushEnv(env)
                    .setDeviceToken(DeviceTools.getDeviceToken(context))
                    .setLocalBundles(rnBundles)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initArouter(Application app) {
        try {
            ARouter.init(app);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most init helpers this has no try block, so an exception here propagates out of
     * initSDK and the remaining steps do not run.
     */
    private void initDebugkit(Application application) {
        Debugkit.init(application, "kfc", new IDebugkitBridge() {
        });
    }

    private void initWechat() {
        try {
            WechatImpl.getInstance().init(AppKeyUtils.getTENCENT_WEIXin_APPKEY());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the HTTP monitor, then forwards React Native method calls and their callbacks to
     * LoganManager; each part has its own catch so one failure does not skip the other.
     */
    private void initMonitor() {
        try {
            Monitor.getHttpMonitor().init();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Monitor.getRNMonitor().addExecuteObserver(new IExecuteObserver() {
                @Override
                public void executeReactMethod(Context context, String promise, String pluginName, String methodName, Object[] args, String appId) {
                    // The execution is recorded under its promise id so the matching callback
                    // below can resolve it.
                    LoganManager.getInstance().reactMethodExecute(context, promise, methodName, args, pluginName, appId);
                }
            });
            Monitor.getRNMonitor().addCallbackObserver(new ICallbackObserver() {
                @Override
                public void callbackReactMethod(Context context, String promise, Object response) {
                    // Matches the response to the recorded execution by the same promise id.
                    LoganManager.getInstance().resolveReactMethodExecute(promise, response);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs YUMApplication.INSTANCE to be set before it runs. It has no try block, so any
     * exception propagates out of initSDK before the later steps run.
     */
    private void initSnapshot() {
        Foundations.install(YUMApplication.INSTANCE);
        mSnapShotManager = SnapShotManager.getInstance(YUMApplication.INSTANCE.getApplicationContext());
        // The listener and data bridge are set before lifecycle callbacks are registered, so
        // onActivityResumed always finds a configured manager.
        mSnapShotManager.setEventListener(this);
        mSnapShotManager.setDataBridge(new SnapshotDataBridge(YUMApplication.INSTANCE.getApplicationContext()));
        YUMApplication.INSTANCE.registerActivityLifecycleCallbacks(this);
        // Routes React Native custom-service requests to openCustomWebview below.
        RNYumcCustomServiceModule.setDelegate(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resumed activity replaces the previous one as the snapshot target and restarts
        // listening.
        this.mTopActivityRef = new WeakReference<>(activity);
        mSnapShotManager.setTopActivity(activity);
        mSnapShotManager.beginListen();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Listening stops only when the app as a whole is no longer in the foreground, not
        // whenever one activity stops.
        if(!mSnapShotManager.isAppOnForeground()){
            mSnapShotManager.stopListen();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onCaptureSystemState(SnapshotFormat snapshotFormat) {
        // Passes the most recently resumed activity, or null if none has resumed or it has been
        // collected; the four handlers below use the same lookup.
        SnapshotEventProxy.onCaptureSystemState(this.mTopActivityRef != null ? mTopActivityRef.get() : null,snapshotFormat);
    }

    @Override
    public void onCallCustomerService() {
        SnapshotEventProxy.callCustomerService(this.mTopActivityRef != null ? mTopActivityRef.get() : null);
    }

    @Override
    public void onFeedBack() {
        SnapshotEventProxy.feedback(this.mTopActivityRef != null ? mTopActivityRef.get() : null);
    }

    @Override
    public void onShare() {
        SnapshotEventProxy.share(this.mTopActivityRef != null ? mTopActivityRef.get() : null);
    }

    @Override
    public void openCustomWebview(ReadableMap action) {
        SnapshotEventProxy.openCustomWebview(this.mTopActivityRef != null ? mTopActivityRef.get() : null,action);
    }

    /**
     * Configures HttpApi with the client key, client secret and user agent; fetch relies on this
     * setup.
     */
    private void initHttpApi(Application app) {
        try {
            HttpApi.init(app, new HttpApiConfig.Builder()
                    .setClientKey(ServiceConfig.getBrandClientKey())
                    .setClientSec(ServiceConfig.getBrandClientSec())
                    .setUserAgent(HomeManager.getInstance().getHttpUserAgent(app))
                    .build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the request codes and default plug classes that the React Native container
     * handles; the code and class lists are passed to RNContainerConfig as they are.
     */
    private void initRNContainer(Application app) {
        try {
            List<Integer> requestCodeList = new ArrayList<>();
            requestCodeList.add(3000);
            requestCodeList.add(3001);
            requestCodeList.add(3002);
            requestCodeList.add(3003);
            requestCodeList.add(3004);
            requestCodeList.add(3005);
            requestCodeList.add(3006);
            requestCodeList.add(3007);
            requestCodeList.add(3008);
            requestCodeList.add(100);
            requestCodeList.add(10);
            requestCodeList.add(13001);
            requestCodeList.add(13002);
            requestCodeList.add(14001);
            requestCodeList.add(14002);
            List<Class> rnctPlugList = new ArrayList<>();
            rnctPlugList.add(RNCTRootPlug.class);
            rnctPlugList.add(RNCTNavigatePlug.class);
            rnctPlugList.add(RNCTMonitorPlug.class);
            rnctPlugList.add(RNCTScreenShotPlug.class);
            rnctPlugList.add(RNCTDarkPlug.class);
            RNContainer.init(app, new RNContainerConfig.Builder()
                    .setRequestCodeList(requestCodeList)
                    .setDefaultRNCTPlugList(rnctPlugList)
                    .build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a title click handler on the scan screen that opens RNBundleSetActivity after 10
     * counted taps.
     */
    private void initScan() {
        try {
            Scan.init(new ScanConfig.Builder()
                    .setTitleClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap goes through isContinuousClick, so the tenth tap with gaps
                            // under 30 seconds opens the screen; a failed start is printed and
                            // ignored.
                            if (isContinuousClick(10)) {
                                try {
                                    Intent intentTest1 = new Intent(v.getContext(), RNBundleSetActivity.class);
                                    v.getContext().startActivity(intentTest1);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Time in milliseconds of the last counted tap; 0 makes the first tap always start a new run.
     */
    long continuousTime = 0;
    /**
     * Number of taps in the current run; shared by every caller of isContinuousClick, whatever
     * clickCount it passes.
     */
    int continuousCount = 1;

    /**
     * Returns true when clickCount taps arrive with less than 30000 ms between each tap and the
     * one before. Example with 10: the first tap sets the count to 1, taps two to ten raise it to
     * 10, and the tenth returns true. After that the count is reset to 1, so nine more quick taps
     * are needed for the next true.
     */
    public boolean isContinuousClick(int clickCount) {
        long nowTime = System.currentTimeMillis();
        // The window is measured from the previous tap, not from the first one, so a slow series
        // keeps going as long as each gap is under 30 seconds.
        if (nowTime - continuousTime < 30000) {
            continuousCount++;
        } else {
            continuousCount = 1;
        }
        continuousTime = nowTime;
        if (continuousCount < clickCount) {
            return false;
        }
        // Reset after a success so the next run needs fresh taps.
        continuousCount = 1;
        return true;
    }

    private void initDataPreload(Application app) {
        try {
            // The preload file name is appended directly, so the configured base URL must end with
            // a separator.
            String preloadUrl = ServiceConfig.getPreloadAllUrl() + "preload.json";
            DataPreload.init(app, new DataPreloadConfig.Builder()
                    .setPreloadAllUrl(preloadUrl)
                    .setDeviceId(DeviceTools.getDeviceToken(app))
                    .build());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initToastUtil(Application app) {
        try {
            ConfigToastUtil.initConfigJsonRuler(app,ServiceConfig.isUAT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the brand, device id and the x-yumc-route header cell for HttpHeader, then sets the
     * current user code and city id as read at this moment.
     */
    private void initHttpHeader(Context context) {
        try {
            HttpHeader.initialize(new HttpHeaderConfig.Builder()
                    .setBrand("kfc")
                    .setDeviceid(DeviceTools.getDeviceToken(context))
                    .setHeadCells(new String[]{"x-yumc-route"})
                    .build());
            HttpHeader.setUsercode(LoginManager.getInstance().getUserCode(LoginManager.getInstance().geUserLogin(context)));
            HttpHeader.setCitycode(HomeManager.getInstance().getNewCityId(context));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the startup sequence in this order; most steps catch their own exceptions so later ones
     * still run. activity is passed to code push, MzSiteSDK and the real-IP registration, while
     * the other steps get the Application.
     */
    public void initSDK(Application app, Activity activity) {
        // Runs first, so lifecycle callbacks and snapshot listening are in place before the other
        // SDKs start.
        initSnapshot();
        initHttpApi(app);
        initHttpHeader(app);
        // Sets the external storage name before the MzSiteSDK setup below, whose storage callbacks
        // go through ExternalStorageManager.
        ExternalStorageManager.getInstance().initExternalStorageName("kfcCache");
        CommonManager.getInstance().initCordova(app);
        initRNContainer(app);
        initCodePush(activity);
        initArouter(app);
        initDebugkit(app);
        initWechat();
        initMonitor();
        initScan();
        initDataPreload(app);

        CommonManager.getInstance().initMsaSDK(app);
        CommonManager.getInstance().initJPush(app);
        CommonManager.getInstance().initDeviceInfo(app);
        // Needs a non-null activity for its launch intent; otherwise the exception is caught
        // inside and mzSiteSDK stays null.
        CommonManager.getInstance().initMzSiteSDK(activity);

        // The Vpay and WifiAuth services are given new bridge objects here, so calling initSDK
        // again replaces them.
        VpayBankManager.getInstance().setVpayBridgeService(new VpayBridgeManager());

        CommonManager.getInstance().initDaemons();
        WifiAuthManager.getInstance().setWifiAuthService(new WifiAuthTDManager());
        ClientRealIpManager.getInstance().registClientRealIp(activity, "kfc", ServiceConfig.isUAT, false);
        initToastUtil(app);
    }

    /**
     * Separate from mTopActivityRef: this is a strong reference set only through setTopActivity,
     * not by lifecycle callbacks.
     */
    public Activity topActivity = null;

    public Activity getTopActivity() {
        return topActivity;
    }

    /**
     * Calls SwipeNotificationManager.setSwipeNotificationManager first; if that throws,
     * topActivity keeps its previous value.
     */
    public void setTopActivity(Activity activity) {
        try {
            SwipeNotificationManager.setSwipeNotificationManager();
            topActivity = activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
