/*
 * Exposes a persistent key-value store to JavaScript as the native module StorageService. Each
 * read, write and removal is delegated to the IStorageManager that the BeldeRia service locator
 * returns for the name STORAGE_SERVICE. Every bridge method first reports its call and arguments
 * to LoganManager, then reports its result, and both reports are wrapped so that their failures
 * are only printed. Removing the KEY_USER entry also broadcasts ACTION_CONTAINER_CLOSE.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IStorageManager;
import com.bellelor.android.superkfc.services.LoganManager;

public class StorageService extends ReactContextBaseJavaModule {
    /**
     * Holds the React application context passed to the constructor; the methods below use
     * getCurrentActivity instead.
     */
    public Context context;

    public StorageService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    /**
     * Resolves the promise with the stored string, and passes promise.toString() as the key that
     * pairs the call report with its later result report.
     */
    @ReactMethod
    public void readProperty(final String key,Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "readProperty",
                    new Object[]{key}, this.getName(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            String result=((IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).readPersistProperty(key);
            // A missing key resolves with the text "null" rather than a JavaScript null, so
            // callers must compare against that string.
            if (result == null) {
                promise.resolve("null");
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "null");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                promise.resolve(result);
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), result);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Write with no promise: the call and an empty result are reported before the write runs. The
     * storage call sits outside any try, so its exceptions reach the bridge.
     */
    @ReactMethod
    public void persistProperty(final String key, final String value) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "persistProperty", "persistProperty",
                    new Object[]{key, value}, this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("persistProperty", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        ((IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).persistProperty(key,value);
    }

    @ReactMethod
    public void removeProperty(final String key) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "removeProperty", "removeProperty",
                    new Object[]{key}, this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("removeProperty", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Lookup and removal errors are caught and printed, so if removal throws, the broadcast
        // below is skipped.
        try {
            ((IStorageManager) BeldeRia.singleton().getServiceLocator().lookupService("STORAGE_SERVICE")).removeProperty(key);
            // Removing the user signals open containers to close
            if (TextUtils.equals(key, "KEY_USER")) {
                Intent intent = new Intent("ACTION_CONTAINER_CLOSE");
                // With no attached activity no broadcast is sent, even though the entry has
                // already been removed.
                if (getCurrentActivity() != null) {
                    getCurrentActivity().sendBroadcast(intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by this exact name.
        return "StorageService";
    }
}
