/*
 * Fetches remote configuration files over HTTP through HttpApi. appConfigRulerVersion requests
 * index.json from the test or production base path given by getConfigRulerJsonUrl, with a
 * timestamp query. appConfigRulerJson fetches whatever URL the caller passes. Both send empty
 * parameter and header maps with the same OkHttpDefaultParam settings, plus a flag from
 * isUrlSSLList that tells the HTTP layer whether the host is in SSL_HOST_LIST. Results come back
 * only through the caller's IHttpRep listener. An exception while building or sending the request
 * is printed and the method returns.
 */
package com.config.toast.utils;

import android.content.Context;
import android.net.Uri;

import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;

import java.util.Date;

import org.json.JSONObject;

public class ConfigManagerUtil {

    /**
     * Created lazily on first use; the class keeps no other per-instance state.
     */
    private static ConfigManagerUtil configManagerUtil;

    public static ConfigManagerUtil getInstance() {
        // Locking on the class stops two first callers from each creating an instance, but every
        // call takes the lock.
        synchronized (ConfigManagerUtil.class) {
            if (configManagerUtil == null) {
                configManagerUtil = new ConfigManagerUtil();
            }
        }

        return configManagerUtil;
    }

    /**
     * 检验配置文件更新
     *
     * @param context
     * @param isTestUrl 是否使用测试域名
     * @param listener
     */
    public void appConfigRulerVersion(Context context, boolean isTestUrl, IHttpRep listener) {
        try {
            //检测本地是否有最新的版本
            String url = getConfigRulerJsonUrl(isTestUrl) + "index.json?timestamp=" + new Date().getTime();
            JSONObject params = new JSONObject();
            params.put("httpParams", new JSONObject());
            params.put("headersParams", new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", params,
                    new OkHttpDefaultParam(context, 3000, 3000, isUrlSSLList(context, url), null), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新配置文件
     *
     * @param context
     * @param url
     * @param listener
     */
    public void appConfigRulerJson(final Context context, String url, IHttpRep listener) {
        try {
            JSONObject params = new JSONObject();
            params.put("httpParams", new JSONObject());
            params.put("headersParams", new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", params,
                    new OkHttpDefaultParam(context, 3000, 3000, isUrlSSLList(context, url), null), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否处于SSL的域名列表中
     *
     * @param context
     * @param url
     * @return
     */
    public boolean isUrlSSLList(Context context, String url) {
        try {
            // For a URL with no host, getHost() returns null and host.equals throws; the catch
            // then leads to false. Matching is exact and case-sensitive, so a subdomain or a host
            // that differs only in letter case returns false.
            String host = Uri.parse(url).getHost();
            for (String ssl_host : SSL_HOST_LIST) {
                if (host.equals(ssl_host)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * SSL 域名证书列表，当有新增域名，请添加到这里，以防SSL验证不过，
     */
    public static final String[] SSL_HOST_LIST = {
            "mkt.brand-a.example",
            "resmkt.brand-a.example",
            "flashmkt.brand-a.example",
            "sares.brand-a.example",
            "tracking.brand-a.example",
            "csp.brand-a.example",
            "authlogin.brand-a.example",
            "appcoupon.brand-a.example",
            "appprime.brand-a.example",
            "appcamp.brand-a.example",
            "appmall.brand-a.example",
            "apppay.brand-a.example",
            "csr.brand-a.example",
            "login.brand-a.example",
            "wxapp.brand-a.example",
            "a.brand-a.example",
            "tauthlogin.brand-a.example",
            "tappcoupon.brand-a.example",
            "tappprime.brand-a.example",
            "tappcamp.brand-a.example",
            "tappmall.brand-a.example",
            "tapppay.brand-a.example",
            "tmkt.brand-a.example",
            "tcsr.brand-a.example",
            "tlogin.brand-a.example",

            "mkt.brand-b.example",
            "resmkt.brand-b.example",
            "flashmkt.brand-b.example",
            "sares.brand-b.example",
            "tracking.brand-b.example",
            "csp.brand-b.example",
            "authlogin.brand-b.example",
            "appcoupon.brand-b.example",
            "appprime.brand-b.example",
            "appcamp.brand-b.example",
            "camp.brand-b.example",
            "appmall.brand-b.example",
            "apppay.brand-b.example",
            "csr.brand-b.example",
            "login.brand-b.example",

            "tappmall.brand-b.example",
            "tapppay.brand-b.example",
            "tmkt.brand-b.example",
            "tauthlogin.brand-b.example",
            "tcsr.brand-b.example",
            "tlogin.brand-b.example",
            "tappprime.brand-b.example",
            "tappcoupon.brand-b.example",
            "tappcamp.brand-b.example",

            "vpay.brand-a.example",
            "vpay.brand-b.example",
        };


    /**
     * 配置文件根路径，isUat 为 true 时使用测试环境
     *
     * @param isUat
     * @return
     */
    public String getConfigRulerJsonUrl(boolean isUat) {
        // isUat picks the test base path. Both paths end in a slash, so callers append a file name
        // directly, as appConfigRulerVersion does with index.json.
        if (isUat) {
            return "https://resuat.storage.example/CRM/kfcad/ecmgt/";
        } else {
            return "https://res.brand-a.example/CRM/kfcad/ecmgt/";
        }
    }
}
