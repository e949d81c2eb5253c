// Stand-in for the Geetest GT3 captcha SDK: runs the app-driven ("custom") flow up to the captcha itself.
// Starting asks the app for the start data (onButtonClick); the captcha then needs the captcha server,
// which is not there, so getGeetest reports onFailed. No dialog is ever shown.
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        config.getListener().onButtonClick();
    }

    public void getGeetest() {
        config.getListener().onFailed(new GT3ErrorBean("-1", "captcha server not reachable"));
    }

    public void dismissGeetestDialog() {
    }

    public void showSuccessDialog() {
    }

    public void showFailedDialog() {
    }
}
