// Stand-in for the UnionPay payment SDK: no wallet is installed and nothing is ever paid. startPay opens
// the SDK's pay screen (PayActivity) for request code 10, which answers at once with pay_result "fail".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    private static final int REQUEST_PAY = 10;

    public static boolean checkWalletInstalled(Context context) {
        return false;
    }

    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_PAY);
        }
    }
}
