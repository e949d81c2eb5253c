// Stand-in for the UnionPay payment SDK's pay screen: there is no payment service, so it closes at once
// and reports pay_result "fail" to the activity that started it.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
