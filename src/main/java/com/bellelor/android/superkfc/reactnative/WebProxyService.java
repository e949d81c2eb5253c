/*
 * Exposes HTTP helpers to React Native JavaScript under the module name returned by getName. fetch
 * passes a URL and a converted option map to CommonManager and settles the JavaScript promise from
 * its callback. uploadFile builds multipart form parameters from a local path and an options
 * object. It registers a RequestContext in a static map under a numeric string key, then sends a
 * signed POST through AsyncHttpRunner. The listener removes that entry and resolves the promise
 * with either the parsed response or an errCode -1 object, and every put or remove on the map
 * happens inside a block synchronized on the map.
 */
package com.bellelor.android.superkfc.reactnative;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.bellelor.android.superkfc.services.CommonManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.bellelor.android.superkfc.utils.AsyncHttpRunner;
import com.bellelor.android.superkfc.utils.JSONTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebProxyService extends  ReactContextBaseJavaModule{

    /**
     * Pending uploads keyed by the string form of their id; being static, one map is shared by
     * every module instance.
     */
    private static HashMap<String, RequestContext> activeRequests = new HashMap<String, RequestContext>();

    /**
     * Set by the constructor to the React application context.
     */
    public Context mcontext;

    public final String PARAM_filePath = "filePath";// 文件名
    public final String PARAM_fileName = "fileName";// 上传对象名
    public final String PARAM_baseUrl = "baseUrl";// 上传文件基础链接
    public final String PARAM_path = "path";// 上传文件路径
    public final String PARAM_params = "body";// 上传参数

    public WebProxyService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
    }


    @Override
    public String getName() {
        return "WebProxyService";
    }

    @ReactMethod
    public void fetch(String url,ReadableMap option, final Promise promise){

        try {
            CommonManager.getInstance().fetch(getCurrentActivity(),url,JSONTools.toJSONObject(option), new IHttpRep() {
                @Override
                public void onError(String[] e) {
                    promise.reject(e[1]);
                }

                @Override
                public void onComplete(String response) {
                    promise.resolve(response);
                }
            });

        }catch (Exception e){
            // The reject call is guarded too, so a failure inside it is only printed and does not
            // leave this bridge method.
            try {
                promise.reject("-1",e.getMessage());
            }catch (Exception er){
                er.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    /**
     * 上传文件
     *
     * @param source
     * @param targetUrl
     * @param options
     * @param promise
     * @throws JSONException
     */
    public void uploadFile(final String source, String targetUrl, JSONObject options, final Promise promise)
            throws JSONException {
        // The id is the map size plus one, so with two uploads pending the new one is keyed "3".
        final int objectId = activeRequests.size()+1;
        String fileName = "";
        // A missing or JSON-null fileName leaves the upload key empty; a value that is not a
        // String fails the cast and throws out of the method.
        if (!options.isNull(PARAM_fileName)
                && options.get(PARAM_fileName) != null
                && options.get(PARAM_fileName) != JSONObject.NULL) {
            fileName = (String) options.get(PARAM_fileName);
        }


        String serviceName = null;
        try {
            // Unlike fileName, any failure reading serviceName, such as a value that is not a
            // String, is printed and serviceName stays null.
            if (!options.isNull("serviceName")
                    && options.get("serviceName") != null
                    && options.get("serviceName") != JSONObject.NULL) {
                serviceName = (String) options.get("serviceName");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        String fileNameReal = "";
        // The real file name is the text after the last '/', so "/sdcard/img/a.jpg" gives "a.jpg";
        // a path with no '/' is used whole because lastIndexOf returns -1.
        if (source != null && !source.equals("")) {
            fileNameReal = source.substring(source.lastIndexOf("/") + 1);
        }
        // "body" must be present and hold a JSON object. A missing key throws JSONException to the
        // caller, and since this runs before registration, nothing is added to the map in that
        // case.
        JSONObject paramsJSONObject = (JSONObject) options.get("body");

        final String callbackContextId = String.valueOf(objectId);
        final RequestContext context = new RequestContext(source, targetUrl, promise);

        // The context is registered before the request starts so that either listener callback can
        // remove it by callbackContextId.
        synchronized (activeRequests) {
            activeRequests.put(callbackContextId, context);
        }

        // fileNames carries every form field: the body as a JSON string under "params-json", the
        // source path under "pic" only when one is given, the upload key, the bare file name and
        // the content type.
        HttpParameters fileNames = new HttpParameters();
        fileNames.add("params-json",paramsJSONObject.toString());
        if(source != null && !source.equals(""))
            fileNames.add("pic", source);
        fileNames.add("key", fileName);
        fileNames.add("filename", fileNameReal);
        fileNames.add("content-type", "multipart/form-data");


        // No request headers are added here; the map is passed empty.
        Map<String, String> requestHeaders = new HashMap<String, String>();

        AsyncHttpRunner.doUploadSign(getCurrentActivity(),targetUrl,serviceName,fileNames,requestHeaders,"POST", new RequestListener() {
            @Override
            public void onError(HttpException e) {

                synchronized (activeRequests) {
                    activeRequests.remove(callbackContextId);
                }
                try {
                    promise.resolve(JSONTools.getWritableMap(new JSONObject("{\"errCode\":-1}")));
                }catch (Exception er){
                    er.printStackTrace();
                }

            }

            @Override
            public void onComplete(String response) {
                if (context.aborted) {
                    try {
                        promise.resolve(JSONTools.getWritableMap(new JSONObject("{\"errCode\":-1}")));
                    }catch (Exception er){
                        er.printStackTrace();
                    }

                } else {
                    synchronized (activeRequests) {
                        activeRequests.remove(callbackContextId);
                    }
                    context.sendPluginResult(response);
                }
            }
        });
    }

    // 上传请求上下文
    private final class RequestContext {
        String source;
        String target;
        Promise promise;
        boolean aborted;

        RequestContext(String source, String target, Promise promise) {
            super();
            this.source = source;
            this.target = target;
            this.promise = promise;
        }

        /**
         * A response that is not a JSON object string resolves as {"errCode":-1}, as the upload's
         * other failures do. The promise reference is cleared after the
         * first attempt, under the lock, so it resolves at most once.
         */
        void sendPluginResult(String s) {
            synchronized (this) {
                if (!aborted) {
                    try {
                        // JSONTools.getWritableMap turns the parsed response into a bridge map, so
                        // JavaScript receives an object rather than the raw string.
                        promise.resolve(JSONTools.getWritableMap(new JSONObject(s)));
                    }catch (Exception er){
                        er.printStackTrace();
                        try {
                            promise.resolve(JSONTools.getWritableMap(new JSONObject("{\"errCode\":-1}")));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    promise = null;
                }
            }
        }
    }
}
