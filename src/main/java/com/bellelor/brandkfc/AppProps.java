/*
 * Builds base addresses for the app's remote services, picking one of two hosts in each getter
 * from the static flag ServiceConfig.isUAT, which is read again on every call. The only instance
 * is created lazily and reached through singleton(). The getters only build strings from literals
 * and the virtualDir or weiDir fields, so none of them changes state. getServerUrl relies on
 * getServerAllUrl ending in virtualDir and cuts that suffix off again.
 */
package com.bellelor.brandkfc;

import com.hp.belderia.config.ServiceConfig;

public class AppProps {

    private String portocal = "http";
    /**
     * Appended to the log-in host by getServerAllUrl and removed by getServerUrl, so both use this
     * one field to stay in step.
     */
    private String virtualDir = "/KBS/api";
    /**
     * Path suffix shared by the Wei, common and Prime host getters.
     */
    private String weiDir = "/api";
    private String serverPort = "80";

    private String distributeUrl = "";

    /**
     * Set by the first singleton() call and returned unchanged by every later one.
     */
    private static AppProps instance;
    private String debugPageUrl = "http://203.0.113.10:8080/www/brand/home.html";

    /**
     * Private, so instances come only from singleton().
     */
    private AppProps() {

    }

    public static AppProps singleton() {
        if (instance == null) {
            instance = new AppProps();
        }

        return instance;
    }

    /**
     * Because the flag is read per call, changing ServiceConfig.isUAT at run time changes every
     * later result; either branch ends with virtualDir.
     */
    public String getServerAllUrl() {
        if ( ServiceConfig.isUAT )
            return "https://tlogin.brand.example" + virtualDir;
        else
            return "https://login.brand.example" + virtualDir;
    }

    public String getServerWeiUrl() {
        if ( ServiceConfig.isUAT )
            return "https://tauthlogin.brand.example"+ weiDir;
        else
            return "https://authlogin.brand.example"+ weiDir;
    }

    public String getServerCommonUrl() {
        if ( ServiceConfig.isUAT )
            return "https://tappcommon.brand.example"+ weiDir;
        else
            return "https://appcommon.brand.example"+ weiDir;
    }

    public String getServerPrimeUrl() {
        if ( ServiceConfig.isUAT )
            return "https://tappprime.brand.example"+ weiDir;
        else
            return "https://appprime.brand.example"+ weiDir;
    }

    public String getResAllUrl() {
        if ( ServiceConfig.isUAT )
            return "http://t.res.brand.example";
        else
            return "http://res.brand.example";
    }

    /**
     * Unlike the other getters, this returns a host and port with no scheme or path.
     */
    public String getTDUrl() {
        if ( ServiceConfig.isUAT )
            return "fptest.hwwt2.com:443";
        else
            return "fp.hwwt8.com:443";
    }

    public String getServerLiveUrl() {
        if ( ServiceConfig.isUAT )
            return "https://tmkt.brand.example/supportcamp";
        else
            return "https://mkt.brand.example/supportcamp";
    }

    public String getServerChannelUrl() {
        if ( ServiceConfig.isUAT )
            return "https://tmkt.brand.example/exchange/api";
        else
            return "https://tracking.brand.example/exchange/api";
    }

    public String getServerMktUrl() {
        if ( ServiceConfig.isUAT )
            return "https://tmkt.brand.example";
        else
            return "https://mkt.brand.example";
    }

    /**
     * Points at a single JSON file rather than at a base path that callers extend.
     */
    public String getComplainConfUrl() {
        if ( ServiceConfig.isUAT )
            return  "http://resuat.ks3-cn-shanghai.ksyun.com/CRM/kfcad/custom/complainConfig/index.json";
        else
            return "http://res.brand.example/CRM/kfcad/custom/complainConfig/index.json";
    }

    public String getPrimeInfoQueryUrl() {
        if ( ServiceConfig.isUAT )
            return  "http://tappcashier.brand.example/cashier/prime/queryPrimeInfoCommon";
        else
            return "http://appcashier.brand.example/cashier/prime/queryPrimeInfoCommon";
    }

    public String getCashierUrl() {
        if ( ServiceConfig.isUAT )
            return "https://tappcashier.brand.example";
        else
            return "https://appcashier.brand.example";
    }

    public String getABPlatformUrl() {
        if ( ServiceConfig.isUAT )
            return "https://tcsr.brand.example/abtestplatform/api";
        else
            return "https://abplatform.group.example/abtestplatform/api";
    }

    public String getAppcampUrl() {
        if ( ServiceConfig.isUAT )
            return "https://tappcamp.brand.example/api";
        else
            return "https://appcamp.brand.example/api";
    }

    public String getDistributeUrl() {
        return distributeUrl;
    }
    /**
     * Fixed identifier, the same in either flag state.
     */
    public String getMobiletId() {
        return "brandKFC";
    }

    // ---- The log-in host without virtualDir, and virtualDir, for callers that join the two (AsynLogUser.logUser) ----
    public String getServerUrl() {
        String url = getServerAllUrl();
        // Worked example: virtualDir "/KBS/api" has 8 characters, so the last 8 are dropped,
        // leaving only the scheme and host.
        return url.substring(0, url.length() - virtualDir.length());
    }

    public String getVirtualDir() {
        return virtualDir;
    }
}
