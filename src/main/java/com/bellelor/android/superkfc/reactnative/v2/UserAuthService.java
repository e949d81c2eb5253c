/*
 * Exposes a login call to React Native under the module name "UserAuthService". login stores its
 * promise in mpromise, asks HomeManager to start the login flow and registers a broadcast
 * receiver. The promise is then settled by whichever arrives first: an activity result with
 * request code 3005, or a login, registration or cancel broadcast. Each path clears mpromise after
 * settling it, so later events find it null. A successful login yields the user as a map, while a
 * cancel or a failed read yields null.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IStorageManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class UserAuthService extends ReactContextBaseJavaModule {
    public Context context;

    public UserAuthService(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
        // Registering here lets activity results reach the listener below, which acts only on
        // request code 3005.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------" + "UserAuthService" + ",");
        return "UserAuthService";
    }
    //用户登录
    @ReactMethod
    public void login(final Promise promise) {
        try {
            // The promise's toString() is the key that links this report to the
            // resolveReactMethodExecute call made when the promise is settled.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "login", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Stored before the login flow starts, so either the activity result or a broadcast
            // can settle it. A second login call replaces it.
            mpromise = promise;
            HomeManager.getInstance().gotoLogin(getCurrentActivity());
            // The receiver is registered after the login flow starts, and only when there is a
            // current activity.
            initReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    Promise mpromise;
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // On RESULT_OK, the user is read from LoginManager. A result[0] of "0" means success,
            // and a non-empty result[1] is parsed as the user JSON. Any other status resolves an
            // empty map, not null; for example, a status of "1" gives {}.
            if (requestCode == 3005) {// 登录
                try {
                    if (mpromise != null) {
                        JSONObject user = new JSONObject();
                        if (resultCode == Activity.RESULT_OK) {
                            try {
                                String[] result = LoginManager.getInstance().getUserLoginJson(activity, null, 1, null);
                                if (Integer.valueOf(result[0]) == 0) {
                                    if (StringUtils.isNotEmpty(result[1])) {
                                        user = new JSONObject(result[1]);
                                        LogUtils.i("applog", "------" + "getUser,mActivityEventListener," + user.toString());
                                    }
                                }
                                mpromise.resolve(JSONTools.getWritableMap(user));
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), user);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                mpromise.resolve(null);
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            mpromise.resolve(null);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mpromise = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Kept in a field so the receiver can unregister itself from the current activity after it
     * handles a login or registration broadcast.
     */
    BroadcastReceiver loginCommandReceiver;
    public void initReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_USER_LOGIN");                // 登入登出事件
            filter.addAction("ACTION_USER_REGIST");                // 用戶註冊事件
            filter.addAction("ACTION_USER_LOGIN_CANCLE");                // 登录取消事件
            loginCommandReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try{
                    LogUtils.i("applog", "------" + "intent.getAction()," + intent.getAction());
                    // Login and registration are handled the same way. The user JSON stored under
                    // "KEY_USER" in BeldeRia's "STORAGE_SERVICE" is parsed and resolved, or null
                    // is resolved when that property is empty. Either way, the receiver then
                    // unregisters from the current activity.
                    if (intent.getAction().equals("ACTION_USER_LOGIN") || intent.getAction().equals("ACTION_USER_REGIST")) {
                        // The mpromise check makes a broadcast that arrives after the activity
                        // result has already settled the promise do nothing.
                        if (mpromise != null) {
                            String user = ((IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).getProperty("KEY_USER");
                            LogUtils.i("applog", "------" + "getUser,initReceiver," + user);
                            if (!TextUtils.isEmpty(user)) {
                                mpromise.resolve(JSONTools.getWritableMap(new JSONObject(user)));
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), new JSONObject(user));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (getCurrentActivity() != null && loginCommandReceiver != null) {
                                        getCurrentActivity().unregisterReceiver(loginCommandReceiver);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mpromise.resolve(null);
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), "");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (getCurrentActivity() != null && loginCommandReceiver != null) {
                                        getCurrentActivity().unregisterReceiver(loginCommandReceiver);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            mpromise = null;
                        }
                    }
                    // Cancel resolves null and clears mpromise, but it does not unregister the
                    // receiver.
                    if (intent.getAction().equals("ACTION_USER_LOGIN_CANCLE")) {
                        if (mpromise != null) {
                            mpromise.resolve(null);
                            LogUtils.i("applog", "------" + "intent.getAction()," + intent.getAction() + "   resolve=null");
                        }
                        mpromise = null;
                    } }catch (Throwable e){
                        e.printStackTrace();
                    }

                }
            };
            // With no current activity nothing is registered, and only the activity result can
            // settle the promise.
            if (getCurrentActivity() != null && loginCommandReceiver != null) {
                SytemUtil.registerOwnReceiver(getCurrentActivity(), loginCommandReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
