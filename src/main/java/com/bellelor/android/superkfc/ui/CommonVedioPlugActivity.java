package com.bellelor.android.superkfc.ui;

/**
 * The portrait video page that web pages open (extra "option" with the video's "url"); the
 * player screen is KidsVedioPlugActivity.
 */
public class CommonVedioPlugActivity extends KidsVedioPlugActivity {
}
