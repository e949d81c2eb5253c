/*
 * Hosts the React root view inside the common container layout with a bottom tab bar, and keeps
 * that bar's visibility and selected tab in step with the activity. Tab state arrives as an Object
 * array, either from HomeManager.getTabbarParam (built from the intent's jsonPara extra in
 * onCreate and onNewIntent) or from ACTION_TABBAR_CLICK broadcasts. In that array, element 1 is
 * the show flag and element 2 is the tab index. refreshTabBar and tabTabBar both lead into show,
 * which drops calls that come less than waitTime after the last accepted one, while hide resets
 * that timer. The broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.bellelor.android.superkfc.reactnative.rncontainer.plug;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.widget.tabbar.BottomTabBar;
import com.bellelor.android.superkfc.utils.SytemUtil;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.rncontainer.RNCTPlug;
import com.pelverix.kfc.android.homeprovider.interfaces.ITabbarHandler;

import org.json.JSONObject;

public class RNCTCommonTabBarPlug extends RNCTPlug implements ITabbarHandler {
    BottomTabBar bottomTabBar;
    BroadcastReceiver mBaseReceiver;
    /**
     * Minimum gap in milliseconds between two accepted show calls.
     */
    long waitTime = 300;
    /**
     * Time of the last accepted show call. A value of 0 lets the next show through at once.
     */
    long touchTime = 0 ;

    public RNCTCommonTabBarPlug(Activity pActivity, ReactRootView pReactRootView, ReactInstanceManager pReactInstanceManager, String pDeploymentKey, String pAppId) {
        super(pActivity, pReactRootView, pReactInstanceManager, pDeploymentKey, pAppId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            mActivity.setContentView(mReactRootView);
            // This layout replaces the root view set just before as content. The root view is then
            // added into the layout's container view.
            mActivity.setContentView(R.layout.rn_container_common);
            ((RelativeLayout) mActivity.findViewById(R.id.container)).addView(mReactRootView);

            try {
                bottomTabBar = (BottomTabBar) mActivity.findViewById(R.id.image);
                if (bottomTabBar != null) {
                    bottomTabBar.init(new BottomTabBar.OnTabChangeListener() {
                        @Override
                        public void onTabChange(int index) {
                            HomeManager.getInstance().tabBarClickGoto(mActivity,index);
                        }
                    });
                }
                // A missing extras bundle or jsonPara value throws here. The inner catch keeps
                // that from skipping initBaseReceiver below.
                JSONObject jsonObject=new JSONObject(mActivity.getIntent().getExtras().getString("jsonPara"));
                Object[] tabPara= HomeManager.getInstance().getTabbarParam(jsonObject);
                refreshTabBar(tabPara);
            }catch (Throwable ex){
                ex.printStackTrace();
            }

            initBaseReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent pIntent){
        try{

            super.onNewIntent(pIntent);
            boolean isTabIn = true;
            // The tab state is updated unless the activity's intent carries navType "1". The check
            // reads mActivity.getIntent(), not pIntent.
            if (null != mActivity.getIntent() &&  null != mActivity.getIntent().getStringExtra("navType") && mActivity.getIntent().getStringExtra("navType").equals("1")) {
                isTabIn = false;
            }
            if (isTabIn) {
                // Starts from an empty object, so if jsonPara cannot be read or parsed,
                // getTabbarParam still runs with no keys.
                JSONObject jsonObject=new JSONObject();
                try{
                    jsonObject=new JSONObject(mActivity.getIntent().getExtras().getString("jsonPara"));
                }catch (Throwable ex){
                    ex.printStackTrace();
                }
                try{
                    Object[] tabPara=HomeManager.getInstance().getTabbarParam(jsonObject);
                    tabTabBar(tabPara);
                }catch (Throwable ex){
                    ex.printStackTrace();
                }
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (mBaseReceiver != null) {
                mActivity.unregisterReceiver(mBaseReceiver);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    public void initBaseReceiver() {
        try {
            IntentFilter fileter = new IntentFilter();
            fileter.addAction("ACTION_TABBAR_CLICK");
            mBaseReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (intent.getAction().equals("ACTION_TABBAR_CLICK")) {
                            try{
                                // A missing tab_index extra defaults to 0, and index 0 is ignored,
                                // as it is when there is no bar. Only a nonzero index switches
                                // tabs.
                                int tabIndex = intent.getIntExtra("tab_index", 0);
                                LogUtils.i("applog","------ACTION_TABBAR_CLICK1,"+mAppId+","+tabIndex);
                                if(tabIndex!=0 && bottomTabBar!=null){
                                    // index 1: show flag, index 2: tab index
                                    Object[] tabPara={true,true,tabIndex};
                                    // tabTabBar never reads element 0; only the show flag and the
                                    // index matter.
                                    tabTabBar(tabPara);
                                }
                            }catch (Throwable ex){
                                ex.printStackTrace();
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            // The receiver is registered through SytemUtil, and onDestroy unregisters it directly
            // from mActivity.
            SytemUtil.registerOwnReceiver(mActivity, mBaseReceiver, fileter);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on first creation. A true show flag selects the tab through tabTabBar, and a false one
     * hides the bar at once without animation. A null or short array, or a null bar, throws, and
     * the exception is only printed.
     */
    public void refreshTabBar(Object[] paras){
        try{
            boolean showTabBar= (boolean) paras[1];
            if(showTabBar){
                tabTabBar(paras);
            }else{
                bottomTabBar.setShowTabBarNoAnimation(false);
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    public void  tabTabBar(Object[] paras){
        try{
            boolean showTabBar= (boolean) paras[1];
            if(showTabBar){
                // Unboxes the index from an Integer. Any other type throws ClassCastException,
                // which is caught below, so nothing is shown.
                int tabIndex= (int) paras[2];
                show(tabIndex);
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void show(final int index) {
        try {
            long currTime=System.currentTimeMillis();
            // Debounce: with touchTime 1000, a call at 1200 (gap 200 < 300) is dropped, and one at
            // 1300 is accepted and becomes the new touchTime.
            if((currTime-touchTime)>=waitTime){
                touchTime=currTime;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the UI thread. The bar is made visible even when index is
                            // negative, but only an index of 0 or more changes the tab and
                            // rebuilds the bar.
                            bottomTabBar.setShowTabBarNoAnimation(true);
                            if (index >= 0) {
                                bottomTabBar.setCurrentTab(index);
                                bottomTabBar.build(mActivity);
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void hide(int index) {
        try {
            // Clearing touchTime lets the next show pass the debounce however soon it comes. Here
            // the bar is hidden with animation, while show uses no animation.
            touchTime=0;
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        bottomTabBar.setShowTabBar(false);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
