package com.ixlavik.kfcgame.view;

import android.graphics.Bitmap;

/**
 * A caught gift shown on the stack; it is taken off once its life is used up.
 */
public class GiftItem {
    private final Bitmap bitmap;
    private final int life;

    public GiftItem(Bitmap bitmap, int life) {
        this.bitmap = bitmap;
        this.life = life;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLife() {
        return life;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
