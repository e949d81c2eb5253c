package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * The pause button of the gift rain.
 */
public class PauseListener implements View.OnClickListener {
    private final GameActivity activity;

    public PauseListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pauseGame();
    }
}
