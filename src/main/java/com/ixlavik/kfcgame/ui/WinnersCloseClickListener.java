/*
 * Finishes the winners screen when the clicked view is tapped; the listener holds no state besides
 * that screen.
 */
package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * Closes the list of winners.
 */
public class WinnersCloseClickListener implements View.OnClickListener {
    private final WinnersActivity activity;

    public WinnersCloseClickListener(WinnersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
