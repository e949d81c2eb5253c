/*
 * React Native module exposing screen brightness, keep-awake control, stored screen dimensions and
 * px/dp conversion to JavaScript. Each promise method logs its call to LoganManager keyed by the
 * promise's toString. It then resolves the promise, using a fallback value on failure instead of
 * rejecting, and reports the resolved value under the same key. setBrightness sets the current
 * window's brightness; at exactly full brightness it also keeps the screen on with
 * FLAG_KEEP_SCREEN_ON plus a wake lock held in wakeLock. The lifecycle listener releases that lock
 * when the host is destroyed. The activity-result listener resolves mpromise for request code 3006
 * and then clears it.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class ScreenService extends ReactContextBaseJavaModule {

    /**
     * Null whenever no lock is held; acquireWakeLock creates at most one, and both release paths
     * set it back to null.
     */
    private PowerManager.WakeLock wakeLock = null;

    public Context mcontext;

    /**
     * Package-private pending promise; the activity-result listener reads it for request 3006 and
     * clears it afterwards.
     */
    Promise mpromise;

    public ScreenService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;

        // Registered once here, so both listeners stay attached to the React context for the
        // module's lifetime.
        reactContext.addActivityEventListener(mActivityEventListener);
        reactContext.addLifecycleEventListener(mLifecycleEventListener);
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------ScreenService,");

        return "ScreenService";
    }

    @ReactMethod
    public void getBrightness(final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getBrightness",new Object[]{},getName(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Defaults to 0 so that the promise still resolves with a number if the setting cannot be
        // read, for example when there is no current activity.
        float result = 0f ;
        try {
            LogUtils.i("applog", "------getBrightness,");

            // This reads the system-wide brightness setting, not the per-window value that
            // setBrightness writes.
            int nScreenBrightness = Settings.System.getInt(getCurrentActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

            result = (float) nScreenBrightness;
        } catch (Exception e) {
            e.printStackTrace();
        }

        promise.resolve(result);

        try {
            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),result);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @ReactMethod
    public void setBrightness(final float brightness) {
        try {
            // With no promise to key on, the call is logged and immediately marked resolved under
            // a fixed string key.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"getBrightness","getBrightness",new Object[]{brightness},getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("getBrightness","");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            // Window attributes are changed on the UI thread; if there is no current activity the
            // exception is swallowed and nothing happens.
            getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Checked again inside the runnable because the activity may be gone by the
                    // time it runs.
                    if (getCurrentActivity() != null) {
                        WindowManager.LayoutParams localLayoutParams = getCurrentActivity().getWindow().getAttributes();
                        // screenBrightness is the window override from 0 to 1; a negative value
                        // means the window follows the system setting.
                        localLayoutParams.screenBrightness = brightness;
                        getCurrentActivity().getWindow().setAttributes(localLayoutParams);

                        // Only exactly 1 keeps the screen awake; for example 0.99 or -1 releases
                        // any held lock and clears the flag.
                        if (brightness == 1)
                            acquireWakeLock();
                        else
                            releaseWakeLock();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock() {
        getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The null check stops repeated calls at full brightness from creating a second lock;
        // adding the flag again has no further effect.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getCurrentActivity().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        // The field is reset only when the lock was actually held, unlike releaseHeldWakeLock,
        // which always resets it.
        getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Does not touch the window, because it runs on host destroy when there may be no current
     * activity.
     */
    private void releaseHeldWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    private final LifecycleEventListener mLifecycleEventListener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {
        }

        @Override
        public void onHostPause() {
        }

        @Override
        public void onHostDestroy() {
            // Frees the lock when the host goes away, so it is not held after the screen is
            // destroyed.
            releaseHeldWakeLock();
        }
    };

    @ReactMethod
    public void dimensions(final Promise promise) {
        try {
            LogUtils.i("applog", "------dimensions,");

            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"dimensions",new Object[]{},getName(), null);
        } catch (Throwable throwable) {throwable.printStackTrace();}
        try {
            // A missing or malformed stored string throws into the catch below, which resolves
            // null.
            JSONObject result = new JSONObject(SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity()));

            promise.resolve(JSONTools.getWritableMap(result));

            try {
                // The stored value is read and parsed again for the log entry instead of reusing
                // result.
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),new JSONObject(SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity())));
            } catch (Throwable throwable) {throwable.printStackTrace();}

        } catch (Throwable throwable) {
            throwable.printStackTrace();

            promise.resolve(null);

            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),"");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void pxToDp(float op, final Promise promise) {

        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"pxToDp",new Object[]{op},getName(), null);
        } catch (Throwable throwable) {throwable.printStackTrace();}
        try {
            LogUtils.i("applog", "------pxToDp,");

            promise.resolve((double) DeviceUtils.px2dip(getCurrentActivity(), op));
            try {
                // The value logged here is the input op, not the converted result.
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),op);
            } catch (Throwable throwable) {throwable.printStackTrace();}

        } catch (Throwable throwable) {
            throwable.printStackTrace();

            // Failure, such as no current activity, resolves 0 instead of rejecting.
            promise.resolve(0);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),0);
            } catch (Throwable throwable1) {
                throwable1.printStackTrace();
            }
        }

    }

    @ReactMethod
    public void dpToPx(float op, final Promise promise) {
        try {
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"dpToPx",new Object[]{op},getName(), null);
        } catch (Throwable throwable) {throwable.printStackTrace();}
        try {
            LogUtils.i("applog", "------dpToPx,");

            promise.resolve((double) DeviceUtils.dip2px(getCurrentActivity(), op));
            try {
                // The conversion is run a second time to produce the logged value.
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),(double) DeviceUtils.dip2px(getCurrentActivity(), op));
            } catch (Throwable throwable) {throwable.printStackTrace();}

        } catch (Throwable throwable) {
            throwable.printStackTrace();

            promise.resolve(0);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),0);
            } catch (Throwable throwable1) {
                throwable1.printStackTrace();
            }
        }
    }

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Only request code 3006 is handled; any other result passes through untouched.
            if (requestCode == 3006) {
                try {
                    // The local copy is what gets tested for null; the code below still uses the
                    // field itself.
                    Promise localmpromise = mpromise;
                    if (localmpromise != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            try {
                                // A null intent or a missing or malformed "dimensions" extra
                                // throws into the catch, which falls back to the stored
                                // dimensions, and then to null if that also fails.
                                localmpromise.resolve(JSONTools.getWritableMap(new JSONObject(data.getStringExtra("dimensions"))));

                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(), new JSONObject(data.getStringExtra("dimensions")));
                                } catch (Throwable throwable) {throwable.printStackTrace();}
                            } catch (Throwable throwable) {
                                try {
                                    throwable.printStackTrace();

                                    mpromise.resolve(JSONTools.getWritableMap(new JSONObject(SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity()))));

                                    try {
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(),new JSONObject(SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity())));
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } catch (Throwable throwable1) {
                                    throwable1.printStackTrace();

                                    mpromise.resolve(null);

                                    try {
                                        LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(),"");
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else {
                            try {
                                // not RESULT_OK: fall back to the stored dimensions
                                localmpromise.resolve(JSONTools.getWritableMap(new JSONObject(SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity()))));

                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(),new JSONObject(SmartStorageManager.getProperty("KEY_SCREEN_DIMENSIONS", getCurrentActivity())));
                                } catch (Throwable throwable) {throwable.printStackTrace();}

                            } catch (Throwable throwable) {
                                throwable.printStackTrace();

                                mpromise.resolve(null);

                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(),"");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                    // Cleared after every 3006 result, so a later result with the same code cannot
                    // resolve the same promise twice.
                    mpromise = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
