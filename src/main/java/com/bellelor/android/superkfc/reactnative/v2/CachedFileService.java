/*
 * Exposes a promise-based React Native module whose methods report the size of, or clear, three
 * stores handled by ReactNativeManager: AsyncStorage, the blob document store and the blob cache.
 * Every bridge method runs the same sequence: it logs and records the call with LoganManager, does
 * the work against the current activity, resolves the promise, and then records the resolved
 * value. Size methods pass the raw value through FileUtils.FormetFileKSize and resolve 0 on an
 * exception. Clear methods resolve true or false. No method rejects, so the JavaScript caller
 * always gets a resolved value.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.log.LogUtils;

/**
 * Each bridge method takes only a Promise and returns void, so JavaScript gets its answer by
 * awaiting the promise, not from a return value.
 */
public class CachedFileService extends ReactContextBaseJavaModule {
    /**
     * Holds the ReactApplicationContext passed to the constructor; the bridge methods below work
     * with getCurrentActivity() instead.
     */
    public Context mcontext;
    //构造函数
    public CachedFileService(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mcontext=reactContext;
    }

    /**
     * React Native registers the module under the returned string, so JavaScript reaches these
     * methods as NativeModules.CachedFileService, and renaming it breaks every caller; the info
     * log fires each time the bridge asks for the name.
     */
    @Override
    public String getName() {
        LogUtils.i("applog","------CachedFileService,");
        return "CachedFileService";
    }

    /**
    * name:              getAsyncStorageSize
    * params:            promise
    * des:               获取AsyncStorage存储空间大小
    */
    @ReactMethod()
    public void getAsyncStorageSize(final Promise promise) {
        // Recording has its own catch of Throwable, so a logging failure cannot stop the storage
        // lookup and the resolution that follow.
        try{
            LogUtils.i("applog","------getAsyncStorageSize,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getAsyncStorageSize",new Object[]{},getName(),null);///记录
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // ReactNativeManager measures AsyncStorage for the current activity, and
            // FileUtils.FormetFileKSize turns that figure into the double sent to JavaScript; an
            // exception from either call lands in the catch below.
            double size= FileUtils.FormetFileKSize(ReactNativeManager.getInstance().getAsyncStorageSize(getCurrentActivity()));
            promise.resolve(size);
            try {
                // Records the result under the same promise.toString() string that was passed when
                // the call was recorded, which pairs the two entries; its own catch keeps a
                // logging error out of the outer catch, which would otherwise call resolve a
                // second time.
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),size);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this resolves the integer 0 rather than a double; both reach JavaScript
            // as a number, so callers see 0 instead of an error.
            promise.resolve(0);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),0);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
    * name:              clearAsyncStorage
    * params:            promise
    * des:               清除AsyncStorage缓存
    */
    @ReactMethod()
    public void clearAsyncStorage(final Promise promise) {
        try{
            LogUtils.i("applog","------clearAsyncStorage,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"clearAsyncStorage",new Object[]{},getName(),null);///记录
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // Success is reported only if clearAsyncStorage returns without throwing; any
            // exception it raises turns the result into false below.
            ReactNativeManager.getInstance().clearAsyncStorage(getCurrentActivity());
            Boolean success=true;
            promise.resolve(success);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Boolean success=false;
            promise.resolve(success);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
    * name:              getBlobDocumentSize
    * params:            promise
    * des:               获取blobDocument存储空间大小
    */
    @ReactMethod()
    public void getBlobDocumentSize(final Promise promise) {
        try{
            LogUtils.i("applog","------getBlobDocumentSize,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getBlobDocumentSize",new Object[]{},getName(),null);///记录
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // Follows the same flow as getAsyncStorageSize, but measures the blob document store.
            double size=FileUtils.FormetFileKSize(ReactNativeManager.getInstance().getBlobDocumentSize(getCurrentActivity()));
            promise.resolve(size);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),size);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(0);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),0);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
    * name:              getBlobCacheSize
    * params:            promise
    * des:               获取blobCache存储空间大小
    */
    @ReactMethod()
    public void getBlobCacheSize(final Promise promise) {
        try{
            LogUtils.i("applog","------getBlobCacheSize,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getBlobCacheSize",new Object[]{},getName(),null);///记录
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // Follows the same flow again for the blob cache.
            double size=FileUtils.FormetFileKSize(ReactNativeManager.getInstance().getBlobCacheSize(getCurrentActivity()));
            promise.resolve(size);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),size);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.resolve(0);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),0);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
    * name:              clearBlobDocument
    * params:            promise
    * des:               清除blobDocument缓存
    */
    @ReactMethod()
    public void clearBlobDocument(final Promise promise) {
        try{
            LogUtils.i("applog","------clearBlobDocument,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"clearBlobDocument",new Object[]{},getName(),null);///记录
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // Clears the blob document store, and the result is true only when this call finishes
            // without an exception.
            ReactNativeManager.getInstance().clearBlobDocument(getCurrentActivity());
            Boolean success=true;
            promise.resolve(success);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Boolean success=false;
            promise.resolve(success);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
    * name:              clearBlobCache
    * params:            promise
    * des:               清除blobCache缓存
    */
    @ReactMethod()
    public void clearBlobCache(final Promise promise) {
        try {
            LogUtils.i("applog", "------clearBlobCache,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "clearBlobCache", new Object[]{}, getName(), null);///记录
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // Clears the blob cache under the same true/false contract as the other clear methods.
            ReactNativeManager.getInstance().clearBlobCache(getCurrentActivity());
            Boolean success=true;
            promise.resolve(success);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Boolean success=false;
            promise.resolve(success);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


}
