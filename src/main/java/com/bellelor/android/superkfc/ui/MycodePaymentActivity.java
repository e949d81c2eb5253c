/*
 * Shows a payment-choice screen whose buttons hand off to another app. The Alipay button opens the
 * Alipay app through its SDK. The WeChat button looks up the WeChat service from the BeldeRia
 * service locator and starts the app through it. Back closes the screen, and nothing is returned
 * to it.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.bellelor.android.superkfc.R;
import com.pelverix.android.common2.core.activity.BaseActivity;

/**
 * 支付宝支付 微信支付
 *
 */
public class MycodePaymentActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycode_payment);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MycodePaymentActivity.this.finish();
            }
        });
        findViewById(R.id.pay_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates an Alipay API object for the application context with the given app id
                // and false, and asks it to open the Alipay app.
                APAPIFactory.createZFBApi(getApplicationContext(), "YOUR_ALIPAY_APP_ID", false).openZFBApp();
            }
        });
        findViewById(R.id.pay_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the lookup returns null, the cast fails or startApp throws, the error is
                    // caught and printed, and the tap does nothing visible.
                    TencentWeiXinService tencentWeiXinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator()
                            .lookupService("TENCENT_WEIXIN_SERVICE");
                    tencentWeiXinService.startApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.pay_yl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
