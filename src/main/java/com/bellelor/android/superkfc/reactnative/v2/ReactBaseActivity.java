/*
 * Hosts a React Native screen and adds a common tab bar plug to the engine once the base activity
 * is created. Tab bar show and hide requests are passed on to each registered plug that implements
 * ITabbarHandler. The activity also holds a per-activity JSON key-value store: getGlobalKV hands
 * out a copy made by serializing and reparsing, and getGlobalJson returns the live object. Bundle
 * lookups go to the ReactNativeManager singleton.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.content.Context;
import android.os.Bundle;

import com.bellelor.android.superkfc.reactnative.rncontainer.plug.RNCTCommonTabBarPlug;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.rncontainer.RNCTPlug;
import com.pelverix.android.rncontainer.ReactAbstractActivity;
import com.pelverix.kfc.android.homeprovider.interfaces.ITabbarHandler;
import com.pelverix.x23lib.interfaces.IGlobalKV;

import org.json.JSONObject;

import java.util.List;

public class ReactBaseActivity extends ReactAbstractActivity implements ITabbarHandler, IGlobalKV {

    /**
     * Shared state behind both IGlobalKV getters; it starts empty and this class never writes to
     * it, so its contents come only from callers that mutate the object returned by getGlobalJson.
     */
    private JSONObject kvJson = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The base onCreate runs before the engine getters below are read; any exception here,
            // including one from super.onCreate, is only printed.
            super.onCreate(savedInstanceState);
            LogUtils.i("applog", "------ReactBaseActivity,onCreate");

            RNCTCommonTabBarPlug cTCommonTabBarPlug = new RNCTCommonTabBarPlug(rnCTEngine.getActivity(), rnCTEngine.getReactRootView(), rnCTEngine.getReactInstanceManager(), rnCTEngine.getDeploymentKey(), rnCTEngine.getAppId());

            // The plug is added to the engine list before its onCreate runs; show and hide walk
            // that same list.
            rnCTEngine.addRNCTPlug(cTCommonTabBarPlug);

            cTCommonTabBarPlug.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(int key) {
        try {
            List<RNCTPlug> rncutPlugs = rnCTEngine.getRNCTPlugList();

            // Each plug gets its own try so that one failing plug does not stop the rest; the
            // outer catch covers failure to fetch the list.
            for (final RNCTPlug rncutPlug : rncutPlugs) {
                try {
                    if (rncutPlug instanceof ITabbarHandler) {
                        ((ITabbarHandler) rncutPlug).show(key);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void hide(int key) {
        try {
            List<RNCTPlug> rncutPlugs = rnCTEngine.getRNCTPlugList();

            // Same per-plug isolation as show, calling hide with the same key.
            for (final RNCTPlug rncutPlug : rncutPlugs) {
                try {
                    if (rncutPlug instanceof ITabbarHandler) {
                        ((ITabbarHandler) rncutPlug).hide(key);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // IGlobalKV
    @Override
    public JSONObject getGlobalKV() {
        // Round-tripping through a string gives a separate object, so edits to the result never
        // reach kvJson; if that fails an empty object is returned, never null.
        try {
            // 深度复制
            return new JSONObject(kvJson.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return new JSONObject();
    }

    @Override
    public JSONObject getGlobalJson() {
        // Returns the live object, so changes made by the caller persist in this activity.
        return kvJson;
    }

    @Override
    public JSONObject getRNBundleForX23(Context mContext, String js) {
        return ReactNativeManager.getInstance().getRNBundleForX23(mContext, js);
    }

}
