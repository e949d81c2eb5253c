package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * Shares the shake draw: leaves with the share data; opened again from the share, the draw goes
 * on.
 */
public class ShareClickListener implements View.OnClickListener {
    private final TopPrizeAcivity activity;

    public ShareClickListener(TopPrizeAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.finishWithResult(1);
    }
}
