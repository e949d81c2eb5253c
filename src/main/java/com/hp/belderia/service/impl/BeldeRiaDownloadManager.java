/*
 * Runs HTTP downloads on the caller's thread and tracks each one by uuid in a shared map, which
 * both the start path and the abort calls lock. start either adds the listener to a running
 * download of the same URL and path, or registers a new task and runs it. run streams the response
 * body into the file, and report sets the status, removes finished tasks and notifies every
 * listener of the task.
 */
package com.hp.belderia.service.impl;

import com.hp.belderia.IContextable;
import com.hp.belderia.domain.Download;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.service.IDownloadManager;
import com.pelverix.android.httpapi.HttpApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads over HTTP into files. Each download runs on the thread that asks for it; abort and
 * abortByType, called from any thread, stop it before its next block is written, and the
 * partly written file is deleted.
 */
public class BeldeRiaDownloadManager extends BeldeRiaService implements IDownloadManager {

	/**
	 * Applies both to connecting and to each read.
	 */
	private static final int TIMEOUT_MS = 15000;

	/** Running downloads by uuid; a download leaves it before its last report. */
	private final Map<String, Task> mRunning = new LinkedHashMap<String, Task>();

	private static class Task {
		final Download download;
		/**
		 * Listeners can join from other threads while report is iterating, so a copy-on-write list
		 * is used.
		 */
		final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
		/**
		 * Set by the abort calls under the map lock and read by the downloading thread without
		 * that lock.
		 */
		volatile boolean aborted;

		Task(Download download) {
			this.download = download;
		}
	}

	public BeldeRiaDownloadManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null) {
			l.onReady(this);
		}
	}

	@Override
	public void download(String url, String dir, DownloadListener listener, String fileName, boolean overwrite,
			String data, int method) {
		start(url, dir, listener, fileName, overwrite, data, method, false);
	}

	@Override
	public void download(String url, String dir, DownloadListener listener, String data, int method) {
		String path = urlPath(url);
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			name = UUID.randomUUID().toString();
		}
		start(url, dir, listener, name, true, data, method, false);
	}

	@Override
	public void downloadRepeat(String url, String dir, DownloadListener listener, String fileName, boolean overwrite,
			String data, int method) {
		start(url, dir, listener, fileName, overwrite, data, method, true);
	}

	@Override
	public void abort(String uuid) {
		synchronized (mRunning) {
			Task task = mRunning.get(uuid);
			if (task != null) {
				task.aborted = true;
			}
		}
	}

	@Override
	public void abortByType(String suffix) {
		synchronized (mRunning) {
			for (Task task : mRunning.values()) {
				if (task.download.getPath().endsWith(suffix)) {
					task.aborted = true;
				}
			}
		}
	}

	private static String urlPath(String url) {
		try {
			return new URL(url).getPath();
		} catch (IOException e) {
			return "";
		}
	}

	private void start(String url, String dir, DownloadListener listener, String fileName, boolean overwrite,
			String data, int method, boolean repeat) {
		String path = new File(dir, fileName).getPath();
		Task task;
		synchronized (mRunning) {
			if (!repeat) {
				for (Task running : mRunning.values()) {
					// A join needs both the same URL and the same target path; the joining caller
					// returns at once and does not get reports made before it joined.
					if (running.download.getUrl().equals(url) && running.download.getPath().equals(path)) {
						running.listeners.add(listener);
						return;
					}
				}
			}
			task = new Task(new Download(UUID.randomUUID().toString(), url, path));
			task.listeners.add(listener);
			mRunning.put(task.download.getUuid(), task);
		}
		// The download runs outside the lock, so other calls can join or abort it meanwhile.
		run(task, overwrite, data, method);
	}

	private void run(Task task, boolean overwrite, String data, int method) {
		Download download = task.download;
		File file = new File(download.getPath());
		report(task, Download.STATUS_STARTED);
		// With overwrite false and a file already present, no request is made: both lengths become
		// the file's size, and done follows started.
		if (!overwrite && file.exists()) {
			download.setLengths(file.length(), file.length());
			report(task, Download.STATUS_DONE);
			return;
		}
		HttpURLConnection connection = null;
		try {
			// The connection goes to the URL mapped by HttpApiConfig.toBackend, while the download
			// keeps the caller's URL for matching joins.
			connection = (HttpURLConnection) new URL(HttpApiConfig.toBackend(download.getUrl())).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (method == METHOD_POST) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream body = connection.getOutputStream();
				try {
					if (data != null) {
						body.write(data.getBytes(StandardCharsets.UTF_8));
					}
				} finally {
					body.close();
				}
			}
			int code = connection.getResponseCode();
			// Any status outside 200 to 299 becomes an IOException and is handled like a
			// connection failure.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + download.getUrl());
			}
			long contentLen = connection.getContentLengthLong();
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			long written = 0;
			int lastProgress = -1;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					// The abort flag is checked after a block is read and before it is written, so
					// that block is dropped.
					if (task.aborted) {
						break;
					}
					out.write(buffer, 0, n);
					written += n;
					download.setLengths(written, contentLen);
					// With an unknown length (0 or -1) every block is reported; otherwise only
					// blocks that change the progress value are reported.
					if (contentLen <= 0 || download.getProgress() != lastProgress) {
						lastProgress = download.getProgress();
						report(task, Download.STATUS_PROGRESS);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (task.aborted) {
				file.delete();
				report(task, Download.STATUS_ABORTED);
			} else {
				// On success both lengths become the number of bytes written, in place of the
				// length from the header.
				download.setLengths(written, written);
				report(task, Download.STATUS_DONE);
			}
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			// An I/O failure of a download already flagged for abort is reported as aborted, not
			// failed; in both cases whatever is at the path is deleted.
			report(task, task.aborted ? Download.STATUS_ABORTED : Download.STATUS_FAILED);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * A final status takes the download out of the running ones before the listeners hear it, so
	 * a download joining it either gets this report or starts anew.
	 */
	private void report(Task task, int status) {
		task.download.setStatus(status);
		// The statuses from done upward are the final ones: done, failed and aborted.
		if (status >= Download.STATUS_DONE) {
			synchronized (mRunning) {
				mRunning.remove(task.download.getUuid());
			}
		}
		for (DownloadListener listener : new ArrayList<DownloadListener>(task.listeners)) {
			listener.onDownloadStatusUpdated(task.download);
		}
	}
}
