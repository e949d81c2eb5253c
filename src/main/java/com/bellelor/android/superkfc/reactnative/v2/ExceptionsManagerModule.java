/*
 * Receives React Native JavaScript error reports for the app id given at construction, and turns
 * each report into a runtime-error log record sent through X23Lib. The record holds a kind tag,
 * the title, the commit and label looked up for the app id, and a random id. It is merged with
 * key-values from the current activity and given a bundle object. After logging, each report
 * method shows, updates or hides the dev-support red box when dev support is enabled, and
 * otherwise finishes the current activity. Logging and the UI step sit in separate try blocks, so
 * a failure in one does not stop the other.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.rncontainer.RNContainer;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.interfaces.IGlobalKV;
import com.pelverix.x23lib.model.X23Type;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * @类名 {ExceptionsManagerModule}
 * @描述 {RN报错的捕捉上报}
 */
@ReactModule(name = ExceptionsManagerModule.NAME)
public class ExceptionsManagerModule extends ReactContextBaseJavaModule {

    /**
     * The annotation and getName both use this constant, so the registered module name and the
     * reported name cannot drift apart.
     */
    protected static final String NAME = "ExceptionsManager";
    /**
     * Selects which app's instance manager, commit and label are used, and is exposed to
     * JavaScript as the appId constant; it stays empty only if the constructor is passed an empty
     * string.
     */
    String mappId ="";
    public ExceptionsManagerModule(ReactApplicationContext reactContext,String appId) {
        super(reactContext);
        mappId = appId;

    }

    @Override
    public String getName() {
        return NAME;
    }
    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module take the name ExceptionsManager even when another module
        // is already registered under it.
        return true;
    }
    @Override
    public Map<String, Object> getConstants() {
        // React Native reads these constants when the module is set up, so JavaScript sees the app
        // id fixed at construction.
        Map<String, Object> constants = new HashMap<>();
        constants.put("appId", mappId);
        return constants;
    }

    @ReactMethod
    public void reportFatalException(String title, final ReadableArray details, int exceptionId) {
        LogUtils.i("applog","------reportFatalException,");
        // The record keys are short: n names the report kind, m carries the title, and sid gets a
        // fresh random UUID so two reports with the same title stay distinct.
        try{
            JSONObject obj = new JSONObject();
            obj.put("n", "FatalException");
            obj.put("m", title);
            obj.put("commit", ReactNativeManager.getInstance().getCommitByCode(getCurrentActivity(),mappId));
            obj.put("label", ReactNativeManager.getInstance().getLabelByCode(getCurrentActivity(),mappId));
            obj.put("sid",java.util.UUID.randomUUID().toString());
            // getGlobalKV is merged with the report fields first, and the bundle is then put on
            // the merged result, so the bundle key is set last.
            X23Lib.writeLog(JSONTools.mergeJSONObject(this.getGlobalKV(),obj).put("bundle",this.getRNBundleForX23()), X23Type.LoganTypeReactNativeRuntimeError);

        }catch (Exception e){

            e.printStackTrace();
        }
        // This runs even if logging threw above, so a broken log path still surfaces the error or
        // closes the page.
        try{

            ReactInstanceManager reactInstanceManager =   RNContainer.getReactInstanceManagerByCode(getCurrentActivity(),mappId);
            // Every link of the chain is null-checked, and the red box is shown only when an
            // instance manager exists for mappId and its dev support is switched on.
            if(reactInstanceManager!=null&&reactInstanceManager.getDevSupportManager()!=null&&reactInstanceManager.getDevSupportManager().getDevSupportEnabled()){
                reactInstanceManager.getDevSupportManager().showNewJSError(title, details, exceptionId);
            }else{
                // Without dev support the failing page is closed
                getCurrentActivity().finish();
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void reportSoftException(String title, final ReadableArray details, int exceptionId) {
        LogUtils.i("applog","------reportSoftException,"+exceptionId);
        try{
            JSONObject obj = new JSONObject();
            obj.put("n", "SoftException");
            obj.put("m", title);
            obj.put("commit", ReactNativeManager.getInstance().getCommitByCode(getCurrentActivity(),mappId));
            obj.put("label", ReactNativeManager.getInstance().getLabelByCode(getCurrentActivity(),mappId));
            obj.put("sid",java.util.UUID.randomUUID().toString());
            X23Lib.writeLog(JSONTools.mergeJSONObject(this.getGlobalKV(),obj).put("bundle",this.getRNBundleForX23()), X23Type.LoganTypeReactNativeRuntimeError);
        }catch (Exception e){

            e.printStackTrace();
        }
        try{
            ReactInstanceManager reactInstanceManager =   RNContainer.getReactInstanceManagerByCode(getCurrentActivity(),mappId);
            if(reactInstanceManager!=null&&reactInstanceManager.getDevSupportManager()!=null&&reactInstanceManager.getDevSupportManager().getDevSupportEnabled()){
                reactInstanceManager.getDevSupportManager().showNewJSError(title, details, exceptionId);
            }else{
                // Soft reports take the same branch as fatal ones, so without dev support they
                // also finish the current activity.
                getCurrentActivity().finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void updateExceptionMessage(String title, final ReadableArray details, int exceptionId) {
        LogUtils.i("applog","------updateExceptionMessage,");
        try{
            JSONObject obj = new JSONObject();
            obj.put("n", "UpdateException");
            obj.put("m", title);
            obj.put("commit", ReactNativeManager.getInstance().getCommitByCode(getCurrentActivity(),mappId));
            obj.put("label", ReactNativeManager.getInstance().getLabelByCode(getCurrentActivity(),mappId));
            obj.put("sid",java.util.UUID.randomUUID().toString());
            X23Lib.writeLog(JSONTools.mergeJSONObject(this.getGlobalKV(),obj).put("bundle",this.getRNBundleForX23()), X23Type.LoganTypeReactNativeRuntimeError);
        }catch (Exception e){

            e.printStackTrace();
        }
        try {

            ReactInstanceManager reactInstanceManager =   RNContainer.getReactInstanceManagerByCode(getCurrentActivity(),mappId);
            if(reactInstanceManager!=null&&reactInstanceManager.getDevSupportManager()!=null&&reactInstanceManager.getDevSupportManager().getDevSupportEnabled()){
                // updateJSError takes the same exceptionId, which ties this update to the red box
                // opened for that id rather than opening a new one.
                reactInstanceManager.getDevSupportManager().updateJSError(title, details, exceptionId);
            }else{
                getCurrentActivity().finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void dismissRedbox() {
        try{

            ReactInstanceManager reactInstanceManager =   RNContainer.getReactInstanceManagerByCode(getCurrentActivity(),mappId);
            if(reactInstanceManager!=null&&reactInstanceManager.getDevSupportManager()!=null&&reactInstanceManager.getDevSupportManager().getDevSupportEnabled()){
                reactInstanceManager.getDevSupportManager().hideRedboxDialog();
            }else{
                // Even a dismiss request finishes the current activity when dev support is off.
                getCurrentActivity().finish();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty object when the current activity does not implement IGlobalKV or when its
     * getGlobalKV throws, because any Throwable is caught.
     */
    private JSONObject getGlobalKV(){

        JSONObject obj = new JSONObject();
        try{
            if (getCurrentActivity() instanceof IGlobalKV) {
                obj = ((IGlobalKV) getCurrentActivity()).getGlobalKV();
            }
        }catch (Throwable e){

            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Follows the same fallback as getGlobalKV: the activity supplies the bundle object for mappId
     * when it implements IGlobalKV, otherwise an empty object is returned.
     */
    private JSONObject getRNBundleForX23(){

        JSONObject obj = new JSONObject();
        try{
            if (getCurrentActivity() instanceof IGlobalKV) {
                obj = ((IGlobalKV) getCurrentActivity()).getRNBundleForX23(getCurrentActivity(),mappId);
            }
        }catch (Throwable e){

            e.printStackTrace();
        }

        return obj;
    }
}
