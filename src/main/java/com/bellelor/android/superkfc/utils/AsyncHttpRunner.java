/*
 * Signs and sends HTTP requests for the app, mostly on a new background thread for each call.
 * Every request method follows the same path: a getSignmap variant builds a header map from the
 * "params-json" entry of the HttpParameters, the "pic" entry is read out as a file path and
 * removed, a "user-agent" entry from HomeManager is added, and everything is passed to
 * HttpManager. The getSignmap variants differ in three ways: how they turn params-json into the
 * signed text (sorted key=value pairs, URL-decoded pairs, or re-serialised JSON), which Utils
 * signature routine and URL form they use, and which ServiceConfig client key they send as "kbck".
 * The caller's HttpParameters object is changed in place, so after a call it no longer holds "pic"
 * and does hold "user-agent".
 */
package com.bellelor.android.superkfc.utils;

import android.content.Context;

import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpManager;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.bellelor.android.superkfc.services.HomeManager;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 异步请求处理
 * 
 */

public class AsyncHttpRunner {

  /**
   * Synchronous form of the signed request: it blocks the calling thread until HttpManager
   * returns, then hands back the response text. Any exception, HttpException included, is printed
   * and swallowed here, so the caller gets null back and cannot tell which step failed.
   */
  public static String requestAndHeadJsonNoThread(final Context context, final String URL,
      final HttpParameters params, final Map<String, String> paramsMap, final String method) {
    String respString = null;
    try {

      // Signing runs before "pic" is removed and "user-agent" is added. It reads only
      // "params-json", so neither of those entries is part of the signature.
      Map<String, String> m = getSignmap(params, URL);
      // The file path is read before the entry is removed; swapping these two lines would lose the
      // path before it reaches HttpManager.
      String filePath = params.getValue("pic");


      params.remove("pic");
      // This adds to the caller's own params object, so the change is still visible after the
      // method returns.
      params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));

      respString =
          HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath, paramsMap,
              m);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return respString;
  }


  /**
   * Asynchronous counterpart of requestAndHeadJsonNoThread with the same getSignmap signing.
   * Results arrive on the new background thread, not the UI thread, so a listener that touches
   * views must post back to the UI thread itself. HttpException reaches onError; any other
   * exception is only printed, and the listener gets no callback.
   */
  public static void requestAndHeadJsonSign(final Context context, final String URL,
      final HttpParameters params, final Map<String, String> paramsMap, final String method,
      final RequestListener listener) {


    // A plain Thread is created and started for every call, with no pool and no handle kept to
    // cancel it.
    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap(params, URL);
          String filePath = params.getValue("pic");


          params.remove("pic");
          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));
          String ret =
              HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath,
                  paramsMap, m);
          // The listener may be null; the request is still sent and its result is discarded.
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
    }.start();
  }

  /**
   * Same flow as requestAndHeadJsonSign, except the signed path comes from Utils.getLogUrl_forWei
   * instead of Utils.getLogUrl.
   */
  public static void requestAndHeadJsonSign_forWei(final Context context, final String URL,
      final HttpParameters params, final Map<String, String> paramsMap, final String method,
      final RequestListener listener) {


    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap_forWei(params, URL);
          String filePath = params.getValue("pic");


          params.remove("pic");
          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));
          String ret =
              HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath,
                  paramsMap, m);
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
    }.start();
  }

  /**
   * Same flow, signed with getSignmap_forbarcode, which URL-decodes each value before it enters
   * the signed text.
   */
  public static void requestAndHeadJsonSign_forbarcode(final Context context, final String URL,
      final HttpParameters params, final Map<String, String> paramsMap, final String method,
      final RequestListener listener) {


    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap_forbarcode(params, URL);
          String filePath = params.getValue("pic");


          params.remove("pic");
          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));
          String ret =
              HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath,
                  paramsMap, m);
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
    }.start();
  }

  /**
   * Takes a request URL and a separate URL_method. The request goes to URL, while only URL_method,
   * used as given, is signed.
   */
  public static void requestAndHeadJsonSign_games(final Context context, final String URL,
      final String URL_method, final HttpParameters params, final Map<String, String> paramsMap,
      final String method, final RequestListener listener) {


    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap_forgames(params, URL_method);
          String filePath = params.getValue("pic");


          params.remove("pic");
          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));
          String ret =
              HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath,
                  paramsMap, m);
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
    }.start();
  }

  /**
   * Same flow, signed with getSignmap_2, which signs the re-serialised JSON body through
   * Utils.signatureCode instead of the sorted pair string.
   */
  public static void requestAndHeadJsonSign_2(final Context context, final String URL,
      final HttpParameters params, final Map<String, String> paramsMap, final String method,
      final RequestListener listener) {


    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap_2(params, URL);
          String filePath = params.getValue("pic");


          params.remove("pic");
          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));
          String ret =
              HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath,
                  paramsMap, m);
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
    }.start();
  }

  /**
   * Like requestAndHeadJsonSign_games, it takes URL_method for signing. It signs with
   * getSignmap_2, though, so URL_method goes through Utils.getLogUrl and the JSON form of
   * params-json is signed.
   */
  public static void requestAndHeadJsonSign_postForGames(final Context context, final String URL,
      final String URL_method, final HttpParameters params, final Map<String, String> paramsMap,
      final String method, final RequestListener listener) {


    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap_2(params, URL_method);
          String filePath = params.getValue("pic");


          params.remove("pic");
          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));
          String ret =
              HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath,
                  paramsMap, m);
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
    }.start();
  }

  /**
   * Signs like requestAndHeadJsonSign but sends through HttpManager.doUpload, which also receives
   * apiName.
   */
  public static void doUploadSign(final Context context, final String URL, final String apiName,
      final HttpParameters params, final Map<String, String> paramsMap, final String method,
      final RequestListener listener) {


    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap(params, URL);
          String filePath = params.getValue("pic");


          params.remove("pic");

          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));



          String ret = HttpManager.doUpload(context, URL, apiName, method, params, filePath, paramsMap, m);
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {

        }
      }
    }.start();



  }

  /**
   * Signs with getSignmap_postMethodRN, which uses URL_method as the signed path as given, and
   * sends the request to URL.
   */
  public static void requestAndHeadJsonSign_postMethodRN(final Context context, final String URL,
      final String URL_method, final HttpParameters params, final Map<String, String> paramsMap,
      final String method, final RequestListener listener) {


    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap_postMethodRN(params, URL, URL_method);
          String filePath = params.getValue("pic");


          params.remove("pic");
          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));
          String ret =
              HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath,
                  paramsMap, m);
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
    }.start();

  }

  /**
   * Signs the params-json body as re-serialised JSON text, using Utils.signatureCode over
   * URL_method. Parsing and re-serialising normalises spacing, so '{ "a" : 1 }' is signed as
   * '{"a":1}'. If params-json is absent or is not valid JSON, the constructor throws before any
   * put, and the catch returns the map still empty.
   */
  public static Map<String, String> getSignmap_postMethodRN(final HttpParameters params,
      final String URL, final String URL_method) {
    Map<String, String> m = new HashMap<String, String>();
    try {
      String paramsjson = params.getValue("params-json");
      JSONObject obj = new JSONObject(paramsjson);
      String toparam = obj.toString();

      Date d = new Date();
      // One timestamp, in milliseconds since the epoch, feeds both the "kbcts" header and the
      // signature, so the two always agree.
      long ts = d.getTime();
      m.put("kbck", ServiceConfig.getBrandClientKey());
      // ts + "" gives the decimal digits, e.g. ts 1234 becomes "1234".
      m.put("kbcts", ts + "");
      m.put("kbsv",
          Utils.stringToMD5(Utils.signatureCode(ts, URL_method, toparam)));

    } catch (Exception e) {
    }
    return m;
  }

  /**
   * Builds the three signing headers for the sorted-pair scheme. The keys of params-json are
   * sorted and joined as key=value with "&", e.g. {"b":"2","a":"1"} gives "a=1&b=2". With no
   * params-json the text stays "", and only the timestamp and URL vary. That text, the timestamp
   * and Utils.getLogUrl(URL) go through Utils.signatureUploadCode_2 and then Utils.stringToMD5 to
   * give "kbsv".
   */
  public static Map<String, String> getSignmap(final HttpParameters params, final String URL) {
    Map<String, String> m = new HashMap<String, String>();
    try {
      String toparam = "";
      String paramsjson = params.getValue("params-json");
      if (paramsjson != null) {
        JSONObject obj = new JSONObject(paramsjson);
        Iterator<String> it = obj.keys();
        // TreeMap orders keys by natural String order, which is case-sensitive, so "B" sorts
        // before "a".
        TreeMap<String, String> tm = new TreeMap<String, String>();

        while (it.hasNext()) {
          String key = it.next();
          // Values are stored as they are, without URL-encoding, so a value holding "&" or "="
          // enters the signed text unchanged.
          String value = obj.getString(key);
          tm.put(key, value);// 组装集合
        }
        // 排序
        Iterator<String> it2 = tm.keySet().iterator();// KEY值按从小到大顺序组装url
        while (it2.hasNext()) {
          String str = it2.next();
          String param;
          try {
            param = tm.get(str);
            if (toparam.equals("")) {
              toparam += str + "=" + param;
            } else {
              toparam += "&" + str + "=" + param;
            }
          } catch (Exception e) {
            // A failure on one key skips only that pair; the remaining pairs are still joined.
            e.printStackTrace();
          }
        }
      }
      Date d = new Date();
      long ts = d.getTime();
      m.put("kbck", ServiceConfig.getBrandClientKey());
      m.put("kbcts", ts + "");
      // URL is first reduced by Utils.getLogUrl, so the full URL is not signed.
      m.put("kbsv",
          Utils.stringToMD5(Utils.signatureUploadCode_2(ts, Utils.getLogUrl(URL), toparam)));

    } catch (Exception e) {
    }
    return m;
  }

  /**
   * Same sorted-pair signing as getSignmap; only the path step differs, using
   * Utils.getLogUrl_forWei.
   */
  public static Map<String, String> getSignmap_forWei(final HttpParameters params, final String URL) {
    Map<String, String> m = new HashMap<String, String>();
    try {
      String toparam = "";
      String paramsjson = params.getValue("params-json");
      if (paramsjson != null) {
        JSONObject obj = new JSONObject(paramsjson);
        Iterator<String> it = obj.keys();
        TreeMap<String, String> tm = new TreeMap<String, String>();
        while (it.hasNext()) {
          String key = it.next();
          String value = obj.getString(key);
          tm.put(key, value);// 组装集合
        }
        // 排序
        Iterator<String> it2 = tm.keySet().iterator();// KEY值按从小到大顺序组装url
        while (it2.hasNext()) {
          String str = it2.next();
          String param;
          try {
            param = tm.get(str);
            if (toparam.equals("")) {
              toparam += str + "=" + param;
            } else {
              toparam += "&" + str + "=" + param;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      Date d = new Date();
      long ts = d.getTime();
      m.put("kbck", ServiceConfig.getBrandClientKey());
      m.put("kbcts", ts + "");
      String URL_method=Utils.getLogUrl_forWei(URL);
      m.put("kbsv", Utils.stringToMD5(Utils.signatureUploadCode_2(ts, URL_method, toparam)));

    } catch (Exception e) {
    }
    return m;
  }

  /**
   * Same as getSignmap, except each value is URL-decoded as UTF-8 before joining, so "x%20y" and
   * "x+y" are both signed as "x y".
   */
  public static Map<String, String> getSignmap_forbarcode(final HttpParameters params,
      final String URL) {
    Map<String, String> m = new HashMap<String, String>();
    try {
      String toparam = "";
      String paramsjson = params.getValue("params-json");
      if (paramsjson != null) {
        JSONObject obj = new JSONObject(paramsjson);
        Iterator<String> it = obj.keys();
        TreeMap<String, String> tm = new TreeMap<String, String>();

        while (it.hasNext()) {
          String key = it.next();
          String value = obj.getString(key);
          tm.put(key, value);// 组装集合
        }
        // 排序
        Iterator<String> it2 = tm.keySet().iterator();// KEY值按从小到大顺序组装url
        while (it2.hasNext()) {
          String str = it2.next();
          String param;
          try {
            // A value that fails to decode, such as one ending in a lone "%", throws here. The
            // inner catch skips that pair, and signing continues without it.
            param = URLDecoder.decode(tm.get(str), "utf-8");
            if (toparam.equals("")) {
              toparam += str + "=" + param;
            } else {
              toparam += "&" + str + "=" + param;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      Date d = new Date();
      long ts = d.getTime();
      m.put("kbck", ServiceConfig.getBrandClientKey());
      m.put("kbcts", ts + "");
      m.put("kbsv",
          Utils.stringToMD5(Utils.signatureUploadCode_2(ts, Utils.getLogUrl(URL), toparam)));

    } catch (Exception e) {
    }
    return m;
  }

  /**
   * Same sorted-pair signing as getSignmap, but the caller's URL_method is signed as given,
   * without Utils.getLogUrl.
   */
  public static Map<String, String> getSignmap_forgames(final HttpParameters params,
      final String URL_method) {
    Map<String, String> m = new HashMap<String, String>();
    try {
      String toparam = "";
      String paramsjson = params.getValue("params-json");
      if (paramsjson != null) {
        JSONObject obj = new JSONObject(paramsjson);
        Iterator<String> it = obj.keys();
        TreeMap<String, String> tm = new TreeMap<String, String>();

        while (it.hasNext()) {
          String key = it.next();
          String value = obj.getString(key);
          tm.put(key, value);// 组装集合
        }
        // 排序
        Iterator<String> it2 = tm.keySet().iterator();// KEY值按从小到大顺序组装url
        while (it2.hasNext()) {
          String str = it2.next();
          String param;
          try {
            param = tm.get(str);
            if (toparam.equals("")) {
              toparam += str + "=" + param;
            } else {
              toparam += "&" + str + "=" + param;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      Date d = new Date();
      long ts = d.getTime();
      m.put("kbck", ServiceConfig.getBrandClientKey());
      m.put("kbcts", ts + "");
      m.put("kbsv", Utils.stringToMD5(Utils.signatureUploadCode_2(ts, URL_method, toparam)));

    } catch (Exception e) {
    }
    return m;
  }

  /**
   * Signs the re-serialised JSON like getSignmap_postMethodRN, but first passes its URL argument
   * through Utils.getLogUrl. Without a params-json entry nothing is put, and an empty map is
   * returned.
   */
  public static Map<String, String> getSignmap_2(final HttpParameters params, final String URL) {
    Map<String, String> m = new HashMap<String, String>();
    try {
      String paramsjson = params.getValue("params-json");
      JSONObject obj = new JSONObject(paramsjson);
      String toparam = obj.toString();

      Date d = new Date();
      long ts = d.getTime();
      m.put("kbck", ServiceConfig.getBrandClientKey());
      m.put("kbcts", ts + "");
      m.put("kbsv",
          Utils.stringToMD5(Utils.signatureCode(ts, Utils.getLogUrl(URL), toparam)));

    } catch (Exception e) {
    }
    return m;
  }


  /**
   * Sends to URL and signs URL_method through getSignmap_forLive, which uses the UAT client key.
   */
  public static void requestAndHeadJsonSign_forLive(final Context context, final String URL,
      final String URL_method, final HttpParameters params, final Map<String, String> paramsMap,
      final String method, final RequestListener listener) {


    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap_forLive(params, URL, URL_method);
          String filePath = params.getValue("pic");


          params.remove("pic");
          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));
          String ret =
              HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath,
                  paramsMap, m);
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
    }.start();
  }

  /**
   * Re-serialised JSON signing that sends ServiceConfig.getBrandClientUatKey as "kbck" and signs
   * URL_method, as given, with Utils.signatureUploadCode_3.
   */
  public static Map<String, String> getSignmap_forLive(final HttpParameters params,
      final String URL, final String URL_method) {
    Map<String, String> m = new HashMap<String, String>();
    try {

      String paramsjson = params.getValue("params-json");
      JSONObject obj = new JSONObject(paramsjson);
      String toparam = obj.toString();

      Date d = new Date();
      long ts = d.getTime();
      m.put("kbck", ServiceConfig.getBrandClientUatKey());
      m.put("kbcts", ts + "");
      m.put("kbsv", Utils.stringToMD5(Utils
          .signatureUploadCode_3(ts, URL_method, toparam)));

    } catch (Exception e) {
    }
    return m;
  }

  /**
   * Sends to URL, signed by getSignmap_forLive_2, which uses sorted pairs with the UAT key.
   */
  public static void requestAndHeadJsonSign_forLive_2(final Context context, final String URL,
      final String URL_method, final HttpParameters params, final Map<String, String> paramsMap,
      final String method, final RequestListener listener) {


    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap_forLive_2(params, URL, URL_method);
          String filePath = params.getValue("pic");


          params.remove("pic");
          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));
          String ret =
              HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath,
                  paramsMap, m);
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
    }.start();
  }

  /**
   * Builds the same sorted-pair text as getSignmap, paired with the UAT client key and
   * Utils.signatureUploadCode_4 over URL_method as given.
   */
  public static Map<String, String> getSignmap_forLive_2(final HttpParameters params,
      final String URL, final String URL_method) {
    Map<String, String> m = new HashMap<String, String>();
    try {
      String toparam = "";
      String paramsjson = params.getValue("params-json");
      if (paramsjson != null) {
        JSONObject obj = new JSONObject(paramsjson);
        Iterator<String> it = obj.keys();
        TreeMap<String, String> tm = new TreeMap<String, String>();

        while (it.hasNext()) {
          String key = it.next();
          String value = obj.getString(key);
          tm.put(key, value);// 组装集合
        }
        // 排序
        Iterator<String> it2 = tm.keySet().iterator();// KEY值按从小到大顺序组装url
        while (it2.hasNext()) {
          String str = it2.next();
          String param;
          try {
            param = tm.get(str);
            if (toparam.equals("")) {
              toparam += str + "=" + param;
            } else {
              toparam += "&" + str + "=" + param;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      Date d = new Date();
      long ts = d.getTime();
      m.put("kbck", ServiceConfig.getBrandClientUatKey());
      m.put("kbcts", ts + "");
      m.put("kbsv", Utils.stringToMD5(Utils
          .signatureUploadCode_4(ts, URL_method, toparam)));

    } catch (Exception e) {
    }
    return m;
  }
  

  /**
   * Like requestAndHeadJsonSign_forLive, but its signing map also carries stored device values, so
   * the Context is needed for signing as well as for sending.
   */
  public static void requestAndHeadJsonSign_forLive_ForRC(final Context context, final String URL,
      final String URL_method, final HttpParameters params, final Map<String, String> paramsMap,
      final String method, final RequestListener listener) {


    new Thread() {
      @Override
      public void run() {
        try {

          Map<String, String> m = getSignmap_forLive_ForRC(context, params, URL, URL_method);
          String filePath = params.getValue("pic");


          params.remove("pic");
          params.add("user-agent", HomeManager.getInstance().getHttpUserAgent(context));
          String ret =
              HttpManager.requestAndHeadJsonNoThread(context, URL, method, params, filePath,
                  paramsMap, m);
          if (listener != null) {
            listener.onComplete(ret);
          }

        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(e);
          }
        } catch (Exception e) {
          e.printStackTrace();

        }
      }
    }.start();
  }

  /**
   * Puts the same three headers as getSignmap_forLive, then "rcsdcid" from the stored
   * "KEY_RCFINGERPRINT" property and "rcsav" from the app version name. Entries are put in order,
   * so if reading storage or the version fails, the three signing headers are still returned
   * without the two extra ones. Unlike most variants, this one prints the failure.
   */
  public static Map<String, String> getSignmap_forLive_ForRC(Context context,final HttpParameters params,
      final String URL, final String URL_method) {
    Map<String, String> m = new HashMap<String, String>();
    try {

      String paramsjson = params.getValue("params-json");
      JSONObject obj = new JSONObject(paramsjson);
      String toparam = obj.toString();

      Date d = new Date();
      long ts = d.getTime();
      m.put("kbck", ServiceConfig.getBrandClientUatKey());
      m.put("kbcts", ts + "");
      m.put("kbsv", Utils.stringToMD5(Utils
          .signatureUploadCode_3(ts, URL_method, toparam)));

      // The stored value is put into the map without any check.
      String fingerprint = SmartStorageManager.getProperty("KEY_RCFINGERPRINT",context);
      m.put("rcsdcid", fingerprint);
      m.put("rcsav", DeviceUtils.getVersionName(context));

    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return m;
  }
  

}
