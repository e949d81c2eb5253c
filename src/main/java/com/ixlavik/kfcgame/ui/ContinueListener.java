package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * In the pause dialog, goes on with the round.
 */
public class ContinueListener implements View.OnClickListener {
    private final GameActivity activity;

    public ContinueListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.resumeGame();
    }
}
