package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * Picks the iPad Air in the Christmas pack: result 3, the prize type.
 */
public class IpadClickListener implements View.OnClickListener {
    private final ChristmasPackActivity activity;

    public IpadClickListener(ChristmasPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(3);
        activity.finish();
    }
}
