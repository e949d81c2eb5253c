package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelor.android.superkfc.services.LoginManager;

/** What the job tests of these screens share: reading a shown text, and a user who has logged in. */
final class Screens {

    static final String PHONE = "13800000000";
    static final String TOKEN = "TOKEN-1";
    static final String USER_CODE = "123456789012";

    private Screens() {
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view whose text is the given one, or null. */
    static View find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A 4x2 picture in BMP form whose bytes are all below 0x80, so a test backend can serve it as text.
     */
    static String picture() {
        StringBuilder bmp = new StringBuilder("BM");
        int[] header = {78, 0, 54, 40, 4, 2, 1 | 24 << 16, 0, 24, 0, 0, 0, 0};
        for (int value : header) {
            for (int i = 0; i < 4; i++) {
                bmp.append((char) (value >> (8 * i) & 0xff));
            }
        }
        for (int i = 0; i < 24; i++) {
            bmp.append((char) 0x40);
        }
        return bmp.toString();
    }

    /** The log-in answer, kept as LoginManager keeps the user after a log-in. */
    static void signIn(Context context) {
        LoginManager.getInstance().getUserLoginJson(context, "{\"errCode\":0,\"data\":{\"id\":\"U1\",\"token\":\"" + TOKEN
                + "\",\"phone\":\"" + PHONE + "\",\"nickname\":\"Kim\",\"su\":{\"userCode\":\"" + USER_CODE + "\"}}}", 2, null);
    }
}
