package com.bellelor.android.superkfc.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.brandkfc.AppProps;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Singleton accessor and helpers for coupon images and tracking maps.
 */
@SuppressLint("NewApi")
public class CouponManager {

	private static CouponManager couponManager = null;

	/** 单例模式，获取实例 */
	public synchronized static CouponManager getInstance() {
		if (couponManager == null) {
			couponManager = new CouponManager();
		}
		return couponManager;
	}

	/**
	 * 静态替换网址前缀
	 */
	public String getHttpUrlByUrl(String url) {
		if (url == null) {
			return "";
		}
		try {
			if (!url.startsWith("http://")&&!url.startsWith("https://")) {
				url = AppProps.singleton().getResAllUrl() + "/" + url;
			}
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		return url;
	}


	/**
	 * Returns a bitmap at once only from the map or from a stored local file. Otherwise it starts
	 * a background download and returns null. The result then reaches handler as what=1 with a
	 * BaseImageObj, or what=2 on failure or abort. A null url returns null without doing anything.
	 */
	public Bitmap loadDownImage(final Context context, final IDownloadManager downloadMgr, final boolean isActive,
								final Integer targetWidth, final Integer targetHeight, String url, final Integer position,
								final Map<String, Bitmap> bitmapMap, final Handler handler) {

		Bitmap bitmap = null;
		if (url != null) {

			if (bitmapMap != null) {

				if (bitmapMap.get(position) != null) {
					bitmap = bitmapMap.get(position);
					return bitmap;
				}
			}

			// Both "/a.jpg" and "a.jpg" become base + "/a.jpg".
			if (!url.startsWith("http://")&&!url.startsWith("https://")) {
				if (url.startsWith("/")) {
					url = AppProps.singleton().getResAllUrl() + url;
				} else {
					url = AppProps.singleton().getResAllUrl() + "/" + url;
				}
			}

			// Maps a url to the path of a file downloaded earlier. Null means it must be
			// downloaded.
			final String target = SmartStorageManager.getProperty(url, context);

			LogUtils.i("applog", "------fileURL," + url + "," + target);

			if (target != null) {
				bitmap = BitmapUtils.getBitmapByPath(target, targetWidth, targetHeight);

				LogUtils.i("applog", "------bitmap_1," + url + "," + bitmap);

				// Dropping the mapping makes the next call download the file again instead of
				// failing on the same file.
				if (bitmap == null) {
					// 如果读取不到，移除
					SmartStorageManager.removeProperty(url, context);
				} else {
					if (bitmapMap != null) {
						bitmapMap.put(target, bitmap);
					}
				}

			} else {
				final String downloadDir = FileUtils.getExternalDir(context, "downloads", 0);
				// A random name per download keeps concurrent downloads from writing the same
				// file.
				final String fileName = UUID.randomUUID().toString() + ".jpg";

				// url is reassigned above, so the anonymous class needs this final copy.
				final String finalUrl = url;
				new Thread(new Runnable() {
					@Override
					public void run() {
						downloadMgr.downloadRepeat(finalUrl, downloadDir, new IDownloadManager.DownloadListener() {

							final int position_now = position;

							// 下载Bitmap
							@Override
							public void onDownloadStatusUpdated(Download download) {
								download.getStatus();
								// Status 3 is handled as completion. The url-to-path mapping is
								// stored so later calls load from disk. The bitmap may be null if
								// decoding fails.
								if (download.getStatus() == 3) {
									SmartStorageManager.setProperty(download.getUrl(), download.getPath(), context);
									LogUtils.i("applog", "------下载完成,网址：" + download.getUrl() + ",路径" + download.getPath());
									LogUtils.i("applog","------position,"+position_now);
									Message message = new Message();
									Bitmap bitmap = null;
									BaseImageObj baseImageObj = new BaseImageObj();
									bitmap = (Bitmap) BitmapUtils.getBitmapByPath(download.getPath(), targetWidth, targetHeight);
									baseImageObj.setBitmap(bitmap);
									baseImageObj.setPosition(position_now);
									if (bitmapMap != null) {
										bitmapMap.put(downloadDir, bitmap);
									}

									if (handler != null) {
										message.what = 1;
										message.obj = baseImageObj;
										handler.sendMessage(message);
									}

								}
								// Statuses 4 and 5 both send what=2 with no obj, so the handler
								// cannot tell failure from abort.
								if (download.getStatus() == 4) {
									if (handler != null) {
										Message message = new Message();
										message.what = 2;
										handler.sendMessage(message);
									}
									LogUtils.i("applog", "------下载失败,网址：" + download.getUrl());
									LogUtils.i("applog","------position,"+position_now);

								}
								if (download.getStatus() == 5) {
									LogUtils.i("applog", "------下载终止,网址：" + download.getUrl());
									LogUtils.i("applog","------position,"+position_now);

									if (handler != null) {
										Message message = new Message();
										message.what = 2;
										handler.sendMessage(message);
									}

								}

							};

						}, fileName, true, null, 2);
					}
				}).start();
			}
		}
		return bitmap;
	}


	/**
	 * Exceptions are swallowed; callers get no signal of failure.
	 */
	public void clearFavCoupon(final Context context) {
		try {
			SmartStorageManager.removeProperty("KEY_COUPONS_FAVOURITE", context);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void clearCardbagCount(final Context context){
		try {
			SmartStorageManager.removeProperty("KEY_CARDBAGS_COUNT", context);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 获得Map对象用于TC点击统计
	 */
	public Map getTCMapForTittle(String tittle) {
		Map map = new HashMap();
		if (StringUtils.isNotEmpty(tittle)) {
			map.put("ADTitle", tittle);
		}

		return map;
	}

	// ---- The card bag count that the home screen shows (cleared by clearCardbagCount) ----
	public int getCardbagCount(final Context context) {
		try {
			String count = SmartStorageManager.getProperty("KEY_CARDBAGS_COUNT", context);
			return StringUtils.isNotEmpty(count) ? Integer.parseInt(count.trim()) : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
