/*
 * React Native module exposing two recharge entry points to JavaScript. Both log the call through
 * LoganManager, keyed by the promise's toString, and then go to showCarPayDialog. That method
 * joins the order list into a comma-separated string, opens a CardPayMainDialog in the current
 * activity and resolves the promise from the dialog callbacks. Success resolves with the result as
 * a map; unsuccess, or any exception while building or showing the dialog, resolves with null. The
 * promise is never rejected, so JavaScript must treat null as failure. Each resolution is also
 * reported to LoganManager under the same key.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.bellelor.giftcard.ui.CardPayMainDialog;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeDockService extends ReactContextBaseJavaModule {

    public Context context;

    public RechargeDockService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------RechargeDockService,");

        // JavaScript finds this module in NativeModules under this exact string, so renaming it
        // breaks callers.
        return "RechargeDockService";
    }

    @ReactMethod
    public void recharge(ReadableArray orderList, final Promise promise) {
        try {
            // The logging has its own try, so a logging failure cannot stop the dialog from
            // opening.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"recharge",new Object[]{orderList}, getName(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        showCarPayDialog(orderList, null, promise);
    }

    @ReactMethod
    public void rechargeWithOptions(ReadableArray orderList, ReadableMap channelObject, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"rechargeWithOptions",new Object[]{orderList, channelObject}, getName(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // touchPage is read only when the map is non-null and has that key; otherwise channel info
        // is null, the same as in plain recharge.
        String channelInfo = channelObject != null && channelObject.hasKey("touchPage") ? channelObject.getString("touchPage") : null;

        showCarPayDialog(orderList, channelInfo, promise);
    }

    private void showCarPayDialog(ReadableArray orderList, String channelInfo, final Promise promise) {
        try {
            // A failed conversion skips the dialog and falls through to the outer catch, which
            // resolves null.
            JSONArray orderListJA = JSONTools.getJSONArray(orderList);

            // comma-separated order list
            StringBuffer orderStr = new StringBuffer();

            // A failure partway through keeps the orders joined so far and still opens the dialog
            // with them.
            try {
                // For example, ["A","B","C"] becomes "A,B,C", [100,200] becomes "100,200" (JS
                // numbers come over as doubles) and an empty array gives "".
                for (int j = 0; j < orderListJA.length(); j++) {
                    Object order = orderListJA.get(j);
                    // numberToString drops the trailing ".0" of whole doubles, where getString
                    // would give "100.0".
                    String orderText = order instanceof Number ? JSONObject.numberToString((Number) order) : orderListJA.getString(j);
                    if (j == 0)
                        orderStr.append(orderText);
                    else
                        orderStr.append(",").append(orderText);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            CardPayMainDialog cardPayDialog = new CardPayMainDialog(getCurrentActivity(), "recharge", orderStr.toString(), channelInfo, new CardPayMainDialog.ICardPayMainDialog() {
                @Override
                public void unsuccess() {
                    LogUtils.i("applog", "------cardPayDialog,unsuccess,");

                    // Resolved rather than rejected, so the JavaScript side sees null instead of
                    // an error.
                    promise.resolve(null);

                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),"");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void success(JSONObject jsonObject) {
                    LogUtils.i("applog", "------cardPayDialog,success," + jsonObject.toString());

                    // The dialog result is turned into a WritableMap, because the bridge cannot
                    // carry a JSONObject.
                    promise.resolve(JSONTools.getWritableMap(jsonObject));

                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),jsonObject);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });

            cardPayDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

            // Resolving here keeps the JavaScript await from hanging when the dialog could not be
            // created or shown.
            promise.resolve(null);

            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),"");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

}
