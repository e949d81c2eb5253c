package com.bellelor.android.superkfc.vo;

import android.graphics.Bitmap;

/**
 * A downloaded image with the list position it belongs to.
 */
public class BaseImageObj {
	private Bitmap bitmap;
	private int position;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
