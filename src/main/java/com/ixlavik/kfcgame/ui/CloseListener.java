package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * Closes the gift rain from any of its dialogs.
 */
public class CloseListener implements View.OnClickListener {
    private final GameActivity activity;

    public CloseListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finish();
    }
}
