/*
 * Bridges React Native calls to the app's account services: reading the signed-in user, cached
 * cities and virtual assets, saving the user and logging out. Each method first reports the call
 * to LoganManager, then does its work, then reports the outcome. Promise methods use
 * promise.toString() as the key for both reports, while setUser and logout use a fixed name and
 * mark it resolved at once. Each step sits in its own try block, so a failing report or lookup
 * does not stop the call from settling its promise.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserService extends ReactContextBaseJavaModule {

    /**
     * Holds the ReactApplicationContext from the constructor; every storage and manager call in
     * this module passes it as its Context.
     */
    public Context mcontext;// 上下文

    public UserService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------UserService,");
        return "UserService";
    }


    /******  获取用户信息 */

    @ReactMethod
    public void getUser(final Promise promise) {
        try {
            LogUtils.i("applog", "------getUser,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getUser", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = null;
        try {
            // result[0] holds a status code as text and result[1] the user JSON. Only status 0
            // with non-empty JSON is parsed; any other status, or a non-numeric code throwing
            // NumberFormatException into the catch, leaves jsonObject null.
            String[] result = LoginManager.getInstance().getUserLoginJson(mcontext, null, 1, null);
            if (Integer.valueOf(result[0]) == 0 && StringUtils.isNotEmpty(result[1])) {
                jsonObject = new JSONObject(result[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // no logged-in user: resolve null without filling defaults
        if (jsonObject != null) {
            try {
                // Adds the device model in its own try block, so a failure here still lets the
                // photo and nickname defaults run.
                jsonObject.put("deviceName", DeviceUtils.getMODEL());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // Both defaults are derived from the "phone" field. If it is absent and photo is
                // missing, getString throws JSONException, and the catch skips the nickname step
                // too, so the map goes out without either default.
                boolean hasphoto = JSONUtils.isJsonHasKey(jsonObject, "photo");
                if (!hasphoto) {
                    jsonObject.put("photo", HomeManager.getInstance().getDefaultHeader(mcontext, jsonObject.getString("phone")));
                }
                if (!JSONUtils.isJsonHasKey(jsonObject, "nickname")) {
                    jsonObject.put("nickname", HomeManager.getInstance().getDefaultUserName(mcontext, jsonObject.getString("phone")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                LogUtils.i("applog", "------getUser,"+jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null resolve tells JS there is no user; otherwise the enriched JSON is converted to a
        // WritableMap.
        if (jsonObject == null) {
            promise.resolve(null);
        } else {
            promise.resolve(JSONTools.getWritableMap(jsonObject));
        }

        try {
            // Reuses the promise.toString() key from the opening report, with jsonObject possibly
            // null.
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /******  获取城市信息 */

    @ReactMethod
    public void getCity(final Promise promise) {
        try {
            LogUtils.i("applog", "------getCity,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getCity", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Starts as an empty array, so when the stored "KEY_CITY" text does not parse as a JSON
        // array, JS still receives [] instead of an error.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONArray(SmartStorageManager.getProperty("KEY_CITY", mcontext));
            LogUtils.i("applog", "------getCity," + jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        promise.resolve(JSONTools.getWritableArray(jsonArray));

        try {
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArray);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /******  获取用户虚拟资产信息 */

    @ReactMethod
    public void getUserIdealMoney(final Promise promise) {
        try {
            LogUtils.i("applog", "------getUserIdealMoney,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getUserIdealMoney", new Object[]{}, getName(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Builds {"vGold": {...}, "balance": {...}}, where an empty stored property becomes {}. If
        // the "KEY_K_GOLD" text fails to parse, the exception skips both puts and JS gets {}; if
        // only "USER_BALANCE" fails, JS gets just the vGold entry.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject kgjo;
            // The property is read once to test for emptiness and again to parse it.
            if (StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_K_GOLD", mcontext))) {
                kgjo = new JSONObject(SmartStorageManager.getProperty("KEY_K_GOLD", mcontext));
            } else {
                kgjo = new JSONObject();
            }
            jsonObject.put("vGold", kgjo);

            JSONObject balancejo;
            if (StringUtils.isNotEmpty(SmartStorageManager.getProperty("USER_BALANCE", mcontext))) {
                balancejo = new JSONObject(SmartStorageManager.getProperty("USER_BALANCE", mcontext));
            } else {
                balancejo = new JSONObject();
            }
            jsonObject.put("balance", balancejo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        promise.resolve(JSONTools.getWritableMap(jsonObject));
        try {
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /******  更新用户信息 */

    @ReactMethod
    public void setUser(ReadableMap user) {
        try {
            LogUtils.i("applog", "------setUser,");
            // With no promise, the fixed name "setUser" serves as the key, and the call is
            // reported as resolved right away, before the save has run.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "setUser", "setUser", new Object[]{user}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("setUser", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // A null conversion skips the save; the JS caller receives no result either way.
            JSONObject jsonObject = JSONTools.toJSONObject(user);
            if (jsonObject != null) {
                LogUtils.i("applog", "------js_user," + jsonObject.toString());
                UserAccountService.getInstance().saveOrUpdateUser(mcontext, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /******  退出当前用户 */

    @ReactMethod
    public void logout() {
        try {
            LogUtils.i("applog", "------logout,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "logout", "logout", new Object[]{}, getName(), null);
            LoganManager.getInstance().resolveReactMethodExecute("logout", "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The account logout and the token-file deletion have separate try blocks, so the
            // token file is still deleted when the account logout throws.
            UserAccountService.getInstance().logout(mcontext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LoginManager.getInstance().deleteUserTokenFile(mcontext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
