/*
 * Every save ends in getPhotoToAlbumPath. The path and URL variants first decode a bitmap and pass
 * it on, and the boolean variants report whether a path came back.
 */
package com.hp.belderia.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.service.IUtilManager;
import com.pelverix.android.httpapi.HttpApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves pictures as JPEG files in the device's public pictures folder and has the media scanner
 * add them to the album. Callers run it off the UI thread; the URL variant downloads first.
 */
public class BeldeRiaUtilManager extends BeldeRiaService implements IUtilManager {

	public BeldeRiaUtilManager(IContextable context) {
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
	public boolean photoToAlbum(Context context, Bitmap bitmap) {
		return getPhotoToAlbumPath(context, bitmap) != null;
	}

	@Override
	public boolean photoToAlbum(Context context, String path) {
		// A file that cannot be decoded gives a null bitmap, which makes the result false.
		return photoToAlbum(context, BitmapFactory.decodeFile(path));
	}

	@Override
	public boolean photoUrlToAlbum(Context context, String url) {
		try {
			// An error status makes getInputStream throw, so it returns false like any other I/O
			// failure.
			HttpURLConnection connection = (HttpURLConnection) new URL(HttpApiConfig.toBackend(url)).openConnection();
			try {
				InputStream in = connection.getInputStream();
				try {
					return photoToAlbum(context, BitmapFactory.decodeStream(in));
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public String getPhotoToAlbumPath(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// Names are IMG_ followed by the current time in milliseconds and .jpg.
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 100 is the highest JPEG quality; if compress returns false, the method
				// returns null.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					return null;
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A write failure removes the partly written file and returns null.
			file.delete();
			return null;
		}
		// The scan runs asynchronously with no callback, so the path can be returned before the
		// picture shows up in the album.
		MediaScannerConnection.scanFile(context, new String[] { file.getPath() }, new String[] { "image/jpeg" }, null);
		return file.getPath();
	}
}
