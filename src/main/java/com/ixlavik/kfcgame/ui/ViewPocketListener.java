package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * Leaves the gift rain to look at the card pocket: result 9, which the home page passes on as the
 * "pocket" action.
 */
public class ViewPocketListener implements View.OnClickListener {
    private final GameActivity activity;

    public ViewPocketListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
        activity.setResult(9);
        activity.finish();
    }
}
