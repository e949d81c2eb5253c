/*
 * Exposes native device features to a Cordova web page: current location, saving an image to the
 * photo album, barcode scanning, keeping one string in a file on external storage, reading a
 * device token, and reporting analytics events. execute matches the action name case-insensitively
 * and passes the arguments and a wrapped callback context to one private handler per action. Most
 * handlers reply later, after a runtime permission grant, a location callback, a thread-pool task
 * or a scanner activity result. Replies use an envelope from SocialJsonUtil.toJSONObject with code
 * 0 and "success", or -1 and an error message. The one shared field, mCallbackContext, is set by
 * getLocationInfo and getScanResult and read by the location fallback path and onActivityResult.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.SocialJsonUtil;
import com.hp.belderia.service.IUtilManager;
import com.belderia.android.device.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.scan.Scan;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;
import com.pelverix.toast.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerDomainService extends CordovaPlugin {
    /**
     * Action names sent from script; execute compares them with equalsIgnoreCase, so
     * "GETLOCATIONINFO" also reaches getLocationInfo. The constant name and its value differ, so
     * match on the value when calling from script.
     */
    public static final String COMMAND_getDLocationInfo = "getLocationInfo";
    public static final String COMMAND_saveUrlPhotoToAlbum = "saveUrlPhotoToAlbum";
    public static final String COMMAND_saveBase64PhotoToAlbum = "saveBase64PhotoToAlbum";
    public static final String COMMAND_getScanResult = "getScanResult";
    public static final String COMMAND_persistProperty = "persistProperty";
    public static final String COMMAND_readProperty = "readProperty";
    public static final String COMMAND_getDeviceID = "getDeviceID";
    public static final String COMMAND_onEventWithLabelAndParams = "onEventWithLabelAndParams";

    // 保存当前的活动上下文对象
    private CallbackContext mCallbackContext;
    /**
     * Request code for the scanner activity. getScanResult launches with the literal 1009, and
     * onActivityResult only answers when the returned code equals this field, so the two must stay
     * equal.
     */
    private final static int REQ_CODE_SCAN = 1009;

    @Override
    public boolean execute(String action, JSONArray args, org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        // Each call is logged with its action before it is dispatched.
        LogUtils.i("applog","------PartnerDomainService,action="+action);
        try {
            // Hands the raw Cordova context, action and arguments to LoganCordovaManager under the
            // service name "yum.partnerDomainService" before any handler runs.
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "yum.partnerDomainService");

            // Every handler receives this wrapper rather than the raw Cordova context, and all
            // replies go through its sendPluginResult.
            CallbackContext c = new CallbackContext(callbackContext);
            // The stored web URL is read here only so that it can be logged; nothing below uses
            // it.
            String RstUrlSysWeb = SmartStorageManager.getProperty("KEY_SYSWEB_URL", cordova.getActivity());
            LogUtils.i("applog","------web_url,"+RstUrlSysWeb);
            // Each branch returns the handler's result, and every handler returns true, so Cordova
            // treats a matched action as handled even if it later fails and no reply is sent.
            if (COMMAND_getDLocationInfo.equalsIgnoreCase(action)) {
                return getLocationInfo(args, c);
            } else if(COMMAND_saveUrlPhotoToAlbum.equalsIgnoreCase(action)){
                return saveUrlPhotoToAlbum(args,c);
            } else if(COMMAND_saveBase64PhotoToAlbum.equalsIgnoreCase(action)){
                return saveBase64PhotoToAlbum(args,c);
            } else if(COMMAND_getScanResult.equalsIgnoreCase(action)){
                return getScanResult(args,c);
            }else if(COMMAND_persistProperty.equalsIgnoreCase(action)){
                return persistProperty(args,c);
            }else if(COMMAND_readProperty.equalsIgnoreCase(action)){
                return readProperty(args,c);
            }else if(COMMAND_getDeviceID.equalsIgnoreCase(action)){
                return getDeviceID(args,c);
            }else if(COMMAND_onEventWithLabelAndParams.equalsIgnoreCase(action)){
                return onEventWithLabelAndParams(args,c);
            }
        }catch (Exception e ){
            // An exception thrown before or during dispatch is only printed; control then falls
            // through to the base plugin below.
            e.printStackTrace();
        }
        // Reached for an action matching none of the eight names, or after an exception. The base
        // CordovaPlugin reports such an action as not handled.
        return super.execute(action, args, callbackContext);

    }

    /**
     * 获取经纬度地址
     * @param args
     * @param c
     * @return
     * @throws JSONException
     */
    private boolean getLocationInfo(final JSONArray args, final CallbackContext c) throws JSONException {
        // 保存当前的活动上下文对象
        mCallbackContext = c;

        // The permission check decides between a live location fix and the fallback reading with a
        // null location.
        try {
            //地图定位授权校验
            if (PermissionsUtil.hasPermission(cordova.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //地图定位初始化
                LocationNetworkManager.getInstance().initAMapLocation(cordova.getActivity(), new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        JSONObject data = null;
                        try {
                            // A fix with error code 0 is passed on with the mode argument 2; a
                            // null fix or a nonzero error code falls back to the same reading as
                            // the no-permission path, with a null location and mode 1.
                            if (location != null && location.getErrorCode() == 0) {
                                String[] localInfo = LocationNetworkManager.getInstance().getAMapLocation(cordova.getActivity(), location, 2);
                                // getAMapLocation returns strings: index 0 is a status, where "0"
                                // means success, and indexes 1 and 2 are latitude and longitude.
                                // For example {"0","31.23","121.47"} gives data
                                // {"lat":31.23,"lng":121.47}. Any other status leaves data null.
                                if (Integer.valueOf(localInfo[0]) == 0) {
                                    Double lat = Double.valueOf(localInfo[1]);//纬度
                                    Double lng = Double.valueOf(localInfo[2]);//经度

                                    data = new JSONObject();
                                    data.put("lat", lat);
                                    data.put("lng", lng);
                                }
                            } else {
                                String[] localInfo = LocationNetworkManager.getInstance().getAMapLocation(cordova.getActivity(), null, 1);
                                if (Integer.valueOf(localInfo[0]) == 0) {
                                    Double lat = Double.valueOf(localInfo[1]);//纬度
                                    Double lng = Double.valueOf(localInfo[2]);//经度

                                    data = new JSONObject();
                                    data.put("lat", lat);
                                    data.put("lng", lng);
                                }
                            }

                            // A null data here, from a nonzero status in either branch, produces
                            // the -1 "error" reply.
                            if (data != null) {
                                // Replies through c, the context of the call that started this
                                // request, so later calls do not receive this reply.
                                c.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", data)));
                            } else {
                                c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", new JSONObject())));
                            }
                        } catch (Exception e) {
                            // A parse failure, such as a non-numeric status, is only printed, so
                            // no reply is sent. The destroy call below sits outside this try, so
                            // location is still shut down.
                            e.printStackTrace();
                        }

                        //销毁定位
                        LocationNetworkManager.getInstance().destroyLocation();
                    }
                });
                // Called after the listener is registered. The listener tears location down after
                // its first callback, so each call yields at most one reply.
                LocationNetworkManager.getInstance().startLocation();//开始定位
            } else {
                //获取默认经纬度数据
                try {
                    // Without the coarse-location permission no fix is requested; the same
                    // fallback reading is used and the answer goes through mCallbackContext, which
                    // was set to this call's context at the top of the method.
                    String[] localInfo = LocationNetworkManager.getInstance().getAMapLocation(cordova.getActivity(), null, 1);
                    if (Integer.valueOf(localInfo[0]) == 0) {
                        Double lat = Double.valueOf(localInfo[1]);//纬度
                        Double lng = Double.valueOf(localInfo[2]);//经度

                        JSONObject data = new JSONObject();
                        data.put("lat", lat);
                        data.put("lng", lng);

                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", data)));
                    } else {
                        // A failed fallback reading sends a -1 reply whose message asks the user
                        // for location access, unlike the plain "error" from the listener path.
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "肯德基想访问您的当前位置，以为您推荐附近门店和服务。", new JSONObject())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }catch(Exception e ){
            e.printStackTrace();
        }
        // Returns before any location callback fires; the result always arrives asynchronously.
        return true;
    }

    /**
     * 根据url保存图片
     * @param args
     * @param c
     * @return
     */
    private boolean saveUrlPhotoToAlbum(final JSONArray args, final CallbackContext c) {
        // Downloads the image at args[0] and hands it to the utility service. The reply is sent
        // from the thread-pool task, not from this method.
        try {
            LogUtils.i("saveUrlPhotoToAlbum","------saveUrlPhotoToAlbum,");
            // The utility service is looked up by name through the BeldeRia service locator before
            // the permission prompt, and the anonymous classes below capture it.
            IUtilManager service = (IUtilManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER");
            final CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
            //请求存储权限
            PermissionsUtil.requestPermission(this.cordova.getContext(), 172800000L, new PermissionListener() {
                public void permissionGranted(@NonNull String[] permissions) {
                    // The HTTP download blocks, so it runs on Cordova's thread pool instead of the
                    // thread that delivers the permission result.
                    PartnerDomainService.this.cordova.getThreadPool().execute(new Runnable() {
                        public void run() {
                            try {
                                Bitmap bitmap = BitmapUtils.getHttpBitmap(args.getString(0));
                                // photoToAlbum reports success as a boolean; false becomes the -1
                                // reply. A bad URL, a missing args[0] or a download failure throws
                                // and also ends in the -1 reply from the catch.
                                if(service.photoToAlbum(activity, bitmap)) {
                                    c.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(PartnerDomainService.this.cordova.getActivity(), 0, "success", new JSONObject())));
                                } else {
                                    c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(PartnerDomainService.this.cordova.getActivity(), -1, "error", new JSONObject())));
                                }
                            } catch (Exception e) {
                                c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(PartnerDomainService.this.cordova.getActivity(), -1, "error", new JSONObject())));
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // On denial only a toast is shown; no plugin result is sent, so script code gets
                // no callback for this case.
                public void permissionDenied(@NonNull String[] permissions) {
                    Toast.makeText(PartnerDomainService.this.cordova.getContext(), "当前应用缺少存储权限！", android.widget.Toast.LENGTH_LONG).show();
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } catch (Exception e) {
            // Only failures while setting up the request land here, such as the service lookup or
            // the activity cast; they send no reply.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * base64格式的图片保存
     * @param args
     * @param c
     * @return
     */
    private boolean saveBase64PhotoToAlbum(final JSONArray args, final CallbackContext c) {
        // Same flow as saveUrlPhotoToAlbum, except the image arrives as base64 text and the reply
        // carries the saved file path.
        try {
            LogUtils.i("saveBase64PhotoToAlbum","------saveBase64PhotoToAlbum,");
            IUtilManager service = (IUtilManager) BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEUTIL_MANAGER");
            final CordovaActivity activity = (CordovaActivity) this.cordova.getActivity();
            //请求存储权限
            PermissionsUtil.requestPermission(this.cordova.getContext(), 172800000L, new PermissionListener() {
                public void permissionGranted(@NonNull String[] permissions) {
                    PartnerDomainService.this.cordova.getThreadPool().execute(new Runnable() {
                        public void run() {
                            try {
                                // Keeps the text after the first comma, as in a data URL:
                                // "data:image/png;base64,iVBOR..." yields "iVBOR...". Input with
                                // no comma makes index 1 out of range, and the catch turns that
                                // into the -1 reply.
                                String photoCode = args.getString(0).split(",")[1];
                                byte[] bytes = Base64.decode(photoCode, Base64.DEFAULT);
                                // If the bytes are not a decodable image, BitmapFactory returns
                                // null and that null is handed to the service.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                String photoPath = service.getPhotoToAlbumPath(activity, bitmap);
                                // An empty or null path from the service means the save failed;
                                // otherwise the reply is {"path": photoPath}.
                                if(StringUtils.isNotEmpty(photoPath)) {
                                    JSONObject json = new JSONObject();
                                    json.put("path", photoPath);
                                    c.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(PartnerDomainService.this.cordova.getActivity(), 0, "success", json)));
                                } else {
                                    c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(PartnerDomainService.this.cordova.getActivity(), -1, "error", new JSONObject())));
                                }
                            } catch (Exception e) {
                                c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(PartnerDomainService.this.cordova.getActivity(), -1, "error", new JSONObject())));
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // As with the URL variant, a denial only shows a toast and sends no plugin result.
                public void permissionDenied(@NonNull String[] permissions) {
                    Toast.makeText(PartnerDomainService.this.cordova.getContext(), "当前应用缺少存储权限！", android.widget.Toast.LENGTH_LONG).show();
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 获取扫描结果
     * @param args
     * @param c
     * @return
     */
    private boolean getScanResult(final JSONArray args, final CallbackContext c) {
        // 保存当前的活动上下文对象
        try {
            // The scan result comes back through onActivityResult, which has no access to this
            // call's context, so it is kept here. A later getLocationInfo call overwrites it, and
            // then the scan reply goes to that later caller.
            mCallbackContext = c;
            final CordovaActivity cordovaActivity = (CordovaActivity) this.cordova.getActivity();
            // Camera permission is requested on the activity itself; the scanner is launched only
            // once permission is granted.
            PermissionsUtil.requestPermission(cordovaActivity, 172800000L, new PermissionListener() {
                public void permissionGranted(@NonNull String[] permissions) {
                    // The literal 1009 must equal REQ_CODE_SCAN for onActivityResult to answer.
                    Scan.getLaunchScan().launchScan(cordovaActivity, 1009);
                    // Registers this plugin so that Cordova routes the scanner's activity result
                    // to onActivityResult below.
                    cordova.setActivityResultCallback(PartnerDomainService.this);
                }
                public void permissionDenied(@NonNull String[] permissions) {
                    Toast.makeText(cordovaActivity, "无法打开摄像头，请您查看相机权限是否已打开", android.widget.Toast.LENGTH_LONG).show();
                }
            }, new String[]{Manifest.permission.CAMERA});
        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 扫描结果回调方法
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent){
        try {
            // All three conditions must hold. A cancelled scan, another request code, or no stored
            // context sends nothing, so the script caller gets no reply.
            if (REQ_CODE_SCAN == requestCode && mCallbackContext != null && resultCode == Activity.RESULT_OK) {
                // The scanned text is read from the "result" extra; an intent without extras
                // throws, and the catch only prints it.
                String extras = intent.getExtras().getString("result");
                LogUtils.i("applog","------onActivityResult,"+extras);
                // A non-empty result replies {"rst": text}; an empty one sends -1 with the
                // invalid-code message.
                if(StringUtils.isNotEmpty(extras)){
                    JSONObject data = new JSONObject();
                    data.put("rst",extras);
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", data)));
                }else{
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "无效二维码", new JSONObject())));
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs for every result, including ones this plugin ignored, so base-class handling is not
        // skipped.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 保存参数
     * @param args
     * @param c
     * @return
     */
    private boolean persistProperty(final JSONArray args, final CallbackContext c){
        // Writes args[0] to chickenFarm.json in the root of external storage under the tag
        // "chickenFarm", the key readProperty looks up. Each call writes to the same file.
        try {
            LogUtils.i("applog","------persistPropertyCF,"+args.toString());
            PermissionsUtil.requestPermission(this.cordova.getContext(), 172800000L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    try {
                        // The path ends with a separator because FileUtils.writeTxtToFile receives
                        // the directory and the file name separately.
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator;
                        String fileName = "chickenFarm.json";
                        String fileTag = "chickenFarm";
                        String fileValue = args.getString(0);
                        // The reply reflects only the boolean from writeTxtToFile; false or a
                        // thrown exception both give -1 "error".
                        boolean writeSuccess = FileUtils.writeTxtToFile(fileTag,fileValue,filePath,fileName);
                        if(writeSuccess){
                            c.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(PartnerDomainService.this.cordova.getActivity(), 0, "success", new JSONObject())));
                        }else{
                            c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(PartnerDomainService.this.cordova.getActivity(), -1, "error", new JSONObject())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(PartnerDomainService.this.cordova.getActivity(), -1, "error", new JSONObject())));
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // A denial shows a toast and sends no plugin result.
                    Toast.makeText(PartnerDomainService.this.cordova.getContext(), "当前应用缺少存储权限！", android.widget.Toast.LENGTH_LONG).show();
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }catch (Exception e){
            // Failures while setting up the permission request do send a -1 reply here, unlike the
            // photo handlers.
            c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", new JSONObject())));
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 返回保存参数
     * @param args
     * @param c
     * @return
     */
    private boolean readProperty(JSONArray args, final CallbackContext c){

        // Reads back what persistProperty wrote. args is unused and the same write-storage
        // permission is requested as for the write.
        try {
            LogUtils.i("applog","------readPropertyCF");
            PermissionsUtil.requestPermission(this.cordova.getContext(), 172800000L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    try {
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator;
                        String fileName = "chickenFarm.json";
                        File file = new File(filePath+fileName);
                        // The file is read in full and parsed as one JSON object; a missing or
                        // empty file is treated the same as an absent key.
                        String readFile = FileUtils.getFileContent(file);
                        JSONObject data = new JSONObject();
                        if(StringUtils.isNotEmpty(readFile)){
                            JSONObject fileJson = new JSONObject(readFile);
                            // A file holding {"chickenFarm":"abc"} replies {"value":"abc"}; a
                            // missing key or an empty file replies {"value":""}. Both are success
                            // replies with code 0.
                            if(JSONUtils.isJsonHasKey(fileJson,"chickenFarm")) {
                                String value = fileJson.getString("chickenFarm");
                                data.put("value",value);
                            }else{
                                data.put("value","");
                            }

                        }else{
                            data.put("value","");
                        }
                        c.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(PartnerDomainService.this.cordova.getActivity(), 0, "success", data)));

                    } catch (Exception e) {
                        // Malformed JSON in the file is only printed and no reply is sent.
                        e.printStackTrace();
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    Toast.makeText(PartnerDomainService.this.cordova.getContext(), "当前应用缺少存储权限！", android.widget.Toast.LENGTH_LONG).show();
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }catch (Exception e){
            // Failures before the permission prompt send -1 "error".
            c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", new JSONObject())));
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Answers at once on the calling thread, with no permission step: a non-empty token replies
     * {"data": token}, and an empty or null token or an exception replies -1 "error".
     */
    private boolean getDeviceID(JSONArray args,final CallbackContext c){
        try{
            final String idStr = DeviceTools.getDeviceToken(this.cordova.getContext());
            if(StringUtils.isNotEmpty(idStr)){
                JSONObject data = new JSONObject();
                data.put("data",idStr);
                c.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", data)));
            }else{
                c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", new JSONObject())));
            }
        }catch (Exception e){
            e.printStackTrace();
            c.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error", new JSONObject())));
        }
        return true;
    }

    /**
     * 埋点事件上报
     * @param args
     * @param c
     * @return
     */
    private boolean onEventWithLabelAndParams(JSONArray args,final CallbackContext c){
        // Reports one analytics event through TCAgent.onEvent. args must hold three elements: an
        // event id, a label and a JSON params string. No plugin result is sent on any path.
        try{
            String eventID = args.getString(0);
            // org.json's getString returns a JSON null element as the text "null", so that text is
            // treated as "no label" and "no params" below.
            if(args.getString(1)!=null&&args.getString(2)!=null){
                String eventLabel=  args.getString(1);
                if(eventLabel.equals("null"))
                    eventLabel = null;
                String params = args.getString(2);
                // With params "null" the event is sent without a map; otherwise the params string
                // is converted by toMap. For example label "null" and params "{\"a\":1}" become
                // onEvent(id, null, {a=1}).
                if(params.equals("null")){
                    TCAgent.onEvent(cordova.getContext(),eventID,eventLabel,null);
                }else{
                    Map<String,Object> paramsMap = toMap(params);
                    TCAgent.onEvent(cordova.getContext(),eventID,eventLabel,paramsMap );
                }
            }else if(args.getString(1)!=null&&args.getString(2)==null){
                String eventLabel=  args.getString(1);
                TCAgent.onEvent(cordova.getContext(),eventID,eventLabel,null );
            }else if(args.getString(1)==null&&args.getString(2)!=null){
                String params = args.getString(2);
                Map<String,Object> paramsMap = toMap(params);
                TCAgent.onEvent(cordova.getContext(),eventID,null,paramsMap);
            }else{
                TCAgent.onEvent(cordova.getContext(),eventID,null,null);
            }
        }catch (Exception e){
            // A missing index or a non-string id throws JSONException here; the event is then not
            // reported and the caller gets no reply.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Turns a flat JSON object string into a HashMap for onEvent. Only the top level is copied:
     * nested values stay JSONObject or JSONArray instances.
     */
    private Map<String,Object> toMap(String jsonString) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // Invalid JSON throws here before any key is copied, so the method returns an empty
            // map rather than throwing.
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> iterator = jsonObject.keys();
            // Keys come in JSONObject iteration order, and the HashMap keeps no order; for example
            // "{\"a\":1,\"b\":\"x\"}" yields {a=1, b=x}.
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
