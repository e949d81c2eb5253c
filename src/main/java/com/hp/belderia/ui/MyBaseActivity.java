package com.hp.belderia.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the framework's full-screen activities.
 */
public class MyBaseActivity extends FragmentActivity {
}
