/*
 * Runs the launch screen: it gets the user's consent to the privacy terms when needed, starts the
 * SDKs, reads deep-link parameters, and fetches the splash ad and home data before handing off to
 * the home or guide screen. Navigation is gated by three flags. isLoaded is set once BeldeRia
 * reports ready or failed. isGetAD is set once the ad fetch finishes, fails or times out. isLunch
 * makes the hand-off happen only once. Network callbacks reach the activity through Handlers
 * created on the main thread, and each path ends by calling gotoMain, which acts only when both
 * isLoaded and isGetAD are set.
 */
package com.bellelor.brandkfc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.domain.Status;
import com.hp.belderia.platform.AndroidContext;
import com.hp.belderia.service.IStorageManager;
import com.hp.belderia.service.BeldeRiaService;
import com.bellelor.android.superkfc.presenter.UpdateGbCityIdPresenter;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.bellelor.android.superkfc.ui.GuidePageActivity;
import com.bellelor.android.superkfc.ui.v2.SplashAuthDialog;
import com.bellelor.android.superkfc.ui.v5.HomeV5Activity;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Every network and SDK callback below funnels into gotoMain. The order in which the two gates
 * close does not matter, because the last one to close triggers the launch.
 */
public class SplashAct extends Activity {
    /**
     * Holds the activity itself so anonymous callbacks can pass it as a Context without qualifying
     * this.
     */
    SplashAct splashAct;
    HomeApp homeApp;
    /**
     * Values gathered from the launch deep link or the option extra and forwarded to the home
     * screen as JSON by getHomeActivityOption.
     */
    String pageiconsph_code = null;
    String pageiconsph_id = null;
    String pageiconsph_type = null;
    String pageiconsph_param = null;
    String pageiconsph_action = null;
    String pageiconsph_sourceAppDeeplink = null;
    String pageiconsph_sourceAppIcon = null;
    /**
     * Read only from a launchType extra, and only when the intent has no option extra.
     */
    String action_launchType = null;
    /**
     * Timestamp of the previous BeldeRia status event, used to log the milliseconds each init
     * stage took.
     */
    private long lastTime;

    /**
     * Created on the main thread, so the message is handled on the main thread even though
     * BeldeRia calls back from elsewhere. It acts on what 0 (ready) and 100000 (failed) alike, so
     * a failed start gives up on the services and goes on, as the ad's 100000 does.
     */
    private Handler handler_AppReady = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored, so only the BeldeRia listener in startReleaseApp
            // drives this handler.
            if (msg.what == 0 || msg.what == 100000) {
                try {
                    Bundle getBundle = getIntent().getExtras();
                    if (getBundle != null) {
                        // The option extra is a JSON string. A pageiconsph_code found there
                        // overwrites any code taken earlier from the deep-link URI, even when it
                        // is not the special value.
                        if (getBundle.containsKey("option")) {
                            String option = getBundle.getString("option");
                            if(option !=null && option !=""){
                                JSONObject jsonObject = new JSONObject(option);
                                if(JSONUtils.isJsonHasKey(jsonObject, "pageiconsph_code")){
                                    pageiconsph_code = jsonObject.getString("pageiconsph_code");
                                    if(StringUtils.isNotEmpty(pageiconsph_code)){
                                        // With code "1243" the handler marks services loaded and
                                        // returns early. This reaches the same gotoMain call as
                                        // the fall-through below, just without parsing further.
                                        if(pageiconsph_code.equals("1243")){
                                            isLoaded =true;
                                            gotoMain();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        else if (getBundle.containsKey("launchType")) {
                            action_launchType = getBundle.getString("launchType");
                        }

                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Separate try block, so a malformed option JSON still lets the launch proceed.
                try {
                    isLoaded =true;
                    gotoMain();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap);
            splashAct = this;
            // Resets the three launch gates for this activity instance before any callback can
            // fire.
            isLunch =false;
            isLoaded = false;
            isGetAD = false;
        // Marks in the shared CommonManager singleton that the splash screen has started.
        CommonManager.getInstance().isInitSplash =true;
        StatusBarCompat.setStatusBarColor(splashAct, getResources().getColor(R.color.colorPrimary));
        initView();
        // When the consent dialog must be shown, SDK start and data loading wait for the user's
        // confirm; otherwise they run straight away.
        if(HomeManager.getInstance().isAuthDialog(splashAct)){
            openSplashAuthDialog();
        }else{
            initSDK();
            initData();
        }
    }
    /**
     * Cleared in onDestroy so that the background SDK thread skips its init if the activity is
     * already gone when it runs.
     */
    private boolean isActive = true;

    /**
     * Reports the activity creation and a new start session, keyed by a random UUID, to
     * LoganManager. Throwable is caught so a logging failure never blocks the launch.
     */
    public void beforeOnCreate(){
        //日志收集，应用启动
        try {
            LoganManager.getInstance().onActivityCreated(splashAct);
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            LoganManager.getInstance().loganTypeStart(UUID.randomUUID().toString());
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * Each group of steps has its own try block, so one failing step does not stop the rest, and
     * startReleaseApp at the end always runs.
     */
    private void initData(){
        try{
            ReactNativeManager.getInstance().cleanReactActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Blanks the splash-home-done key so that a value from an earlier run is not taken as
            // this run's result. It is stamped again only when the home merger JSON arrives.
            SmartStorageManager.setProperty("KEY_KFC_SPLASHHOMEDONE", "",splashAct);//onstart 异步，没有拿到广告数据时，防止执行后过程

            String latitude = SmartStorageManager.getProperty("KEY_LOCATION_LATITUDE", splashAct);
            // A stored latitude means a cached location exists, which is flagged on HomeManager
            // before the permission and home caches are cleared.
            if(StringUtils.isNotEmpty(latitude)){
                HomeManager.getInstance().isLocationCache =true;
            }
            HomeManager.getInstance().cleanLocationPermission(splashAct);
            HomeManager.getInstance().cleanHomeSpCache(splashAct);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Starts the ad request chain (home_merger_v) and the AI-switch and feeds requests
            // here; their results come back later on the Handlers below.
            checkCertificate();
            home_merger_v();
            initMathRate();

            homeV5_ai_switch();
            home_feeds_v();
            new UpdateGbCityIdPresenter(splashAct);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // A launch through a URI scheme carries the target page in query parameters. Each one
            // is read in its own try block so a bad parameter does not lose the others.
            Uri uri = getIntent().getData();
            if(uri != null){

                try{
                    pageiconsph_code = uri.getQueryParameter("code");
                    LogUtils.i("applog","------code,"+ pageiconsph_code);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    pageiconsph_action = uri.getQueryParameter("action");
                    LogUtils.i("applog","scheme------action,"+ pageiconsph_action);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    pageiconsph_id = uri.getQueryParameter("id");
                    LogUtils.i("applog","------id,"+ pageiconsph_id);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    pageiconsph_type = uri.getQueryParameter("type");
                    LogUtils.i("applog","------type,"+ pageiconsph_type);
                    // param keeps the whole raw query string, not a single parameter; it is
                    // forwarded only when type is non-empty.
                    pageiconsph_param = uri.getQuery();
                    LogUtils.i("applog","------param,"+ pageiconsph_param);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    pageiconsph_sourceAppDeeplink = uri.getQueryParameter("sourceAppDeeplink");
                    LogUtils.i("applog","scheme------sourceAppDeeplink,"+ pageiconsph_sourceAppDeeplink);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    pageiconsph_sourceAppIcon = uri.getQueryParameter("sourceAppIcon");
                    LogUtils.i("applog","scheme------sourceAppIcon,"+ pageiconsph_sourceAppIcon);
                }catch (Exception e){
                    e.printStackTrace();
                }

                LogUtils.i("applog","------uri,SplashAct,"+ uri.toString());
            }}catch (Exception e){
            e.printStackTrace();
        }
        // Registers the BeldeRia readiness listener, which eventually sets isLoaded through
        // handler_AppReady.
        startReleaseApp();
    }
    /**
     * Shows the privacy consent dialog. Any earlier dialog instance is stopped first so that two
     * are never active.
     */
    private void openSplashAuthDialog(){
        try {
            if (splashAuthDialog != null) {
                splashAuthDialog.stop();
            }
            splashAuthDialog = SplashAuthDialog.show(splashAct, false, new SplashAuthDialog.IConfirmDialog() {

                @Override
                public void confirm() {
                    // Records the consent time twice: on HomeManager as the law-pop update time,
                    // and persistently under KEY_SPLASH_AUTH.
                    HomeManager.getInstance().setPopLawUpdateTime(splashAct,""+new Date().getTime());//确定隐私政策声明
                    SmartStorageManager.persistProperty("KEY_SPLASH_AUTH", String.valueOf(System.currentTimeMillis()), splashAct);
                    initSDK();
                    initData();
                    // Runs after initSDK so LoganManager, registered in beforeOnCreate, also gets
                    // the started and resumed events that this activity's lifecycle already passed
                    // while the dialog was open.
                    try {
                        LoganManager.getInstance().onActivityStarted(splashAct);
                        LoganManager.getInstance().onActivityResumed(splashAct);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void notconfirm() {
                    try {
                        // Declining ends the activity and the whole process, so no SDK is started
                        // without consent.
                        finish();
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The SDK chain runs only once per process, guarded by CommonManager.isInitSDK. A second
     * splash in the same process skips it and opens the services gate at once.
     */
    private void initSDK(){
        try {
            if(!CommonManager.getInstance().isInitSDK){
                CommonManager.getInstance().initLog();
                CommonManager.getInstance().initX23Lib(getApplication());
                CommonManager.getInstance().initTalkingData(getApplicationContext(),splashAct);
                beforeOnCreate();
                CommonManager.getInstance().initBugly(getApplicationContext());
                // The remaining CommonManager.initSDK work runs on a new background thread so it
                // does not delay the splash screen.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (isActive) {
                            try {
                                // Looper.prepare gives the thread its own message queue for any
                                // Handler created during init. Looper.loop then blocks for the
                                // rest of the thread's life to serve that queue.
                                Looper.prepare();
                                CommonManager.getInstance().initSDK(getApplication(),splashAct);
                                Looper.loop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // BeldeRia init is asynchronous; its result arrives through the listener
                // registered in startReleaseApp.
                AndroidContext ac = new AndroidContext(getApplication());
                BeldeRia.singleton().init(ac, new Mos3ServiceLocator(ac));
            }
            else{
                beforeOnCreate();
                isLoaded =true;
                gotoMain();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 广告数据请求完成
     */
    private Handler home_merger_v_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 means the ad version info was parsed into homeApp, so the JSON step follows.
            // 100000 gives up on the ad and closes the isGetAD gate.
            switch (msg.what) {
                case 0:
                    home_merger_json();
                    break;
                case 100000:
                    isGetAD = true;
                    gotoMain();
                    break;
            }
        }

    };
    private Handler home_merger_json_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                String data = null;
                switch (msg.what) {
                    // On success, msg.obj is the merged JSON string produced by home_merger_json.
                    case 0:
                        try {
                            data = (String) msg.obj;
                            HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(splashAct, data));

                            SmartStorageManager.setProperty("KEY_KFC_SPLASHHOMEDONE", String.valueOf(System.currentTimeMillis()),splashAct);//onstart 异步，没有拿到广告数据时，防止执行后过程
                            // The splash image path is taken only when the bootstrap ad has a
                            // non-empty path and HomeManager's showSplashIdToday accepts its id;
                            // otherwise splash_addurl is left as it was.
                            if(HomeManager.getInstance().getHomeMerger(splashAct)!=null)
                            {
                                if(HomeManager.getInstance().getHomeMerger(splashAct).getBootStrapAd()!=null){
                                    String thum_filename = HomeManager.getInstance().getHomeMerger(splashAct).getBootStrapAd().getPath();

                                    LogUtils.i("applog", "------------splashAct,path,"+thum_filename);
                                    if(StringUtils.isNotEmpty(thum_filename) &&
                                            HomeManager.getInstance().showSplashIdToday(splashAct, HomeManager.getInstance().getHomeMerger(splashAct).getBootStrapAd().getId())) {
                                        HomeManager.getInstance().splash_addurl = thum_filename;
                                    }
                                }

                            }

                            // Reached only when no exception occurred. An exception falls to break
                            // and leaves isGetAD to the 1500 ms timeout message.
                            isGetAD = true;
                            gotoMain();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Also receives the 1500 ms timeout from home_merger_v. The isGetAD check
                    // makes a late timeout, or an error after success, a no-op.
                    case 100000:
                        if(!isGetAD)
                        {
                            isGetAD = true;
                            gotoMain();
                        }
                        break;
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

    };
    /*
     //原生态启动时候，广告页加载初始化
    */
    private Handler splash_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 20001 and 20002 mirror 0 and 100000 of home_merger_v_Handler: fetch the ad
            // JSON, or give up on the ad.
            switch (msg.what) {
                case 20001:
                    home_merger_json();
                    break;
                case 20002:
                    isGetAD = true;
                    gotoMain();
                    break;
            }
        }

    };
    /**
     * Set once the BeldeRia services report ready or fail, or straight away when the SDK was
     * already initialised.
     */
    boolean isLoaded;
    /**
     * One-shot guard: set before navigating so that later gate messages cannot start a second
     * screen.
     */
    boolean isLunch;
    /**
     * Set when the ad data has been handled, has failed, or has timed out.
     */
    boolean isGetAD;

    /**
     * Called from every callback path, and does nothing until both gates are open. For example, if
     * BeldeRia is ready first, the later ad message is what starts the next screen.
     */
    private void gotoMain() {
        if(isLoaded && isGetAD && !isLunch){
            cleanBackground();
            // The home screen is opened only when the guide-first-time key exists and
            // HomeManager.isUpDataApk agrees; otherwise the guide page opens.
            String id = SmartStorageManager.getProperty("KEY_GUIDE_FIRSTTIME",splashAct);
            if (id != null && HomeManager.getInstance().isUpDataApk(splashAct)){
                isLunch = true;
                gotoHomeActivity();
            }
            else{
                isLunch =true;
                // The splash ad URL is cleared so the guide page does not show a pending ad.
                HomeManager.getInstance().splash_addurl = null;
                startActivity(new Intent(this, GuidePageActivity.class));
                finish();
            }
        }
    }
    /**
     * Saves the measured layout size for later screens, then opens the home screen with the
     * collected deep-link data.
     */
    private void gotoHomeActivity(){
        try{
            RelativeLayout relativeLayout =(RelativeLayout) findViewById(R.id.bootstrap_layout);
            int dimensionsHeight =relativeLayout.getHeight();
            LogUtils.i("applog", "------dimensionsHeight,"+ dimensionsHeight);
            // A height of 0 means the layout has not been measured yet, so nothing is stored
            // rather than a zero size.
            if(dimensionsHeight>0){
                JSONObject object = new JSONObject();
                object.put("width",relativeLayout.getWidth());
                object.put("height",dimensionsHeight);
                SmartStorageManager.setProperty("KEY_SCREEN_DIMENSIONS", object.toString(),splashAct);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        try{
            // Posted on a new main-thread Handler with a 2 ms delay, so the start runs after the
            // current message finishes.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    try{
                        // A non-empty ServiceConfig.WEIXIN_ExtInfo replaces the deep-link action.
                        // It is reset to an empty string after the start, so it applies to one
                        // launch only.
                        if(StringUtils.isNotEmpty(ServiceConfig.WEIXIN_ExtInfo)){
                            pageiconsph_action =ServiceConfig.WEIXIN_ExtInfo;
                        }

                        Intent intent = new Intent(getApplicationContext(), HomeV5Activity.class);
                        intent.putExtra("option", getHomeActivityOption(pageiconsph_code, pageiconsph_id,
                                pageiconsph_type, pageiconsph_param,pageiconsph_action,pageiconsph_sourceAppDeeplink,pageiconsph_sourceAppIcon,action_launchType));
                        // CLEAR_TOP removes any existing copy of the home activity and everything
                        // above it from the task, so the new one is not stacked on an old one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        ServiceConfig.WEIXIN_ExtInfo = "";

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 2);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * Builds the option JSON passed to the home screen and adds only the non-empty values. For
     * example, code "5", empty type and param "a=1" yield {"pageiconsph_code":"5"}.
     */
    public String getHomeActivityOption(String code, String id, String type, String param,
                                        String action, String sourceAppDeeplink, String sourceAppIcon,String launchType) {
        try {
            JSONObject homeActivityOption = new JSONObject();
            if(StringUtils.isNotEmpty(code)) {
                homeActivityOption.put("pageiconsph_code", code);
            }
            if(StringUtils.isNotEmpty(id)) {
                homeActivityOption.put("pageiconsph_id", id);
            }
            // param is written only together with a non-empty type, even when the query string
            // itself is non-empty.
            if(StringUtils.isNotEmpty(type)){
                homeActivityOption.put("pageiconsph_type", type);
                homeActivityOption.put("pageiconsph_param", param);
            }
            // A non-empty action also clears the splash ad URL, so a deep-link target takes the
            // place of the ad.
            if(StringUtils.isNotEmpty(action)){
                homeActivityOption.put("pageiconsph_action", action);
                HomeManager.getInstance().splash_addurl = null;
            }
            if(StringUtils.isNotEmpty(sourceAppDeeplink)){
                homeActivityOption.put("pageiconsph_sourceAppDeeplink", sourceAppDeeplink);
            }
            if(StringUtils.isNotEmpty(sourceAppIcon)){
                homeActivityOption.put("pageiconsph_sourceAppIcon", sourceAppIcon);
            }
            if(StringUtils.isNotEmpty(launchType)){
                homeActivityOption.put("launchType", launchType);
            }
            return homeActivityOption.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws; the home screen then receives a null option
        // extra.
        return null;
    }
    private void cleanBackground(){
        IStorageManager storageSvr = (IStorageManager) BeldeRia.singleton()
                .getServiceLocator()
                .lookupService("STORAGE_SERVICE");
        // Clears the saved background time each time the splash leaves. This needs BeldeRia
        // initialised first, because the storage service comes from its locator.
        storageSvr.setProperty("KEY_MAIN_BACKGROUNDTIME",null);
    }
    /**
     * lastTime starts here, so the first logged cost covers the time from registration to the
     * first status event.
     */
    protected void startReleaseApp() {
        lastTime = System.currentTimeMillis();

        BeldeRia.singleton().registerInitializationListener(new BeldeRiaService.OnStatusChangeListener() {

            @Override
            public void onStatusChange(Status status) {
                // The message is read but not used; only the timing is logged.
                status.getMessage();
                long nowTimeLong = System.currentTimeMillis();
                LogUtils.i("applog", "startReleaseApp,onStatusChange------cost:,"+Long.toString(nowTimeLong-lastTime));
                lastTime = nowTimeLong;
            }

            @Override
            public void onReady(BeldeRiaService Service) {
                long nowTimeLong = System.currentTimeMillis();
                LogUtils.i("applog", "------All Service is ready!,");
                LogUtils.i("applog", "startReleaseApp,onReady------cost,"+Long.toString(nowTimeLong-lastTime));
                lastTime = nowTimeLong;
                LogUtils.i("applog", "------start check upgrader!,");
                // BeldeRia may call back off the main thread. Sending through handler_AppReady
                // moves the gate change and the navigation onto the main thread.
                Message message = new Message();
                message.what = 0;
                handler_AppReady.sendMessage(message);
            }

            @Override
            public void onFail(Exception e) {
                LogUtils.i("applog", "startReleaseApp,onFail------BeldeRia fail:,"+e.getMessage());
                Message message = new Message();
                message.what = 100000;
                handler_AppReady.sendMessage(message);
            }
        });
    }

    /**
     * Reads the app's own signing certificates and passes the bytes of the first one to
     * Utils.isSecurity with "MD5". When that check returns false the activity finishes.
     */
    private void checkCertificate() {
        try {
            PackageManager pm = getPackageManager();
            Signature[] sigs = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] signatureBytes = sigs[0].toByteArray();
            if (Utils.isSecurity(signatureBytes, "MD5")) {
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 动态设置适配比例
     */
    private void initMathRate() {
        try{
            /*
             //动态设置全局变量-rate
             //参照基准分辨率
            */
            DisplayMetrics outMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int widthPixels = outMetrics.widthPixels;
            int heightPixels = outMetrics.heightPixels;
            Utils.setScale(splashAct.getResources().getDisplayMetrics().density,splashAct);
            // Scale factor against a 320-wide reference: the width as returned by
            // DeviceUtils.px2dip, divided by 320. A result of 360 gives 1.125.
            float rate = (float) (Double.valueOf(DeviceUtils.px2dip(splashAct,(float) widthPixels))/ 320);
            Utils.setRate(rate,splashAct);
            // Widthrate is computed exactly as rate; both are stored.
            Utils.setWidthrate((float) (Double.valueOf(DeviceUtils.px2dip(splashAct,(float) widthPixels))/ 320),splashAct);
            // Height is scaled against a 568-high reference. A px2dip result of 640 gives about
            // 1.127.
            Utils.setHeightrate((float) (Double.valueOf(DeviceUtils.px2dip(splashAct,(float) heightPixels))/ 568),splashAct);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * First step of the ad chain: it fetches the version info, then the JSON via home_merger_json.
     * Both requests pass 500, 500 to HomeManager.
     */
    public void home_merger_v()
    {


        HomeManager.getInstance().home_merger_vV2(splashAct,500, 500, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                // This error path goes to home_merger_json_Handler, whose 100000 case acts only
                // while isGetAD is still false.
                LogUtils.i("applog", "home_merger_v------onError,splashAct," + error[1]);
                Message message = new Message();
                message.what = 100000;
                home_merger_json_Handler.sendMessage(message);
            }

            @Override
            public void onComplete(String data) {
                LogUtils.i("applog", "home_merger_v------------onComplete,splashAct," + data);
                // Empty data or an unparsable homeApp gives up on the ad. Only a non-null homeApp
                // continues, which home_merger_json relies on when it calls homeApp.getVersion().
                if (!TextUtils.isEmpty(data)) {
                    homeApp = HomeManager.getInstance().getHomeApp(splashAct, data);
                    if(homeApp!=null)
                    {
                        Message message = new Message();
                        message.what = 0;
                        home_merger_v_Handler.sendMessage(message);
                    }else{
                        Message message = new Message();
                        message.what = 100000;
                        home_merger_v_Handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    home_merger_v_Handler.sendMessage(message);
                }

            }

        });
        // Timeout: after 1500 ms this closes the isGetAD gate if the ad chain has not done so. A
        // slow ad therefore never holds the splash longer than that.
        try{
            Message message = new Message();
            message.what = 100000;
            home_merger_json_Handler.sendMessageDelayed(message,1500);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Second ad step. It converts the response with gethome_mergerJson, using homeApp's version
     * and mode 2, and forwards the result as what 0; a null or empty result gives up with 100000.
     */
    public void home_merger_json() {

        HomeManager.getInstance().home_merger_jsonV2(splashAct,homeApp,500, 500, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                LogUtils.i("applog", "home_merger_json------onError,splashAct," + error[1]);
                Message message = new Message();
                message.what = 100000;
                home_merger_json_Handler.sendMessage(message);
            }

            @Override
            public void onComplete(String data) {
                LogUtils.i("applog", "home_merger_json------------onComplete,splashAct," + data);
                // homeApp is non-null here because this method is only triggered by message 0,
                // which home_merger_v sends only for a non-null homeApp.
                String s = HomeManager.getInstance().gethome_mergerJson(splashAct, data,2,homeApp.getVersion());
                LogUtils.i("applog", "home_merger_json------------onComplete-2,splashAct," + s);
                // The != "" test compares references, so only a null result reliably takes the
                // give-up branch.
                if (s != null && s != "") {
                    Message message = new Message();
                    message.obj = s;
                    message.what = 0;
                    home_merger_json_Handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    home_merger_json_Handler.sendMessage(message);
                }
            }

        });
    }
    /**
     * Fetches the home AI switch for a logged-in user and stores it as the string "true" or
     * "false". Without a stored login it returns before making any request.
     */
    public void homeV5_ai_switch() {
        try{
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(splashAct);
            if(userLogin==null){
                return;
            }
            HomeManager.getInstance().homeV5_ai_switch(splashAct,userLogin.getToken(),new IHttpRep() {
                @Override
                public void onError(String[] error) {
                    LogUtils.i("applog", "home_ai_switch-splashAct-getHomeFeeds------onError,"+error[1]);
                }

                @Override
                public void onComplete(String data) {
                    try {
                        LogUtils.i("applog", "home_ai_switch-splashAct-getHomeFeeds------------onComplete,"+data);
                        boolean homeAIs_witch = HomeManager.getInstance().getHomeAiSwitch(splashAct,data);
                        HomeManager.getInstance().setHomeAiSwitch(splashAct,""+homeAIs_witch);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches the feeds template version. The template JSON is requested only when
     * isUpdateFeedsJson reports a change from the stored version.
     */
    public void home_feeds_v() {
        HomeManager.getInstance().home_feeds_v(splashAct,new IHttpRep() {
            @Override
            public void onError(String[] error) {
                try{
                    LogUtils.i("applog", "splashAct---getHomeFeeds()_v------onError,"+error[1]);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onComplete(String data) {
                try {
                    LogUtils.i("applog", "splashAct---getHomeFeeds()_v------------onComplete,"+data);
                    if (!TextUtils.isEmpty(data)) {
                        HomeApp homeApp = HomeManager.getInstance().getFeedsApp(splashAct,data);
                        if(homeApp!=null)
                        {
                            // The new version is stored before the JSON request. If that request
                            // then fails, this version is not seen as an update on the next
                            // launch.
                            if(HomeManager.getInstance().isUpdateFeedsJson(splashAct,homeApp.getVersion())){//模版Feeds有更新
                                HomeManager.getInstance().setFeedsJsonVersion(splashAct,homeApp.getVersion());
                                Message message = new Message();
                                message.what = 0;
                                message.obj = homeApp;
                                home_feeds_v_Handler.sendMessage(message);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

        });
    }
    private Handler home_feeds_v_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs home_feeds_json on the main thread with the HomeApp carried in msg.obj; a null
            // object is skipped.
            switch (msg.what) {
                case 0:
                    try{
                        HomeApp homeApp = (HomeApp) msg.obj;
                        if(homeApp!=null){
                            home_feeds_json(homeApp);
                        }
                    }catch (Throwable e){
                        e.getMessage();
                    }
                    break;
            }
        }

    };
    /**
     * Hands the downloaded feeds template to HomeManager.home_feeds_json_data with mode 2. Errors
     * are only logged, because feeds do not gate the launch.
     */
    public void home_feeds_json(final HomeApp homeApp) {
        HomeManager.getInstance().home_feeds_json(splashAct,homeApp,new IHttpRep() {
            @Override
            public void onError(String[] error) {
                try{
                    LogUtils.i("applog", "splashAct---getHomeFeeds()_json------onError,"+ error[1]);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onComplete(String data) {
                try {
                    LogUtils.i("applog", "splashAct---getHomeFeeds()_json------------onComplete," + data);
                    HomeManager.getInstance().home_feeds_json_data(splashAct,data,2);
                    LogUtils.i("applog", "splashAct---getHomeFeeds()_json------------onComplete 2," + data);
                } catch (Throwable e) {
                    e.getMessage();
                }
            }

        });
    }
    /**
     * 初始化布局文件控件
     */
    private void initView() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("applog","------" + "SplashAct" + ",onResume");
        try{
            String id = SmartStorageManager.readProperty("KEY_PUSH_FIRSTTIME",splashAct);
            // Calls JPushInterface.onResume only once per install: when KEY_PUSH_FIRSTTIME is
            // unset and no consent dialog is pending. The timestamp is persisted first, so later
            // resumes skip the call.
            if (id == null && !HomeManager.getInstance().isAuthDialog(splashAct)) {
                LogUtils.i("applog", "------" + "SplashAct" + ",JPushInterface.onResume");
                SmartStorageManager.persistProperty("KEY_PUSH_FIRSTTIME", String.valueOf(System.currentTimeMillis()), splashAct);
                JPushInterface.onResume(this);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // Set before super.onDestroy so a background SDK thread that has not yet run sees the flag
        // and skips its init.
        isActive = false;
        super.onDestroy();
    }

    /**
     * The consent dialog currently shown, kept so openSplashAuthDialog can stop it before showing
     * a new one.
     */
    SplashAuthDialog splashAuthDialog;
}
