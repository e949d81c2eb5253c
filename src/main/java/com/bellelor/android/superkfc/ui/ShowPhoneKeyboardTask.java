/*
 * TimerTask that shows the soft keyboard for a LoginSecurityActivity's phone field; activity must
 * be set before it runs, or run throws NullPointerException.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowPhoneKeyboardTask extends TimerTask {
    LoginSecurityActivity activity;
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager)activity.login_verify_hpone_et1
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.login_verify_hpone_et1, 0);
    }
}
