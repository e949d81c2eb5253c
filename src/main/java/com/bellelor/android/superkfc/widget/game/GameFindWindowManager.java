/*
 * Puts an icon-sized floating view into the activity's window manager and takes it out again.
 * isAdded guards against a second add, and remove() resets the state so addGameView can run again.
 * The click listener has to be set after addGameView, because until then there is no view to
 * attach it to.
 */
package com.bellelor.android.superkfc.widget.game;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelverix.android.log.LogUtils;

/**
 * A small floating button over the activity's own window, at its right edge, that leads to the
 * classmates' task game. One view at a time; remove() takes it away.
 */
public class GameFindWindowManager {

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private View gameView;
    private boolean isAdded = false;

    public GameFindWindowManager(Activity activity) {
        this.mWindowManager = activity.getWindowManager();
        // An application-level window over the activity; it is not focusable, so key input and
        // focus stay with the activity's own window.
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // 64 dp in pixels: at a density of 3.0 the view is 192 × 192 px.
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        mParams.width = size;
        mParams.height = size;
    }

    public void addGameView(Activity context) {
        try {
            if (isAdded || mWindowManager == null) {
                return;
            }
            ImageView imageView = new ImageView(context);
            // The button image is the app's own launcher icon.
            imageView.setImageResource(context.getApplicationInfo().icon);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            gameView = imageView;
            mWindowManager.addView(gameView, mParams);
            isAdded = true;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.i("applog", "GameFindWindowManager---addGameView fail " + e.getMessage());
        }
    }

    public void gameClickListener(View.OnClickListener onClickListener) {
        if (gameView != null) {
            gameView.setOnClickListener(onClickListener);
        }
    }

    public void remove() {
        try {
            if (isAdded && gameView != null && mWindowManager != null) {
                mWindowManager.removeViewImmediate(gameView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The reset runs even when the removal threw, so the manager is ready for a new add.
        isAdded = false;
        gameView = null;
    }
}
