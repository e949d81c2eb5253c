/*
 * Background task that downloads an upgrade package from the URL given to execute into the app's
 * external "apk" directory, through the DOWNLOAD_SERVICE looked up from the BeldeRia service
 * locator. On each status report from the download manager, the task aborts the download if it is
 * in progress and this task was cancelled. It then copies the report and posts it to the main
 * thread for an optional listener set with setDownloadListener.
 */
package com.bellelor.brandkfc.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.pelverix.android.common2.lang.FileUtils;

import java.util.Locale;

public class ApkUpgrader extends AsyncTask<String, Void, Void> {
	Context mcontext;
	private IDownloadManager.DownloadListener downloadListener;

	public ApkUpgrader(Context context) {
		this.mcontext = context;
	}

	@Override
	protected Void doInBackground(String... params) {
		// Only the first parameter, the URL, is used; calling execute with no parameters fails
		// here.
		downloadApk(params[0]);
		return null;
	}

	private void downloadApk(String url) {
		final IDownloadManager downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator()
				.lookupService("DOWNLOAD_SERVICE");
		// A URL ending in "apk" in any letter case keeps its last path segment as the file name,
		// so ".../files/App.APK" is saved as "App.APK". Any other URL is saved as "brandKFC.apk".
		if (url.toLowerCase(Locale.ENGLISH).endsWith("apk")) {
			String[] ss = url.split("\\/");
			String s = ss[ss.length - 1];
			downloadMgr.download(url, FileUtils.getExternalDir(mcontext, "apk", 0),
					new IDownloadManager.DownloadListener() {
						@Override
						public void onDownloadStatusUpdated(Download download) {
							// status 2: download in progress
							if ((2 == download.getStatus()) && isCancelled()) {
								downloadMgr.abort(download.getUuid());
							}

							forward(download);
						}
					}, s, true, null, 2);
		} else {

			downloadMgr.download(url, FileUtils.getExternalDir(mcontext, "apk", 0),
					new IDownloadManager.DownloadListener() {
						@Override
						public void onDownloadStatusUpdated(Download download) {
							if ((2 == download.getStatus()) && isCancelled()) {
								downloadMgr.abort(download.getUuid());
							}

							forward(download);
						}
					}, "brandKFC.apk", true, null, 2);
		}
	}

	/**
	 * The download runs on this task's thread; the listener (the download screen, which draws each
	 * report) hears a copy of each report on the main thread.
	 */
	private void forward(Download download) {
		if (downloadListener != null) {
			// The copy fixes the status and lengths at this report, so the posted runnable reads
			// these values rather than whatever the original holds later.
			final Download report = new Download(download.getUuid(), download.getUrl(), download.getPath());
			report.setStatus(download.getStatus());
			report.setLengths(download.getDownloadLen(), download.getContentLen());
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					downloadListener.onDownloadStatusUpdated(report);
				}
			});
		}
	}

	public void setDownloadListener(IDownloadManager.DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

}
