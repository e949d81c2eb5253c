/*
 * Shows a third overlay with two actions. One view just closes it. The other opens a fixed web
 * page through HomeManager.open2SysContainer and then closes it. The instance registers in a
 * static field during onCreate, and stop dismisses that registered instance.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.bellelor.android.superkfc.services.HomeManager;

public class HomeShadeDialog3 extends ProgressDialog {
    private static HomeShadeDialog3 mdialog = null;
    /**
     * Kept as an Activity so it can be handed to HomeManager when the page is opened.
     */
    private Activity mcontext;


    protected HomeShadeDialog3(Activity context, int theme) {
        super(context, theme);
        mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mdialog = this;
        setContentView(R.layout.dialog_shade3);
        initView();
        initData();
    }

    public void initView() {
        findViewById(R.id.home_shade_p2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.home_shade_tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The page is opened before stop. If opening throws, the overlay stays up and
                    // the exception is only printed.
                    HomeManager.getInstance().open2SysContainer(mcontext, "https://login.brand.example/CRM/superapp_wechat/vGoldDetailApp/index.html", false);
                    stop();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }


    public void initData()
    {

    }

    public synchronized void stop() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
