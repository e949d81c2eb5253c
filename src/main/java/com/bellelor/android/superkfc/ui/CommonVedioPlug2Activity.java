package com.bellelor.android.superkfc.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The landscape video page that web pages open (extra "option" with the video's "url"); the
 * player screen is KidsVedioPlugActivity, turned sideways.
 */
public class CommonVedioPlug2Activity extends KidsVedioPlugActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
