/*
 * Hosts the React root view in the elder container layout with an ElderTabBar, and keeps that
 * bar's visibility and selected tab in step with the activity's intent. Tab state comes from
 * HomeManager.getTabbarParam as an Object array read from the jsonPara extra in onCreate and
 * onNewIntent. In that array, element 1 is the show flag and element 2 is the tab index.
 * refreshTabBar and tabTabBar lead to show, which ignores calls within waitTime of the last
 * accepted one, and hide resets that timer. A receiver is registered in onCreate and unregistered
 * in onDestroy.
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
import com.pelverix.android.rncontainer.RNCTPlug;
import com.pelverix.kfc.android.elder.ui.ElderTabBar;
import com.pelverix.kfc.android.homeprovider.interfaces.ITabbarHandler;

import org.json.JSONObject;

public class RNCTElderTabBarPlug extends RNCTPlug implements ITabbarHandler {
    ElderTabBar bottomTabBar;
    BroadcastReceiver mElderReceiver;
    /**
     * Minimum gap in milliseconds between accepted show calls.
     */
    long waitTime = 300;
    /**
     * Time of the last accepted show. Starting at 0 lets the first call through.
     */
    long touchTime = 0 ;
    public RNCTElderTabBarPlug(Activity pActivity, ReactRootView pReactRootView, ReactInstanceManager pReactInstanceManager, String pDeploymentKey, String pAppId) {
        super(pActivity, pReactRootView, pReactInstanceManager, pDeploymentKey, pAppId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            mActivity.setContentView(mReactRootView);
            // This layout replaces the root view set on the line before. The root view is then
            // placed in the layout's container.
            mActivity.setContentView(R.layout.rn_container_elder);

            ((RelativeLayout) mActivity.findViewById(R.id.container)).addView(mReactRootView);

            try {
                bottomTabBar = (ElderTabBar) mActivity.findViewById(R.id.image);
                if (bottomTabBar != null) {
                   bottomTabBar.init(new ElderTabBar.OnTabChangeListener() {
                       @Override
                       public void onTabChange(int index) {
                           // Taps go to the elder-specific HomeManager handler,
                           // tabBarElderClickGoto, not tabBarClickGoto.
                           HomeManager.getInstance().tabBarElderClickGoto(mActivity,index);
                       }
                   });
                }
                // A missing extras bundle or jsonPara value throws here. The inner catch lets
                // initElderReceiver still run.
                JSONObject jsonObject=new JSONObject(mActivity.getIntent().getExtras().getString("jsonPara"));
                Object[] tabPara= HomeManager.getInstance().getTabbarParam(jsonObject);
                refreshTabBar(tabPara);
            }catch (Throwable ex){
                ex.printStackTrace();
            }

            initElderReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent pIntent){
        try{
            super.onNewIntent(pIntent);
            boolean isTabIn = true;
            // Only an intent whose navType extra is "1" leaves the tab bar untouched. The
            // activity's intent is read, not pIntent.
            if (null != mActivity.getIntent() &&  null != mActivity.getIntent().getStringExtra("navType") && mActivity.getIntent().getStringExtra("navType").equals("1")) {
                isTabIn = false;
            }
            if (isTabIn) {
                // An empty object is the fallback when jsonPara is absent or cannot be parsed, so
                // getTabbarParam still gets called.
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
            // This is null when onCreate threw before initElderReceiver assigned the receiver.
            if (mElderReceiver != null) {
                mActivity.unregisterReceiver(mElderReceiver);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }


    public void initElderReceiver() {
        try {
            IntentFilter fileter = new IntentFilter();
            mElderReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                }
            };
            mActivity.registerReceiver(mElderReceiver, fileter);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A false show flag hides the bar immediately with no animation, and a true flag goes through
     * tabTabBar. A bad array or a null bar only prints a stack trace.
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
                // Expects an Integer at index 2. Anything else throws ClassCastException, which is
                // swallowed, leaving the bar as it was.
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
            // Example: an accepted call at 5000 ms sets touchTime. Calls before 5300 are then
            // dropped, and the first call at or after 5300 is accepted.
            if((currTime-touchTime)>=waitTime){
                touchTime=currTime;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The bar is shown without animation. A negative index only makes it
                            // visible, while an index of 0 or above also selects and rebuilds it.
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
            // Resetting touchTime lets a show right after hide run without the 300 ms wait. Hiding
            // itself is animated.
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
