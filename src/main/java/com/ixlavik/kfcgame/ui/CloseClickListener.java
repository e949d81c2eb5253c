package com.ixlavik.kfcgame.ui;

import android.app.Activity;
import android.view.View;

/**
 * Closes the Christmas pack, or the shake draw together with its dialog.
 */
public class CloseClickListener implements View.OnClickListener {
    private final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof TopPrizeAcivity) {
            ((TopPrizeAcivity) activity).dismissDialog();
        }
        activity.finish();
    }
}
