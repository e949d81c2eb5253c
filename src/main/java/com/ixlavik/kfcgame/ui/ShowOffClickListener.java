package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * Shows off a won top prize: leaves with the share data; opened again from the share, the win
 * dialog shows.
 */
public class ShowOffClickListener implements View.OnClickListener {
    private final TopPrizeAcivity activity;

    public ShowOffClickListener(TopPrizeAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finishWithResult(2);
    }
}
