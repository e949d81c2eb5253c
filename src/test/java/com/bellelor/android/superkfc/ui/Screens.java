package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellelor.android.superkfc.services.LoginManager;

/** What the job tests of these screens share: reading a shown text, and a user who has logged in. */
final class Screens {

    static final String PHONE = "13800000000";
    static final String TOKEN = "TOKEN-1";

    private Screens() {
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The log-in answer, kept as LoginManager keeps the user after a log-in. */
    static void signIn(Context context) {
        LoginManager.getInstance().getUserLoginJson(context, "{\"errCode\":0,\"data\":{\"id\":\"U1\",\"token\":\"" + TOKEN
                + "\",\"phone\":\"" + PHONE + "\",\"nickname\":\"Kim\"}}", 2, null);
    }
}
