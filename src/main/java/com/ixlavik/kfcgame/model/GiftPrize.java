package com.ixlavik.kfcgame.model;

import android.graphics.Bitmap;

/**
 * A gift about to fall in the game: its image and its type (0 to 4 add to a count, 5 to 9 take
 * one away, 10 clears all counts).
 */
public class GiftPrize {
	private final Bitmap bitmap;
	private final int type;

	public GiftPrize(Bitmap bitmap, int type) {
		this.bitmap = bitmap;
		this.type = type;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getType() {
		return type;
	}
}
