package com.ixlavik.kfcgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixlavik.kfcgame.game.GiftCreator;
import com.ixlavik.kfcgame.game.GiftListener;
import com.ixlavik.kfcgame.game.GiftRequest;
import com.ixlavik.kfcgame.model.GiftPrize;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The play field of the gift rain: the catcher at the bottom, moved sideways by tilting the
 * phone, and the falling gifts. The game screen it is made with creates the gifts (GiftCreator)
 * and is told of each catch (GiftListener). Runs on the UI thread, once per frame.
 */
public class GameBackground {
    /** A new gift every this many frames. */
    private static final int SPAWN_FRAMES = 8;
    /** Frames a gift takes to fall through the whole field. */
    private static final int FALL_FRAMES = 40;

    private final GiftCreator creator;
    private final GiftListener listener;
    private final float density;
    private final Paint catcherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF catcher = new RectF();
    private final Random random = new Random();
    private int width;
    private int height;
    private int offset;
    private int frame;

    public GameBackground(Context context) {
        creator = context instanceof GiftCreator ? (GiftCreator) context : null;
        listener = context instanceof GiftListener ? (GiftListener) context : null;
        density = context.getResources().getDisplayMetrics().density;
        catcherPaint.setColor(Color.rgb(200, 16, 46));
    }

    /** Tilt of the phone; the catcher moves 4 dp per unit, to the right for positive values. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void draw(Canvas canvas) {
        width = canvas.getWidth();
        height = canvas.getHeight();
        float catcherWidth = width / 4f;
        float catcherHeight = 24 * density;
        float centre = width / 2f + offset * 4 * density;
        centre = Math.max(catcherWidth / 2, Math.min(width - catcherWidth / 2, centre));
        catcher.set(centre - catcherWidth / 2, height - catcherHeight * 2, centre + catcherWidth / 2,
                height - catcherHeight);
        canvas.drawRoundRect(catcher, 8 * density, 8 * density, catcherPaint);
    }

    /**
     * One frame: lets a new gift fall now and then, moves the falling gifts, hands the caught ones
     * to the listener and drops those that fell past the catcher.
     */
    public void update(List<GiftRequest> items) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (creator != null && frame++ % SPAWN_FRAMES == 0) {
            GiftPrize prize = creator.createGift();
            if (prize != null && prize.getBitmap() != null) {
                int range = Math.max(1, width - prize.getBitmap().getWidth());
                items.add(new GiftRequest(prize, random.nextInt(range), height / (float) FALL_FRAMES));
            }
        }
        Iterator<GiftRequest> it = items.iterator();
        while (it.hasNext()) {
            GiftRequest request = it.next();
            request.fall();
            float bottom = request.getY() + request.getHeight();
            float middle = request.getX() + request.getWidth() / 2f;
            if (bottom >= catcher.top && request.getY() <= catcher.bottom
                    && middle >= catcher.left && middle <= catcher.right) {
                it.remove();
                if (listener != null) {
                    listener.onReceive(request);
                }
            } else if (request.getY() > height) {
                it.remove();
            }
        }
    }
}
