/*
 * Callback pair reporting whether a requested permission was granted or denied.
 */
package com.bellelor.android.superkfc.interfaces;

/**
 * 描述：权限请求响应
 */

public interface IPermissionHandler {
	void granted();

	void denied();
}
