package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * Leaves the shake draw to look at the card pocket: result 9, passed on by the home page as the
 * "pocket" action.
 */
public class ViewPocketClickListener implements View.OnClickListener {
    private final TopPrizeAcivity activity;

    public ViewPocketClickListener(TopPrizeAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.setResult(9);
        activity.finish();
    }
}
