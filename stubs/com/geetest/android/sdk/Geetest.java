// Stand-in for the old Geetest captcha SDK (Geetest): the captcha server is not there, so checkServer()
// gets no captcha parameters and always fails with an error message; the parameters stay unset.
package com.geetest.android.sdk;

import android.content.Context;

public class Geetest {
    private static final String UNAVAILABLE = "验证服务不可用";

    private String gt;
    private String challenge;
    private boolean success;
    private String userid;
    private int gtServerStatus;
    private String errorMsg = "";

    public Geetest(Context context) {
    }

    /** Fetches the captcha parameters; false when there are none. */
    public boolean checkServer() {
        errorMsg = UNAVAILABLE;
        return false;
    }

    public String getGt() {
        return gt;
    }

    public String getChallenge() {
        return challenge;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getUserid() {
        return userid;
    }

    public int getGtServerStatus() {
        return gtServerStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
