/*
 * React Native module that reports the app's location, camera, storage and microphone permission
 * states and opens the app's system settings page. checkPermissions asks PermissionsUtil about
 * each Android permission and wraps each answer as an object holding a name, a 0/1 status and the
 * PermissionsType code. JSONTools then converts the JSON array into a bridge array for the
 * promise.
 */
package com.reactlibrary;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pelverix.permission.PermissionsUtil;
import com.bellelor.android.superkfc.utils.JSONTools;

import org.json.JSONArray;
import org.json.JSONObject;

public class RNYumcPermissionsModule extends ReactContextBaseJavaModule {

  public RNYumcPermissionsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RNYumcPermissions";
  }
  @ReactMethod
  public void checkPermissions(Promise promise){
    try {
      JSONArray array = new JSONArray();
      // Photos maps to write-external-storage and location to the coarse permission only, so fine
      // location is never checked.
      boolean camera = PermissionsUtil.hasPermission(getCurrentActivity(), Manifest.permission.CAMERA);
      boolean photos = PermissionsUtil.hasPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
      boolean location = PermissionsUtil.hasPermission(getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
      boolean record_audio = PermissionsUtil.hasPermission(getCurrentActivity(), Manifest.permission.RECORD_AUDIO);
      // The order is fixed: location, camera, photos, microphone. E.g. with only camera granted
      // the statuses are 0,1,0,0 and the codes 1,2,3,5.
      array.put(getPermissionJs("location", location ? 1 : 0, PermissionsType.Location));
      array.put(getPermissionJs("camera", camera ? 1 : 0, PermissionsType.Camera));
      array.put(getPermissionJs("photos", photos ? 1 : 0, PermissionsType.Photos));
      array.put(getPermissionJs("microphone", record_audio  ? 1 : 0, PermissionsType.RecordAudio));
      promise.resolve(JSONTools.getWritableArray(array));
    }catch (Throwable throwable){
      throwable.getMessage();
      // Any failure resolves with null rather than rejecting.
      promise.resolve(null);
    }
  }

  private JSONObject getPermissionJs(String name , int status,PermissionsType permissionsType){
    JSONObject o = new JSONObject();
    try{
      o.put("name", name);
      o.put("status", status);
      o.put("code", permissionsType.getType());
    }catch (Throwable throwable){
      throwable.getMessage();
    }
    return o;
  }

  @ReactMethod
  public void openPermissionSetting(int permissionType){
    try {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // The package URI selects this app's details screen, where the user can change its
      // permissions; a null current activity throws here and the catch below swallows it.
      Uri uri = Uri.fromParts("package", getCurrentActivity().getPackageName(), null);
      intent.setData(uri);
      getCurrentActivity().startActivity(intent);
    }catch (Throwable throwable){
      throwable.getMessage();
    }
  }
}
