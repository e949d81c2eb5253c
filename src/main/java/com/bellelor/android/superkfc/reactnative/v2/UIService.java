/*
 * Exposes to React Native, under the module name "UIService", calls that show or hide busy
 * dialogs, open a city picker, build a map of home tab bar icons, open this app's settings details
 * page and show a popup. Each bridge method first reports its call to LoganManager in its own try
 * block, so a failure there does not stop the work that follows. The two city-picker methods share
 * one pending promise field. They store the promise and launch SearchListActivity with request
 * code 3001. The activity-result listener registered in the constructor then settles the promise
 * and clears it when that activity returns.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.ui.v2.ShowPopup;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UIService extends ReactContextBaseJavaModule {
    Promise mpromise;
    /**
     * The ReactApplicationContext given to the constructor. hideBusy and hideBusyWithParam pass
     * this, not the current activity, when they stop the dialog.
     */
    public Context mcontext;

    public UIService(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mcontext = reactContext;
        // Registered once per module instance, this is what lets onActivityResult see the picker's
        // result for request code 3001. Without it the stored picker promise would not be settled.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        // The returned string is the name JavaScript uses to reach this module. Each method also
        // passes it to LoganManager as the module name in its call report.
        LogUtils.i("applog", "------" + "UIService" + ",");
        return "UIService";
    }
    //显示loading
    @ReactMethod
    public void showBusy() {
        // showBusy has no promise, so the report is made and resolved at once, using the method
        // name as its key. Any Throwable is swallowed so the dialog step still runs.
        try {
            LogUtils.i("applog", "------" + "showBusy" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "showBusy", "showBusy", new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("showBusy", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The UI manager is looked up in BeldeRia's service locator under the key "UI_SERVICE"
            // and cast to IUIManager. A failed lookup or cast ends in the catch below, and no
            // dialog is shown.
            final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            final Activity activity = getCurrentActivity();
            // React methods run off the main thread, so the dialog call is posted to the
            // activity's UI thread. The finishing check runs at that later time, so an activity
            // that closes in between gets no dialog.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        uiManager.showBusyDialog(activity, "数据加载中...", null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消loading
    @ReactMethod
    public void hideBusy() {
        try {
            LogUtils.i("applog", "------" + "hideBusy" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "hideBusy", "hideBusy", new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("hideBusy", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            final Activity activity = getCurrentActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        // The guard checks the current activity, but the dialog is stopped through
                        // mcontext.
                        uiManager.stopBusyDialog(mcontext);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示loading,带参数
    @ReactMethod
    public void showBusyWithParam(ReadableMap readableMap) {
        try {
            LogUtils.i("applog", "------" + "showBusyWithParam" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "showBusyWithParam", "showBusyWithParam", new Object[]{readableMap}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("showBusyWithParam", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            final Activity activity = getCurrentActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        // readableMap is only reported and never read. The dialog always shows the
                        // same fixed loading text through showBusy2Dialog, and hideBusyWithParam
                        // calls the matching stopBusy2Dialog.
                        uiManager.showBusy2Dialog(activity, "数据加载中...", null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消loading,带参数
    @ReactMethod
    public void hideBusyWithParam(ReadableMap readableMap) {
        try {
            LogUtils.i("applog", "------" + "hideBusyWithParam" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "hideBusyWithParam", "hideBusyWithParam", new Object[]{readableMap}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("hideBusyWithParam", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            final IUIManager uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
            final Activity activity = getCurrentActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        uiManager.stopBusy2Dialog(mcontext);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //显示城市区县,单选
    private Promise mPickerPromise;
    @ReactMethod
    public void selectCity(ReadableMap citys,Promise promise) {
        try {
            LogUtils.i("applog", "------" + "selectCity" + ",");
            // The promise's toString() is the key that ties this report to the
            // resolveReactMethodExecute call made when the result arrives.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "selectCity", new Object[]{citys}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Stored first so that onActivityResult can settle it. The catch clears it again, so a
            // failed launch leaves no pending promise.
            mPickerPromise = promise;
            JSONObject jsonObject = JSONTools.toJSONObject(citys);
            // HomeManager turns the caller's map, passed as JSON text, into the option string that
            // is handed to SearchListActivity in the "option" extra.
            String option = HomeManager.getInstance().cityJson(getCurrentActivity(), jsonObject.toString());
            Intent intent = new Intent(getCurrentActivity(), SearchListActivity.class);
            intent.putExtra("option", option);
            // Request code 3001 must match the check in mActivityEventListener. The promise is
            // settled there, not here.
            getCurrentActivity().startActivityForResult(intent, 3001);
        } catch (Exception e) {
            e.printStackTrace();
            mPickerPromise = null;
            promise.reject("selectCity", e);
        }
    }
    //获取tabbar配置项
    @ReactMethod
    public void getHomeTabbar(Promise promise) {
        try {
            LogUtils.i("applog", "------" + "getHomeTabbar" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getHomeTabbar", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // result stays null if no HomeMerger is found, or if any step below throws, for example on
        // a null tab selector. In either case the promise is resolved with null rather than
        // rejected.
        JSONObject result = null;
        try {
            HomeMerger homeMerger = HomeManager.getInstance().getHomeMerger(getCurrentActivity());
            if (homeMerger != null) {
                // Each tab yields two entries of the form {"value": path}: the plain icon comes
                // from getPath2() and the selected icon from getPath(). Selectors 1 to 4 map to
                // the homePage, vmall, order and my keys, so selector 3 fills orderIcon and
                // orderIconSelected.
                JSONObject tab1Icon = new JSONObject();
                tab1Icon.put("value", homeMerger.getTabSelecter1().getPath2());
                JSONObject tab1Iconselect = new JSONObject();
                tab1Iconselect.put("value", homeMerger.getTabSelecter1().getPath());

                JSONObject tab2Icon = new JSONObject();
                tab2Icon.put("value", homeMerger.getTabSelecter2().getPath2());
                JSONObject tab2Iconselect = new JSONObject();
                tab2Iconselect.put("value", homeMerger.getTabSelecter2().getPath());

                JSONObject tab3Icon = new JSONObject();
                tab3Icon.put("value", homeMerger.getTabSelecter3().getPath2());
                JSONObject tab3Iconselect = new JSONObject();
                tab3Iconselect.put("value", homeMerger.getTabSelecter3().getPath());

                JSONObject tab4Icon = new JSONObject();
                tab4Icon.put("value", homeMerger.getTabSelecter4().getPath2());
                JSONObject tab4Iconselect = new JSONObject();
                tab4Iconselect.put("value", homeMerger.getTabSelecter4().getPath());

                result = new JSONObject();
                result.put("homePageIcon", tab1Icon);
                result.put("homePageIconSelected", tab1Iconselect);

                result.put("vmallIcon", tab2Icon);
                result.put("vmallIconSelected", tab2Iconselect);

                result.put("orderIcon", tab3Icon);
                result.put("orderIconSelected", tab3Iconselect);

                result.put("myIcon", tab4Icon);
                result.put("myIconSelected", tab4Iconselect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The promise is resolved on both branches and never rejected. The LoganManager report
        // comes after the resolve and carries either an empty string or the JSON built above.
        if (null == result) {
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            promise.resolve(JSONTools.getWritableMap(result));
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), result);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    //打开应用详情设置页
    @ReactMethod
    public void openLocationSetting(final Promise promise) {
        try {
            LogUtils.i("applog", "------" + "openLocationSetting" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "openLocationSetting", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Opens the system app-details screen through a "package" URI for this app's package name.
        // The promise resolves with null right after the launch, without waiting for the user to
        // come back.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getCurrentActivity().getPackageName(), null));
        getCurrentActivity().startActivity(intent);
        promise.resolve(null);
    }

    @ReactMethod
    public void showPopUp(final ReadableMap params) {
        try {
            // showPopUp takes no promise, so, as in showBusy, the report is resolved at once with
            // the method name as its key.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "showPopUp", "showPopUp", new Object[]{params}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("showPopUp", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        JSONObject args = JSONTools.toJSONObject(params);
        // The params are passed as a JSONObject to ShowPopup.openForRnCdv, with "rn" as the second
        // argument.
        new ShowPopup(getCurrentActivity()).openForRnCdv(args, "rn");
    }
    /**
     * Only request code 3001 is handled here. Results with any other code are ignored by this
     * listener.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == 3001) {// 选择城市
                try {
                    if (mPickerPromise != null) {
                        // On RESULT_OK, the "result" extra is parsed as JSON and its "data" key is
                        // removed before the object is sent to JavaScript and to the report.
                        // Result codes other than OK and CANCELED settle nothing, but the stored
                        // promise is still cleared below.
                        if (resultCode == Activity.RESULT_OK) {
                            Bundle bundle = data.getExtras();
                            String result = bundle.getString("result");
                            LogUtils.i("applog", "------" + "RequestCode_3001,RESULT_OK," + result);
                            JSONObject jo = new JSONObject(result);
                            jo.remove("data");
                            mPickerPromise.resolve(JSONTools.getWritableMap(jo));
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mPickerPromise.toString(), jo);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            LogUtils.i("applog", "------" + "RequestCode_3001,RESULT_CANCELED");
                            mPickerPromise.resolve(null);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mPickerPromise.toString(), "");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached only when nothing above threw. Clearing the promise here means a
                    // later result with code 3001 cannot settle it a second time.
                    mPickerPromise = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    //显示城市区县,单选
    @ReactMethod
    public void selectCityByCities(ReadableMap citys,Promise promise) {
        try {
            LogUtils.i("applog", "------" + "selectCityByCities" + ",");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "selectCityByCities", new Object[]{citys}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The promise is stored before the JSON is parsed. If "hotCities" or "cities" is
            // missing, or an entry is not an array, the exception is caught here, no picker
            // opens and the promise is rejected.
            mPickerPromise = promise;
            JSONObject jsonObject = JSONTools.toJSONObject(citys);
            JSONArray hotCities=(JSONArray)jsonObject.get("hotCities");
            // Each hotCities entry is rebuilt as a new array that starts with the number 0,
            // followed by at most the first four elements of the original. For example, ["x","y"]
            // becomes [0,"x","y"], and a five-element entry loses its fifth element.
            JSONArray newHotCities=new JSONArray();
            for (int i=0;i<hotCities.length();i++) {
                JSONArray city=(JSONArray)hotCities.get(i);
                JSONArray newCity=new JSONArray();
                newCity.put(0);
                if(city.length()>0){
                    newCity.put(city.get(0));
                }
                if(city.length()>1){
                    newCity.put(city.get(1));
                }
                if(city.length()>2){
                    newCity.put(city.get(2));
                }
                if(city.length()>3){
                    newCity.put(city.get(3));
                }
                newHotCities.put(newCity);
            }
            // cities gets the same rewrite. Only these two keys are copied into newJson, so any
            // other key in the input is dropped before cityJson builds the option.
            JSONArray cities=(JSONArray)jsonObject.get("cities");
            JSONArray newCities=new JSONArray();
            for (int i=0;i<cities.length();i++) {
                JSONArray city=(JSONArray)cities.get(i);
                JSONArray newCity=new JSONArray();
                newCity.put(0);
                if(city.length()>0){
                    newCity.put(city.get(0));
                }
                if(city.length()>1){
                    newCity.put(city.get(1));
                }
                if(city.length()>2){
                    newCity.put(city.get(2));
                }
                if(city.length()>3){
                    newCity.put(city.get(3));
                }
                newCities.put(newCity);
            }
            JSONObject newJson = new JSONObject();
            newJson.put("hotCities",newHotCities);
            newJson.put("cities",newCities);
            String option = HomeManager.getInstance().cityJson(getCurrentActivity(),newJson.toString());
            Intent intent = new Intent(getCurrentActivity(), SearchListActivity.class);
            intent.putExtra("option", option);
            // This uses the same request code 3001 as selectCity, so both pickers are settled by
            // the same listener through mPickerPromise.
            getCurrentActivity().startActivityForResult(intent,3001);
        } catch (Exception e) {
            e.printStackTrace();
            mPickerPromise = null;
            promise.reject("selectCityByCities", e);
        }
    }
}
