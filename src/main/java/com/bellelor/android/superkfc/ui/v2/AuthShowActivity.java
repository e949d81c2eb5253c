/*
 * Permission prompt screen with a transparent status bar; both of its buttons start the same
 * request for INTERNET and WRITE_EXTERNAL_STORAGE. Whether the request is granted or denied,
 * sendBroadcastToSplash broadcasts ACTION_GOTO_SPLASH and stores the current time under
 * KEY_SPLASH_AUTH. It also clears two stored location-permission properties and finishes the
 * activity 150 ms later through activityHandler. Back presses are ignored, so leaving goes through
 * a button and the permission result.
 */
package com.bellelor.android.superkfc.ui.v2;

import com.bellelor.android.superkfc.R;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.githang.statusbar.StatusBarCompat;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

public class AuthShowActivity extends FragmentActivity {

    /**
     * Any message closes the activity; sendBroadcastToSplash posts the only one.
     */
    private Handler activityHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.transparent_dialog));
        setContentView(R.layout.ui_splash_auth_dailog);
        initView();
    }

    private void initView(){
        try{
            findViewById(R.id.btn_text_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initHomePermission(AuthShowActivity.this);
                }
            });
            // Cancel behaves exactly like OK.
            findViewById(R.id.btn_text_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initHomePermission(AuthShowActivity.this);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void initHomePermission(Context context){
        try{
            // Both callbacks lead to the same step, so the result of the request does not change
            // what happens next.
            PermissionsUtil.requestPermission(context, 172800000l, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    LogUtils.i("applog","------auth----permissionGranted");
                    sendBroadcastToSplash();
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    LogUtils.i("applog","------auth----permissionDenied");
                    sendBroadcastToSplash();
                }
            }, Manifest.permission.INTERNET,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendBroadcastToSplash(){
        try{
            sendBroadcast(new Intent("ACTION_GOTO_SPLASH"));
            // The stored value is System.currentTimeMillis() as a decimal string.
            SmartStorageManager.persistProperty("KEY_SPLASH_AUTH", System.currentTimeMillis()+"", AuthShowActivity.this);
            // The finish is posted with a 150 ms delay instead of being called here directly.
            activityHandler.sendEmptyMessageDelayed(0,150);
            SmartStorageManager.removeProperty("android.permission.ACCESS_COARSE_LOCATION",this);
            SmartStorageManager.removeProperty("android.permission.ACCESS_FINE_LOCATION",this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Left empty so the back key cannot close the prompt.
     */
    @Override
    public void onBackPressed() {
    }
}
