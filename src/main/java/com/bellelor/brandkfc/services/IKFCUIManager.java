/*
 * Contract for showing a splash with a message and an optional cancel listener, and for hiding it
 * again.
 */
package com.bellelor.brandkfc.services;

import android.content.Context;
import android.content.DialogInterface;

public interface IKFCUIManager {
	public void startSplash(Context context, String message, final DialogInterface.OnCancelListener cancelable);

	public void stopSplash(Context context);
}
