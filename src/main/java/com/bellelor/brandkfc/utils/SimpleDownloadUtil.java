/*
 * Downloads a URL to a file and reports progress and status to registered listeners on the main
 * thread. Each Download is a Runnable that does one GET or POST and resumes from its recorded
 * progress with a Range header. It writes into the file name plus ".idi" and renames that to the
 * final name on success. Status goes from 0 to 1 (running), then to 2 (failed), 3 (done), or 5
 * (paused, once something sets 4 during the transfer). When it finishes, each Download removes
 * itself from downloads under lock, and the pool is shut down once that list is empty.
 */
package com.bellelor.brandkfc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hp.belderia.Utils;
import com.hp.belderia.net.HttpClientProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * simple implement of file downloading
 */
public class SimpleDownloadUtil {

	/**
	 * Shut down and cleared by whichever Download finishes last; it is guarded by lock together
	 * with downloads.
	 */
	private ExecutorService workPool;

	private ArrayList<Download> downloads = new ArrayList<Download>();

	private ArrayList<DownloadListener> listeners = new ArrayList<DownloadListener>();
	private Object lock = new Object();
	private Context context;

	public SimpleDownloadUtil(Context context) {
		this.context = context;
	}

	/**
	 * Both callbacks run on the main looper, one posted Runnable per notification, so listeners
	 * need no locking of their own.
	 */
	public static interface DownloadListener {

		public void onProgressChanged(String url, String file, int status, long progress, long total, Object tag);

		public void onStatusChange(String url, String file, int status, Object tag);

	}

	private class Download implements Runnable {
		int method;
		String url;
		String file;
		String content;
		Object tag;

		/**
		 * The transfer loop reads this without a lock, and any value other than 1 ends the loop
		 * after the current buffer.
		 */
		int status = 0;
		long progress = 0; // 进度
		long total = 0; // 将要接收的数据总量

		@Override
		public void run() {
			// 1: 运行中
			synchronized (this) {
				status = 1;
			}
			notifyStatusChange(this);

			byte[] buffer = new byte[4096];
			HttpClientProxy httpclient = null;
			HttpResponse response = null;
			BufferedInputStream bis = null;
			FileOutputStream fos = null;
			try {
				httpclient = Utils.getHttpClient(context);
				HttpRequestBase httpRequest = null;
				// 0: GET，其它: POST
				if (method == 0) {
					httpRequest = new HttpGet(url);
				} else {
					httpRequest = new HttpPost(url);
					if (!TextUtils.isEmpty(content)) {
						((HttpPost) httpRequest).setEntity(new StringEntity(content, "utf-8"));
					}
				}
				// Resuming: with progress 1000 the header is "bytes=1000-", which asks only for
				// the bytes after those already in the .idi file.
				if (progress > 0) {
					httpRequest.addHeader("Range", "bytes=" + progress + "-");
				}

				HttpParams params = httpRequest.getParams();
				params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

				response = httpclient.execute(httpRequest);
				int i = response.getStatusLine().getStatusCode();
				Header[] h = response.getHeaders("Content-Length");
				// Any other status code, or a response without Content-Length, is treated as a
				// failure.
				if ((i == 200 || i == 206) && h != null && h.length > 0) {
					// 206 carries only the remaining bytes; 200 sends the whole file again.
					if (i == 200) {
						progress = 0;
					}
					// Example: progress 1000 and a 206 with Content-Length 3000 give total 4000; a
					// 200 with Content-Length 4000 first resets progress to 0 and also gives 4000.
					total = progress + Integer.parseInt(response.getHeaders("Content-Length")[0].getValue());
					InputStream is = response.getEntity().getContent();
					notifyProgressChanged(this);

					bis = new BufferedInputStream(is);
					// Appends only for 206; a 200 truncates the partial file so the full body
					// replaces it.
					fos = new FileOutputStream(file + ".idi", i == 206);
					int readed = 0;
					// Stops at end of stream or as soon as status leaves 1, and sends a progress
					// notification for every chunk written.
					while ((status == 1) && ((readed = bis.read(buffer)) > 0)) {
						progress += readed;
						fos.write(buffer, 0, readed);
						notifyProgressChanged(this);
					}
					fos.flush();
					// Status 4 asks for a pause; the partial .idi file is kept, so a later run can
					// resume from progress.
					if (status == 4) {
						// 暂停状态
						synchronized (this) {
							status = 5;
						}
						notifyStatusChange(this);
					} else {
						// The final file name appears only after the whole body has been written.
						new File(file + ".idi").renameTo(new File(file));

						// 3: 成功
						synchronized (this) {
							status = 3;
						}
						notifyStatusChange(this);
					}
				} else {
					// 2: 失败
					synchronized (this) {
						status = 2;
					}
					notifyStatusChange(this);
				}
				httpclient.close();
			} catch (IOException e) {
				synchronized (this) {
					status = 2;
				}
				notifyStatusChange(this);
			} finally {
				// Consuming the entity releases the connection even when reading stopped early.
				if (response != null) {
					try {
						response.getEntity().consumeContent();
					} catch (IOException e) {
					}
				}

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}

				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
					}
				}
				// Runs on every exit path, so a finished, failed or paused Download leaves
				// downloads each time.
				synchronized (lock) {
					downloads.remove(this);

					if (downloads.size() == 0 && workPool != null) {
						workPool.shutdown();
						workPool = null;
					}
				}

			}
		}

	}

	/**
	 * Listeners read the Download's fields when the posted Runnable runs on the main thread, which
	 * can be later than this call, so they may see newer values.
	 */
	public void notifyProgressChanged(final Download download) {

		android.os.Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener listener : listeners) {
					listener.onProgressChanged(download.url, download.file, download.status, download.progress,
							download.total, download.tag);
				}
			}
		});

	}

	/**
	 * The status is likewise read at delivery time, not at the moment of the call.
	 */
	public void notifyStatusChange(final Download download) {
		android.os.Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {
			@Override
			public void run() {
				for (DownloadListener listener : listeners) {
					listener.onStatusChange(download.url, download.file, download.status, download.tag);
				}
			}
		});

	}
}
