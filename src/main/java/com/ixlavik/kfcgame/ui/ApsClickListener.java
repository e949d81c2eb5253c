package com.ixlavik.kfcgame.ui;

import android.view.View;

/**
 * Picks the 单反相机 in the Christmas pack: result 5, the prize type.
 */
public class ApsClickListener implements View.OnClickListener {
    private final ChristmasPackActivity activity;

    public ApsClickListener(ChristmasPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(5);
        activity.finish();
    }
}
