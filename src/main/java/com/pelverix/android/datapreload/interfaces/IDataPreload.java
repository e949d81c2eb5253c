/*
 * Declares the contract for a data preload component: set up with a context and a config, preload
 * from a URL with a longitude and latitude, expose the preload URL and device id, and keep RN data
 * strings by key.
 */
package com.pelverix.android.datapreload.interfaces;

import android.content.Context;

import com.pelverix.android.datapreload.DataPreloadConfig;

public interface IDataPreload {

    void init(Context context, DataPreloadConfig config);

    /**
     * 预加载接口
     *
     * @param context    上下文
     * @param requestUrl 请求url
     * @param longitude  经度
     * @param latitude   纬度
     */
    void preloadAll(final Context context, final String requestUrl, final double longitude, final double latitude);

    /**
     * 获取服务端url
     */
    String getPreloadAllUrl();

    /**
     * 获取设备号
     */
    String getDeviceId();

    /**
     * Each RN data method takes a context, a key and a second key string for encrypting or
     * decrypting, and the write and remove calls report their outcome as a boolean.
     */
    String getRNData(Context context, String key, String keyForEncrypt);

    boolean setRNTN(Context context, String key, String tn, String keyForEncrypt);

    boolean setRNData(Context context, String key, String data, String keyForEncrypt);

    boolean removeRNData(Context context, String key, String keyForDecrypt);
}
