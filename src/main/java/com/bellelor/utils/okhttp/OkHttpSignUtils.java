/*
 * Each signing method returns a new map with the client key as kbck, the current millisecond time
 * as kbcts and the signature as kbsv, and the same timestamp feeds both kbcts and the signature.
 * The methods differ in the key (brand or UAT), the Utils signature function, and how the path and
 * the parameter text are taken. On any exception the error is printed and the map keeps whatever
 * was already put, so null params in a JSON-body method yield kbck and kbcts without kbsv.
 */
package com.bellelor.utils.okhttp;

import android.content.Context;

import com.config.toast.utils.ConfigManagerUtil;
import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.pelverix.android.httpapi.utils.HeadSignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * HttpApi（okhttp）请求的签名头 kbck / kbcts / kbsv，与 AsyncHttpRunner 中同名方法的算法一致，
 * 参数取 JSONObject（即请求的 httpParams）。kbsv = MD5(Utils.signatureXxx(kbcts, 接口路径, 参数文本))。
 */
public class OkHttpSignUtils {

    /**
     * url 的域名是否在需要证书校验的 SSL 域名列表中。
     */
    public static boolean isUrlSSLList(Context context, String url) {
        // Delegates to the shared ConfigManagerUtil instance.
        return ConfigManagerUtil.getInstance().isUrlSSLList(context, url);
    }

    /**
     * 对请求体 JSON 签名，接口路径取 url 中 "/KBS/api" 之后的部分。
     */
    public static Map<String, String> getSignmap_2(JSONObject params, String url) {
        Map<String, String> m = new HashMap<String, String>();
        try {
            long ts = System.currentTimeMillis();
            m.put("kbck", ServiceConfig.getBrandClientKey());
            // A ts of 1234 is sent as kbcts "1234", and the same 1234 goes into the signature.
            m.put("kbcts", ts + "");
            m.put("kbsv", Utils.stringToMD5(Utils.signatureCode(ts, Utils.getLogUrl(url), params.toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * 对按键名排序的 "a=1&amp;b=2" 签名，接口路径取 url 中 "/api" 之后的部分。
     */
    public static Map<String, String> getSignmap_forWei(JSONObject params, String url) {
        Map<String, String> m = new HashMap<String, String>();
        try {
            long ts = System.currentTimeMillis();
            m.put("kbck", ServiceConfig.getBrandClientKey());
            m.put("kbcts", ts + "");
            // The parameters go through HeadSignUtils.sortedQuery instead of toString, so the key
            // order in the JSON does not change the signature.
            m.put("kbsv", Utils.stringToMD5(Utils.signatureUploadCode_2(ts, Utils.getLogUrl_forWei(url), HeadSignUtils.sortedQuery(params))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * 对请求体 JSON 签名，接口路径由调用方给出。
     */
    public static Map<String, String> getSignmap_postMethodRN(JSONObject params, String urlMethod) {
        Map<String, String> m = new HashMap<String, String>();
        try {
            long ts = System.currentTimeMillis();
            m.put("kbck", ServiceConfig.getBrandClientKey());
            m.put("kbcts", ts + "");
            // Uses the same algorithm as getSignmap_2, but the path is urlMethod as given, with
            // nothing extracted from a URL.
            m.put("kbsv", Utils.stringToMD5(Utils.signatureCode(ts, urlMethod, params.toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * 活动接口：用 UAT key 对请求体 JSON 签名。
     */
    public static Map<String, String> getSignmap_forLive(JSONObject params, String urlMethod) {
        Map<String, String> m = new HashMap<String, String>();
        try {
            long ts = System.currentTimeMillis();
            // The UAT client key replaces the brand key here and in getSignmap_forLive_2, and
            // signatureUploadCode_3 is used instead of signatureCode.
            m.put("kbck", ServiceConfig.getBrandClientUatKey());
            m.put("kbcts", ts + "");
            m.put("kbsv", Utils.stringToMD5(Utils.signatureUploadCode_3(ts, urlMethod, params.toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * 活动接口：用 UAT key 对按键名排序的 "a=1&amp;b=2" 签名。
     */
    public static Map<String, String> getSignmap_forLive_2(JSONObject params, String urlMethod) {
        Map<String, String> m = new HashMap<String, String>();
        try {
            long ts = System.currentTimeMillis();
            m.put("kbck", ServiceConfig.getBrandClientUatKey());
            m.put("kbcts", ts + "");
            m.put("kbsv", Utils.stringToMD5(Utils.signatureUploadCode_4(ts, urlMethod, HeadSignUtils.sortedQuery(params))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }
}
