/*
 * Signs a request and sends it on a background thread through HttpV2Manager, taking timeouts,
 * keystore use and user agent from an HttpParam. The HTTP type picks the signing: "POST" signs the
 * raw params-json text, and anything else signs its keys sorted and joined as key=value pairs. The
 * manager returns a status and body array, which doHttpGetPost turns into onComplete or onError on
 * the listener.
 */
package com.bellelor.android.superkfc.utils;

import android.content.Context;

import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpV2Manager;
import com.smart.sdk.android.http.net.RequestV2Listener;
import com.pelverix.android.common2.lang.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpTools {

  /**
   * Runs the request on a new thread and reports to the listener on that thread. Exceptions are
   * reported as {"-1", message}, the same shape as a failed response array.
   */
  public static void doHttpGetPost(final Context context, final String URL,
      final String URL_method, final HttpParameters params, final String httpType,
      final HttpParam httpParam, final RequestV2Listener listener) {


    new Thread() {
      @Override
      public void run() {
        try {
          Map<String, String> m = null;
          // The match is exact and case-sensitive, so "post" or a null type takes the GET signing
          // path.
          if (StringUtils.isNotEmpty(httpType) && httpType.equals("POST")) {
            m = getSignmapForPost(params, URL_method);
          } else {
            m = getSignmapForGet(params, URL_method);
          }

          String[] ret =
              HttpV2Manager.requestAndHeadJsonNoThread(context, URL, httpType,
                  httpParam.getCONNECTION_TIMEOUT(), httpParam.getSOCKET_TIMEOUT(),
                  httpParam.isKeyStore(), httpParam.getUserAgent(), params, m);
          // Only status text "200" or "204" counts as success and passes the body to onComplete; a
          // "201", for example, sends the whole array to onError.
          if (ret[0].equals("200") || ret[0].equals("204")) {
            listener.onComplete(ret[1]);
          } else {
            listener.onError(ret);
          }
        } catch (HttpException e) {
          if (listener != null) {
            listener.onError(new String[] {"-1", e.getMessage()});
          }
        } catch (Exception e) {
          e.printStackTrace();
          if (listener != null) {
            listener.onError(new String[] {"-1", e.getMessage()});
          }
        }
      }
    }.start();


  }

  /**
   * Sorted-pair signing: params-json {"b":"2","a":"1"} becomes "a=1&b=2", which is signed with the
   * timestamp and URL_method through Utils.signatureUploadCode_2 and Utils.stringToMD5.
   */
  private static Map<String, String> getSignmapForGet(final HttpParameters params,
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
      m.put("kbsv",
          Utils.stringToMD5(Utils.signatureUploadCode_2(ts, URL_method, toparam)));

    } catch (Exception e) {
      e.printStackTrace();
    }
    return m;
  }

  /**
   * Signs the params-json string exactly as stored, without parsing, so the spacing and key order
   * of the caller's JSON change the signature. Uses Utils.signatureCode rather than
   * signatureUploadCode_2.
   */
  private static Map<String, String> getSignmapForPost(final HttpParameters params,
      final String URL_method) {
    Map<String, String> m = new HashMap<String, String>();
    try {
      String toparam = params.getValue("params-json");


      Date d = new Date();
      long ts = d.getTime();
      m.put("kbck", ServiceConfig.getBrandClientKey());
      m.put("kbcts", ts + "");
      m.put("kbsv",
          Utils.stringToMD5(Utils.signatureCode(ts, URL_method, toparam)));

    } catch (Exception e) {
      e.printStackTrace();
    }
    return m;
  }

}
