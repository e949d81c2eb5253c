// Stand-in for the Geetest GT3 captcha SDK: what the captcha flow tells the app.
package com.geetest.sdk;

public abstract class GT3Listener {
    public abstract void onDialogReady(String duration);

    /** The flow needs the captcha's start data (api1): the app fetches it and hands it to getGeetest. */
    public abstract void onButtonClick();

    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onDialogResult(String result);

    public abstract void onStatistics(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);
}
