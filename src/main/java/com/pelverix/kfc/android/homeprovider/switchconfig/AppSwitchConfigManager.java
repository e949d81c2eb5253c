/*
 * Keeps the app's feature switches, stored as a JSON array string, in a map from each entry's
 * "key" to that entry's full JSON text, and answers whether one switch is on. The singleton caches
 * the map. getAppConfigSwitchMap loads it from storage on its first call, and
 * setAppConfigSwitchMap replaces it. getAppConfigKeyValue3 reads one entry's "value" and optional
 * "appVer" and hands the version rule to DeviceTools.isVersionIn. getAppconfigSwitchMap(Context,
 * String, int) either reads the stored string or persists a new one, and the one-argument overload
 * does the parsing.
 */
package com.pelverix.kfc.android.homeprovider.switchconfig;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.kfc.android.homeprovider.utils.DeviceTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSwitchConfigManager {
    private static AppSwitchConfigManager appSwitchConfigManager;
    /**
     * Cached parsed switches; null until first loaded or set, and if loading throws it stays null
     * so the next getAppConfigSwitchMap call tries again.
     */
    private Map<String, String> appConfigSwitchMap;

    public static synchronized AppSwitchConfigManager getInstance() {
        if (appSwitchConfigManager == null) {
            synchronized (AppSwitchConfigManager.class) {
                if (appSwitchConfigManager == null) {
                    appSwitchConfigManager = new AppSwitchConfigManager();
                }
            }
        }
        return appSwitchConfigManager;
    }

    public Map<String, String> getAppConfigSwitchMap(Context context) {
        try {
            if (appConfigSwitchMap == null) {
                // Mode 1 with an empty string only reads storage; nothing is persisted on this
                // lazy load.
                appConfigSwitchMap = getAppconfigSwitchMap(context, "", 1);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return appConfigSwitchMap;
    }

    public void setAppConfigSwitchMap(Map<String, String> map) {
        try {
            appConfigSwitchMap = map;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *  使用前请先进行Map已经AppConfig开关的null验证
     * */
    public boolean getAppConfigKeyValue3(Context context, Map<String, String> appConfigSwitchMap, String key) {
        try {
            if (appConfigSwitchMap != null) {
                if (appConfigSwitchMap.get(key) != null) {
                    // Each map value is an entry's whole JSON text, so it is parsed again here; a
                    // missing "value" makes getString throw, which lands in the catch and returns
                    // false.
                    JSONObject jsonObject = new JSONObject(appConfigSwitchMap.get(key));
                    String value = jsonObject.getString("value");
                    String appVer = jsonObject.optString("appVer");
                    if (StringUtils.isNotEmpty(appVer)) {
                        // With appVer set, the switch is on only when value is exactly "true" and
                        // the installed version matches the rule, e.g.
                        // {"value":"true","appVer":"1.0.0+"} on version 1.2.0 gives true.
                        return value != null && value.equals("true") && DeviceTools.isVersionIn(context, appVer);
                    } else {
                        return value != null && value.equals("true");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Map<String, String> getAppconfigSwitchMap(Context context, String appconfig,
                                                     int isNeedSaveGo) {
        // Mode 1 ignores appconfig and parses whatever is stored under KEY_APPCONFIG_SWITCH.
        if (isNeedSaveGo == 1) {//实例化，无需save操作
            String appconfigString = SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context);
            return getAppconfigSwitchMap(appconfigString);
        } else {
            try {
                if (appconfig != null && !appconfig.equals("")) {
                    // A non-empty appconfig is stored before parsing, so later mode-1 loads read
                    // this same string.
                    SmartStorageManager.persistProperty("KEY_APPCONFIG_SWITCH", appconfig, context);
                    return getAppconfigSwitchMap(appconfig);
                } else {
                    String appconfigString = SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context);
                    getAppconfigSwitchMap(appconfigString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when appconfig is empty or when persisting throws; the stored string is read
        // again and parsed.
        String appconfigString = SmartStorageManager.readProperty("KEY_APPCONFIG_SWITCH", context);
        return getAppconfigSwitchMap(appconfigString);
    }

    public Map<String, String> getAppconfigSwitchMap(String appconfig) {
        Map<String, String> map = new HashMap<>();
        try {
            if (appconfig != null && !appconfig.equals("")) {
                // Expects a top-level array of objects, e.g. [{"key":"a","value":"true"}] yields a
                // map with "a" pointing to that object's JSON text; empty or null input gives an
                // empty map.
                JSONArray JSArr = new JSONArray(appconfig);
                if (JSArr.length() > 0) {
                    for (int i = 0; i < JSArr.length(); i++) {
                        JSONObject tempObject = JSArr.getJSONObject(i);
                        // A repeated key keeps the last entry; an element without "key" throws,
                        // and the map returned holds only the entries put before it.
                        map.put(tempObject.getString("key"), tempObject.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
