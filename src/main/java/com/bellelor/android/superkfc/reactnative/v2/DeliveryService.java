/*
 * Exposes to JS two values persisted through SmartStorageManager: an lbsOrdering string and an
 * lbsOrderingTime number stored as text. Each getter and setter logs the call through LoganManager
 * and then resolves its promise, with null when the storage step throws. The setters remove the
 * stored key when given null.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.superkfc.services.LoganManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

public class DeliveryService extends ReactContextBaseJavaModule {

    public DeliveryService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
    }


    @Override
    public String getName() {
        LogUtils.i("applog", "------DeliveryService,");
        return "DeliveryService";
    }

    /**
     * The application context used for every storage read and write.
     */
    public Context mcontext;

    /**
     * Resolves with whatever string is stored under KEY_KFC_lbsOrdering; the log records an empty
     * string rather than the value.
     */
    @ReactMethod
    public void lbsOrdering(final Promise promise) {
        try {
            LogUtils.i("applog", "------lbsOrdering,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "lbsOrdering", new Object[]{}, getName(), null);
        } catch (Throwable T) {
            T.printStackTrace();
        }
        try {
            String lbsOrdering = SmartStorageManager.getProperty("KEY_KFC_lbsOrdering", mcontext);
            LogUtils.i("applog", "------lbsOrdering," + lbsOrdering);
            promise.resolve(lbsOrdering);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable T) {
                T.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable T) {
                T.printStackTrace();
            }
        }
    }

    /**
     * A null argument clears the stored value instead of saving it. The promise resolves with the
     * argument as given, so a null argument resolves null.
     */
    @ReactMethod
    public void setLbsOrdering(String lbsOrdering, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "setLbsOrdering", new Object[]{lbsOrdering}, getName(), null);
        } catch (Throwable T) {
            T.printStackTrace();
        }
        try {
            LogUtils.i("applog", "------setLbsOrdering," + lbsOrdering);
            if (lbsOrdering == null) {
                SmartStorageManager.removeProperty("KEY_KFC_lbsOrdering", mcontext);
            } else {
                SmartStorageManager.setProperty("KEY_KFC_lbsOrdering", lbsOrdering, mcontext);
            }
            // Resolves after the write so JS sees the value that was stored.
            promise.resolve(lbsOrdering);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable T) {
                T.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable T) {
                T.printStackTrace();
            }
        }
    }

    /**
     * The time is read back from text with Double.valueOf. Text that does not parse throws
     * NumberFormatException, which the catch turns into a null result.
     */
    @ReactMethod
    public void lbsOrderingTime(final Promise promise) {
        try {
            LogUtils.i("applog", "------lbsOrderingTime,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "lbsOrderingTime", new Object[]{}, getName(), null);
        } catch (Throwable T) {
            T.printStackTrace();
        }
        try {
            String tn = SmartStorageManager.getProperty("KEY_KFC_tn_lbsOrdering", mcontext);
            LogUtils.i("applog", "------lbsOrderingTime," + tn);
            // A value that fails StringUtils.isNotEmpty resolves null instead of being parsed.
            if (StringUtils.isNotEmpty(tn)) {
                promise.resolve(Double.valueOf(tn));
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), tn);
                } catch (Throwable T) {
                    T.printStackTrace();
                }
            } else {
                promise.resolve(null);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
                } catch (Throwable T) {
                    T.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable T) {
                T.printStackTrace();
            }
        }
    }

    /**
     * Stores tn through String.valueOf, so 12345678.0 is saved as "1.2345678E7", which
     * lbsOrderingTime parses back to the same double. A null tn removes the key.
     */
    @ReactMethod
    public void setLbsOrderingTime(Double tn, final Promise promise) {
        try {
            LogUtils.i("applog", "------setLbsOrderingTime," + tn);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "setLbsOrderingTime", new Object[]{tn}, getName(), null);
        } catch (Throwable T) {
            T.printStackTrace();
        }
        try {
            if (tn == null) {
                SmartStorageManager.removeProperty("KEY_KFC_tn_lbsOrdering", mcontext);
            } else {
                SmartStorageManager.setProperty("KEY_KFC_tn_lbsOrdering", String.valueOf(tn), mcontext);
            }
            promise.resolve(tn);
            try {
                // This setter's log entry receives the value itself, while the other methods log
                // an empty string.
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), tn);
            } catch (Throwable T) {
                T.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(null);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable T) {
                T.printStackTrace();
            }
        }
    }
}
