package com.bellelor.android.superkfc.ui;

/**
 * The member code screen as the home screens open it (extra "option" with the code); the screen
 * is MycodeActivity.
 */
public class MycodeActivity2 extends MycodeActivity {
}
