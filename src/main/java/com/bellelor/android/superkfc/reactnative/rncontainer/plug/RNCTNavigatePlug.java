/*
 * Bridges native navigation requests into a running React Native screen and lets that screen be
 * restarted with its launch arguments. On creation, the intent extras deploymentKey, jsonPara and
 * navType are copied into initParams, with the key first passed through
 * Codepush.getCodeByDeploymentKey, and reloadActivity later reuses those values to reopen the
 * screen. onDirect and onNavigate each wrap the incoming JSON into an env/index/props payload and
 * emit it as a device event. Each of these methods catches Throwable and only prints it, so errors
 * do not propagate to the host activity.
 */
package com.bellelor.android.superkfc.reactnative.rncontainer.plug;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.NavigatorDataManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.rncontainer.RNCTPlug;
import com.pelverix.android.rncontainer.interfaces.INavigator;
import com.pelverix.codepush.Codepush;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class RNCTNavigatePlug extends RNCTPlug implements INavigator {
    /**
     * Launch arguments for reloadActivity: index 0 holds the value Codepush returns for the
     * deploymentKey extra, 1 the jsonPara extra and 2 the navType extra. A slot stays an empty
     * string when its extra is missing or empty, so a reload still passes three non-null strings.
     */
    String[] initParams = {"", "", ""};

    public RNCTNavigatePlug(Activity pActivity, ReactRootView pReactRootView, ReactInstanceManager pReactInstanceManager, String pDeploymentKey, String pAppId) {
        super(pActivity, pReactRootView, pReactInstanceManager, pDeploymentKey, pAppId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            LogUtils.i("applog", "------RNCTNavigatePlug,onCreate");
            initReloadActivity();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initReloadActivity() {
        try {
            // getExtras() returns null for an intent without extras; the resulting exception is
            // caught below and all three slots keep their empty defaults.
            if (StringUtils.isNotEmpty(mActivity.getIntent().getExtras().getString("deploymentKey"))) {
                initParams[0] = Codepush.getCodeByDeploymentKey(mActivity, mActivity.getIntent().getExtras().getString("deploymentKey"));
            }
            if (StringUtils.isNotEmpty(mActivity.getIntent().getExtras().getString("jsonPara"))) {
                initParams[1] = mActivity.getIntent().getExtras().getString("jsonPara");
            }
            if (StringUtils.isNotEmpty(mActivity.getIntent().getExtras().getString("navType"))) {
                initParams[2] = mActivity.getIntent().getExtras().getString("navType");
            }
            LogUtils.i("applog", "------ReactBaseActivity,initReloadActivity," + initParams.toString());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDirect(JSONObject jsonObject) {
        try {
            // Without a current React context there is no JS side to receive the event, so the
            // call does nothing.
            if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                JSONObject object = new JSONObject();
                // The payload sent to JS is {env, index, props}: env comes from ServiceConfig,
                // while index and props are both extracted from the incoming JSON by HomeManager.
                String index = HomeManager.getInstance().getRNIndex(jsonObject);
                object.put("env", ServiceConfig.getRNEnv());
                object.put("index", index);
                object.put("props", HomeManager.getInstance().getRNProps(jsonObject));
                LogUtils.i("applog", "------onDirect,baseActivity," + object.toString());
                // JSONTools turns the JSONObject into a bridge map, and RCTDeviceEventEmitter
                // delivers it to JS listeners of onRedirect.
                mReactInstanceManager.getCurrentReactContext().
                        getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                        emit("onRedirect", JSONTools.getWritableMap(object));

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNavigate(JSONObject jsonObject) {
        try {
            if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                JSONObject object = new JSONObject();
                String index = HomeManager.getInstance().getRNIndex(jsonObject);
                object.put("env", ServiceConfig.getRNEnv());
                object.put("index", index);
                object.put("props", HomeManager.getInstance().getRNProps(jsonObject));
                LogUtils.i("applog", "------onNavigate,baseActivity," + object.toString());
                mReactInstanceManager.getCurrentReactContext().
                        getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                        emit("onNavigate", JSONTools.getWritableMap(object));

                // A targetMsg entry is sent as a separate onTargetMsg event only after onNavigate
                // has been emitted, and the input is then handed to
                // NavigatorDataManager.removeTargetMsg; a null jsonObject skips this step.
                if (jsonObject != null && JSONUtils.isJsonHasKey(jsonObject, "targetMsg")) {
                    mReactInstanceManager.getCurrentReactContext().
                            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                            emit("onTargetMsg", JSONTools.getWritableMap(jsonObject.getJSONObject("targetMsg")));
                    NavigatorDataManager.getInstance().removeTargetMsg(jsonObject);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadActivity() {
        try {
            LogUtils.i("applog", "------ReactBaseActivity,reloadActivity");
            // The activity is finished and overridePendingTransition(0, 0) is called right after,
            // so it closes without animation; a new React Native activity is then opened with the
            // saved initParams, which acts as an in-place reload.
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
            ReactNativeManager.getInstance().openRNActivity(mActivity, initParams[0], initParams[1], initParams[2]);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
