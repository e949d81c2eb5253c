/*
 * Runs one React Native screen inside an activity and keeps the two lifecycles in step. onCreate
 * turns the launch intent's extras into initial props, records the page through navPush, starts
 * the React application on the given root view and instance manager, and registers a receiver for
 * push messages. Later lifecycle calls become React host calls and device events such as
 * onWillAppear, onDidAppear and onWillDisappear. onNewIntent rebuilds page props and emits them as
 * a push, restart or navigate event according to the navType extra. onPauseFinishing marks the
 * instance manager's status in RNContainer, and onDestroy uses that status to choose between
 * recreating and destroying the manager.
 */
package com.bellelor.android.superkfc.reactnative.rncontainer.plug;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.modules.appstate.AppStateModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.NavigatorDataManager;
import com.bellelor.android.superkfc.services.NavigatorManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.rncontainer.RNCTPlug;
import com.pelverix.android.rncontainer.RNContainer;
import com.pelverix.android.rncontainer.ReactAbstractActivity;
import com.pelverix.codepush.Codepush;
import com.pelverix.codepush.UpdateCheckManager;
import com.pelverix.codepush.model.UpdateObj;
import com.pelverix.debugrn.DebugRN;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every lifecycle override wraps its work in try/catch and only prints failures, so a failing step
 * never stops the activity's own lifecycle.
 */
public class RNCTRootPlug extends RNCTPlug {
    /**
     * Set true in onCreate and false in onDestroy; onPause sends AppStateModule.onHostPause only
     * while this is true.
     */
    public boolean isActive = false;

    /**
     * The constructor hands its appId to the superclass and leaves this field null. navPush fills
     * it from the deployment key on its first call, and its emptiness is what tells a first push
     * from a later one.
     */
    private String appId;
    /**
     * The first onResume after onCreate skips the AppStateModule resume call; each later one sends
     * it, pairing with the onHostPause sent from onPause.
     */
    boolean isFirstResume = true;
    /**
     * Makes onPauseFinishing run once, though both onPause (when finishing) and onDestroy call it.
     */
    boolean isPauseFinishing = false;
    public RNCTRootPlug(final Activity activity, ReactRootView reactRootView,
                        ReactInstanceManager reactInstanceManager, String deploymentKey, String appId) {
        super(activity, reactRootView, reactInstanceManager, deploymentKey, appId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            LogUtils.i("applog", "------RNCTNavigatePlug,onCreate");

            isActive = true;
            Bundle initialProps = new Bundle();

            JSONObject jsonParam = new JSONObject();
            try {
                // If the intent has no extras this throws; the catch further down leaves
                // initialProps empty, and the React app still starts below.
                String from = mActivity.getIntent().getExtras().getString("from", "");
                try {
                    // A missing "from" finishes the activity but does not return, so the rest of
                    // onCreate still runs with empty props.
                    if (TextUtils.isEmpty(from)) {
                        mActivity.finish();
                    } else {
                        String pageName = "";
                        try {

                            // A JSONException here is caught just below and navPush still runs
                            // with an empty page name; any other exception skips navPush entirely.
                            jsonParam = new JSONObject(mActivity.getIntent().getExtras().getString("jsonPara"));

                            // Links the instance manager and the activity in RNContainer, each
                            // keyed by its toString.
                            RNContainer.saveActivityReactInstanceManager(mReactInstanceManager.toString(),mActivity.toString());
                            // For "v2", HomeManager works out the index and props from the
                            // parameters; for any other value the page name is read straight from
                            // the JSON.
                            if (from.equals("v2")) {
                                pageName = HomeManager.getInstance().getRNIndex(jsonParam);
                                initialProps.putString("env", ServiceConfig.getRNEnv());
                                initialProps.putString("index", pageName);
                                initialProps.putString("props", HomeManager.getInstance().getRNProps(jsonParam).toString());
                            } else {
                                // Scans the keys for "pageName" and leaves the name empty if it is
                                // absent. For example {"pageName":"order","id":3} gives index
                                // "order", and the whole object becomes props.
                                Iterator iterator = jsonParam.keys();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    if (TextUtils.equals("pageName", key)) {
                                        pageName = jsonParam.getString(key);
                                    }
                                }

                                initialProps.putString("env", ServiceConfig.getRNEnv());
                                initialProps.putString("index", pageName);
                                // The props string is taken before navPush runs, so a targetMsg
                                // that navPush strips on its first call still reaches JavaScript
                                // in the initial props.
                                initialProps.putString("props", jsonParam.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        navPush(pageName, jsonParam);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.i("applog", "------js_initialProps," + initialProps.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The bundle entry comes from the container info for this deployment key and stays
            // empty if there is no "entry" key.
            String entry = "";
            JSONObject info = RNContainer.getInfoJson(mActivity, mDeploymentKey);
            if (JSONUtils.isJsonHasKey(info, "entry")) {
                entry = info.getString("entry");
            }

            // When developer support is on and DebugRN reports success in results[0], the entry in
            // results[1] replaces the one from the container info.
            boolean isUseDebugServer = HomeManager.getInstance().isUseDeveloperSupport(mActivity, mAppId);
            if (isUseDebugServer) {
                Object[] results = DebugRN.getBundleProps(mActivity, mAppId);
                if ((Boolean) results[0]) {
                    entry = (String) results[1];
                }
            }

            // Without a root view or an instance manager the activity is finished and the method
            // returns, so the receiver, the pending push and the code-push check below are all
            // skipped.
            if (mReactRootView == null || mReactInstanceManager == null) {
                refreshActivity();
                return;
            }

            mReactRootView.startReactApplication(mReactInstanceManager, entry, initialProps);

            // 多次属性赋值，添加需要删除之前的View
            if (mReactRootView != null) {
                ViewGroup reactRootViewParent = (ViewGroup) mReactRootView.getParent();
                LogUtils.i("applog", "------parent," + reactRootViewParent);
                if (reactRootViewParent != null) {
                    reactRootViewParent.removeView(mReactRootView);
                }
            }
            // The root view is sized to fill its parent; it has been detached from any earlier
            // parent just above.
            mReactRootView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mActivity.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
            }

            try {
                // The handler is installed only if a React context already exists at this point.
                // From then on, any native module exception finishes the activity through
                // refreshActivity.
                if (mReactInstanceManager != null&&mReactInstanceManager.getCurrentReactContext()!=null) {
                    LogUtils.i("applog", "------getCurrentReactContext,");
                    mReactInstanceManager.getCurrentReactContext().setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                        @Override
                        public void handleException(Exception e) {
                            e.printStackTrace();
                            LogUtils.i("applog", "------mReactInstanceManager.getCurrentReactContext().setNativeModuleCallExceptionHandler,");
                            refreshActivity();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The cast needs the host activity to be a ReactAbstractActivity; a failed cast is
                // caught and onCreate goes on.
                mReactInstanceManager.onHostResume(mActivity, (ReactAbstractActivity) mActivity);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The receiver goes in first so that later ACTION_JPUSH_RN broadcasts are heard;
            // jpushToRN then sends any push message already waiting.
            initReceiver();
            jpushToRN();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Has its own try, so it still runs when the steps above throw, but not after the
            // early return. It is skipped for an empty deployment key or one that
            // UpdateCheckManager marks as a manual label.
            if (StringUtils.isNotEmpty(mDeploymentKey) && !UpdateCheckManager.getInstance().isManualLabel(mDeploymentKey)) {
                Codepush.initUpdateCheck(mActivity, new UpdateObj(mDeploymentKey), false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            LogUtils.i("applog", "------ReactBaseActivity,onPause");
            // Stores the time the app went to the background; onResume and onDestroy clear it
            // through cleanBackgroundTime.
            HomeManager.getInstance().setBackgroundTime(mActivity);
            // AppStateModule is paused only when this plug is active and the React context exists
            // with a current activity.
            if (mReactInstanceManager != null && isActive && mReactInstanceManager.getCurrentReactContext() != null && mReactInstanceManager.getCurrentReactContext().hasCurrentActivity()) {
                try {
                    mReactInstanceManager.getCurrentReactContext().getNativeModule(AppStateModule.class).onHostPause();
                    LogUtils.i("applog", "------ReactBaseActivity,onPause2");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    // A finishing activity records its pop now rather than waiting for onDestroy;
                    // the once-guard inside makes the later call from onDestroy do nothing.
                    if (mActivity.isFinishing()) {
                        onPauseFinishing();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                // Tells JavaScript the page is about to become visible; nothing is sent if no
                // React context exists yet.
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onWillAppear", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                // The counterpart of onWillAppear, sent on every stop while a React context
                // exists.
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onWillDisappear", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            // Reads the activity's current intent rather than the intent parameter. With navType
            // "1", NavigatorManager handles the activity and nothing is emitted to JavaScript.
            if (mActivity.getIntent() != null && mActivity.getIntent().getStringExtra("navType") != null && mActivity.getIntent().getStringExtra("navType").equals("1")) {
                NavigatorManager.getInstance().navActivity(mActivity);
                return;
            }

            JSONObject jsonParam = new JSONObject();
            JSONObject json = new JSONObject();

            String from = mActivity.getIntent().getExtras().getString("from", "");
            String pageName = "";
            try {
                // Unlike onCreate, an empty "from" does not finish the activity: the page name
                // comes from the "page" extra and props is an empty object.
                if (TextUtils.isEmpty(from)) {
                    pageName = mActivity.getIntent().getExtras().getString("page");
                    json.put("env", ServiceConfig.getRNEnv());
                    json.put("index", pageName);
                    json.put("props", jsonParam);
                } else {
                    try {
                        // Builds the same env/index/props triple as onCreate, but as a JSONObject
                        // for emitting rather than as a Bundle.
                        jsonParam = new JSONObject(mActivity.getIntent().getExtras().getString("jsonPara"));
                        if (from.equals("v2")) {
                            pageName = HomeManager.getInstance().getRNIndex(jsonParam);
                            json.put("env", ServiceConfig.getRNEnv());
                            json.put("index", pageName);
                            json.put("props", HomeManager.getInstance().getRNProps(jsonParam));
                        } else {
                            Iterator iterator = jsonParam.keys();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                if (TextUtils.equals("pageName", key)) {
                                    pageName = jsonParam.getString(key);
                                }
                            }
                            json.put("env", ServiceConfig.getRNEnv());
                            json.put("index", pageName);
                            json.put("props", jsonParam);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.i("applog", "------js_initialProps,onNewIntent," + json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The first call in this plug's life creates the navigator entry; later calls
                // record a new intent under the same appId.
                navPush(pageName, jsonParam);
            }catch (Throwable e){
                e.printStackTrace();
            }
            try {
                // Events can be emitted only through a live React context; without one the intent
                // is recorded above but JavaScript is not told.
                if (mReactInstanceManager == null || mReactInstanceManager.getCurrentReactContext() == null) {
                    return;
                }
                // navType "3" emits onPush, "2" emits onRestart and "5" emits onNavigate; any
                // other value emits nothing. For "3" and "5", a targetMsg in the parameters is
                // also sent as onTargetMsg and then removed through NavigatorDataManager.
                if (mActivity.getIntent() != null && mActivity.getIntent().getStringExtra("navType") != null && mActivity.getIntent().getStringExtra("navType").equals("3")) {
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onPush", JSONTools.getWritableMap(json));
                    if (JSONUtils.isJsonHasKey(jsonParam, "targetMsg")) {
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onTargetMsg", JSONTools.getWritableMap(jsonParam.getJSONObject("targetMsg")));
                        NavigatorDataManager.getInstance().removeTargetMsg(jsonParam);
                    }
                    LogUtils.i("applog", "------onPush,baseActivity," + json.toString());
                } else if (mActivity.getIntent() != null && mActivity.getIntent().getStringExtra("navType") != null && mActivity.getIntent().getStringExtra("navType").equals("2")) {
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onRestart", JSONTools.getWritableMap(json));
                    LogUtils.i("applog", "------onRestart,baseActivity," + json.toString());
                } else if (mActivity.getIntent() != null && mActivity.getIntent().getStringExtra("navType") != null && mActivity.getIntent().getStringExtra("navType").equals("5")) {
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onNavigate", JSONTools.getWritableMap(json));
                    if (JSONUtils.isJsonHasKey(jsonParam, "targetMsg")) {
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onTargetMsg", JSONTools.getWritableMap(jsonParam.getJSONObject("targetMsg")));
                        NavigatorDataManager.getInstance().removeTargetMsg(jsonParam);
                    }
                    LogUtils.i("applog", "------onNavigate,baseActivity," + json.toString());
                }

            }catch (Throwable e){
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            LogUtils.i("applog", "------ReactBaseActivity,onResume");
            // A missing root view or instance manager finishes the activity instead of resuming
            // React.
            if (mReactRootView == null) {
                refreshActivity();
                return;
            }

            if (mReactInstanceManager == null) {
                refreshActivity();
                return;
            }

            if (mReactInstanceManager != null) {
                mReactInstanceManager.onHostResume(mActivity, (ReactAbstractActivity) mActivity);
            }
            try {
                if (!isFirstResume) {
                    // Throws if no React context exists; the exception is caught, so checkReStart
                    // and cleanBackgroundTime below still run.
                    mReactInstanceManager.getCurrentReactContext().getNativeModule(AppStateModule.class).onHostResume();
                    LogUtils.i("applog", "------ReactBaseActivity,onResume2");
                }
                isFirstResume = false;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Runs after the React resume calls, then clears the background time set in onPause.
            HomeManager.getInstance().checkReStart(mActivity);
            HomeManager.getInstance().cleanBackgroundTime(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // On every resume, stores in CommonManager the code that Codepush gives for this
            // deployment key.
            CommonManager.getInstance().rnAppId = Codepush.getCodeByDeploymentKey(mActivity, mDeploymentKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDidAppear", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With developer support on, the debug server host is checked on each resume.
            if (HomeManager.getInstance().isUseDeveloperSupport(mActivity, mAppId)) {
                DebugRN.checkDebugServerHost(mActivity, mAppId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            LogUtils.i("applog", "------navigatePlug,onSaveInstanceState");
            // Measures the saved state by writing it into a temporary Parcel, which is recycled
            // before the size is compared.
            Parcel parcel = Parcel.obtain();
            parcel.writeBundle(outState);
            int sizeInBytes = parcel.dataSize();
            LogUtils.i("applog", "------sizeInBytes," + sizeInBytes);
            parcel.recycle();
            // For example, a state of 600000 bytes is cleared completely, while one of 400000 is
            // kept as it is.
            if (sizeInBytes > 500000) { //删除用户输入的值，避免炸栈
                outState.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Cleared first, so that an onPause arriving later skips its AppStateModule work.
            isActive = false;
            LogUtils.i("applog", "------ReactBaseActivity,onDestroy");
            try {
                // Records the pop if onPause did not already do so while finishing.
                onPauseFinishing();
                HomeManager.getInstance().cleanBackgroundTime(mActivity.getApplicationContext());
                ReactNativeManager.getInstance().onActivityDestroy(mActivity.getApplicationContext(), mDeploymentKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Unregisters the receiver set up in initReceiver; it stays null if onCreate
                // returned early.
                if (mCommandReceiver != null) {
                    mActivity.unregisterReceiver(mCommandReceiver);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (mReactRootView != null) {
                    //防止内存泄露
                    mReactRootView.unmountReactApplication();
                    ViewGroup parent = (ViewGroup) mReactRootView.getParent();
                    if (parent != null) {
                        parent.removeView(mReactRootView);
                    }

                    mReactRootView = null;
                }
                if (mReactInstanceManager != null) {
                    if (mReactInstanceManager.getCurrentReactContext() != null) {
                        // Sent before onHostDestroy while the React context is still reachable;
                        // pageEnd comes before onDidDisAppear.
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("pageEnd", null);
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDidDisAppear", null);
                    }
                    mReactInstanceManager.onHostDestroy(mActivity);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // Status 1 is set by onPauseFinishing. In that case the status is set to 2 while
                // the React context is recreated in the background and then to 0, so the manager
                // can be used again; in any other state the manager is destroyed.
                if (RNContainer.getReactInstanceManagerStatus(mReactInstanceManager.toString()) == 1) {
                    RNContainer.saveReactInstanceManagerStatus(mReactInstanceManager.toString(), 2);
                    mReactInstanceManager.recreateReactContextInBackground();
                    RNContainer.saveReactInstanceManagerStatus(mReactInstanceManager.toString(), 0);
                } else {
                    mReactInstanceManager.destroy();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Announces that the container closed, then drops the activity reference; from here
            // on, any call on this plug that uses mActivity fails inside its own catch.
            Intent intent = new Intent("ACTION_CONTAINER_CLOSE");
            mActivity.sendBroadcast(intent);
            mActivity = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Only finishes the activity; onDestroy then does the cleanup.
     */
    public void refreshActivity() {
        try {
            mActivity.finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the instance manager's status to 1 in RNContainer, which later makes onDestroy recreate
     * the manager rather than destroy it, and then records the pop.
     */
    private void onPauseFinishing() {
        try {
            if (!isPauseFinishing) {
                isPauseFinishing = true;
                RNContainer.saveReactInstanceManagerStatus(mReactInstanceManager.toString(), 1);
                navPop();
                LogUtils.i("applog", "------ReactInstanceManager,onDestroy1,");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the pending push from the home activity, parses its "content" string as JSON, and
     * sends NEW_PUSH_ARRIVED only when the content has no traceTime key. The pending message is
     * then cleared, but an exception before that line, such as a missing content key or a null
     * home activity, leaves it in place.
     */
    public void jpushToRN() {
        try {
            JSONObject jsonObject = CommonManager.getInstance().homeActivity.vpayPushMsg;
            LogUtils.i("applog", "------jpushToRN," + jsonObject);
            if (jsonObject != null) {
                String content = jsonObject.getString("content");
                JSONObject object = new JSONObject(content);
                if (!JSONUtils.isJsonHasKey(object, "traceTime")) {
                    ReactNativeManager.getInstance().sendMessageToRN(mReactInstanceManager, "NEW_PUSH_ARRIVED",
                            JSONTools.getWritableMap(jsonObject));
                }
            }
            CommonManager.getInstance().homeActivity.vpayPushMsg = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned in initReceiver and unregistered in onDestroy.
     */
    BroadcastReceiver mCommandReceiver;

    /**
     * Each ACTION_JPUSH_RN broadcast makes the plug send any pending push message to JavaScript.
     */
    public void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_JPUSH_RN");
        mCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction().equals("ACTION_JPUSH_RN")) {
                        jpushToRN();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        SytemUtil.registerOwnReceiver(mActivity, mCommandReceiver, intentFilter);
    }


    /**
     * On the first call appId is empty, so it is derived from the deployment key, and any earlier
     * navigator entry for it is destroyed before a new one is created. This removes targetMsg from
     * the caller's own object, which is why onCreate builds its props string before calling here.
     * Once appId is set, each later call records a new intent instead.
     */
    private void navPush(String pageName,JSONObject param) {
        try {
            if (StringUtils.isNotEmpty(appId)) {
                NavigatorManager.getInstance().onActivityNewIntent(appId, "t1", pageName, param);
            } else {
                appId = Codepush.getCodeByDeploymentKey(mActivity, mDeploymentKey);
                NavigatorManager.getInstance().onActivityDestroy(appId, null); //do onNavDestroy first
                if(param!=null&& JSONUtils.isJsonHasKey(param,"targetMsg")){ //drop targetMsg before creating the nav entry
                    param.remove("targetMsg");
                }
                NavigatorManager.getInstance().onActivityCreate(mActivity, appId, "t1", pageName, param);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the appId set by navPush; if navPush never ran, appId is still null here.
     */
    private void navPop() {
        NavigatorManager.getInstance().onActivityDestroy(appId, mActivity);
    }

}
