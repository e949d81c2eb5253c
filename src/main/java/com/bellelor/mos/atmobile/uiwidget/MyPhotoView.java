package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One page of the image viewer: the picture fits the page, can be zoomed with two fingers (1x to
 * 3x) and a single tap is reported with its place relative to the view (0 to 1 each way).
 */
public class MyPhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;
	private final GestureDetector tapDetector;
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;

	public MyPhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onPhotoTapListener != null && getWidth() > 0 && getHeight() > 0) {
					onPhotoTapListener.onPhotoTap(MyPhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				setPivotX(detector.getFocusX());
				setPivotY(detector.getFocusY());
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		this.onPhotoTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return true;
	}
}
