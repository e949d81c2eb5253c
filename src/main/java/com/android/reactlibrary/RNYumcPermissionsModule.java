/*
 * Exposes permission and notification-prompt helpers to React Native JavaScript. checkPermissions
 * tests four runtime permissions against the current activity and resolves a promise with an array
 * of {name, status, code} objects built by getPermissionJs. openPermissionSetting sends the user
 * to this app's system details page. showNotificationAlert and showNotificationBanner do nothing
 * while notifications are enabled; otherwise they ask YumcPermissionsNotificationManager for a
 * pop-up string array and, when its first entry is "0", post the chosen UI to the main thread.
 * Each method wraps its work in a catch of Throwable: checkPermissions then resolves null, and the
 * others just return.
 */
package com.android.reactlibrary;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.android.reactlibrary.notification.NotificationProvider;
import com.android.reactlibrary.notification.manager.NotificationBottomWindowManager;
import com.android.reactlibrary.notification.manager.YumcPermissionsNotificationManager;
import com.android.reactlibrary.notification.utils.YumcNotificationUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.permission.PermissionsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class RNYumcPermissionsModule extends ReactContextBaseJavaModule {

    public RNYumcPermissionsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The name JavaScript uses to find this module; renaming it breaks every JS caller.
        return "RNYumcPermissions";
    }

    /**
     * 获取系统权限状态
     *
     * @param promise
     */
    @ReactMethod
    public void checkPermissions(Promise promise) {
        try {
            JSONArray jsonArray = new JSONArray();
            boolean hasCamera = PermissionsUtil.hasPermission(getCurrentActivity(), Manifest.permission.CAMERA);
            // Photo access is reported from the WRITE_EXTERNAL_STORAGE grant, and location from
            // the coarse grant alone.
            boolean hasStorage = PermissionsUtil.hasPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasLocation = PermissionsUtil.hasPermission(getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean hasRecord = PermissionsUtil.hasPermission(getCurrentActivity(), Manifest.permission.RECORD_AUDIO);
            // The array order is fixed: location, camera, photos, microphone. Status is 1 when
            // granted and 0 otherwise; for example, a granted camera gives {name:"camera",
            // status:1, code:2}.
            jsonArray.put(getPermissionJs("location", hasLocation ? 1 : 0, PermissionsType.Location));
            jsonArray.put(getPermissionJs("camera", hasCamera ? 1 : 0, PermissionsType.Camera));
            jsonArray.put(getPermissionJs("photos", hasStorage ? 1 : 0, PermissionsType.Photos));
            jsonArray.put(getPermissionJs("microphone", hasRecord ? 1 : 0, PermissionsType.RecordAudio));
            // JSONTools turns the org.json array into a bridge WritableArray, which JavaScript
            // receives as an array of plain objects.
            promise.resolve(JSONTools.getWritableArray(jsonArray));//返回结果
        } catch (Throwable e) {
            e.getMessage();
            // A failure resolves with null instead of rejecting, so JS callers must test for null
            // rather than catch an error.
            promise.resolve(null);
        }
    }

    /**
     * Builds one result entry. If a put throws, the object is still returned with the fields set
     * before the failure.
     */
    private JSONObject getPermissionJs(String name, int status, PermissionsType code) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("name", name);//权限类型
            jSONObject.put("status", status);//权限状态
            jSONObject.put("code", code.getType());//权限type码
        } catch (Throwable e) {
            e.getMessage();
        }
        return jSONObject;
    }

    /**
     * 打开应用详情设置页
     *
     * @param code 权限type码（当前未使用）
     */
    @ReactMethod
    public void openPermissionSetting(int code) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI points at this app's own details page, where the user can grant
            // permissions denied earlier.
            intent.setData(Uri.fromParts("package", getCurrentActivity().getPackageName(), null));
            getCurrentActivity().startActivity(intent);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * 默认配置弹窗方案
     */
    @ReactMethod
    public void showNotificationAlert(String businessType) {
        try {
            // Nothing is shown while notifications are already enabled for the app.
            if (!YumcNotificationUtils.isNotificationEnabled(getCurrentActivity())) {
                // A non-numeric popStr[0] makes Integer.valueOf throw NumberFormatException; the
                // catch absorbs it and nothing is shown.
                String[] popStr = YumcPermissionsNotificationManager.getInstance().getPopSourceStr(getCurrentActivity(), businessType);
                // A popStr[0] of "0" means show. More than three entries selects the full dialog
                // with title, subtitle and picture. Otherwise the bottom bar is shown with
                // popStr[1] as its title.
                if (Integer.valueOf(popStr[0]) == 0) {
                    if (popStr.length > 3) {
                        String popTitle = popStr[1];
                        String popSubtitle = popStr[2];
                        String popPic = popStr[3];
                        // Dialogs must be created on the UI thread, while React methods run on a
                        // bridge thread. getCurrentActivity() is called again inside run(), so it
                        // can differ from the activity used above.
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NotificationProvider.showNotificationDialog(getCurrentActivity(), true, popTitle, popSubtitle, popPic, businessType);
                            }
                        });
                    } else {
                        String floatingTitle = popStr[1];
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NotificationBottomWindowManager.getInstance().showNatificationBottom(getCurrentActivity(), floatingTitle, businessType);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * 底部弹窗方案
     */
    @ReactMethod
    public void showNotificationBanner(String businessType) {
        try {
            if (!YumcNotificationUtils.isNotificationEnabled(getCurrentActivity())) {
                // Passes 2 where the alert path passes nothing. Only popStr[0] and popStr[1] are
                // read, so the bottom bar is the only possible result.
                String[] popStr = YumcPermissionsNotificationManager.getInstance().getPopSourceStr(getCurrentActivity(), businessType, 2);
                if (Integer.valueOf(popStr[0]) == 0) {
                    String floatingTitle = popStr[1];
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NotificationBottomWindowManager.getInstance().showNatificationBottom(getCurrentActivity(), floatingTitle, businessType);
                        }
                    });
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }


}
