package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * In the gift rain, starts a new round from any dialog.
 */
public class PlayAgainListener implements View.OnClickListener {
    private final GameActivity activity;

    public PlayAgainListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.gameFinished = false;
        activity.startGame();
    }
}
