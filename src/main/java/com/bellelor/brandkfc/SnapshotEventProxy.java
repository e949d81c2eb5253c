/*
 * Handles the actions offered after a screen snapshot: logging the captured state, opening a
 * customer-service or feedback page, and sharing the screenshot through a social service. Page
 * URLs come from a remote complaint configuration that getComplainConf fetches in two chained HTTP
 * requests and caches in _ComplainConf. getCustomerServiceUrl may also check membership through
 * isFriendCardUser, which keeps its answer in static flags. Both fetchers start an asynchronous
 * request and then poll an AtomicBoolean every 30 ms, so their callers block until a callback
 * marks the request done. The activity-based entry points return early on a null activity.
 */
package com.bellelor.brandkfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReadableMap;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.ISocialService;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.NavigatorManager;
import com.bellelor.android.superkfc.ui.CommonSocialDialog;
import com.bellelor.android.superkfc.ui.SysContainerPopupActivity;
import com.bellelor.android.superkfc.ui.SysContainerPopupActivity800;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.X23Type;
import com.cyratro.android.framework.snapshot.SnapShotManager;
import com.cyratro.android.framework.snapshot.format.SnapshotFormat;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the cached configuration and membership flags are shared by every
 * caller in the process.
 */
public class SnapshotEventProxy {
  /**
   * When true, isFriendCardUser returns the stored _UserIsFriendCardUser without a network query.
   */
  private static boolean _PrimeInfoDetected = false;
  /**
   * Written by the membership query callback; it keeps its previous value when the response has an
   * errCode other than "0" or has no data.
   */
  private static boolean _UserIsFriendCardUser = false;

  /**
   * Opens the popup page for url over the current activity; a null activity, or a null or empty
   * url, does nothing.
   */
  private static void popupCustomerService(final Activity activity,
                                           String url) {
    if (activity == null || url == null || url.length() == 0) {
      return;
    }
    try {
      // Build.VERSION_CODES.O is API 26 and 28 is the next level, so only API 26 and 27 get the
      // 800 variant; both branches pass identical extras.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < 28) {
        //android-8 or 8.1
        Intent intent = new Intent(activity,SysContainerPopupActivity800.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowTitle", false);
        intent.putExtra("title", "");
        intent.putExtra("type", 0);
        // Passes the path of the latest screenshot so the popup can show the captured image.
        intent.putExtra("imagePath", SnapShotManager.getInstance(activity).getScreenshotPath());
        activity.startActivity(intent);
      } else {
        Intent intent = new Intent(activity,SysContainerPopupActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowTitle", false);
        intent.putExtra("title", "");
        intent.putExtra("type", 0);
        intent.putExtra("imagePath", SnapShotManager.getInstance(activity).getScreenshotPath());
        activity.startActivity(intent);
      }
      // Sets the enter and exit animations for the popup from two fixed resource ids.
      activity.overridePendingTransition(2130771980, 2130771981);
    } catch (Exception ex) {
      Log.e("SnapshotEventProxy", ex.getMessage(), ex);
    }
  }

  /**
   * Records a captured snapshot by serializing it with fastjson and reparsing the text as an
   * org.json object, the type writeLog accepts.
   */
  public static void onCaptureSystemState(Context context, SnapshotFormat snapshotFormat) {
    try {
      JSONObject inputJSONObject = new JSONObject(JSON.toJSONString(snapshotFormat));
      X23Lib.writeLog(inputJSONObject, X23Type.LoganTypeScreenshot);
    } catch (JSONException e) {
      Log.e("SnapshotEventProxy", e.getMessage(), e);
    }
  }

  /**
   * Opens customer service, choosing the URL by login state; any failure is logged and no page is
   * shown.
   */
  public static void callCustomerService(final Activity runningActivity) {
    if (runningActivity == null) {
      return;
    }

    try {
      // Membership is only checked for a logged-in user, because isFriendCardUser reads the token
      // from the UserLogin and cannot run with null.
      UserLogin userLogin = LoginManager.getInstance().geUserLogin(runningActivity);
      String customerServiceUrl;
      if (userLogin != null) {
        customerServiceUrl = getCustomerServiceUrl(runningActivity, userLogin, true);
      } else {
        customerServiceUrl = getCustomerServiceUrl(runningActivity, null, false);
      }

      try {
        popupCustomerService(runningActivity, customerServiceUrl);
      } catch (Exception ex) {
        Log.e("SnapshotEventProxy", ex.getMessage(), ex);
      }
    } catch (Exception ex) {
      Log.e("SnapshotEventProxy", ex.getMessage(), ex);
    }
  }

  /**
   * Opens the feedback page through the app navigator; the URL may require fetching the complaint
   * configuration first, which blocks the caller.
   */
  public static void feedback(final Activity runningActivity) {
    if (runningActivity == null) {
      return;
    }

    try {
      JSONObject parameter = new JSONObject();
      parameter.put("url", getFreeBackUrl(runningActivity));

      // The navigator receives both the raw parameter object and the form HomeManager parses from
      // it.
      NavigatorManager.getInstance().navActivity(
        runningActivity,
        parameter,
        HomeManager.getInstance().getParseUriJsonByJson(runningActivity, parameter)
      );
      // Passing 0 for both animations makes the transition appear without animation.
      runningActivity.overridePendingTransition(0, 0);
    } catch (Exception ex) {
      Log.e("SnapshotEventProxy", ex.getMessage(), ex);
    }

  }

  /**
   * Shows the share dialog; only the friend-session and moments choices do any work, the other
   * callbacks are left empty.
   */
  public static void share(final Activity runningActivity) {
    if (runningActivity == null) {
      return;
    }

    CommonSocialDialog.show(
      runningActivity,
      true,
      new CommonSocialDialog.ISocialDialog() {
        @Override
        public void shareToSina() {
        }

        @Override
        public void shareToWechatSmall() {
        }

        @Override
        public void shareToWechatSession() {
          SnapshotEventProxy.shareToWechatSession(runningActivity);
        }

        @Override
        public void shareToWechatMoment() {
          SnapshotEventProxy.shareToWechatMoment(runningActivity);
        }

        @Override
        public void cancel() {
        }
      }
    );
  }

  /**
   * Shares the current screenshot to moments; it matches shareToWechatSession except for the
   * analytics event name and passing 1 instead of 0 as the third share argument.
   */
  private static void shareToWechatMoment(Activity runningActivity) {
    try {
      // Logs the click event with the user-code map before sharing, so the event is recorded even
      // when no share service is found.
      TCAgent.onEvent(
        runningActivity,
        "app_kfcapp_shareagain_moments_click",
        null,
        HomeManager.getInstance().getTCMapUserCode(runningActivity));

      // The application context is used here so the snapshot manager is not tied to this activity
      // instance.
      String filePath = SnapShotManager.getInstance(runningActivity.getApplicationContext()).getScreenshotPath();


      // Extra share options sent alongside the file path: the image path plus fixed sendType and
      // scene values.
      JSONObject copywriterObject = new JSONObject();
      copywriterObject.put("imagePath", filePath);
      copywriterObject.put("sendType", 3);
      copywriterObject.put("scene", 1);

      String copywriter = copywriterObject.optString("content");

      // The share service is resolved by key at run time; when nothing is registered under it the
      // method ends silently.
      ISocialService service = (ISocialService) BeldeRia.singleton().getServiceLocator()
        .lookupService("TENCENT_WEIXIN_SERVICE");

      if (service != null) {
        service
          .share(
            copywriter,
            filePath,
            1,
            runningActivity,
            copywriterObject,
            new ISocialService.CallbackListener() {
              // The share outcome is ignored; all three callbacks are empty.
              @Override
              public void onFail(int i, String s, JSONObject jsonObject) {
              }

              @Override
              public void onSuccess() {
              }

              @Override
              public void onSuccess(int i, String s, JSONObject jsonObject) {
              }
            },
            null
          );
      }
    } catch (Exception ex) {
      Log.e("SnapshotEventProxy", ex.getMessage(), ex);
    }
  }

  /**
   * Shares the current screenshot to a single chat session; it passes 0 as the third share
   * argument where the moments variant passes 1.
   */
  private static void shareToWechatSession(Activity runningActivity) {
    try {
      TCAgent.onEvent(
        runningActivity,
        "app_kfcapp_shareagain_myfriend_click",
        null,
        HomeManager.getInstance().getTCMapUserCode(runningActivity)
      );

      String filePath = SnapShotManager.getInstance(runningActivity.getApplicationContext()).getScreenshotPath();

      JSONObject copywriterObject = new JSONObject();
      copywriterObject.put("imagePath", filePath);
      copywriterObject.put("sendType", 3);
      copywriterObject.put("scene", 1);

      String copywriter = copywriterObject.optString("content");

      ISocialService service = (ISocialService) BeldeRia.singleton().getServiceLocator()
        .lookupService("TENCENT_WEIXIN_SERVICE");

      if (service != null) {
        service.share(
          copywriter,
          filePath,
          0,
          runningActivity,
          copywriterObject,
          new ISocialService.CallbackListener() {
            @Override
            public void onFail(int i, String s, JSONObject jsonObject) {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onSuccess(int i, String s, JSONObject jsonObject) {
            }
          },
          null
        );
      }
    } catch (Exception ex) {
      Log.e("SnapshotEventProxy", ex.getMessage(), ex);
    }
  }

  /**
   * Opens the page named by action.body.h5 in the popup; a missing body or empty h5 does nothing.
   */
  public static void openCustomWebview(final Activity runningActivity,
                                       ReadableMap action) {
    if (runningActivity == null || action == null) {
      return;
    }

    try {
      ReadableMap body = action.getMap("body");
      if (body != null) {
        String h5 = body.getString("h5");
        if (h5 != null && h5.length() > 0) {
          try {
            // Constructed only to validate h5; a value with no protocol, such as a bare path,
            // throws MalformedURLException and is replaced by the default customer link.
            new URL(h5);
          } catch (MalformedURLException ex) {
            h5 = HomeManager.getInstance().getCustomerLink(runningActivity);
          }

          popupCustomerService(runningActivity, h5);
        }
      }
    } catch (Exception ex) {
      Log.e("SnapshotEventProxy", ex.getMessage(), ex);
    }
  }

  /**
   * Reads the page URL from the cached configuration at data.<page>[0].action.body.h5, where data
   * must also contain complainTag, and falls back to HomeManager's customer link when anything is
   * missing.
   */
  private static String getCustomerServiceUrl(final Context context,
                                               UserLogin userLogin,
                                               boolean isDetectPrimeInfo) {
    String customserviceUrl = null;
    JSONObject complainConf = getComplainConf(context);
    if (complainConf != null) {
      try {
        if (complainConf.has("data")) {
          JSONObject dataObject = complainConf.getJSONObject("data");

          if (dataObject.has("complainTag")) {
            if (isDetectPrimeInfo) {
              // Members get friendCardPage and everyone else customerServicePage; a member whose
              // configuration lacks friendCardPage ends on the fallback link rather than
              // customerServicePage.
              if (isFriendCardUser(context, userLogin)) {
                if (dataObject.has("friendCardPage")) {
                  JSONArray friendCardPage = dataObject.getJSONArray("friendCardPage");
                  customserviceUrl = getH5UrlFromServicePageJson(friendCardPage);
                }
              } else {
                if (dataObject.has("customerServicePage")) {
                  JSONArray customerServicePage = dataObject.getJSONArray("customerServicePage");
                  customserviceUrl = getH5UrlFromServicePageJson(customerServicePage);
                }
              }
            } else {
              //don't need to detect whether user is friend card.
              if (dataObject.has("customerServicePage")) {
                JSONArray customerServicePage = dataObject.getJSONArray("customerServicePage");
                customserviceUrl = getH5UrlFromServicePageJson(customerServicePage);
              }
            }
          }
        }
      } catch (JSONException ex) {
        Log.e("SnapshotEventProxy", ex.getMessage(), ex);
      }
    }

    // Covers a failed configuration fetch, a missing complainTag, a missing page array, and an
    // array whose first entry has no h5.
    if (customserviceUrl == null) {
      customserviceUrl = HomeManager.getInstance().getCustomerLink(context);
    }

    return customserviceUrl;
  }

  /**
   * Asks the server whether the logged-in user holds any prime membership and blocks until the
   * answer arrives; userLogin must not be null.
   */
  private static boolean isFriendCardUser(final Context context,
                                          UserLogin userLogin) {
    if (_PrimeInfoDetected) {
      return _UserIsFriendCardUser;
    }
    // Set by every path through the callbacks, and by the parameter-building catch, so the wait
    // loop below can end.
    final AtomicBoolean isDone = new AtomicBoolean(false);

    try {
      long tick = System.currentTimeMillis();

      String url = AppProps.singleton().getPrimeInfoQueryUrl();

      JSONObject httpParams = new JSONObject();
      // The request body carries the login token with fixed channel and client values; the same
      // object is signed in getSignedMap.
      httpParams.put("token", userLogin.getToken());
      httpParams.put("primeChannel", "theme");
      httpParams.put("clientType", "rn");

      JSONObject headerParams = new JSONObject();

      JSONObject params = new JSONObject();
      params.put("httpParams", httpParams);
      params.put("headersParams", headerParams);

      // POST with signed headers; the callback runs asynchronously and reports back only through
      // the static flag and isDone.
      HttpApi.httpRequest(
        HttpApi.generateRequestId(),
        url,
        "POST",
        params,
        new OkHttpDefaultParam(
          context,
          3000,
          3000,
          true,
          getSignedMap(httpParams, url)
        ),
        new IHttpRep() {
          @Override
          public void onComplete(String jsonStr) {
            try {
              JSONObject jsonObject = new JSONObject(jsonStr);
              // Example: errCode "0" with data.primeInfoCommons [{}, {"primeCode":"x"}] stops at
              // the second entry and stores true.
              if (jsonObject.has("errCode") && "0".equals(jsonObject.getString("errCode"))) {
                if (jsonObject.has("data")) {
                  JSONObject dataObject = jsonObject.getJSONObject("data");

                  if (dataObject.has("primeInfoCommons")) {
                    JSONArray primeInfoCommons = dataObject.getJSONArray("primeInfoCommons");
                    for (int i = 0; i < primeInfoCommons.length(); i++) {
                      JSONObject primeInfoCommon = primeInfoCommons.getJSONObject(i);
                      if (primeInfoCommon.has("primeCode")) {
                        _UserIsFriendCardUser = true;
                        isDone.set(true);
                        return;
                      }
                    }
                  }
                  // Reached when data exists but no entry has primeCode, including an empty or
                  // absent array.
                  _UserIsFriendCardUser = false;
                }
              }
            } catch (JSONException ex) {
              Log.e("SnapshotEventProxy", ex.getMessage(), ex);
            }

            isDone.set(true);
          }

          @Override
          public void onError(String[] errorMsg) {
            // A failed request leaves the stored flag as it was and just releases the waiting
            // thread.
            isDone.set(true);
          }
        }
      );
    } catch (JSONException ex) {
      Log.e("SnapshotEventProxy", ex.getMessage(), ex);
      // Releases the wait when building the parameters fails, since no request was sent and no
      // callback will fire.
      isDone.set(true);
    }

    // block until the request callback has finished
    while (!isDone.compareAndSet(true, true)) {
      // compareAndSet(true, true) succeeds only when the flag is already true and leaves it
      // unchanged, so the loop polls every 30 ms until a callback finishes.
      try {
        Thread.sleep(30);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    return _UserIsFriendCardUser;
  }

  /**
   * Builds the signature headers: kbck holds the client key, kbcts the millisecond timestamp and
   * kbsv the MD5 of the signature string made from that timestamp, the URL path and the JSON body.
   */
  private static Map<String, String> getSignedMap(final JSONObject params,
                                                  final String url) {
    Map<String, String> signedParams = new HashMap<String, String>();
    try {
      // The same tick goes into kbcts and into the signature, keeping the two consistent.
      long tick = new Date().getTime();
      signedParams.put("kbck", ServiceConfig.getBrandClientKey());
      signedParams.put("kbcts",tick + "");

      // Only the path is signed; for a URL ending in /a/b?x=1 the uri is /a/b.
      URL parseUrl = new URL(url);
      String uri = parseUrl.getPath();

      String paramString = Utils.signatureCode(tick, uri, params.toString());
      String sign = Utils.stringToMD5(paramString);
      signedParams.put("kbsv", sign);

    } catch (Exception e) {}

    return signedParams;
  }

  /**
   * Cached complaint configuration; once set, getComplainConf returns it with no network call, and
   * while it stays null every call fetches again.
   */
  private static JSONObject _ComplainConf = null;

  /**
   * Returns the h5 string at [0].action.body.h5, or null when the array is empty or any level is
   * missing.
   */
  private static String getH5UrlFromServicePageJson(JSONArray servicePageArr) {
    try {
      if (servicePageArr.length() > 0) {
        JSONObject pageObject = servicePageArr.getJSONObject(0);
        if (pageObject.has("action")) {
          JSONObject action = pageObject.getJSONObject("action");

          if (action.has("body")) {
            JSONObject body = action.getJSONObject("body");

            if (body.has("h5")) {
              return body.getString("h5");
            }
          }
        }
      }
    } catch (JSONException ex) {
      Log.e("SnapshotEventProxy", ex.getMessage(), ex);
    }

    return null;
  }

  /**
   * Reads the feedback URL from data.screenshotPage[0].action.url, which also requires complainTag
   * under data, using the fixed in-app settings route when it is absent.
   */
  private static String getFreeBackUrl(final Context context) {
    String feedbackUrl = null;

    JSONObject complainConf = getComplainConf(context);
    if (complainConf != null) {
      try {
        if (complainConf.has("data")) {
          JSONObject dataObject = complainConf.getJSONObject("data");
          if (dataObject.has("complainTag")) {
            if (dataObject.has("screenshotPage")) {
              JSONArray screenshotPage = dataObject.getJSONArray("screenshotPage");
              if (screenshotPage.length() > 0) {
                JSONObject screenshotPage0Object = screenshotPage.getJSONObject(0);
                if (screenshotPage0Object.has("action")) {
                  JSONObject action = screenshotPage0Object.getJSONObject("action");

                  if (action.has("url")) {
                    feedbackUrl = action.getString("url");
                  }
                }
              }
            }
          }
        }
      } catch (JSONException ex) {
        Log.e("SnapshotEventProxy", ex.getMessage(), ex);
      }
    }

    // The fixed route is used when the configuration could not be fetched or has no usable
    // screenshotPage entry.
    if (feedbackUrl == null) {
      feedbackUrl = "kfcapplinkurl://main/settingAdvice?";
    }

    return feedbackUrl;
  }

  /**
   * Fetches the complaint configuration in two steps: an index request yields a version, then the
   * versioned configuration file is requested and parsed into _ComplainConf; the caller blocks
   * until this finishes.
   */
  private static JSONObject getComplainConf(final Context context) {
    // A cached value skips both requests; a null result is not cached, so the next call retries.
    if (_ComplainConf != null) {
      return _ComplainConf;
    }

    final AtomicBoolean isDone = new AtomicBoolean(false);
    try {
      long tick = System.currentTimeMillis();

      String indexUrl = AppProps.singleton().getComplainConfUrl();

      JSONObject httpParams = new JSONObject();
      JSONObject headersParams = new JSONObject();

      JSONObject params = new JSONObject();
      params.put("httpParams", httpParams);
      params.put("headersParams", headersParams);

      HttpApi.httpRequest(
        HttpApi.generateRequestId(),
        indexUrl,
        "GET",
        params,
        new OkHttpDefaultParam(
          context,
          3000,
          3000,
          false,
          null
        ),
        new IHttpRep() {
          @Override
          public void onComplete(String jsonStr) {
            // Stays true unless a version is found, in which case the second request becomes
            // responsible for setting isDone.
            boolean isError = true;
            if (jsonStr != null) {
              try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("complainConfig")) {

                  JSONObject complainConfig = jsonObject.getJSONObject("complainConfig");
                  if (complainConfig.has("version")) {
                    isError = false;
                    // Example: version "7" gives complainConfig_0_7.json, which replaces
                    // index.json in the index URL to form the configuration file URL.
                    String configFileName = "complainConfig_0_"
                      + complainConfig.getString("version")
                      + ".json";

                    String configFileUrl = AppProps.singleton().getComplainConfUrl()
                      .replace("index.json", configFileName);

                    JSONObject httpParams = new JSONObject();
                    JSONObject headersParams = new JSONObject();

                    JSONObject params = new JSONObject();
                    params.put("httpParams", httpParams);
                    params.put("headersParams", headersParams);

                    // Chained inside the first callback because its URL depends on the version
                    // just read from the index.
                    HttpApi.httpRequest(
                      HttpApi.generateRequestId(),
                      configFileUrl,
                      "GET",
                      params,
                      new OkHttpDefaultParam(
                        context,
                        3000,
                        3000,
                        true,
                        null
                      ),
                      new IHttpRep() {
                        @Override
                        public void onComplete(String jsonStr) {
                          try {
                            // The parsed body is cached only if it is valid JSON; a parse failure
                            // leaves _ComplainConf null.
                            _ComplainConf = new JSONObject(jsonStr);
                          } catch (JSONException ex) {
                            Log.e("SnapshotEventProxy", ex.getMessage(), ex);
                          }

                          // This is the point at which the waiting caller is released after a
                          // successful index fetch.
                          isDone.set(true);
                        }

                        @Override
                        public void onError(String[] errorMsg) {
                          isDone.set(true);
                        }
                      }
                    );

                  }
                }
              } catch (JSONException ex) {
                Log.e("SnapshotEventProxy", ex.getMessage(), ex);
              }
            }

            // Releases the wait for a null body, a missing complainConfig or version, or a JSON
            // error, since no second request was started.
            if (isError) {
              isDone.set(true);
            }
          }

          @Override
          public void onError(String[] errorMsg) {
            isDone.set(true);
          }
        }
      );
    } catch (JSONException ex) {
      Log.e("SnapshotEventProxy", ex.getMessage(), ex);
      // Releases the wait when building the index request parameters fails, because no callback
      // will follow.
      isDone.set(true);
    }

    // block until the request callbacks have finished
    while (!isDone.compareAndSet(true, true)) {
      // Polls every 30 ms; the result is whatever _ComplainConf holds once a callback has set
      // isDone, which is null on any failure.
      try {
        Thread.sleep(30);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    return _ComplainConf;
  }
}
