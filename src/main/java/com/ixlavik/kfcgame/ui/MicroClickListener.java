package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * Picks the 微单相机 in the Christmas pack: result 4, the prize type.
 */
public class MicroClickListener implements View.OnClickListener {
    private final ChristmasPackActivity activity;

    public MicroClickListener(ChristmasPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(4);
        activity.finish();
    }
}
