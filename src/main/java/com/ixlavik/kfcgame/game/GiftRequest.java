package com.ixlavik.kfcgame.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixlavik.kfcgame.model.GiftPrize;

/**
 * One gift falling through the game area: its image, its type and where it is. The background
 * moves it each frame and hands it to the GiftListener when the catcher gets it.
 */
public class GiftRequest {
    private final Bitmap bitmap;
    private final int type;
    private float x;
    private float y;
    private final float speed;

    public GiftRequest(GiftPrize prize, float x, float speed) {
        this.bitmap = prize.getBitmap();
        this.type = prize.getType();
        this.x = x;
        this.y = bitmap == null ? 0 : -bitmap.getHeight();
        this.speed = speed;
    }

    public int getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /** Moves the gift down by one frame's fall. */
    public void fall() {
        y += speed;
    }

    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, y, null);
        }
    }
}
