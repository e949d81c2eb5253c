/*
 * Closes the shake-draw screen's open dialog, then asks that screen for a new draw, in that order.
 */
package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * Tries the shake draw once more.
 */
public class PlayAgainClickListener implements View.OnClickListener {
    private final TopPrizeAcivity activity;

    public PlayAgainClickListener(TopPrizeAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.requestDraw();
    }
}
