/*
 * Routes requests to open React Native pages to a container activity and tracks which container
 * shows which bundle. openRNActivity and the main-bundle helpers all reach openContainer, which
 * looks up the bundle's deployment key, picks a container with containerFor and starts it with the
 * page extras. Two structures hold that state: the public fields, set by live container
 * activities, and containerKeys, which assigns a deployment key to each container class.
 * createReactInstanceManager builds the per-bundle instances that openContainer checks for, and
 * the remaining methods report bundle info and measure or clear the pages' stored data.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.reactlibrary.RNYumcPermissionsModule;
import com.bellelor.android.superkfc.reactnative.TabBarService;
import com.bellelor.android.superkfc.reactnative.v2.AlipayService;
import com.bellelor.android.superkfc.reactnative.v2.AppService;
import com.bellelor.android.superkfc.reactnative.v2.CachedFileService;
import com.bellelor.android.superkfc.reactnative.v2.CalendarService;
import com.bellelor.android.superkfc.reactnative.v2.CodePushV2Service;
import com.bellelor.android.superkfc.reactnative.v2.DeliveryService;
import com.bellelor.android.superkfc.reactnative.v2.ElectronicPayService;
import com.bellelor.android.superkfc.reactnative.v2.ExceptionsManagerModule;
import com.bellelor.android.superkfc.reactnative.v2.GTService;
import com.bellelor.android.superkfc.reactnative.v2.NavigatorService;
import com.bellelor.android.superkfc.reactnative.v2.PhoneInfoService;
import com.bellelor.android.superkfc.reactnative.v2.PreLoadDataService;
import com.bellelor.android.superkfc.reactnative.v2.React1Activity;
import com.bellelor.android.superkfc.reactnative.v2.React2Activity;
import com.bellelor.android.superkfc.reactnative.v2.React3Activity;
import com.bellelor.android.superkfc.reactnative.v2.React4Activity;
import com.bellelor.android.superkfc.reactnative.v2.React5Activity;
import com.bellelor.android.superkfc.reactnative.v2.React6Activity;
import com.bellelor.android.superkfc.reactnative.v2.ReactElder1Activity;
import com.bellelor.android.superkfc.reactnative.v2.ReactElder2Activity;
import com.bellelor.android.superkfc.reactnative.v2.RechargeDockService;
import com.bellelor.android.superkfc.reactnative.v2.ScreenService;
import com.bellelor.android.superkfc.reactnative.v2.SiteService;
import com.bellelor.android.superkfc.reactnative.v2.StorageService;
import com.bellelor.android.superkfc.reactnative.v2.TalkingDataService;
import com.bellelor.android.superkfc.reactnative.v2.TensorFlowService;
import com.bellelor.android.superkfc.reactnative.v2.TongClassmateService;
import com.bellelor.android.superkfc.reactnative.v2.UIService;
import com.bellelor.android.superkfc.reactnative.v2.UserAuthService;
import com.bellelor.android.superkfc.reactnative.v2.UserService;
import com.bellelor.android.superkfc.reactnative.v2.VpayService;
import com.bellelor.android.superkfc.reactnative.v2.WXService;
import com.bellelor.android.superkfc.reactnative.v2.WebProxyService;
import com.bellelor.android.superkfc.reactnative.v2.X23Service;
import com.bellelor.android.superkfc.ui.RNBundleLoadActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.reactlibrary.RNKfcElderPackage;
import com.pelverix.android.reactlibrary.scan.RNYumcScanPackage;
import com.pelverix.android.rncontainer.RNContainer;
import com.pelverix.codepush.Codepush;
import com.pelverix.codepush.interfaces.IReactNativeService;
import com.reactlibrary.RNYumcAdviceSupportPackage;
import com.reactlibrary.RNYumcCustomServicePackage;
import com.reactlibrary.RNYumcFeedbackModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Opens the React Native pages. Each bundle (code, e.g. "main", mapped to its deployment key by
 * code-push) has one React instance, which code-push has made through createReactInstanceManager
 * once the bundle is on the device; a page of a bundle without one goes to RNBundleLoadActivity,
 * which loads the bundle and opens the page again. A bundle's pages are shown in one container
 * activity of the pool (React1..6Activity, ReactElder1..2Activity for the care bundle): a
 * bundle that is already shown is brought to the front with the new page (navType 2 restart,
 * 3 push, 5 navigate), else a free container is started. The extras are those the container's
 * plugs read: from, jsonPara, deploymentKey, navType.
 */
public class ReactNativeManager implements IReactNativeService {

    private static ReactNativeManager reactNativeManager;

    /**
     * Lazily created on first call; synchronized so concurrent first calls share one instance.
     */
    public static synchronized ReactNativeManager getInstance() {
        if (reactNativeManager == null) {
            reactNativeManager = new ReactNativeManager();
        }
        return reactNativeManager;
    }

    private static final String MAIN_CODE = "main";
    /**
     * This code selects the two-activity pool in containerFor; every other code uses the
     * six-activity pool.
     */
    private static final String ELDER_CODE = "KFC_Taro_Care";
    /**
     * A bundleFile with this prefix names an asset instead of a file path.
     */
    private static final String ASSETS_PREFIX = "assets://";
    /**
     * Database name used by the pages' AsyncStorage; size and deletion go through the platform's
     * database path.
     */
    private static final String ASYNC_STORAGE_DB = "RKStorage";
    /**
     * Folder name used under both the files directory and the cache directory.
     */
    private static final String BLOB_DIR = "RNFetchBlob";

    private static final Class[] CONTAINERS = {React1Activity.class, React2Activity.class, React3Activity.class,
            React4Activity.class, React5Activity.class, React6Activity.class};
    private static final Class[] ELDER_CONTAINERS = {ReactElder1Activity.class, ReactElder2Activity.class};

    /** The live container activities; each sets its own field when it is created. */
    public React1Activity react1Activity;
    public React2Activity react2Activity;
    public React3Activity react3Activity;
    public React4Activity react4Activity;
    public React5Activity react5Activity;
    public React6Activity react6Activity;
    public ReactElder1Activity reactElder1Activity;
    public ReactElder2Activity reactElder2Activity;

    /** Container class name -> the deployment key it shows. */
    private final Map<String, String> containerKeys = new HashMap<>();

    /** Opens a page of bundle code with navType "3" (push). */
    public void openRNActivity(Context context, String code, String jsonPara) {
        openRNActivity(context, code, jsonPara, "3");
    }

    /**
     * Opens a page of bundle code. jsonPara is a link's page, query and body ("v2" for the
     * container), or names the page with pageName and is the page's properties as a whole.
     */
    public void openRNActivity(Context context, String code, String jsonPara, String navType) {
        String from = "v2";
        try {
            JSONObject json = new JSONObject(jsonPara);
            // Example: {"pageName":"home"} gives from "util"; JSON that has page, and text that is
            // not JSON, both keep "v2".
            if (json.has("pageName") && !json.has("page")) {
                from = "util";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        openContainer(context, code, jsonPara, navType, from);
    }

    /**
     * Opens a page of the main bundle; jsonPara names it with pageName, and from is passed to the
     * container as it is.
     */
    public void openMainRNActivity(Context context, String jsonPara, String from, String navType) {
        openContainer(context, MAIN_CODE, jsonPara, navType, from);
    }

    /** Opens the page pageName of the main bundle, with the given properties. */
    public void openMainRNPageActivity(Context context, String pageName, JSONObject params) {
        try {
            // params is copied through its text, so adding pageName leaves the caller's object
            // unchanged; null params give an object with only pageName.
            JSONObject jsonPara = params != null ? new JSONObject(params.toString()) : new JSONObject();
            jsonPara.put("pageName", pageName);
            openMainRNActivity(context, jsonPara.toString(), "util", "3");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void openContainer(Context context, String code, String jsonPara, String navType, String from) {
        try {
            // An empty code skips the lookup and leads to the early return below.
            String deploymentKey = StringUtils.isNotEmpty(code) ? Codepush.getDeploymentKeyByCode(context, code) : null;
            LogUtils.i("applog", "------openRNActivity," + code + "," + deploymentKey + "," + navType + "," + jsonPara);
            // An unknown bundle opens nothing and gives the caller no sign of it.
            if (StringUtils.isEmpty(deploymentKey)) {
                return;
            }
            Intent intent;
            // With no instance yet, the load screen gets rnCode plus the same extras set below, so
            // it can open the page again once the bundle is loaded.
            if (RNContainer.getReactInstanceManager(deploymentKey) == null) {
                intent = new Intent(context, RNBundleLoadActivity.class);
                intent.putExtra("rnCode", code);
            } else {
                Class container = containerFor(code, deploymentKey);
                intent = new Intent(context, container);
                // The reorder flag is added only when this container already holds the same bundle
                // and its activity is alive, which brings the existing page stack forward;
                // otherwise a new container activity is started.
                if (deploymentKey.equals(containerKeys.get(container.getName())) && liveContainer(container) != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                // Claims the container for this key, replacing a different key when containerFor
                // fell back to the pool's first entry.
                containerKeys.put(container.getName(), deploymentKey);
            }
            intent.putExtra("from", from);
            intent.putExtra("jsonPara", jsonPara);
            intent.putExtra("deploymentKey", deploymentKey);
            intent.putExtra("navType", navType);
            // Starting from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The container that shows the bundle, else the first free one of its pool, else the pool's
     * first.
     */
    private Class containerFor(String code, String deploymentKey) {
        // Example with the six-container pool: React1Activity is claimed for key A, and
        // React2Activity is unclaimed and not live. Key A returns React1Activity and key B returns
        // React2Activity. When all six are claimed by other keys, key B gets React1Activity.
        Class[] pool = ELDER_CODE.equals(code) ? ELDER_CONTAINERS : CONTAINERS;
        for (Class container : pool) {
            if (deploymentKey.equals(containerKeys.get(container.getName()))) {
                return container;
            }
        }
        for (Class container : pool) {
            // A container counts as free only when it is unclaimed and has no live activity.
            if (!containerKeys.containsKey(container.getName()) && liveContainer(container) == null) {
                return container;
            }
        }
        return pool[0];
    }

    private Activity liveContainer(Class container) {
        Activity[] live = {react1Activity, react2Activity, react3Activity, react4Activity, react5Activity,
                react6Activity, reactElder1Activity, reactElder2Activity};
        for (Activity activity : live) {
            // Compares the exact runtime class with the pool entry.
            if (activity != null && activity.getClass() == container) {
                return activity;
            }
        }
        return null;
    }

    /** A container activity is going away: its field is cleared unless a newer one took it. */
    public void onDestroyReactActivity(String className, String instance) {
        // Matched by the instance's toString, so a newer activity that has replaced the field
        // gives a different string and its field stays set.
        if (react1Activity != null && instance.equals(react1Activity.toString())) react1Activity = null;
        if (react2Activity != null && instance.equals(react2Activity.toString())) react2Activity = null;
        if (react3Activity != null && instance.equals(react3Activity.toString())) react3Activity = null;
        if (react4Activity != null && instance.equals(react4Activity.toString())) react4Activity = null;
        if (react5Activity != null && instance.equals(react5Activity.toString())) react5Activity = null;
        if (react6Activity != null && instance.equals(react6Activity.toString())) react6Activity = null;
        if (reactElder1Activity != null && instance.equals(reactElder1Activity.toString())) reactElder1Activity = null;
        if (reactElder2Activity != null && instance.equals(reactElder2Activity.toString())) reactElder2Activity = null;
    }

    /** The container of deploymentKey has closed: its slot is free again. */
    public void onActivityDestroy(Context context, String deploymentKey) {
        // Class names are gathered first and removed in a second loop, since removing from a
        // HashMap while iterating its entry set throws ConcurrentModificationException.
        List<String> freed = new ArrayList<>();
        for (Map.Entry<String, String> entry : containerKeys.entrySet()) {
            if (entry.getValue().equals(deploymentKey)) {
                freed.add(entry.getKey());
            }
        }
        for (String className : freed) {
            try {
                // A claim stays while an activity of that class is still live; a name that no
                // longer resolves to a class is dropped.
                if (liveContainer(Class.forName(className)) == null) {
                    containerKeys.remove(className);
                }
            } catch (ClassNotFoundException e) {
                containerKeys.remove(className);
            }
        }
    }

    /** Closes every container activity, as on a restart of the app. */
    public void cleanReactActivity() {
        Activity[] live = {react1Activity, react2Activity, react3Activity, react4Activity, react5Activity,
                react6Activity, reactElder1Activity, reactElder2Activity};
        for (Activity activity : live) {
            // Each finish has its own try, so one failure does not stop the others.
            try {
                if (activity != null) {
                    activity.finish();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        react1Activity = null;
        react2Activity = null;
        react3Activity = null;
        react4Activity = null;
        react5Activity = null;
        react6Activity = null;
        reactElder1Activity = null;
        reactElder2Activity = null;
        // With the map cleared as well, the next open finds every container unclaimed.
        containerKeys.clear();
    }

    /** Sends the event to the bundle's JS (DeviceEventEmitter), when its context is up. */
    public void sendMessageToRN(ReactInstanceManager reactInstanceManager, String eventName, WritableMap params) {
        try {
            // Without a loaded context the event is dropped, not queued.
            if (reactInstanceManager != null && reactInstanceManager.getCurrentReactContext() != null) {
                reactInstanceManager.getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Loads the list of bundles and the bundles themselves (code-push). */
    public void init_ext_getInfo(Activity activity) {
        Codepush.init_ext_getInfo(activity);
    }

    /**
     * IReactNativeService: makes the bundle's React instance with the app's modules, starts its
     * context and keeps it in RNContainer with the bundle's info.
     */
    @Override
    public void createReactInstanceManager(Activity activity, String deploymentKey, String appId, String bundleFile, JSONObject infoJson) {
        try {
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(activity.getApplication())
                    .addPackages(packages(appId))
                    .setUseDeveloperSupport(bundleFile == null)
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
            if (bundleFile == null) {
                builder.setJSMainModulePath("index");
            } else if (bundleFile.startsWith(ASSETS_PREFIX)) {
                builder.setBundleAssetName(bundleFile.substring(ASSETS_PREFIX.length()));
            } else {
                builder.setJSBundleFile(bundleFile);
            }
            ReactInstanceManager reactInstanceManager = builder.build();
            // Starts loading off the main thread; the instance is saved right away, so
            // openContainer finds it before its context is ready.
            reactInstanceManager.createReactContextInBackground();
            RNContainer.saveReactInstanceManager(appId, deploymentKey, reactInstanceManager, infoJson);
            LogUtils.i("applog", "------createReactInstanceManager," + appId + "," + deploymentKey + "," + bundleFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** The packages of one bundle's React instance; modules that log take the bundle's code. */
    static List<ReactPackage> packages(String appId) {
        // Each call builds new package objects, so modules made from them belong to that one
        // bundle's instance.
        return Arrays.asList(new ServicePackage(appId), new RNKfcElderPackage(appId), new RNYumcScanPackage(appId),
                new RNYumcAdviceSupportPackage(), new RNYumcCustomServicePackage());
    }

    /** The app's own modules that RN pages call (the reactnative/v2 services). */
    static class ServicePackage implements ReactPackage {
        private final String appId;

        /**
         * appId is handed to the modules that take a bundle code.
         */
        ServicePackage(String appId) {
            this.appId = appId;
        }

        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            return Arrays.<NativeModule>asList(
                    new AlipayService(reactContext),
                    new AppService(reactContext, appId),
                    new CachedFileService(reactContext),
                    new CalendarService(reactContext),
                    new CodePushV2Service(reactContext, appId),
                    new DeliveryService(reactContext),
                    new ElectronicPayService(reactContext),
                    new ExceptionsManagerModule(reactContext, appId),
                    new GTService(reactContext),
                    new NavigatorService(reactContext),
                    new PhoneInfoService(reactContext),
                    new PreLoadDataService(reactContext, appId),
                    new RechargeDockService(reactContext),
                    new ScreenService(reactContext),
                    new SiteService(reactContext),
                    new StorageService(reactContext),
                    new TabBarService(reactContext, appId),
                    new TalkingDataService(reactContext),
                    new TensorFlowService(reactContext),
                    new TongClassmateService(reactContext),
                    new UIService(reactContext),
                    new UserAuthService(reactContext),
                    new UserService(reactContext),
                    new VpayService(reactContext),
                    new WXService(reactContext),
                    new WebProxyService(reactContext),
                    new X23Service(reactContext, appId),
                    new RNYumcFeedbackModule(reactContext),
                    new RNYumcPermissionsModule(reactContext));
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            // No native views are registered.
            return Collections.emptyList();
        }
    }

    /** The bundle's info: its code, deployment key, label and commit. */
    public JSONObject getRNBundleForX23(Context context, String appId) {
        JSONObject bundle = new JSONObject();
        try {
            bundle.put("appId", appId);
            // A failure in one put leaves the fields set before it in the result.
            bundle.put("deploymentKey", Codepush.getDeploymentKeyByCode(context, appId));
            bundle.put("label", getLabelByCode(context, appId));
            bundle.put("commit", getCommitByCode(context, appId));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public String getCommitByCode(Context context, String appId) {
        return infoValue(context, appId, "commit");
    }

    public String getLabelByCode(Context context, String appId) {
        try {
            // The code-push label wins when non-empty; otherwise the info record's label is used,
            // or empty text.
            String label = Codepush.getLabel(context, Codepush.getDeploymentKeyByCode(context, appId));
            if (StringUtils.isNotEmpty(label)) {
                return label;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return infoValue(context, appId, "label");
    }

    /** A value of the bundle's info: from its React instance, else from code-push's records. */
    private String infoValue(Context context, String appId, String key) {
        try {
            String deploymentKey = Codepush.getDeploymentKeyByCode(context, appId);
            JSONObject info = RNContainer.getInfoJson(context, deploymentKey);
            // The instance's info is used only when it has the key; otherwise code-push's stored
            // info is asked, and a key missing there too gives empty text.
            if (info == null || !info.has(key)) {
                info = Codepush.getInfoJson2(context, deploymentKey);
            }
            if (info != null) {
                return info.optString(key, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Bytes of the pages' AsyncStorage database. */
    public long getAsyncStorageSize(Context context) {
        File db = context.getDatabasePath(ASYNC_STORAGE_DB);
        // Adds the -journal file that SQLite keeps next to the database; missing files count as 0.
        return sizeOf(db) + sizeOf(new File(db.getPath() + "-journal"));
    }

    public void clearAsyncStorage(Context context) {
        context.deleteDatabase(ASYNC_STORAGE_DB);
    }

    /** Bytes of the files the pages keep (documents) and cache. */
    public long getBlobDocumentSize(Context context) {
        return sizeOf(new File(context.getFilesDir(), BLOB_DIR));
    }

    public long getBlobCacheSize(Context context) {
        return sizeOf(new File(context.getCacheDir(), BLOB_DIR));
    }

    public void clearBlobDocument(Context context) {
        clear(new File(context.getFilesDir(), BLOB_DIR));
    }

    public void clearBlobCache(Context context) {
        clear(new File(context.getCacheDir(), BLOB_DIR));
    }

    private static long sizeOf(File file) {
        // A null or missing path counts 0, a file counts its length, and a directory sums its
        // children recursively.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the directory cannot be read, so such a directory counts 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is emptied before it is deleted, since a directory must be empty to
                // be deleted; the top directory itself stays.
                clear(child);
                child.delete();
            }
        }
    }
}
