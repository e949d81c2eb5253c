package com.bellelor.vpay.ui;

import android.app.Activity;

import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;

/**
 * A VPay answer for a bank-card screen, read with VpayBankManager.getResult and handed to the screen on its UI
 * thread: the data on errCode 0, else the error tip.
 */
abstract class VpayAnswer implements IHttpRep {
    private final Activity screen;

    VpayAnswer(Activity screen) {
        this.screen = screen;
    }

    abstract void onSuccess(String data);

    abstract void onFailure(String tip);

    @Override
    public void onComplete(String response) {
        final String[] result = VpayBankManager.getInstance().getResult(response);
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("0".equals(result[0])) {
                    onSuccess(result[1]);
                } else {
                    onFailure(result[1]);
                }
            }
        });
    }

    @Override
    public void onError(final String[] error) {
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFailure(VpayBankManager.getInstance().getErrorTip(error[1]));
            }
        });
    }
}
