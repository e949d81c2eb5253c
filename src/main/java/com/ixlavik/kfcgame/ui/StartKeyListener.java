package com.ixlavik.kfcgame.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the start dialog of the gift rain leaves the game.
 */
public class StartKeyListener implements DialogInterface.OnKeyListener {
    private final GameActivity activity;

    public StartKeyListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.dismissDialog();
            activity.finish();
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
