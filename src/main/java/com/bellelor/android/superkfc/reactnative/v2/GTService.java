/*
 * Exposes a verification dialog to React Native JavaScript under the name GTService, with results
 * delivered through a Promise. requestGT always starts a fresh verification through
 * checkParamsFromNet. openGT continues with a server-supplied challenge when the passed map is
 * usable and otherwise falls back to the same fresh path. Both entry points first record the call
 * with LoganManager under the key promise.toString(). Each GTManager callback runs on the UI
 * thread, resolves the promise and then reports the same payload under that key. Failures resolve
 * with an empty map instead of rejecting, and getConstants publishes the type numbers JavaScript
 * passes in.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.geetest.android.sdk.GTManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GTService extends ReactContextBaseJavaModule {


    /**
     * The numbers 1 and 2 are exported as TYPE_SLIDE and TYPE_TEXT, and come back from JavaScript
     * as the type argument.
     */
    public enum GTState {
        SLIDE(1),
        TEXT(2);

        private final int value;

        private GTState(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public Context mcontext;

    public GTService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
    }

    @Override
    public String getName() {
        // Besides naming the module, this is called inside requestGT and openGT to tag their log
        // records, so each such call logs this line too.
        LogUtils.i("applog", "------GTService,");
        return "GTService";
    }

    @ReactMethod
    public void requestGT(final int type, final Promise promise) {
        try {
            LogUtils.i("applog", "------requestGT," + type);
            // promise.toString() serves as the key that later lets resolveReactMethodExecute match
            // the result to this recorded call.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(), "requestGT", new Object[]{type},this.getName(),null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Kept apart from the logging try, so a failed LoganManager call does not prevent the
        // verification from starting.
        try {

            checkParamsFromNet(type, promise);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void openGT(ReadableMap readableMap, final int type, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(), "openGT", new Object[]{readableMap,type},this.getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            LogUtils.i("applog", "------openGT," + readableMap);
            // A map like {"success":1,"gt":"a","challenge":"b"} continues verification, while
            // "success":0 or an empty gt starts fresh. A missing key makes getInt or getString
            // throw, so control jumps to the outer catch and neither branch runs.
            final JSONObject jsonObject = JSONTools.toJSONObject(readableMap);
            // Continue with the given challenge if it is usable, otherwise start a fresh verification
            if (jsonObject != null && jsonObject.getInt("success") == 1 && !TextUtils.isEmpty(jsonObject.getString("gt")) && !TextUtils.isEmpty(jsonObject.getString("challenge"))) {

                // The dialog work is posted to the UI thread because React methods are invoked off
                // the main thread.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // initGT is called on every request, right before continuing or starting a
                        // verification, with the activity current at that moment.
                        GTManager.getInstance().initGT(getCurrentActivity());
                        GTManager.getInstance().continueVerifyWithCallBack(getCurrentActivity(), jsonObject, type,
                                new GTManager.IGTDialogResult() {
                                    @Override
                                    public void success(Map<String, String> validateParams, JSONObject captcha, JSONObject result) {
                                        LogUtils.i("applog", "------success,");
                                        // Only captcha and result reach JavaScript as {captcha,
                                        // result}; validateParams is not forwarded.
                                        JSONObject obj = new JSONObject();
                                        try {
                                            obj.put("captcha", captcha);
                                            obj.put("result", result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The promise is resolved before logging, so a
                                        // LoganManager failure cannot leave JavaScript waiting.
                                        promise.resolve(JSONTools.getWritableMap(obj));
                                        try{

                                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),  obj);

                                        }catch (Throwable e){

                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void fail() {
                                        LogUtils.i("applog", "------fail,");
                                        JSONObject obj = new JSONObject();
                                        // A failed verification still resolves, with an empty map,
                                        // so JavaScript detects failure by the missing captcha and
                                        // result fields.
                                        promise.resolve(JSONTools.getWritableMap(obj));
                                        try{

                                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),  obj);

                                        }catch (Throwable e){

                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                });


            } else {
                checkParamsFromNet(type, promise);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a verification of the given type without a prior challenge, and settles the promise
     * the same way as openGT's continue path.
     */
    private void checkParamsFromNet(final int type, final Promise promise) {
        try {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GTManager.getInstance().initGT(getCurrentActivity());
                    GTManager.getInstance().startCustomVerify(getCurrentActivity(), type,
                            new GTManager.IGTDialogResult() {
                                @Override
                                public void success(Map<String, String> validateParams, JSONObject captcha, JSONObject result) {
                                    LogUtils.i("applog", "------success,");
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("captcha", captcha);
                                        obj.put("result", result);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    promise.resolve(JSONTools.getWritableMap(obj));
                                    try{

                                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),  obj);

                                    }catch (Throwable e){

                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void fail() {
                                    LogUtils.i("applog", "------fail,");
                                    JSONObject obj = new JSONObject();
                                    promise.resolve(JSONTools.getWritableMap(obj));
                                    try{

                                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),  obj);

                                    }catch (Throwable e){

                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // These values come from GTState, so JavaScript can pass GTService.TYPE_SLIDE (1) or
        // TYPE_TEXT (2) as the type argument.
        constants.put("TYPE_SLIDE", GTState.SLIDE.getValue());
        constants.put("TYPE_TEXT", GTState.TEXT.getValue());
        return constants;
    }

}
