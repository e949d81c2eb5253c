/*
 * Draws the shared static letters evenly down the view's height and maps a touch's vertical
 * position to one of them. The index under the finger is kept in mChoose, which highlights that
 * letter in onDraw and stops repeat callbacks while the finger stays on it. Lifting or cancelling
 * resets it and hides the dialog text view.
 */
package com.hp.belderia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical strip of the list's letters. Touching or sliding over it tells the listener the
 * letter under the finger and shows that letter in the dialog text view until the touch ends.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	/** The letters shown; the search list sets them before the bar is drawn. */
	public static String[] letters = {};

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	/**
	 * -1 means no letter is touched, so none is highlighted.
	 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setTextView(TextView textDialog) {
		this.mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		float step = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#FF3399FF") : Color.parseColor("#FF666666"));
			// Each letter is centred in its own slot of height step; adding a third of the text
			// size lowers the baseline so glyphs sit near the slot's middle.
			canvas.drawText(letters[i], getWidth() / 2f, step * i + step / 2 + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.length == 0 || getHeight() == 0) {
			return true;
		}
		// Height 520 with 26 letters gives slots of 20, so y 45 yields 2.25 and index 2; the clamp
		// puts touches above or below the view on the first or last letter.
		int index = (int) (event.getY() / getHeight() * letters.length);
		index = Math.max(0, Math.min(letters.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != mChoose) {
			mChoose = index;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(letters[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		return true;
	}
}
