/*
 * Callbacks reporting a download's failure, its completion with total and path, and its progress.
 */
package com.bellelor.android.superkfc.services;

public interface ICodePushDownload {

	public void fail();
	
	public void completed(long total, String path);
	
	public void progress(long total, long progress);
}
