/*
 * Stores and reads string properties through SmartStorageManager, using the Android context
 * unwrapped from the IContextable given to the service. Only the key "KEY_USER" goes through
 * SmartStorageManager's persistProperty and readProperty; every other key, null included, goes
 * through its setProperty and getProperty. persistProperty and readPersistProperty reuse
 * setProperty and getProperty, so each pair behaves the same.
 */
package com.hp.belderia.service.impl;

import android.content.Context;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.IStorageManager;
import com.hp.belderia.service.BeldeRiaService;
import com.pelverix.android.common2.storage.SmartStorageManager;

import java.util.HashMap;

public class BeldeRiaStorageManager extends BeldeRiaService implements IStorageManager {

	private HashMap<String, String> memoryProps = new HashMap<String, String>();

	public BeldeRiaStorageManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// Readiness is reported as soon as the base creation finishes; with no listener
		// registered, nothing is signalled.
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null) {
			l.onReady(this);
		}
	}

	public void setProperty(String key, String value) {
		Context appContext = (Context) this.getContext().getRawContext();
		// The null test comes first, so a null key takes the general path instead of throwing on
		// equals.
		if (null != key && key.equals("KEY_USER")) {
			SmartStorageManager.persistProperty(key, value, appContext);
		}
		else {
			SmartStorageManager.setProperty(key, value, appContext);
		}
	}

	public String getProperty(String key) {
		Context appContext = (Context) this.getContext().getRawContext();
		if (null != key && key.equals("KEY_USER")) {
			return SmartStorageManager.readProperty(key, appContext);
		}
		else {
			return SmartStorageManager.getProperty(key, appContext);
		}
	}

	public void persistProperty(String key, String value) {
		setProperty(key, value);
	}

	public String readPersistProperty(String key) {
		Context appContext = (Context) this.getContext().getRawContext();
		return getProperty(key);
	}

	@Override
	public void removeProperty(String key) {
		SmartStorageManager.removeProperty(key, (Context) this.getContext().getRawContext());
	}

}
