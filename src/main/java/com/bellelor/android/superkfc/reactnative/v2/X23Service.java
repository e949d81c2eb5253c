/*
 * Exposes a React Native module through which JavaScript reports logs, page lifecycle events and
 * ad exposure clicks. Every bridge method first records its call with LoganManager, tagged with
 * the app id given at construction, inside a catch-all so a logging failure never blocks the rest.
 * Most methods then build a JSONObject and merge it with key-values from the current activity via
 * getGlobalKV. They attach a "bundle" object from getRNBundleForX23 and pass the result to
 * X23Lib.writeLog with a log type. The five page lifecycle calls share one log type, tell
 * themselves apart by the "s" field, and are tied to one page by its sid.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.interfaces.IGlobalKV;
import com.pelverix.x23lib.model.X23Type;

import java.util.UUID;

import org.json.JSONObject;

public class X23Service extends ReactContextBaseJavaModule {

    /**
     * App id supplied to the constructor. It is passed to each LoganManager record, and it is
     * written as the "b" field by pageCreate and by ad-click logs, the latter only when it is
     * non-empty.
     */
    String mAppId = "";
    public X23Service(ReactApplicationContext reactContext,String app) {
        super(reactContext);
        mAppId = app;
    }

    /**
     * Writes a JS-supplied map as an X23 log of the given numeric type. The map goes through
     * toHashMap to a JSONObject, is merged with the global key-values and gets a "bundle" entry.
     * If the map is null or conversion fails, the exception is printed and no log is written.
     */
    @ReactMethod
    public void log(final Integer type, final ReadableMap map) {
        try {
            LogUtils.i("applog", "log: " + type + " " + map);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"log", "log",new Object[]{type}, getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("log","");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        try{
            JSONObject jsonObject = JSONUtils.fromJavaMap(map.toHashMap());
            X23Lib.writeLog(JSONTools.mergeJSONObject(getGlobalKV(), jsonObject).put("bundle", getRNBundleForX23()), type);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only records the page name with LoganManager and the app log; unlike the lifecycle methods
     * below, it writes nothing through X23Lib.
     */
    @ReactMethod
    public void pageStart(String name) {
        try {
            LogUtils.i("applog", "pageStart: ");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"pageStart", "pageStart",new Object[]{name}, getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("log","");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Like pageStart, this only records the name and the dot value with LoganManager; no X23 log
     * is written.
     */
    @ReactMethod
    public void pageRendered(String name, Double dot) {
        try {
            LogUtils.i("applog", "pageRendered: " + dot);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"pageRendered", "pageRendered",new Object[]{name,dot}, getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageRendered","");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * 业务js，创建了页面
     * @param pageInfo  页面模块
     * @param sid  唯一标示
     */
    @ReactMethod
    public void pageCreate(String pageInfo,String sid){
        try {
            LogUtils.i("applog", "------pageCreate,"+pageInfo);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"pageCreate", "pageCreate",new Object[]{pageInfo,sid}, getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageCreate","");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        //sid       e1584b9c735fe44de2f7b9064a49b5572534630-c1d1-4292-a091-b166c4b67241
        //s         0 页面js开始创建
        //u         orders 模块名
        //b         1005 app
        try {
            // Lifecycle record for page creation. "s" is "0" here, while pageCreated,
            // pageDestroyed, pageAppeared and pageDisAppeared send "1" through "4". The sid lets
            // all records of one page be joined, and only this step also carries the module name
            // "u" and the app id "b".
            JSONObject json = new JSONObject();
            json.put("s", "0");
            json.put("sid", sid);
            json.put("u",pageInfo);
            json.put("b", mAppId);
            // The "bundle" put runs after the merge, so it replaces any "bundle" key the merged
            // object already held with the value from getRNBundleForX23.
            X23Lib.writeLog(
                    JSONTools.mergeJSONObject(getGlobalKV(), json).put("bundle", getRNBundleForX23()),
                    X23Type.LoganTypeReactNativePagePerformance
            );
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * 业务创建完了，准备去做js渲染了
     * @param sid
     */
    @ReactMethod
    public void pageCreated(String sid){
        try {
            LogUtils.i("applog", "------pageCreated,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"pageCreated", "pageCreated",new Object[]{sid}, getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageCreated","");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        try {
            // Sends "s" as "1" with only the sid; the module name and app id are added only by
            // pageCreate for the same sid.
            JSONObject json = new JSONObject();
            json.put("s","1");
            json.put("sid",sid);
            X23Lib.writeLog(
                    JSONTools.mergeJSONObject(getGlobalKV(),json).put("bundle",getRNBundleForX23()),
                    X23Type.LoganTypeReactNativePagePerformance
            );
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * 业务js，页面销毁了
     * @param sid
     */
    @ReactMethod
    public void pageDestroyed(String sid){
        try {
            LogUtils.i("applog", "------pageDestroyed,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"pageDestroyed", "pageDestroyed",new Object[]{sid}, getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageDestroyed","");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        try {
            // Destruction record with "s" as "2"; like the other post-creation steps it carries
            // just the sid plus the merged global data and bundle.
            JSONObject json = new JSONObject();
            json.put("s", "2");
            json.put("sid", sid);
            X23Lib.writeLog(
                    JSONTools.mergeJSONObject(getGlobalKV(), json).put("bundle", getRNBundleForX23()),
                    X23Type.LoganTypeReactNativePagePerformance
            );
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * 业务js，页面在界面上
     * @param sid
     */
    @ReactMethod
    public void pageAppeared(String sid){
        try {
            LogUtils.i("applog", "------pageAppeared,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"pageAppeared", "pageAppeared",new Object[]{sid}, getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageAppeared","");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        try {
            // Appearance record with "s" as "3", written each time JS reports the page as shown,
            // so one sid can produce several.
            JSONObject json = new JSONObject();
            json.put("s", "3");
            json.put("sid", sid);
            X23Lib.writeLog(
                    JSONTools.mergeJSONObject(getGlobalKV(), json).put("bundle", getRNBundleForX23()),
                    X23Type.LoganTypeReactNativePagePerformance
            );
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * 业务js被覆盖了
     * @param sid
     */
    @ReactMethod
    public void pageDisAppeared(String sid){
        try {
            LogUtils.i("applog", "------pageDisAppeared,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"pageDisAppeared", "pageDisAppeared",new Object[]{sid}, getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("pageDisAppeared","");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        try {
            // Disappearance record with "s" as "4", the counterpart to the "3" record sent by
            // pageAppeared.
            JSONObject json = new JSONObject();
            json.put("s","4");
            json.put("sid",sid);
            X23Lib.writeLog(
                    JSONTools.mergeJSONObject(getGlobalKV(),json).put("bundle",getRNBundleForX23()),
                    X23Type.LoganTypeReactNativePagePerformance
            );
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }


    @ReactMethod
    public void exposureClick(ReadableMap exposureInfo){
        try {
            LogUtils.i("------exposureClick,"+exposureInfo.toHashMap().toString());
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"exposureClick", "exposureClick",new Object[]{exposureInfo}, getName(), mAppId);
            LoganManager.getInstance().resolveReactMethodExecute("exposureClick","");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        // id stays empty if the key is missing or unreadable, which makes loganTypeReactAdClick
        // skip the log entirely.
        String id = "";
        try{
            // JS may send id as a string or a number; a number is read with getInt and turned into
            // text, so 42 becomes "42".
            if(exposureInfo.getType("id") == ReadableType.String){
                id = exposureInfo.getString("id");
            }else {
                id = exposureInfo.getInt("id") + "";
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        try{
            // positionId and abVersion are optional. Each is read only when its key is present and
            // stays null when absent or unreadable, and a null value is left out of the record.
            String pid = null;
            try{
                if(exposureInfo.hasKey("positionId"))
                    pid = exposureInfo.getString("positionId");
            }catch (Throwable e){
                e.printStackTrace();
            }
            String abVersion = null;
            try{
                if(exposureInfo.hasKey("abVersion"))
                    abVersion = exposureInfo.getString("abVersion");
            }catch (Throwable e){
                e.printStackTrace();
            }
            loganTypeReactAdClick(mAppId, id, pid,abVersion);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Writes an ad-click log only when id is non-empty and not "0". For example, exposureClick
     * with a numeric id of 0 produces "0", and nothing is written.
     */
    private void loganTypeReactAdClick(String b, String id,String positionId,String abVersion) {
        try {
            if (StringUtils.isNotEmpty(id)&&!id.equals("0")) {
                JSONObject json = new JSONObject();
                // Each click gets a fresh sid made of a random UUID string with the current epoch
                // milliseconds appended directly, so repeated clicks on the same id get distinct
                // sids.
                json.put("sid", UUID.randomUUID().toString() + System.currentTimeMillis());
                json.put("id", id);
                if(positionId != null){
                    json.put("positionId",positionId);
                }
                if (StringUtils.isNotEmpty(b))
                    json.put("b", b);
                if(abVersion != null){
                    // abVersion is nested under an "ext" object rather than placed at the top
                    // level of the record.
                    JSONObject extend = new JSONObject();
                    extend.put("abVersion",abVersion);
                    json.put("ext",extend);
                }
                X23Lib.writeLog(
                        JSONTools.mergeJSONObject(getGlobalKV(), json)
                                .put("bundle", getRNBundleForX23()),
                        X23Type.LoganTypeReactNativeAdClick);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Returns the current activity's global key-values when it implements IGlobalKV. A null
     * activity fails the instanceof check, so in that case, or on any throw, an empty JSONObject
     * is returned.
     */
    private JSONObject getGlobalKV(){
        try {
            Activity activity = getCurrentActivity();
            if (activity instanceof IGlobalKV) {
                IGlobalKV reactActivity = (IGlobalKV)activity;
                return reactActivity.getGlobalKV();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Same lookup as getGlobalKV, but asks the activity for the bundle object belonging to this
     * app id, falling back to an empty JSONObject.
     */
    private JSONObject getRNBundleForX23(){
        try{
            Activity activity = getCurrentActivity();
            if (activity instanceof IGlobalKV) {
                IGlobalKV reactActivity = (IGlobalKV)activity;
                return reactActivity.getRNBundleForX23(activity,mAppId);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Name JavaScript uses to reach this module, so changing it breaks every JS caller that refers
     * to "X23Service".
     */
    @Override
    public String getName() {
        return "X23Service";
    }
}
