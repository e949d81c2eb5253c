/*
 * Shows the rules layout in a portrait, translucent full-screen window and finishes on a click of
 * its close view.
 */
package com.ixlavik.kfcgame.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixlavik.kfcgame.IdRes;
import com.ixlavik.kfcgame.LayoutRes;

/**
 * Activity showing the rules of the game.
 * 
 */
public class GameRulesActivity extends FragmentActivity implements
        View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Only the close view is registered, so any click that arrives here finishes the activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Orientation and theme are set before super.onCreate and setContentView so they apply to
        // the window when it is created.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.rules);
        findViewById(IdRes.close).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destruction the rules layout is replaced by an empty one.
        setContentView(LayoutRes.view_null);
    }
}
