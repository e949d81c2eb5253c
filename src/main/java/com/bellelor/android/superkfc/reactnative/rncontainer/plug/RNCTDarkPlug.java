/*
 * Turns off Android's force-dark rendering for every view in the activity's window, including
 * views added later. onCreate walks the decor view tree through doChildViewAdded, which clears
 * force dark on each view and gives each ViewGroup the shared hierarchy listener. That listener
 * repeats the walk for each added child and removes itself from each removed ViewGroup. On
 * versions before Android Q no view is changed.
 */
package com.bellelor.android.superkfc.reactnative.rncontainer.plug;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.pelverix.android.rncontainer.RNCTPlug;

import java.util.HashMap;
import java.util.Map;

public class RNCTDarkPlug  extends RNCTPlug {
    private Map<String,Long> exposureMap =new HashMap<>();
    public RNCTDarkPlug(Activity pActivity, ReactRootView pReactRootView, ReactInstanceManager pReactInstanceManager, String pDeploymentKey, String pAppId) {
        super(pActivity, pReactRootView, pReactInstanceManager, pDeploymentKey, pAppId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            View decorView=mActivity.getWindow().getDecorView();
            doChildViewAdded(decorView);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy(){
        try {
            exposureMap.clear();
            exposureMap=null;
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    // Disables force dark on the view and its whole subtree, and tracks later additions
    private void doChildViewAdded(View pChildView){
        try{
            setForceDarkAllowed(pChildView,false);
            childAddListener(pChildView);
            if (pChildView instanceof ViewGroup){
                ViewGroup parentView=(ViewGroup) pChildView;
                // Recursion depth equals the depth of the view tree below the starting view.
                for(int i=0;i<parentView.getChildCount();i++){
                    doChildViewAdded(parentView.getChildAt(i));
                }
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }


    /**
     * A single listener instance is shared by every ViewGroup in the tree. Setting it replaces any
     * listener a ViewGroup already had.
     */
    private ViewGroup.OnHierarchyChangeListener hierarchyChangeListener=new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View view) {
            doChildViewAdded(view);
        }

        @Override
        public void onChildViewRemoved(View parent, View view) {
            // Only the removed view's own listener is cleared; ViewGroups nested inside it keep
            // theirs.
            childRemovedListener(view);
        }
    };
    private void childAddListener(View pChildView){
        try{
            if (pChildView instanceof ViewGroup){
                ViewGroup parentView=(ViewGroup) pChildView;
                parentView.setOnHierarchyChangeListener(hierarchyChangeListener);
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }
    private void childRemovedListener(View pChildView){
        try{
            if (pChildView instanceof ViewGroup){
                ViewGroup parentView=(ViewGroup) pChildView;
                parentView.setOnHierarchyChangeListener(null);
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    public  void setForceDarkAllowed(View pView,boolean pAllowed){
        try {
            // View.setForceDarkAllowed exists only from API 29 (Q), so older devices skip the
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pView.setForceDarkAllowed(pAllowed);
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }


}
