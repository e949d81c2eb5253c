package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;

import org.apache.cordova.CordovaActivity;

@SuppressLint("NewApi")
public abstract class SysContainerBaseActivity extends CordovaActivity {
	public abstract boolean setTitle(final String title);

	public abstract boolean setShowTitle(final boolean title);

	public abstract void acquireWakeLock();

	public abstract void releaseWakeLock();

	public abstract int getScreenBrightness();

	public abstract boolean setScreenBrightness(final float value);
}
