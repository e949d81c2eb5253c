/*
 * Bridges navigation requests from React Native JavaScript, under the module name
 * "NavigatorService", to the app's native screens: closing the current screen, converting URIs,
 * opening web pages, launching URI targets and returning to the home screen. Every method first
 * passes a call id, its name and its arguments to LoganManager.reactMethodExecute inside its own
 * try block, so a failure there never blocks the action that follows. resolveReactMethodExecute
 * follows at once in void methods, and after promise.resolve in parseUri and deParseUri, which use
 * promise.toString() as the call id instead of the method name. The action itself runs against
 * getCurrentActivity() through HomeManager or NavigatorManager, and caught exceptions are printed
 * rather than passed back to JavaScript.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.NavigatorDataManager;
import com.bellelor.android.superkfc.services.NavigatorManager;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.rncontainer.interfaces.INavigator;

import org.json.JSONObject;

public class NavigatorService extends ReactContextBaseJavaModule{
    public Context context;

    public NavigatorService(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context=reactContext;

    }

    @Override
    public String getName() {
        // The returned string is the name JavaScript uses to reach this module; the log line runs
        // every time the name is asked for.
        LogUtils.i("applog", "------NavigatorService,");
        return "NavigatorService";
    }
    /**
     * Performs no tab change of its own: index and param go only to the LoganManager calls.
     */
    @ReactMethod
    public void switchTab(int index, ReadableMap param){
        try {
            LogUtils.i("applog", "------NavigatorService,switchTab,"+index);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"switchTab","switchTab",new Object[]{index,param},getName(),null );
            LoganManager.getInstance().resolveReactMethodExecute("switchTab","");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
    /**
     * Closes the current React screen in four steps: serialise paramObj, broadcast ACTION_RN_CLOSE
     * with it, hand it as targetMsg to the screen below through INavigator.onNavigate, then finish
     * the current activity or, failing that, the top one. The broadcast and the INavigator
     * hand-off each sit in their own try block, so a failure in either does not stop the finish.
     */
    @ReactMethod
    public void close(boolean animated,ReadableMap paramObj){
        // Stays empty when paramObj is null or does not convert; the broadcast then carries an
        // empty option and no targetMsg is added below.
        String paramObject="";
        try {
            LogUtils.i("applog", "------NavigatorService,close,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"close","close",new Object[]{animated,paramObj},getName(),null );
            LoganManager.getInstance().resolveReactMethodExecute("close","");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
           if (paramObj!=null&&JSONTools.toJSONObject(paramObj)!=null) {
               paramObject = JSONTools.toJSONObject(paramObj).toString();
           }

           // May be null when no activity is current; sendBroadcast then throws inside its own
           // try, and the else branch further down finishes the top activity instead.
           Activity activity= getCurrentActivity();
           try {
                // Receivers of ACTION_RN_CLOSE get the JSON text of paramObj in the string extra
                // "option".
                Intent intent =new Intent("ACTION_RN_CLOSE");
               LogUtils.i("applog", "------close,"+paramObject);
               intent.putExtra("option",paramObject);
               activity.sendBroadcast(intent);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {

                // Index 0 of the returned array is used as the key into NavigatorDataManager and
                // index 1 as the screen to notify; a null array makes the log line throw, which
                // skips the hand-off but not the finish below.
                Object[]  values =    NavigatorManager.getInstance().getTopSecondActivity();
                LogUtils.i("applog", "------secondAppIdActivity,"+values.getClass().getName());
                if(values[1] instanceof INavigator){
                    INavigator iNavigator =(INavigator)values[1];
                    JSONObject postJsonObj =   NavigatorDataManager.getInstance().get((String) values[0]);
                     // The JSON text is parsed again into a fresh object that replaces any stored
                     // targetMsg; for example paramObject {"id":7} leaves postJsonObj holding
                     // targetMsg {"id":7}.
                     if(postJsonObj!=null&& StringUtils.isNotEmpty(paramObject)){
                         postJsonObj.put("targetMsg",new JSONObject(paramObject));
                     }

                     // The screen is notified only when NavigatorDataManager holds an object for
                     // its key.
                     if(postJsonObj!=null){
                         iNavigator.onNavigate(postJsonObj);
                     }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

                // Calling overridePendingTransition(0,0) after finish() removes the exit
                // animation, so the screen closes without a transition.
                if(activity!=null&&!activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0,0);

                }else{
                    // Runs when there is no current activity or it is already finishing; the top
                    // entry from NavigatorManager is cast to Activity and finished, and if index 1
                    // is not an Activity the cast throws and is caught.
                    try {
                        LogUtils.i("applog", "------close,NavigatorService,activity==isFinishing");
                        Object[]  values =    NavigatorManager.getInstance().getTopActivity();
                        if(values!=null){
                            ((Activity)values[1]).finish();
                            ((Activity)values[1]).overridePendingTransition(0,0);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }

        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Resolves the promise with whatever HomeManager.getParseUriMap builds from ops for the
     * current activity; LoganManager is told of the resolution only after promise.resolve returns.
     */
    @ReactMethod
    public void parseUri(ReadableMap ops, Promise promise){
        try {
            LogUtils.i("applog", "------parseUri,NavigatorService,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"parseUri",new Object[]{ops},getName(),null );
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            promise.resolve(HomeManager.getInstance().getParseUriMap(getCurrentActivity(), ops));

            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),"");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of parseUri: resolves with HomeManager.getDeParseUri for ops, with the same
     * promise-based call id in both LoganManager calls.
     */
    @ReactMethod
    public void deParseUri(ReadableMap ops, Promise promise){
        try {
            LogUtils.i("applog", "------deParseUri,NavigatorService,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"deParseUri",new Object[]{ops},getName(),null );
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            promise.resolve( HomeManager.getInstance().getDeParseUri(getCurrentActivity(),ops));

            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),"");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Hands url and title to HomeManager.openSysContainer with a null last argument; a failure
     * there is printed and nothing goes back to JavaScript.
     */
    @ReactMethod
    public void openH5(String url,String tltle){
        try {
            LogUtils.i("applog", "------openH5,tltle="+tltle+",url="+url);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"openH5","openH5",new Object[]{url,tltle},getName(),null );
            LoganManager.getInstance().resolveReactMethodExecute("openH5","");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            HomeManager.getInstance().openSysContainer(getCurrentActivity(),url,tltle , null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts options to JSON once and derives two inputs from it, the action from getNewTpaction
     * and the parsed URI JSON from getParseUriJsonByJson, then passes both to sysSchemeAction with
     * mode "2"; pushUri follows the same path with mode "3".
     */
    @ReactMethod
    public void jumpUri(ReadableMap options){
        try {
            // With null options, toString() throws here, which skips both LoganManager calls but
            // not the navigation try block below.
            LogUtils.i("applog", "------jumpUri,"+options.toString());
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"jumpUri","jumpUri",new Object[]{options},getName(),null );
            LoganManager.getInstance().resolveReactMethodExecute("jumpUri","");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = JSONTools.toJSONObject(options);
            HomeManager.getInstance().sysSchemeAction(getCurrentActivity(),HomeManager.getInstance().getNewTpaction(getCurrentActivity(),jsonObject ),  HomeManager.getInstance().getParseUriJsonByJson(getCurrentActivity(),jsonObject),"2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path as jumpUri but with mode "3" and an optional targetMsg; only options is given to
     * LoganManager.
     */
    @ReactMethod
    public void pushUri(ReadableMap options , ReadableMap targetMsg){
        try {
            LogUtils.i("applog", "------pushUri,"+options.toString());
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"pushUri","pushUri",new Object[]{options},getName(),null );
            LoganManager.getInstance().resolveReactMethodExecute("pushUri","");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = JSONTools.toJSONObject(options);

            // targetMsg is attached before getNewTpaction and getParseUriJsonByJson run, so both
            // see it; a conversion failure is caught here and the push continues without it.
            if(targetMsg!=null){
                try {
                    if(JSONTools.toJSONObject(targetMsg)!=null){
                        jsonObject.put("targetMsg",JSONTools.toJSONObject(targetMsg));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            HomeManager.getInstance().sysSchemeAction(getCurrentActivity(),HomeManager.getInstance().getNewTpaction(getCurrentActivity(),jsonObject ),  HomeManager.getInstance().getParseUriJsonByJson(getCurrentActivity(),jsonObject),"3");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two views of one request for NavigatorManager.navActivity: firstJson, the parsed URI
     * map from HomeManager.getParseUriMap, and postJsonObj, the raw params converted to JSON.
     */
    @ReactMethod
    public void navigateUri(ReadableMap params,ReadableMap targetMsg){
        try {
            LogUtils.i("applog", "------navigateUri,"+params.toString());
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"navigateUri","navigateUri",new Object[]{params},getName(),null );
            LoganManager.getInstance().resolveReactMethodExecute("navigateUri","");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JSONObject firstJson = JSONTools.toJSONObject(HomeManager.getInstance().getParseUriMap(getCurrentActivity(),params));

            JSONObject postJsonObj= JSONTools.toJSONObject(params);
            if(targetMsg!=null){
                try {
                    if(JSONTools.toJSONObject(targetMsg)!=null){
                        // If the first put throws, neither object gets targetMsg; if the second
                        // throws, only firstJson has it; navigation runs either way.
                        firstJson.put("targetMsg",JSONTools.toJSONObject(targetMsg));
                        postJsonObj.put("targetMsg",JSONTools.toJSONObject(targetMsg));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
            NavigatorManager.getInstance().navActivity(getCurrentActivity(), postJsonObj, firstJson);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * Returns to the home screen by starting HomeV5Activity with FLAG_ACTIVITY_CLEAR_TOP, which,
     * when an instance is already in the task, finishes every activity above that instance.
     */
    @ReactMethod
    public void routeRoot(){
        try {
            LogUtils.i("applog", "------routeRoot,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"routeRoot","routeRoot",new Object[]{},getName(),null );
            LoganManager.getInstance().resolveReactMethodExecute("routeRoot","");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent(getCurrentActivity(), HomeV5Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getCurrentActivity().startActivity(intent);
            try {
                // Disables the transition animation; its own try means a failure here is printed
                // separately after the activity has already been started.
                getCurrentActivity().overridePendingTransition(0, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * options go only to the LoganManager calls; the navigation that follows is the same as in
     * routeRoot.
     */
    @ReactMethod
    public void routeRootWithOptions(ReadableMap options){
        try {
            LogUtils.i("applog", "------routeRootWithOptions,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"routeRootWithOptions","routeRootWithOptions",new Object[]{options},getName(),null );
            LoganManager.getInstance().resolveReactMethodExecute("routeRootWithOptions","");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent(getCurrentActivity(), HomeV5Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getCurrentActivity().startActivity(intent);
            try {
                getCurrentActivity().overridePendingTransition(0, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
