package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells when the soft keyboard comes up or goes away, seen from its own height:
 * it shrinks by more than a quarter of its height when the keyboard shows (KEYBOARD_SHOW) and
 * grows back when it hides (KEYBOARD_HIDE).
 */
public class KeyboardBasedFrameLayout extends FrameLayout {
	public static final int KEYBOARD_HIDE = 2;
	public static final int KEYBOARD_SHOW = 3;

	public interface OnKeyboardStateChangeListener {
		void onKeyBoardStateChange(KeyboardBasedFrameLayout keyboardBasedFrameLayout, int state);
	}

	private OnKeyboardStateChangeListener listener;

	public KeyboardBasedFrameLayout(Context context) {
		super(context);
	}

	public KeyboardBasedFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardBasedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener == null || oldh == 0 || w != oldw) {
			return;
		}
		if (oldh - h > oldh / 4) {
			listener.onKeyBoardStateChange(this, KEYBOARD_SHOW);
		} else if (h - oldh > h / 4) {
			listener.onKeyBoardStateChange(this, KEYBOARD_HIDE);
		}
	}
}
