package com.bellelor.android.superkfc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers for the log-in screens.
 */
public class KeybordS {

    /**
     * True when the visible part of the window is short of the screen by more than a quarter of
     * the screen height, the room the soft keyboard takes.
     */
    public static boolean isSoftInputShow(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = decorView.getRootView().getHeight();
            return screenHeight - rect.bottom > screenHeight / 4;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hides the keyboard that the activity's focused view holds.
     */
    public static void hintKeyboard(Activity activity) {
        try {
            View focus = activity.getCurrentFocus();
            if (focus == null) {
                focus = activity.getWindow().getDecorView();
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard opened for the given field.
     */
    public static void closeKeybord(EditText editText, Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
