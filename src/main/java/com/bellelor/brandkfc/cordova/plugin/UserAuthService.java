/*
 * Lets web code open the app's login screen and wait for the logged-in user. login stores the
 * callback in mCallbackContext, opens the login screen through HomeManager and registers a
 * broadcast receiver. The stored callback is answered by whichever arrives first: an activity
 * result with request code 2, or one of three login broadcasts. Each path that answers then clears
 * the field. Cancellation, an empty stored user or a read error is reported as OK with an empty
 * JSON object, not as an error.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IStorageManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthService extends CordovaPlugin {

    public static final String COMMAND_LOGIN = "login";
    /**
     * Pending login callback; null means nothing is waiting. Both answer paths check it before
     * replying.
     */
    private CallbackContext mCallbackContext;
    /**
     * A new receiver is created by each initReceiver call. It unregisters itself after answering a
     * login or register broadcast.
     */
    BroadcastReceiver loginCommandReceiver;

    @Override
    public boolean execute(final String action, final JSONArray args, final org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------BizManager,action=" + action);
        LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "userAuthService");
        CallbackContext cb = new CallbackContext(callbackContext);
        // Matching ignores case. Any other action goes to super.execute.
        if (COMMAND_LOGIN.equalsIgnoreCase(action)) {
            return login(args, cb);
        }

        return super.execute(action, args, callbackContext);
    }

    private boolean login(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before the login screen opens, so a result or broadcast finds it. A second login
        // call replaces the earlier callback, and this class never answers the earlier one.
        mCallbackContext = callbackContext;
        HomeManager.getInstance().gotoLogin(cordova.getActivity());
        // Runs on every login call, so each call registers another receiver.
        initReceiver();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("applog", "------onActivityResult," + requestCode);
        // 2: login request code
        if (2 == requestCode && mCallbackContext != null) {
            CordovaActivity mActivity = (CordovaActivity) cordova.getActivity();
            if (resultCode == Activity.RESULT_OK) {
                JSONObject jsonObject = null;
                try {
                    // Element 0, parsed as an int, must be 0 and element 1 must be non-empty for
                    // the user JSON to be used. Otherwise jsonObject stays null, and that null is
                    // sent as the OK payload.
                    String userObjectStr[] = LoginManager.getInstance().getUserLoginJson(cordova.getActivity(), null, 1, null);
                    if (Integer.valueOf((userObjectStr[0])) == 0 && StringUtils.isNotEmpty((userObjectStr[1]))) {
                        jsonObject = new JSONObject(userObjectStr[1]);
                        LogUtils.i("applog", "------getUser," + jsonObject.toString());
                    }
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
            }
            mCallbackContext = null;
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //region 初始化广播接收器
    public void initReceiver() {
        // Registers one receiver through SytemUtil.registerOwnReceiver for the login, register and
        // cancel actions.
        try {
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction("ACTION_USER_LOGIN");
            myIntentFilter.addAction("ACTION_USER_REGIST");
            myIntentFilter.addAction("ACTION_USER_LOGIN_CANCLE");
//注册广播接收
            loginCommandReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtils.i("applog", "------intent.getAction()," + intent.getAction());

                    // Login and register are handled the same way. The user comes from the storage
                    // service's KEY_USER property, not from the intent.
                    if (intent.getAction().equals("ACTION_USER_LOGIN") || intent.getAction().equals("ACTION_USER_REGIST")) {
                        if (mCallbackContext != null) {
                            IStorageManager storageManager = ((IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE"));
                            String user = storageManager.getProperty("KEY_USER");
                            LogUtils.i("applog", "------mActivityEventListener,KEY_USER," + user);

                            if (!TextUtils.isEmpty(user)) {
                                // The user is sent as a plain string, unlike the JSONObject
                                // payload in onActivityResult.
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, user));
                                try {
                                    if (cordova.getActivity() != null && loginCommandReceiver != null)
                                        cordova.getActivity().unregisterReceiver(loginCommandReceiver);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                                try {
                                    if (cordova.getActivity() != null && loginCommandReceiver != null)
                                        cordova.getActivity().unregisterReceiver(loginCommandReceiver);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            mCallbackContext = null;

                        }

                    } else if (intent.getAction().equals("ACTION_USER_LOGIN_CANCLE")) {
                        // The pending callback is cleared even when none was waiting.
                        if (mCallbackContext != null)
                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject()));
                        mCallbackContext = null;
                    }
                }
            };
            if (cordova.getActivity() != null&&loginCommandReceiver!=null) {
                SytemUtil.registerOwnReceiver(cordova.getActivity(), loginCommandReceiver, myIntentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
