/*
 * Tracks every activity of the app through the Android lifecycle callbacks it registers for
 * itself, and feeds those events to LoganManager. An activity created before CommonManager reports
 * the splash as set up is sent to the splash screen instead, unless it is one of two allowed
 * classes. A counter of started minus stopped activities marks when the app as a whole becomes
 * active or inactive. Once the SDK is ready, each created activity starts two polling loops on a
 * main-thread Handler: ttiNaitve every 50 ms and ttiPixelNaitve every 80 ms. Each loop has its own
 * time budget, stored per activity in a map that only the Handler path touches.
 */
package com.bellelor.brandkfc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;

import cn.jiguang.internal.JConstants;
import cn.jpush.example.JWakeHelper;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YUMApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
	/**
	 * Assigned at the start of onCreate, so it is null until the framework has created the
	 * application.
	 */
	public static YUMApplication INSTANCE;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try{
            // Runs in attachBaseContext, before onCreate and before any activity exists. A failure
            // is only printed.
            JConstants.AT_I = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate() {
    	// Set before super.onCreate and outside the try blocks, so INSTANCE is available even if a
    	// later step throws.
    	INSTANCE = this;
        try{
            LogUtils.i("applog","------YUMApplication,onCreate");
            super.onCreate();

            try{
                // Its own try block means a failure in the push SDK setup still lets
                // registerActivityLifecycleCallbacks run below.
                ServiceConfig.isUAT = false;
                //极光推送 关闭APP之间的互相唤醒
                JWakeHelper.setWakeEnable(getApplicationContext(), false);
                JWakeHelper.setBeWakeEnable(getApplicationContext(), false);
            }catch (Throwable e){
                e.printStackTrace();
            }
    	    // Without this registration none of the onActivity* methods in this class would be
    	    // called.
    	    registerActivityLifecycleCallbacks(this);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        try {
            BeldeRia.singleton().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTerminate();
    }

    /**
     * Despite its name, this counts started minus stopped activities. It rises in
     * onActivityStarted and falls in onActivityStopped.
     */
    int createdActivityCount = 0;

    @Override
	public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        try{
            LogUtils.i("applog","------YUMApplication,onActivityCreated,"+activity.getClass().getSimpleName()+","+createdActivityCount);

            // Until the splash has been set up, only SplashAct and LinkBaseActivity may open
            // directly. Any other activity is redirected and finished.
            if(!CommonManager.getInstance().isInitSplash) {
                if(!activity.getClass().getName().equals("com.bellelor.brandkfc.SplashAct")
                        &&!activity.getClass().getName().equals("com.bellelor.android.superkfc.ui.LinkBaseActivity")
                        ){
                    HomeManager.getInstance().gotoSplash(activity, null, null);
                    activity.finish();
                    // This return leaves the method, so a redirected activity skips the
                    // LoganManager notification, the TTI polling and cleanBackgroundTime.
                    return;
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        try{
            LoganManager.getInstance().onActivityCreated(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }

        try{
            // Both TTI loops start only after the SDK is set up. The payment and login entry
            // activities, the push notification activity and SysContainerActivity are excluded.
            if(CommonManager.getInstance().isInitSDK
                    && !activity.getClass().getName().equals("com.yek.android.kfc.activitys.wxapi.WXPayEntryActivity")
                    && !activity.getClass().getName().equals("com.yek.android.kfc.activitys.wxapi.WXEntryActivity")
                    && !activity.getClass().getName().equals("cn.jpush.android.service.JNotifyActivity")
                    && !activity.getClass().getName().equals("com.bellelor.android.superkfc.ui.SysContainerActivity")){
                ttiNaitveFirst(activity);
                // A null callback means a pixel TTI success is reported through
                // LoganManager.onActivityPixelTTI rather than to a caller.
                ttiPixelNaitveFirst(activity,null);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

	    try{
            if(CommonManager.getInstance().isInitSDK){
                // Also skipped until isInitSDK is true. Each step in this method has its own try,
                // so one failure does not stop the later steps.
                HomeManager.getInstance().cleanBackgroundTime(activity);
            }
		}catch (Throwable e){
	    	e.printStackTrace();
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
        try{
            LogUtils.i("applog","------YUMApplication,onActivityDestroyed,"+activity.getClass().getSimpleName());

            LoganManager.getInstance().onActivityDestroyed(activity);
        }catch (Throwable e){
    	    e.printStackTrace();
        }
	}

	@Override
	public void onActivityPaused(Activity activity) {
        try {
            LogUtils.i("applog", "------YUMApplication,onActivityPaused,"+activity.getClass().getSimpleName());
        } catch (Throwable e){
            e.printStackTrace();
        }
	}

	@Override
	public void onActivityResumed(final Activity activity) {
        try {
            LogUtils.i("applog", "------YUMApplication,onActivityResumed,"+activity.getClass().getSimpleName());

            LoganManager.getInstance().onActivityResumed(activity);

            try {
                // Nested try: a failure here is printed without affecting the onActivityResumed
                // call made above it.
                CommonManager.getInstance().setTopActivity(activity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityStarted(final Activity activity) {
        try{
            // Example: A starts (1), B starts (2), A stops (1), B stops (0). Only the 0→1 and 1→0
            // transitions trigger the calls below.
            createdActivityCount++;

            LogUtils.i("applog","------YUMApplication,onActivityStarted,"+activity.getClass().getSimpleName()+","+createdActivityCount);

            if(createdActivityCount==1){
                try{
                    // Each active period is reported with a fresh random UUID.
                    LoganManager.getInstance().loganAppActive(UUID.randomUUID().toString());
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            LoganManager.getInstance().onActivityStarted(activity);
        }catch (Throwable e){
            e.printStackTrace();
        }
	}

	@Override
	public void onActivityStopped(Activity activity) {
        try{
            // LoganManager is notified before the counter drops, so it sees the activity while it
            // still counts as started.
            LoganManager.getInstance().onActivityStopped(activity);

            createdActivityCount--;

            LogUtils.i("applog","------YUMApplication,onActivityStopped,"+activity.getClass().getSimpleName()+","+createdActivityCount);

            // Reaching zero means no activity is started, and the app is reported inactive with a
            // new UUID.
            if(createdActivityCount==0){
                try{
                    LoganManager.getInstance().loganINAppActive(UUID.randomUUID().toString());
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
	}

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the application.
     * Both TTI loops and their maps are therefore used from that one thread. what 0 carries an
     * Activity, and what 1 carries an {Activity, IObject} pair.
     */
    private Handler handler_application = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Messages whose obj has the wrong type are dropped silently, which ends
                        // that loop.
                        if (msg.obj != null && msg.obj instanceof Activity) {
                            ttiNaitve((Activity) msg.obj);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        if (msg.obj != null && msg.obj instanceof Object[]) {
                            ttiPixelNaitve((Object[])msg.obj);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Time budget used by ttiNaitve for each activity, keyed by activity.toString(), in steps of
     * 50.
     */
    private Map<String, Integer> ttiTimeMap = new HashMap<>();

    /**
     * Returns the budget used so far, or 0 when the activity has no entry yet.
     */
    private int getTTITime(final Activity activity) {
        try {
            if (ttiTimeMap.get(activity.toString()) != null) {
                int time = ttiTimeMap.get(activity.toString());
                return time;
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Adds 50 to the activity's entry, or creates it at 50 on the first attempt.
     */
    private void setTTITime(final Activity activity) {
        try{
            if (ttiTimeMap.get(activity.toString()) != null) {
                int time = ttiTimeMap.get(activity.toString());
                ttiTimeMap.put(activity.toString(), time + 50);
            } else {
                ttiTimeMap.put(activity.toString(), 50);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void ttiNaitveFirst(final Activity activity){
        try{
            // Clearing the entry gives a newly created activity a full budget before the first
            // message is posted 50 ms later.
            ttiTimeMap.remove(activity.toString());

            Message message = new Message();
            message.what = 0;
            message.obj = activity;
            handler_application.sendMessageDelayed(message, 50);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void ttiNaitve(final Activity activity) {
        try {
            Boolean isDestroyed = false;
            // Activity.isDestroyed needs API 17, so older devices rely on isFinishing alone.
            if(android.os.Build.VERSION.SDK_INT>=17) {
                isDestroyed = activity.isDestroyed();
            }
            // The budget check stops the loop. The stored value goes 50, 100, … 2000, 2050, and
            // the next check sees 2050 > 2000. So ttiNaitveData is called at most 41 times per
            // loop, about two seconds of 50 ms delays plus callback time.
            if (activity == null||activity.isFinishing()||isDestroyed||getTTITime(activity)>2000) {
                return;
            }

            setTTITime(activity);
            LoganManager.getInstance().ttiNativeData(activity, new IObject() {
                @Override
                public void callback(Object o) {
                    try {
                        boolean isttiNativeData = (Boolean) o;
                        if (isttiNativeData) {
                            LoganManager.getInstance().onActivityTTI(activity);
                            // On success the entry is removed. On failure the same activity is
                            // posted again, and the budget check above ends the loop.
                            ttiTimeMap.remove(activity.toString());
                        } else {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = activity;
                            handler_application.sendMessageDelayed(message, 50);
                        }
                        // A null or non-Boolean callback result throws during the cast. The throw
                        // is caught here, and no further message is posted.
                        LogUtils.i("applog", "------YUMApplication,isttiNativeData," + isttiNativeData + "," + activity.getClass().getSimpleName());
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Same idea as ttiTimeMap, in steps of 80, for the ttiPixelNaitve loop.
     */
    private Map<String,Integer> ttiBitmapTimeMap = new HashMap<>();
    private int getTTIBitmapTime(final Activity activity){
        try{
            if(ttiBitmapTimeMap.get(activity.toString())!=null){
                int time = ttiBitmapTimeMap.get(activity.toString());
                return time;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return 0;
    }

    private void setTTIBitmapTime(final Activity activity){
        try {
            if (ttiBitmapTimeMap.get(activity.toString()) != null) {
                int time = ttiBitmapTimeMap.get(activity.toString());
                ttiBitmapTimeMap.put(activity.toString(), time + 80);
            } else {
                ttiBitmapTimeMap.put(activity.toString(), 80);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Public entry point. The optional iObject replaces the default LoganManager report when pixel
     * TTI succeeds.
     */
    public void ttiPixelNaitveFirst(final Activity activity,IObject iObject){
        try{
            ttiBitmapTimeMap.remove(activity.toString());

            Message message = new Message();
            message.what = 1;
            // The activity and the callback travel together so that each retry can post the same
            // array again.
            message.obj = new Object[]{activity,iObject};
            handler_application.sendMessageDelayed(message, 80);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void ttiPixelNaitve(final Object[] objects){
        try {
            final Activity activity = (Activity)objects[0];
            Boolean isDestroyed = false;
            if(android.os.Build.VERSION.SDK_INT>=17) {
                isDestroyed = activity.isDestroyed();
            }
            // With steps of 80 the stored value goes 80 … 2000, 2080, so ttiPixelNativeData is
            // called at most 26 times before this check returns.
            if (activity == null||activity.isFinishing()||isDestroyed||getTTIBitmapTime(activity)>2000) {
                return;
            }

            setTTIBitmapTime(activity);
            LoganManager.getInstance().ttiPixelNativeData(activity, new IObject() {
                @Override
                public void callback(Object o) {
                    try {
                        boolean ttiPixelNaitve = (Boolean) o;
                        if (ttiPixelNaitve) {
                            // A non-null caller callback receives true. Only with no callback is
                            // onActivityPixelTTI reported.
                            if (objects[1] != null) {
                                ((IObject) objects[1]).callback(true);
                            } else {
                                LoganManager.getInstance().onActivityPixelTTI(activity);
                            }
                            ttiBitmapTimeMap.remove(activity.toString());
                        } else {
                            // The same objects array is posted again, which keeps the caller's
                            // callback for the next attempt.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = objects;
                            handler_application.sendMessageDelayed(message, 80);
                        }

                        LogUtils.i("applog", "------YUMApplication,ttiPixelNaitve," + ttiPixelNaitve + "," + activity.getClass().getSimpleName());
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });


        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
