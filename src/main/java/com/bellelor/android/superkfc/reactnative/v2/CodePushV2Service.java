/*
 * Bridges a code-push update flow to React Native JavaScript and reports the running bundle. sync
 * reads three display flags from the JS options into instance fields and looks up the deployment
 * key for mAppId. It then either reports true at once when there is no key, asks the user first
 * through a select dialog, or goes straight to doUpdateCheckAndDown. The download listener emits
 * progress events to JS, drives a progress dialog on the UI thread, answers the JS callback and
 * may reload the activity. The flag and dialog fields are shared by all these callbacks, so they
 * hold whatever the most recent sync call set.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.ui.CommonProgressDialog;
import com.bellelor.android.superkfc.ui.CommonSelectDialog;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.rncontainer.interfaces.INavigator;
import com.pelverix.codepush.Codepush;
import com.pelverix.codepush.interfaces.IUpdateBundle;
import com.pelverix.codepush.interfaces.IUpdateCheck;
import com.pelverix.codepush.model.UpdateObj;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class CodePushV2Service extends ReactContextBaseJavaModule {

    /**
     * The app id is kept for looking up this module's deployment key and is passed along with each
     * logged call.
     */
    public CodePushV2Service(ReactApplicationContext reactContext, String appId) {
        super(reactContext);
        mcontext = reactContext;
        mAppId = appId;
    }


    @Override
    public String getName() {
        LogUtils.i("applog", "------CodePushV2Service,");
        return "CodePushV2Service";
    }

    /**
     * Passed to Codepush.getDeploymentKeyByCode in sync and getCurrentBundle; set only in the
     * constructor.
     */
    String mAppId = "";

    public Context mcontext;
    /**
     * When true, sync asks the user through a select dialog before anything is downloaded.
     */
    boolean updateDialog = false;
    /**
     * When true, sync creates a progress dialog; the success and fail handlers also check it
     * before dismissing that dialog.
     */
    boolean progressDialog = false;
    /**
     * When true, the current activity is reloaded through INavigator once the download succeeds.
     */
    boolean installImmediateDialog = false;
    /**
     * Set after commonProgressDialog has been shown, so later progress events only update it
     * instead of calling show again; sync resets it whenever it creates a new dialog.
     */
    boolean progressDialogOpen = false;

    /**
     * Created by sync, shown on the first progress event, then dismissed and set to null when the
     * download succeeds or fails; it is only touched inside UI-thread runnables.
     */
    CommonProgressDialog commonProgressDialog;
    /**
     * Holds the last confirmation dialog; it is stopped before a new one is shown in its place.
     */
    CommonSelectDialog commonSelectDialog;

    /**
     * Entry point from JS. The callback receives a Boolean and an empty map: true when the bundle
     * was downloaded or no deployment key exists, false when the check or download failed, the
     * user declined, or an exception reached the outer catch.
     */
    @ReactMethod
    public void sync(ReadableMap readableMap, final Callback promise) {
        try {
            LogUtils.i("applog", "------sync,");
            // Logging errors are printed and swallowed so they cannot stop the sync itself.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "sync", new Object[]{readableMap}, getName(), mAppId);
        } catch (Throwable T) {
            T.printStackTrace();
        }
        try {
            // getBoolean throws when a key is missing or is not a boolean. The catch then leaves
            // that flag and the ones after it with their values from the previous sync; for
            // example, omitting progressDialog updates updateDialog but keeps the other two flags
            // as they were.
            updateDialog = readableMap.getBoolean("updateDialog");
            progressDialog = readableMap.getBoolean("progressDialog");
            installImmediateDialog = readableMap.getBoolean("installImmediateDialog");
        } catch (Throwable T) {
            T.printStackTrace();
        }

        try {
            final String mDeploymentKey = Codepush.getDeploymentKeyByCode(mcontext, mAppId);
            // A null or empty key means nothing is configured for this app id, and the callback
            // gets true without any check.
            if (StringUtils.isNotEmpty(mDeploymentKey)) {
                // The dialog is only created here, not shown; the first progress event shows it.
                // The earlier dialog is dismissed and progressDialogOpen reset first, so a dialog
                // from a previous sync is not left open or reused.
                if (progressDialog) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (commonProgressDialog != null) {
                                    commonProgressDialog.dismiss();
                                }
                                progressDialogOpen = false;
                                commonProgressDialog = new CommonProgressDialog(getCurrentActivity());

                            } catch (Throwable T) {
                                T.printStackTrace();
                            }
                        }
                    });
                }

                // With updateDialog set, the user is prompted only after initUpdateCheck2 reports
                // an update through success; its fail answers false straight away.
                if (updateDialog) {
                    Codepush.initUpdateCheck2(getCurrentActivity(), mDeploymentKey, new IUpdateCheck() {
                        @Override
                        public void success(String bundle) {
                            openCommonSelectDialog(mDeploymentKey, promise);

                        }

                        @Override
                        public void fail() {
                            promise.invoke(Boolean.FALSE, Arguments.createMap());
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.FALSE);
                            } catch (Throwable T) {
                                T.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Without updateDialog the download starts with no prompt.
                    doUpdateCheckAndDown(mDeploymentKey, promise);
                }

            } else {
                promise.invoke(Boolean.TRUE, Arguments.createMap());
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.TRUE);
                } catch (Throwable T) {
                    T.printStackTrace();
                }
            }
        } catch (Throwable T) {
            // An exception from the key lookup or the calls above is reported to JS as false.
            T.printStackTrace();
            promise.invoke(Boolean.FALSE, Arguments.createMap());
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.FALSE);
            } catch (Throwable TT) {
                TT.printStackTrace();
            }
        }
    }

    /**
     * Shows the confirmation dialog on the UI thread. first() answers the callback with false;
     * second() starts doUpdateCheckAndDown with the same key and callback, so the JS result then
     * comes from the download.
     */
    private void openCommonSelectDialog(final String mDeploymentKey, final Callback promise) {
        try {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (commonSelectDialog != null) {
                            commonSelectDialog.stop();
                        }
                        commonSelectDialog = CommonSelectDialog.show(getCurrentActivity(), false, false, "更新提示", "您有新的版本更新，是否立即下载更新!", "取消", "继续", new CommonSelectDialog.ISelectDialog() {
                            @Override
                            public void first() {
                                promise.invoke(Boolean.FALSE, Arguments.createMap());
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.FALSE);
                                } catch (Throwable T) {
                                    T.printStackTrace();
                                }
                            }

                            @Override
                            public void second() {
                                doUpdateCheckAndDown(mDeploymentKey, promise);
                            }
                        });
                    } catch (Throwable T) {
                        T.printStackTrace();
                    }
                }
            });
        } catch (Throwable T) {
            T.printStackTrace();
        }
    }

    /**
     * Starts the check and download through Codepush.initUpdateCheck with an IUpdateBundle
     * listener. progress reports to JS and the dialog, while success and fail answer the callback
     * and post a UI-thread step that dismisses and clears the progress dialog when progressDialog
     * is set.
     */
    private void doUpdateCheckAndDown(final String mDeploymentKey, final Callback promise) {
        try {
            Codepush.initUpdateCheck(getCurrentActivity(), new UpdateObj(mDeploymentKey, new IUpdateBundle() {
                @Override
                public void progress(final long mTotalBytes, final long mReceivedBytes) {
                    try {
                        WritableMap params = new WritableNativeMap();
                        LogUtils.i("applog", "------mTotalBytes=" + mTotalBytes + ",mReceivedBytes=" + mReceivedBytes);
                        // Totals below Integer.MAX_VALUE are sent as ints and larger ones as
                        // doubles, so the value is not truncated by the cast. For example, a total
                        // of 5,000,000 goes out as an int and 3,000,000,000 as a double.
                        if (mTotalBytes < Integer.MAX_VALUE) {
                            params.putInt("total", (int) mTotalBytes);
                            params.putInt("completed", (int) mReceivedBytes);
                        } else {
                            params.putDouble("total", mTotalBytes);
                            params.putDouble("completed", mReceivedBytes);
                        }
                        // Each step is emitted to JS through the device event emitter as
                        // CODE_PUSH_PROGRESS with total and completed.
                        getReactApplicationContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("CODE_PUSH_PROGRESS", params);

                        // The dialog is changed only on the UI thread, as Android requires for
                        // views; progressDialogOpen makes sure show is called once per dialog.
                        if (progressDialog && commonProgressDialog != null) {
                            UiThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!progressDialogOpen) {
                                            commonProgressDialog.show();
                                            progressDialogOpen = true;
                                        }
                                        commonProgressDialog.setProgress((int) mTotalBytes, (int) mReceivedBytes);
                                    } catch (Throwable tt) {

                                    }
                                }
                            });
                        }
                    } catch (Throwable T) {
                        T.printStackTrace();
                    }
                }

                @Override
                public void success(final String bundle) {
                    try {
                        // The callback is answered before the dialog is dismissed and before any
                        // reload.
                        promise.invoke(Boolean.TRUE, Arguments.createMap());
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.TRUE);
                        } catch (Throwable T) {
                            T.printStackTrace();
                        }
                        // Clearing the field after dismissing means a later progress event fails
                        // the null check and skips the dialog update.
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (progressDialog) {
                                        if (commonProgressDialog != null) {
                                            commonProgressDialog.dismiss();
                                            commonProgressDialog = null;
                                        }
                                    }
                                } catch (Throwable T) {
                                    T.printStackTrace();
                                }
                            }
                        });
                    } catch (Throwable T) {
                        T.printStackTrace();
                    }

                    try {
                        // The reload goes through the current activity cast to INavigator. If the
                        // activity is not one, the ClassCastException is caught and printed, and
                        // no reload happens.
                        if (installImmediateDialog) {
                            ((INavigator) getCurrentActivity()).reloadActivity();
                        }
                    } catch (Throwable T) {
                        T.printStackTrace();
                    }

                }

                @Override
                public void fail() {
                    try {
                        // A failed download answers false and closes the progress dialog in the
                        // same way success does.
                        promise.invoke(Boolean.FALSE, Arguments.createMap());
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), Boolean.FALSE);
                        } catch (Throwable T) {
                            T.printStackTrace();
                        }
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (progressDialog && progressDialog) {
                                        if (commonProgressDialog != null) {
                                            commonProgressDialog.dismiss();
                                            commonProgressDialog = null;
                                        }
                                    }
                                } catch (Throwable T) {
                                    T.printStackTrace();
                                }
                            }
                        });
                    } catch (Throwable T) {
                        T.printStackTrace();
                    }
                }
            }), false);
        } catch (Throwable T) {
            T.printStackTrace();
        }
    }

    /**
     * Resolves the JS promise with the bundle info for this app's deployment key, converted from
     * JSONObject to a WritableMap. It resolves null when the lookup throws or Codepush.getRNBundle
     * returns null.
     */
    @ReactMethod
    public void getCurrentBundle(final Promise promise) {
        try {
            LogUtils.i("applog", "------getCurrentBundle,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "getCurrentBundle", new Object[]{}, getName(), mAppId);
        } catch (Throwable T) {
            T.printStackTrace();
        }
        JSONObject jsonObject = null;
        try {
            String tkey = Codepush.getDeploymentKeyByCode(mcontext, mAppId);
            jsonObject = Codepush.getRNBundle(mcontext, tkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == jsonObject) {
            promise.resolve(null);
            try {
                // The log gets an empty string in place of the null result.
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), "");
            } catch (Throwable T) {
                T.printStackTrace();
            }
        } else {
            WritableMap map = JSONTools.getWritableMap(jsonObject);
            promise.resolve(map);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonObject);
            } catch (Throwable T) {
                T.printStackTrace();
            }
        }
    }

}
