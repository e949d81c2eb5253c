/*
 * Process-wide store behind the container facade. For each deployment key it keeps a pair of React
 * instance manager and info JSON, and it also keeps a status map and an activity association map.
 * All of these are plain hash maps with no locking; only singleton creation is synchronized.
 * Lookups return null and the status query returns 0 when nothing is stored, and each method
 * catches and prints its exceptions rather than throwing.
 */
package com.pelverix.android.rncontainer;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.rncontainer.interfaces.IRNContainer;
import com.pelverix.codepush.Codepush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class RNContainerImpl implements IRNContainer {
    /**
     * Created on the first get or save; each value is a two-element array with the manager at
     * index 0 and its info JSON at index 1.
     */
    private Map<String, Object[]> reactManagers;

    private List<Integer> requestCodeList = new ArrayList<>();
    private List<Class> defaultRNCTPlugList = new ArrayList<>();// 公共插件
    private Map<String, Integer> reactInstanceManagerStatusMap = new HashMap<String, Integer>();// 多业务下，维护rn状态，0：创建
    private Map<String, String> activityReactInstanceManagerMap = new HashMap<String, String>();//activity与reactInstanceManager的关联

    private RNContainerImpl() {
    }

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile IRNContainer rnContainerImpl;

    public static IRNContainer getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (rnContainerImpl == null) {
            synchronized (RNContainerImpl.class) {
                if (rnContainerImpl == null) {
                    rnContainerImpl = new RNContainerImpl();
                }
            }
        }
        return rnContainerImpl;
    }

    @Override
    public void init(Application app, RNContainerConfig rnContainerConfig) {
        try {
            if(rnContainerConfig == null){
                // A null config is replaced by an empty built one, so the field reads below do not
                // throw.
                rnContainerConfig = new RNContainerConfig.Builder().build();
            }

            List<Integer> rCodeList = rnContainerConfig.requestCodeList;
            // Only non-null lists replace the current ones. A config built without a list keeps
            // the existing list, which starts empty.
            if (rCodeList != null)
                requestCodeList = rCodeList;

            List<Class> dRNCTPlugList = rnContainerConfig.defaultRNCTPlugList;
            if (dRNCTPlugList != null)
                defaultRNCTPlugList = dRNCTPlugList;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Integer> getRequestCodeList() {
        return requestCodeList;
    }

    @Override
    public List<Class> getDefaultRNCTPlugList() {
        return defaultRNCTPlugList;
    }

    @Override
    public ReactInstanceManager getReactInstanceManager(final String deploymentKey) {
        try {
            if (reactManagers == null) {
                reactManagers = new HashMap<>();
            }
            Object[] objects = reactManagers.get(deploymentKey);
            if (objects != null) {
                // Index 0 of the pair stored by saveReactInstanceManager; an unknown key returns
                // null.
                return (ReactInstanceManager)objects[0];
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public ReactInstanceManager getReactInstanceManagerByCode(Context activity, String code) {
        try {
            // Translates the code to a deployment key, then uses getReactInstanceManager's lookup
            // and its null result.
            String deploymentKey = Codepush.getDeploymentKeyByCode(activity, code);
            return getReactInstanceManager(deploymentKey);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public JSONObject getInfoJson(Context activity, String deploymentKey) {
        try {
            if (reactManagers == null) {
                reactManagers = new HashMap<>();
            }
            Object[] objects = reactManagers.get(deploymentKey);
            if (objects != null) {
                // Index 1 of the same pair, which is itself null if a null info JSON was saved.
                return (JSONObject) objects[1];
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void saveReactInstanceManager(String code, final String deploymentKey, ReactInstanceManager reactInstanceManager, JSONObject infoJson) {
        try {
            if (reactManagers == null) {
                reactManagers = new HashMap<>();
            }
            // Saving under a key that already exists replaces the previous pair.
            Object[] o = new Object[]{reactInstanceManager, infoJson};
            reactManagers.put(deploymentKey, o);
            saveReactInstanceManagerStatus(reactInstanceManager.toString(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void removeReactInstanceManager(String deploymentKey) {
        try {
            if (reactManagers != null) {
                // Does nothing before the first save, because the map is still null.
                if (StringUtils.isNotEmpty(deploymentKey))
                    reactManagers.remove(deploymentKey);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void saveReactInstanceManagerStatus(String deploymentKey, int status) {
        try{
            reactInstanceManagerStatusMap.put(deploymentKey, status);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getReactInstanceManagerStatus(String deploymentKey) {
        try{
            // Checks for null first because unboxing a missing Integer to int would throw; a
            // missing key falls through to 0.
            if(reactInstanceManagerStatusMap.get(deploymentKey) != null)
                return reactInstanceManagerStatusMap.get(deploymentKey);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public void saveActivityReactInstanceManager(String deploymentKey, String hashCode) {
        try{
            // A later call with the same deployment key overwrites the stored hash code, so each
            // key maps to one value.
            activityReactInstanceManagerMap.put(deploymentKey, hashCode);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }


}
