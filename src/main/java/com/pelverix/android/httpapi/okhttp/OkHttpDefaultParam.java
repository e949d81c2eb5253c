/*
 * Supplies default HTTP client settings through IHttpParam: the context, a JSON content type,
 * connect, read and write timeouts in milliseconds, a mutual certificate check flag, a no-CA flag,
 * a signing parameter map, an optional loganType and a user agent fetched on demand. The
 * constructors set the per-instance values, and any field a constructor does not take keeps the
 * default given at its declaration. No setters exist, so every value is fixed once the object is
 * built, except userAgent, which fills itself on first successful read.
 */
package com.pelverix.android.httpapi.okhttp;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpParam;
import com.pelverix.android.log.LogUtils;

import java.util.Map;

/**
 * OkHttp默认参数获取
 *
 */
public class OkHttpDefaultParam implements IHttpParam {

    private Context mContext;

    /**
     * The defaults are 8 * 1000 = 8000 ms to connect and 10000 ms to read. WRITE_TIMEOUT has no
     * constructor parameter, so it always stays 10000 ms.
     */
    private int CONNECTION_TIMEOUT = 8 * 1000;// 连接超时时间
    private int READ_TIMEOUT = 10 * 1000;// 读取超时间
    private int WRITE_TIMEOUT = 10 * 1000;
    private boolean isKeyStore = true;// 是否需要启用双向证书校验
    private boolean isSurpportNoCA = false;// 是否支持https忽略证书

    private String contentType = "application/json; charset=utf-8";
    private Map<String, String> signPostmap;//签名参数
    /**
     * null means no loganType was given, as with the five-argument constructor.
     */
    private Integer loganType = null;
    private String userAgent;

    /**
     * Leaves isSurpportNoCA false and loganType null, and stores the caller's map itself rather
     * than a copy.
     */
    public OkHttpDefaultParam(Context context, int pCONNECTION_TIMEOUT, int pREAD_TIMEOUT, boolean pisKeyStore, Map<String, String> psignPostmap) {
        this.mContext = context;
        this.CONNECTION_TIMEOUT = pCONNECTION_TIMEOUT;
        this.READ_TIMEOUT = pREAD_TIMEOUT;
        this.isKeyStore = pisKeyStore;
        this.signPostmap = psignPostmap;
    }

    public OkHttpDefaultParam(Context context, int pCONNECTION_TIMEOUT, int pREAD_TIMEOUT, boolean pisKeyStore, boolean pisSurpportNoCA, Integer ploganType, Map<String, String> psignPostmap) {
        this.mContext = context;
        this.CONNECTION_TIMEOUT = pCONNECTION_TIMEOUT;
        this.READ_TIMEOUT = pREAD_TIMEOUT;
        this.isKeyStore = pisKeyStore;
        this.isSurpportNoCA = pisSurpportNoCA;
        this.loganType = ploganType;
        this.signPostmap = psignPostmap;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public int getCONNECTION_TIMEOUT() {
        return CONNECTION_TIMEOUT;
    }

    @Override
    public int getREAD_TIMEOUT() {
        return READ_TIMEOUT;
    }

    @Override
    public int getWRITE_TIMEOUT() {
        return WRITE_TIMEOUT;
    }

    @Override
    public boolean isKeyStore() {
        return isKeyStore;
    }

    @Override
    public Map<String, String> getSignPostmap() {
        return signPostmap;
    }

    @Override
    public Integer getLoganType() {
        return loganType;
    }

    @Override
    public String getUserAgent() {
        try {
            // Once a non-empty value is stored, later calls return it without calling HttpApi;
            // until then each call tries again.
            if (StringUtils.isEmpty(userAgent)) {
                userAgent = HttpApi.getUserAgent();
                LogUtils.i("applog", "------userAgent," + userAgent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    @Override
    public boolean isSurpportNoCA() {
        return isSurpportNoCA;
    }

    @Override
    public String toString() {
        // Includes none of the fields, so every instance prints the same text.
        return "OkHttpParam [" + "]";
    }

}
