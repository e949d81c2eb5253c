/*
 * A static entry point that hands each call to the one DataPreloadImpl instance. init,
 * getPreloadAllUrl, getDeviceId and preloadAll catch any Throwable and print it, and the two
 * string getters then return "". The four RN storage methods let exceptions through, because the
 * implementation already turns storage failures into false or "". init must run before preloadAll,
 * because the config request reads its URL through getPreloadAllUrl.
 */
package com.pelverix.android.datapreload;

import android.content.Context;

import com.pelverix.android.datapreload.interfaces.IDataPreload;

public class DataPreload {
    /**
     * Looked up on every call, so the singleton is created by whichever static method runs first.
     */
    private static IDataPreload mIDataPreload() {
        return DataPreloadImpl.getInstance();
    }

    public static void init(Context context, DataPreloadConfig dataPreloadConfig) {
        try {
            mIDataPreload().init(context, dataPreloadConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getPreloadAllUrl(){
        try {
            return mIDataPreload().getPreloadAllUrl();
        } catch (Throwable e) {
            e.printStackTrace();
            // An exception gives "" here, but a URL that init never set still comes back as null.
            return "";
        }
    }

    public static String getDeviceId(){
        try {
            return mIDataPreload().getDeviceId();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void preloadAll(final Context context, final String pToken, final double latLocal, final double lonLocal) {
        try {
            mIDataPreload().preloadAll(context, pToken, latLocal, lonLocal);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no catch here; DataPreloadImpl catches storage failures itself and returns false.
     */
    public static boolean setRNData(Context context, String appId, String key, String data){
        return mIDataPreload().setRNData(context, appId, key, data);
    }

    public static boolean setRNTN(Context context, String appId, String key, String tn){
        return mIDataPreload().setRNTN(context, appId, key, tn);
    }

    public static String getRNData(Context context, String appId, String key){
        return mIDataPreload().getRNData(context, appId, key);
    }

    public static boolean removeRNData(Context context, String appId, String key){
        return mIDataPreload().removeRNData(context, appId, key);
    }

}
