// Stand-in for the Geetest GT3 captcha SDK: the settings of a captcha flow (its start data, api1, is not kept).
package com.geetest.sdk;

import com.geetest.sdk.utils.GT3ServiceNode;

import org.json.JSONObject;

public class GT3ConfigBean {
    private int pattern;
    private boolean unCanceledOnTouchKeyCodeBack;
    private boolean canceledOnTouchOutside;
    private boolean releaseLog;
    private int timeout;
    private int webviewTimeout;
    private GT3ServiceNode gt3ServiceNode;
    private GT3LoadImageView loadImageView;
    private int corners;
    private int dialogOffsetY;
    private GT3Listener listener;

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setUnCanceledOnTouchKeyCodeBack(boolean unCanceled) {
        this.unCanceledOnTouchKeyCodeBack = unCanceled;
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
        this.canceledOnTouchOutside = canceled;
    }

    public void setReleaseLog(boolean releaseLog) {
        this.releaseLog = releaseLog;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    public void setGt3ServiceNode(GT3ServiceNode node) {
        this.gt3ServiceNode = node;
    }

    public void setLoadImageView(GT3LoadImageView view) {
        this.loadImageView = view;
    }

    public void setCorners(int corners) {
        this.corners = corners;
    }

    public void setDialogOffsetY(int dialogOffsetY) {
        this.dialogOffsetY = dialogOffsetY;
    }

    public GT3Listener getListener() {
        return listener;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    /**
     * The argument is dropped, so getGeetest reports failure the same way whether or not start
     * data was given.
     */
    public void setApi1Json(JSONObject api1Json) {
    }
}
