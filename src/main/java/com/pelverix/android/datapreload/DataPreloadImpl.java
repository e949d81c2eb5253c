/*
 * Runs the preload flow behind one shared instance. init stores the URL and device id. preloadAll
 * fetches the config list once, falls back to the cached list on error, and posts a message to a
 * Handler. The Handler walks each PreloadItem and sends its request when its switch, time window
 * and minimum interval allow it. Replies are cached per appId+key in two entries: a data entry and
 * a TN timestamp entry, and the timestamp gates later reloads. needPreload_all and preloadItems
 * are state shared by the HTTP callbacks and the Handler.
 */
package com.pelverix.android.datapreload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.datapreload.httpapi.PreloadItemApi;
import com.pelverix.android.datapreload.httpapi.PreloadJsonApi;
import com.pelverix.android.datapreload.interfaces.IDataPreload;
import com.pelverix.android.datapreload.model.PreloadItem;
import com.pelverix.android.datapreload.utils.DataPreloadUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.storage.BigDataStorageUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class DataPreloadImpl implements IDataPreload {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile IDataPreload dataPreloadImpl = null;
    private String preloadAllUrl; /*接口地址*/
    private String deviceId; /*设备id*/

    private DataPreloadImpl() {
    }

    // 提供了一个供外部访问本class的静态方法，可以直接访问
    public static IDataPreload getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating one.
        if (dataPreloadImpl == null) {
            synchronized (DataPreloadImpl.class) {
                if (dataPreloadImpl == null) {
                    dataPreloadImpl = new DataPreloadImpl();
                }
            }
        }
        return dataPreloadImpl;
    }


    @Override
    public void init(Context context, DataPreloadConfig dataPreloadConfig) {
        // A null config throws NullPointerException, which is printed; the fields keep their
        // earlier values.
        try {
            preloadAllUrl = dataPreloadConfig.preloadAllUrl;
            deviceId = dataPreloadConfig.deviceId;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPreloadAllUrl(){
        return preloadAllUrl;
    }

    @Override
    public String getDeviceId(){
        return deviceId;
    }

    /**
     * Cleared before the request starts, so later calls do nothing even if this fetch fails. It is
     * neither volatile nor guarded by a lock.
     */
    boolean needPreload_all = true; /*是否预加载全部接口，只执行一次*/
    /**
     * Set by the HTTP callback and read by the Handler. It holds only items whose switch is on,
     * because getPreloadItems filters the rest out.
     */
    List<PreloadItem> preloadItems = null;
    @Override
    public void preloadAll(final Context context, final String pToken, final double latLocal, final double lonLocal){
        if(needPreload_all){
            needPreload_all = false;
            final PreloadJsonApi preloadJsonApi = new PreloadJsonApi();
            preloadJsonApi.preload_all(context, new IHttpRep() {
                @Override
                public void onError(String[] strings) {
                    LogUtils.i("applog","------preload_all,onError,homeActivity,"+strings[1]);
                    // Type 1 ignores the response argument and returns the cached config list.
                    String[] map_preload_all = preloadJsonApi.get_preload_all(context,null,1);
                    LogUtils.i("applog","------preload_all,onError-2,homeActivity,"+ Arrays.toString(map_preload_all));

                    // Whether the cached string is empty picks the message: 10010 runs the items,
                    // 10011 only logs.
                    if(StringUtils.isNotEmpty(map_preload_all[1])){
                        preloadItems = preloadJsonApi.getPreloadItems(context, map_preload_all[1]);
                        Message message = new Message();
                        message.what = 10010;
                        // handleMessage sees only the Message, so the holder carries the caller's
                        // token and coordinates across to it.
                        DataPreloadHolder dataPreloadHolder = new DataPreloadHolder();
                        dataPreloadHolder.context = context;
                        dataPreloadHolder.token = pToken;
                        dataPreloadHolder.latLocal = latLocal;
                        dataPreloadHolder.lonLocal = lonLocal;
                        message.obj = dataPreloadHolder;
                        dataPreloadHandler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what = 10011;
                        dataPreloadHandler.sendMessage(message);
                    }
                }

                @Override
                public void onComplete(String s) {
                    LogUtils.i("applog","------preload_all,onComplete,homeActivity,"+s);
                    // Type 2 parses the response and caches it. If the body is not valid JSON, it
                    // returns the cached list instead.
                    String[] map_preload_all = preloadJsonApi.get_preload_all(context,s,2);
                    LogUtils.i("applog","------preload_all,onComplete-2,homeActivity,"+ Arrays.toString(map_preload_all));
                    if(StringUtils.isNotEmpty(map_preload_all[1])){
                        preloadItems = preloadJsonApi.getPreloadItems(context, map_preload_all[1]);
                        Message message = new Message();
                        message.what = 10010;
                        DataPreloadHolder dataPreloadHolder = new DataPreloadHolder();
                        dataPreloadHolder.context = context;
                        dataPreloadHolder.token = pToken;
                        dataPreloadHolder.latLocal = latLocal;
                        dataPreloadHolder.lonLocal = lonLocal;
                        message.obj = dataPreloadHolder;
                        dataPreloadHandler.sendMessage(message);
                    }else {
                        Message message = new Message();
                        message.what = 10011;
                        dataPreloadHandler.sendMessage(message);
                    }
                }
            });
        }

    }

    private class DataPreloadHolder {
        public Context context;
        public String token;
        public double latLocal;
        public double lonLocal;
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that first calls
     * getInstance, so the item work runs on that thread. If that thread has no Looper, the
     * constructor throws.
     */
    private Handler dataPreloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 10010:
                        LogUtils.i("applog","------home_handler_what.preload_all_0,");
                        try {
                            // A null preloadItems throws here and is caught by the inner try, so
                            // nothing is preloaded.
                            LogUtils.i("applog","------preloadItems.size(),"+ preloadItems.size());

                            DataPreloadHolder dataPreloadHolder = (DataPreloadHolder) msg.obj;
                            // Items run one after another. preload_item catches its own failures,
                            // so one bad item does not stop the rest.
                            for (PreloadItem item :preloadItems){
                                preload_item(dataPreloadHolder.context, dataPreloadHolder.token, dataPreloadHolder.latLocal, dataPreloadHolder.lonLocal,item);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        break;
                    case 10011:
                        LogUtils.i("applog","------home_handler_what.preload_all_1,");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 据配置 预加载数据 1个
     * @param context context
     * @param pToken pToken
     * @param latLocal latLocal
     * @param lonLocal lonLocal
     * @param preloadItem preloadItem
     */
    private void preload_item(final Context context, final String pToken, final double latLocal, final double lonLocal , PreloadItem preloadItem){
        try{
            LogUtils.i("applog","------preload_itme,"+preloadItem.getUrl());

            /*开关和时间控制，同一时间范围内访问 */
            if(preloadItem.isTpswitch() && DataPreloadUtils.isNowInTime(preloadItem.getStartTs(),preloadItem.getEndTs())){

                // Then the per-item minimum interval since the last successful load must have
                // passed.
                if(isTimeForPreloadItme(context,preloadItem.getAppId(),preloadItem.getKey(),preloadItem.getSinceLastTime())){

                    // A null or empty token is sent as "".
                    String token = "";
                    if(StringUtils.isNotEmpty(pToken)){
                        token = pToken;
                    }

                    preload_itme_http(context, latLocal, lonLocal, preloadItem.getUrl(), token, preloadItem.getTpbody(), preloadItem.getAppId(), preloadItem.getKey());//预加载接口数据

                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 判断距上次成功加载是否已超过加载间隔
     * @param context context
     * @param pApp_code appId
     * @param pKey key
     * @param sinceLastTime 加载间隔（分钟）
     * @return 是否需要加载
     */
    private boolean isTimeForPreloadItme(final Context context, String pApp_code , String pKey , int sinceLastTime){
        // Defaults to true, so a missing or unreadable timestamp means the item is loaded.
        boolean isTime = true;
        try{
            String rntn = getRNTN(context, pApp_code, pKey);
            if(StringUtils.isEmpty(rntn)){
                isTime = true;
            }else if(StringUtils.isNotEmpty(rntn)){
                double nowTime = System.currentTimeMillis();
                // A stored value that is not a number throws NumberFormatException; the catch
                // below then returns true.
                double cacheTime = Double.valueOf(rntn);

                // Example: cached time 1,000,000 ms with sinceLastTime 5 gives a threshold of
                // 1,300,000. A now of 1,200,000 returns false; a now of 1,300,000 or later returns
                // true.
                if(nowTime < cacheTime + sinceLastTime*60*1000){
                    isTime = false;
                }else {

                    isTime = true;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            isTime = true;
        }
        return isTime;
    }


    /**
     * 预加载单个接口数据
     * @param context context
     * @param lat lat
     * @param lon lon
     * @param urlP urlP
     * @param token token
     * @param tpbody tpbody
     * @param appId appId
     * @param key key
     */
    private void preload_itme_http(final Context context, double lat,double lon, String urlP, String token,final JSONObject tpbody,final String appId,final String key) {
        try{
            final PreloadItemApi itemApi = new PreloadItemApi();
            // Errors are only logged and leave the TN timestamp as it was, so the interval check
            // will allow the item again. On success, type 2 caches the body and writes the
            // timestamp only for an errorCode of 0.
            itemApi.preload_itme_http(context, appId,urlP, tpbody, token, lat, lon, new IHttpRep() {
                @Override
                public void onError(String[] map) {//访问错误
                    LogUtils.i("applog", "------preload_itme_http,onError," + appId + "," + key + "," + map[1]);
                }

                @Override
                public void onComplete(String json_coupons_cat) {//访问成功
                    LogUtils.i("applog","------preload_itme_http,onComplete,"+appId+","+key+","+json_coupons_cat);
                    itemApi.get_preload_itme_http(context, json_coupons_cat,2, appId, key);
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }

    }



    @Override
    public boolean setRNData(Context context, String appId, String key, String data){
        try {
            // The storage key is the prefix plus appId plus key with no separator. For example,
            // appId "ab" with key "c" and appId "a" with key "bc" land in the same entry.
            BigDataStorageUtils.setData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_DATA_"+appId+key, data);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setRNTN(Context context, String appId, String key, String tn){
        try {
            // The TN entry holds the load time in epoch milliseconds as text. isTimeForPreloadItme
            // reads it back through getRNTN.
            BigDataStorageUtils.setData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_TN_"+appId+key, tn);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    @Override
    public String getRNData(Context context, String appId, String key){
        try {
            // Only an exception maps to ""; whatever getData returns is passed through unchanged.
            return BigDataStorageUtils.getData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_DATA_"+appId+key);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the timestamp that setRNTN wrote, under the same appId+key naming.
     */
    public String getRNTN(Context context, String appId, String key){
        try {
            return BigDataStorageUtils.getData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_TN_"+appId+key);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean removeRNData(Context context, String appId, String key){
        // Removes both entries for the pair. If the first removal throws, the second is skipped
        // and the method returns false.
        try {
            BigDataStorageUtils.remove(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_DATA_"+appId+key);
            BigDataStorageUtils.remove(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_TN_"+appId+key);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

}
