/*
 * Reports ready as soon as it is created, then answers from the Android context held by its
 * IContextable: the app's version name, and a per-user folder under the app's internal files.
 */
package com.hp.belderia.service.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.hp.belderia.IContextable;
import com.hp.belderia.domain.App;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.service.IAppManager;

import java.io.File;

/**
 * Describes the running app: its version, and a data folder per user under its files.
 */
public class BeldeRiaAppManager extends BeldeRiaService implements IAppManager {

	public BeldeRiaAppManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null) {
			l.onReady(this);
		}
	}

	private Context context() {
		return (Context) getContext().getRawContext();
	}

	@Override
	public App getApp(String appId) {
		Context context = context();
		// The version stays empty when the package manager cannot find this package.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new App(appId, version);
	}

	@Override
	public File getDataDir(String userId) {
		// For user "u1" the folder is <files dir>/users/u1; mkdirs creates both levels, and the
		// File is returned whatever mkdirs returns.
		File dir = new File(new File(context().getFilesDir(), "users"), userId);
		dir.mkdirs();
		return dir;
	}
}
