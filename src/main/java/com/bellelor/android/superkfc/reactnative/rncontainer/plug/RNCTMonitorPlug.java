/*
 * Schedules view-exposure reports through LoganManager for a React root view while the container
 * is alive. onCreate marks the plug active and clears the ad ids and ad click ids stored for this
 * deployment key. It then hooks layout changes and scrolls of the root view to post messages to
 * react_handler. Both message kinds end in exposureViewData, but only while isActive is true and
 * the activity is not finishing, so reports queued before onDestroy do nothing when they fire.
 */
package com.bellelor.android.superkfc.reactnative.rncontainer.plug;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.bellelor.android.superkfc.services.LoganManager;
import com.pelverix.android.rncontainer.RNCTPlug;

public class RNCTMonitorPlug extends RNCTPlug {
    /**
     * Time of the last layout change that posted a report, used to throttle layout reports.
     */
    private long  viewOnDrawTime=0;
    /**
     * Cleared in onDestroy. Queued messages check this flag instead of being removed.
     */
    public boolean isActive=false;


    public RNCTMonitorPlug(Activity pActivity, ReactRootView pReactRootView, ReactInstanceManager pReactInstanceManager, String pDeploymentKey, String pAppId) {
        super(pActivity, pReactRootView, pReactInstanceManager, pDeploymentKey, pAppId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            isActive=true;
            LoganManager.getInstance().clearReactAdIds(mDeploymentKey);
            LoganManager.getInstance().clearReactAdClickIds(mDeploymentKey);
            mReactRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Allows at most one report per 200 ms of layout changes, each sent 3 s later
                    // and never cancelled. For example, changes at 0, 150 and 250 ms post reports
                    // at 3000 and 3250 ms, and the change at 150 ms is dropped.
                    if((System.currentTimeMillis()-viewOnDrawTime)>200){
                        viewOnDrawTime=System.currentTimeMillis();
                        react_handler.sendEmptyMessageDelayed(0,3000);
                    }
                }
            });
            mReactRootView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Removing the pending message restarts the 500 ms wait, so steady scrolling
                    // yields one report 500 ms after the last scroll event.
                    react_handler.removeMessages(1);
                    react_handler.sendEmptyMessageDelayed(1,500);
                }
            });
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }





    @Override
    public void onDestroy(){
        super.onDestroy();
        isActive=false;
    }

    // 0: layout changed, 1: scrolled; both report exposure of the visible views
    private  Handler react_handler=new  Handler(){
        // The no-argument Handler constructor runs during field initialization, so these messages
        // run on the looper of the thread that constructs the plug.
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    try{
                        if(isActive && !mActivity.isFinishing()){
                            LoganManager.getInstance().exposureViewData(mActivity,mReactRootView,mAppId);
                        }
                    }catch (Throwable ex){
                        ex.printStackTrace();
                    }
                    break;
                case 1:
                    try{
                        if(isActive && !mActivity.isFinishing()){
                            LoganManager.getInstance().exposureViewData(mActivity,mReactRootView,mAppId);
                        }
                    }catch (Throwable ex){
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };
}
