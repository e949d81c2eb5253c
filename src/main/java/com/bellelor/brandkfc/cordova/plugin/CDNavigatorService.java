/*
 * Lets web pages drive in-app navigation: go back to the home screen, close the current page and
 * optionally notify the page beneath it, parse and reverse-parse scheme URIs, open URIs by
 * broadcast, scheme action or direct navigation, and fetch device info. execute wraps the Cordova
 * callback and dispatches on exact, case-sensitive action names; unmatched names fall through to
 * CordovaPlugin.execute. getDeviceInfo, parseUri and deParseUri answer through the callback, while
 * the navigation handlers return true without sending any result. The work itself is delegated to
 * the HomeManager, NavigatorManager and NavigatorDataManager singletons.
 */
package com.bellelor.brandkfc.cordova.plugin;

import android.app.Activity;
import android.content.Intent;

import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.NavigatorDataManager;
import com.bellelor.android.superkfc.services.NavigatorManager;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.rncontainer.interfaces.INavigator;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDNavigatorService extends CordovaPlugin {

    public static final String COMMAND_routeRoot = "routeRoot";//打开首页
    public static final String COMMAND_routeRootWithOptions = "routeRootWithOptions";//打开首页
    public static final String COMMAND_getDeviceInfo="getDeviceInfo";//获取设备信息
    public static final String COMMAND_parseUri="parseUri";
    public static final String COMMAND_jumpUri="jumpUri";
    public static final String COMMAND_pushUri="pushUri";
    public static final String COMMAND_navigateUri="navigateUri";
    public static final String COMMAND_deParseUri="deParseUri";
    public static final String COMMAND_close="close";//关闭界面
    private CallbackContext mCallbackContext;

    /**
     * Executes the request.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback context from which we were invoked.
     */
    @Override
    public boolean execute(String action, JSONArray args, final org.apache.cordova.CallbackContext callbackContext) throws JSONException {
        try{
            LogUtils.i("applog","------CDNavigatorService,action="+action);
            //activity生命周期流程日志记录
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(),action,args,"navigatorService");
            final CallbackContext context=new CallbackContext(callbackContext);

            LogUtils.i("applog","------web_url,"+ SmartStorageManager.getProperty("KEY_SYSWEB_URL",cordova.getActivity()));
            // Uses equals, so unlike the media and phone-info plugins the action name must match
            // exactly, including case.
            if(COMMAND_routeRoot.equals(action)){
                return routeRoot(args,context);
            }else if(COMMAND_routeRootWithOptions.equals(action)){
                return routeRootWithOptions(args,context);
            }else if(COMMAND_getDeviceInfo.equals(action)){
                return getDeviceInfo(args,context);
            }else if(COMMAND_parseUri.equals(action)){
                return parseUri(args,context);
            }else if(COMMAND_deParseUri.equals(action)){
                return deParseUri(args,context);
            }else if(COMMAND_close.equals(action)){
                return close(args,context);
            }else if(COMMAND_jumpUri.equals(action)){
                return jumpUri(args,context);
            }else if(COMMAND_pushUri.equals(action)){
                return pushUri(args,context);
            }else if(COMMAND_navigateUri.equals(action)){
                return navigateUri(args,context);
            }else{
                // Unknown actions go to the base class, which decides whether Cordova treats the
                // action as handled.
                return super.execute(action, args, callbackContext);
            }

        }catch(Throwable e){
            e.printStackTrace();
        }
        // Reached only when logging, wrapper construction or dispatch throws past the handlers'
        // own catches.
        return super.execute(action, args, callbackContext);
    }

    /**
     * 关闭当前页
     */
    private boolean close(JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            LogUtils.i("applog","------jumpUri,"+args.toString());
            JSONObject jsonObject=null;
            try{
                // A missing or non-object second argument just leaves jsonObject null, so no
                // "targetMsg" is added.
                if (args.length()>1){
                    jsonObject=args.getJSONObject(1);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            try {

                // Going by the casts, slot 0 holds the key for NavigatorDataManager and slot 1
                // holds the screen that may implement INavigator.
                Object[] secondAppIdActivity= NavigatorManager.getInstance().getTopSecondActivity();
                LogUtils.i("applog","------secondAppIdActivity,"+secondAppIdActivity);
                if (secondAppIdActivity!=null){
                    if (secondAppIdActivity[1] instanceof INavigator){
                        INavigator iNavigator=((INavigator) secondAppIdActivity[1]);
                        JSONObject action= NavigatorDataManager.getInstance().get((String) secondAppIdActivity[0]);
                        // Without a stored action nothing is sent, even when a targetMsg was
                        // supplied.
                        if (action!=null && jsonObject!=null){
                            action.put("targetMsg",jsonObject);
                        }
                        if (action!=null){
                            iNavigator.onNavigate(action);
                        }
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            try {
                // The isFinishing check keeps a repeated close call from finishing an activity
                // that is already going away.
                if (cordova.getActivity()!=null && !cordova.getActivity().isFinishing()){
                    cordova.getActivity().finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 跳首页
     */
    private boolean routeRoot(JSONArray args,CallbackContext callbackContext) throws JSONException {
        try{
            LogUtils.i("applog","------routeRoot,"+args.toString());
            try{
                Intent intent = new Intent(cordova.getActivity(), HomeV5Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cordova.getActivity().startActivity(intent);
            }catch (Throwable e){
                e.printStackTrace();
                // Returning early skips the transition override, since no new activity was
                // started.
                return true;
            }
            try{
                // Passing 0 for both animations turns off the enter and exit transition for the
                // switch to the home screen.
                cordova.getActivity().overridePendingTransition(0,0);
            }catch (Throwable e){
                e.printStackTrace();
            }
            return true;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 跳首页
     */
    private boolean routeRootWithOptions(JSONArray args,CallbackContext callbackContext) throws JSONException {
        try{
            LogUtils.i("applog","------routeRootWithOptions,"+args.toString());
            try{
                Intent intent = new Intent(cordova.getActivity(), HomeV5Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cordova.getActivity().startActivity(intent);
            }catch (Throwable e){
                e.printStackTrace();
                return true;
            }
            try{
                cordova.getActivity().overridePendingTransition(0,0);
            }catch (Throwable e){
                e.printStackTrace();
            }
            return true;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取设备信息
     */
    private boolean getDeviceInfo(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try{
            LogUtils.i("applog","------getDeviceInfo,"+args.toString());
            try{
                JSONObject jsonObject= HomeManager.getInstance().getDeviceInfoRN(cordova.getActivity());
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,jsonObject);
                callbackContext.sendPluginResult(pluginResult);
                LogUtils.i("applog","------getDeviceInfo,"+jsonObject.toString());
            }catch (Exception e){
                e.printStackTrace();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,e.toString()));
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 解析scheme路径
     */
    private boolean parseUri(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try{
            LogUtils.i("applog","------parseUri,"+args.toString());
            JSONObject options = new JSONObject(args.getString(0));
            try{
                JSONObject jsonObject= HomeManager.getInstance().getParseUriJsonByJson(cordova.getActivity(),options);
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,jsonObject);
                callbackContext.sendPluginResult(pluginResult);
            }catch (Exception e){
                e.printStackTrace();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,e.toString()));
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,e.toString()));
        }
        return true;
    }

    /**
     * 反解析scheme路径
     */
    private boolean deParseUri(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try{
            LogUtils.i("applog","------deParseUri,"+args.toString());
            try {
                JSONObject options = new JSONObject(args.getString(0));
                JSONObject jsonObject= HomeManager.getInstance().getDeParseUriJsonByJson(cordova.getActivity(),options);
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK,jsonObject);
                callbackContext.sendPluginResult(pluginResult);
            } catch (Throwable e) {
                e.printStackTrace();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,e.toString()));
            }
            return true;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sends the options as a global broadcast with action "ACTION_H5_JUMPURI" and the JSON text in
     * the "option" extra, for a registered receiver to act on. No result is returned to
     * JavaScript.
     */
    private boolean jumpUri(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try{
            LogUtils.i("applog","------jumpUri,"+args.toString());
            JSONObject options = new JSONObject(args.getString(0));
            try{
                Intent mIntent = new Intent("ACTION_H5_JUMPURI");
                mIntent.putExtra("option",options.toString());
                cordova.getActivity().sendBroadcast(mIntent);
            }catch (Throwable e){
                e.printStackTrace();
            }
            return true;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;


    }

    /**
     * Takes args[0] as the route object and, when args[1] is a JSON object, adds it under
     * "targetMsg" before building both the new action and the parsed options from that same
     * object. The "3" argument is passed to sysSchemeAction unchanged.
     */
    private boolean pushUri(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try{
            LogUtils.i("applog","------pushUri,"+args.toString());
            JSONObject mJsonObject=args.getJSONObject(0);
            try{
                // getJSONObject throws when args[1] is not an object, for example a plain string;
                // the inner catch then lets navigation go ahead without targetMsg.
                if (args.length()>1 && (args.getJSONObject(1)!=null))
                mJsonObject.put("targetMsg",args.getJSONObject(1));
            }catch (Throwable e){
                e.printStackTrace();
            }
            try{
                Activity context=cordova.getActivity();
                JSONObject newTpaction=HomeManager.getInstance().getNewTpaction(context,mJsonObject);
                JSONObject options=HomeManager.getInstance().getParseUriJsonByJson(context,mJsonObject);
                HomeManager.getInstance().sysSchemeAction(context,newTpaction,options,"3");
            }catch (Throwable e){
                e.printStackTrace();
            }
            return true;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same targetMsg merging as pushUri, but hands the route and its parsed options straight to
     * NavigatorManager.navActivity instead of building a scheme action.
     */
    private boolean navigateUri(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try{
            LogUtils.i("applog","------navigateUri,"+args.toString());
            JSONObject mJsonObject=args.getJSONObject(0);
            try{
                if (args.length()>1 && (args.getJSONObject(1)!=null))
                    mJsonObject.put("targetMsg",args.getJSONObject(1));
            }catch (Throwable e){
                e.printStackTrace();
            }
            try{
                Activity context=cordova.getActivity();
                JSONObject options=HomeManager.getInstance().getParseUriJsonByJson(context,mJsonObject);
                NavigatorManager.getInstance().navActivity(context,mJsonObject,options);
            }catch (Throwable e){
                e.printStackTrace();
            }
            return true;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return true;

    }

}
