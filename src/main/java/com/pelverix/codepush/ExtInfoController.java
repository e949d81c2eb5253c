/*
 * Fetches the list of deployments from the get-info endpoint, prepares each deployment for use and
 * answers lookups of bundle paths and bundle info. init_ext_getInfo sends the request. The
 * callback wraps the activity and parsed array in a CodepushHolder and posts a Message to
 * init_ext_getInfo_handler. On success the handler saves the raw array and initializes its
 * deployments; on a failed request or unparsable response it reloads the last saved array instead.
 * The packaged bundle map from CodepushConfig is kept here and is used whenever a deployment has
 * no downloaded bundle path.
 */
package com.pelverix.codepush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.model.CodepushHolder;
import com.pelverix.codepush.model.UpdateObj;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtInfoController {

    private ExtInfoController() {
    }

    /**
     * Volatile for the double-checked lock in getInstance, which creates only one controller even
     * when threads race on first use.
     */
    private static volatile ExtInfoController extInfoController = null;

    public static ExtInfoController getInstance() {
        if (extInfoController == null) {
            synchronized (ExtInfoController.class) {
                if (extInfoController == null) {
                    extInfoController = new ExtInfoController();
                }
            }
        }
        return extInfoController;
    }

    /**
     * Set during each call of initRNBundles to skip repeated deployments whose code is main.
     */
    boolean isMainInit = false;

    /**
     * Set once by initRNLocalBundles. Maps an app code to a String[] whose element 0 is the
     * packaged bundle path.
     */
    Map localBundles = null;

    /**
     *
     * <p>Title: init_ext_getInfo</p>
     * <p>Description: 初始化 ext_getInfo，并加载RN包</p>
     * @param context
     */
    public void init_ext_getInfo(final Activity context) {
        try {
            // The callback builds only a Message, and the bundle work then runs on the handler's
            // thread.
            ExtInfoManager.getInstance().ext_getInfoV2(context, new IHttpRep() {

                @Override
                public void onError(String[] msg) {
                    // Logs the first two entries of msg. A what of 100000 routes the message to
                    // the handler's cached-copy branch.
                    LogUtils.i("applog", "------init_ext_getInfo,onError," + msg[0] + "," + msg[1]);
                    Message m = new Message();
                    m.what = 100000;
                    CodepushHolder codepushHolder = new CodepushHolder();
                    codepushHolder.activity = context;
                    m.obj = codepushHolder;
                    init_ext_getInfo_handler.sendMessage(m);
                }

                @Override
                public void onComplete(String response) {
                    try {
                        LogUtils.i("applog", "------init_ext_getInfo,onComplete," + response);
                        // A body that is not a JSON array parses to null and is treated like a
                        // failed request, so the cached copy is used instead.
                        JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                        if (ja_response != null) {
                            Message m = new Message();
                            m.what = 0;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = context;
                            codepushHolder.ja_response = ja_response;
                            m.obj = codepushHolder;
                            init_ext_getInfo_handler.sendMessage(m);
                        } else {
                            Message m = new Message();
                            m.what = 100000;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = context;
                            m.obj = codepushHolder;
                            init_ext_getInfo_handler.sendMessage(m);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that first
     * builds this singleton, and that thread must have a Looper. Messages from the HTTP callback
     * are handled on that thread.
     */
    private Handler init_ext_getInfo_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    case 0: {
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            // Saves the raw array text before initializing, so a later failed
                            // request can fall back to this copy.
                            if (codepushHolder.ja_response != null) {
                                ExtInfoManager.getInstance()
                                        .save_ext_getInfo(codepushHolder.activity, codepushHolder.ja_response.toString());
                                List<String> deploymentKeys = ExtInfoManager.getInstance()
                                        .getDeploymentKeys(codepushHolder.ja_response);
                                //加载RN包
                                initRNBundles(codepushHolder.activity, deploymentKeys);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                    case 100000: {//读取缓存  网络请求不到，加载本地的缓存数据
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            // The cache is kept per environment. An empty cache does nothing, and
                            // text that no longer parses gives a null array, for which
                            // getDeploymentKeys returns an empty list, so no bundle is
                            // initialized.
                            String infomsg = ExtInfoManager.getInstance()
                                    .get_ext_getInfo(codepushHolder.activity);
                            if (StringUtils.isNotEmpty(infomsg)) {
                                JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(infomsg);
                                //加载RN包
                                List<String> deploymentKeys = ExtInfoManager.getInstance().getDeploymentKeys(ja_response);
                                initRNBundles(codepushHolder.activity, deploymentKeys);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     *
     * <p>Title: initRNBundles</p>
     * <p>Description: 初始化RN包</p>
     * @param activity
     * @param deploymentKeys
     */
    public void initRNBundles(Activity activity, List<String> deploymentKeys) {
        // Reset at the start of each call, so the main check only removes duplicates within one
        // list. For keys A and B that both have code main and key C with another code, A and C are
        // initialized and B is skipped.
        isMainInit = false;
        try {
            // A single try surrounds the whole loop, so an exception on one key stops the keys
            // after it. A null list is caught the same way.
            for (String deploymentKey : deploymentKeys) {
                String code = UpdateCheckManager.getInstance().getCodeByDeploymentKey(activity, deploymentKey);
                if (StringUtils.isNotEmpty(deploymentKey)) {
                    //判断main是否 初始化过。
                    if (StringUtils.isNotEmpty(code)) {
                        if (code.equals("main")) {
                            if (isMainInit) {
                                continue;
                            } else {
                                isMainInit = true;
                            }
                        }
                    }
                    //对deploymentKey 初始化
                    UpdateCheckManager.getInstance().initDeploymentKey(activity, deploymentKey);

                    // Only deployments marked for predownload start an update check here, with
                    // isCreateManager set to true. The others are only initialized.
                    boolean isPredownload = UpdateCheckManager.getInstance()
                            .getPredownloadByDeploymentKey(activity, deploymentKey);
                    if (isPredownload) {
                        LoadBundleController.getInstance().initUpdateCheck(activity, new UpdateObj(deploymentKey), true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first non-null map and ignores later calls once it is set. A null argument leaves
     * the field unset, so a later call can still set it.
     */
    public void initRNLocalBundles(Context activity, Map localBundles) {
        try {
            if (this.localBundles == null) {
                this.localBundles = localBundles;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Translates the deployment key to its app code, then reads element 0 of that code's String[].
     * A value of another type, or an empty array, throws; the exception is caught and the method
     * returns null.
     */
    public String getLocalBundlePath(Context context, final String deploymentKey) {
        try {
            if (localBundles != null) {
                String code = UpdateCheckManager.getInstance().getCodeByDeploymentKey(context, deploymentKey);
                if (localBundles.containsKey(code)) {
                    LogUtils.i("applog", "------getLocalBundlePath," + ((String[]) localBundles.get(code))[0]);
                    return ((String[]) localBundles.get(code))[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getLocalBundlePath,null," + deploymentKey);

        return null;
    }

    /**
     * Keyed by app id directly, and catches Throwable rather than Exception.
     */
    public String getLocalBundlePathByAppId(Context context, final String appId) {
        try {
            if (localBundles != null) {
                if (localBundles.containsKey(appId)) {
                    LogUtils.i("applog", "------getLocalBundlePath," + ((String[]) localBundles.get(appId))[0]);
                    return ((String[]) localBundles.get(appId))[0];
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getLocalBundlePathByAppId,null," + appId);
        return null;

    }

    public JSONObject getInfoJsonHeadBody(Context context, String code) {
        // Stays an empty object when no downloaded or packaged path exists or when a lookup
        // throws.
        JSONObject headBody = new JSONObject();
        try {
            String deploymentKey = UpdateCheckManager.getInstance().getDeploymentKeyByCode(context, code);
            String bundlePath = UpdateCheckManager.getInstance().getBundlePath(context, deploymentKey);
            /*若升级包路径为空，那么取app包*/
            if (StringUtils.isEmpty(bundlePath)) {
                String localBundlePath = getLocalBundlePathByAppId(context, code);
                if (StringUtils.isNotEmpty(localBundlePath)) {
                    // The packaged branch passes the bundle path, while the downloaded branch
                    // below passes the deployment key.
                    headBody = UpdateCheckManager.getInstance().getInfoJsonHeadBodyLocal(context, localBundlePath);
                }
            } else {
                headBody = UpdateCheckManager.getInstance().getInfoBodyHeadJson2(context, deploymentKey);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return headBody;
    }

    /**
     * Takes a deployment key, and its downloaded branch reads info from the bundle path instead of
     * from the key.
     */
    public JSONObject getRNBundle(final Context context, final String deploymentKey) {

        // Returned empty when neither path is found or a call throws.
        JSONObject server = new JSONObject();

        try {
            //更新包路径
            String bundlePath = UpdateCheckManager.getInstance().getBundlePath(context, deploymentKey);
            /*若升级包路径为空，那么取app包*/
            if (StringUtils.isEmpty(bundlePath)) {
                //本地配置的包路径
                String localBundlePath = getInstance().getLocalBundlePath(context, deploymentKey);
                if (StringUtils.isNotEmpty(localBundlePath)) {
                    //配置文件的解析。json 对应 JSONObject
                    server = UpdateCheckManager.getInstance().getInfoJsonLocal(context, localBundlePath);
                }
            } else {
                //读取更新包的配置信息
                server = UpdateCheckManager.getInstance().getInfoJson(bundlePath);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return server;

    }

}
