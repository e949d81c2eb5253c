// Stand-in for the old Geetest captcha SDK (GtDialog): the captcha page cannot load without the captcha
// server, so showing the dialog reports "not ready" and closes it; no result is ever passed.
package com.geetest.android.sdk;

import android.app.Dialog;
import android.content.Context;

public class GtDialog extends Dialog {
    public interface GtListener {
        void gtResult(boolean success, String result);

        void gtCallClose();

        void gtCallReady(Boolean status);
    }

    private GtListener gtListener;

    public GtDialog(Context context, int theme, String id, String challenge, boolean success) {
        super(context, theme);
    }

    public void setGtListener(GtListener listener) {
        gtListener = listener;
    }

    @Override
    public void show() {
        if (gtListener != null) {
            gtListener.gtCallReady(false);
            gtListener.gtCallClose();
        }
    }
}
