package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;

import com.pelverix.android.common2.lang.FileUtils;

import org.apache.cordova.CordovaActivity;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public abstract class SysContainerBaseActivity extends CordovaActivity {
	public abstract boolean setTitle(final String title);

	public abstract boolean setShowTitle(final boolean title);

	public abstract void acquireWakeLock();

	public abstract void releaseWakeLock();

	public abstract int getScreenBrightness();

	public abstract boolean setScreenBrightness(final float value);

	/**
	 * The canonical form of a path that a page asks for after SUPER_APP_FILE:///, or null when it
	 * lies outside sourceRoot, the device file root given to pages.
	 */
	protected String sourceRootPath(String path) throws IOException {
		String canonical = new File(path).getCanonicalPath();
		return canonical.startsWith(new File(FileUtils.getExternalDir(this, null, 0)).getCanonicalPath() + File.separator) ? canonical : null;
	}
}
