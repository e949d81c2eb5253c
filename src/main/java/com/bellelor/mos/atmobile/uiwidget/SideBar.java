/*
 * Draws a vertical index strip, a blank entry, then "热门", then A–Z, and turns touches on it into
 * list jumps. onTouchEvent maps the touch's y to a label: the top band of height height_1 is index
 * 0, and the rest of mHeight is split evenly among the other labels. While the finger is down or
 * moving, the label shows in mDialogText, and the list adapter's SectionIndexer gives the row for
 * the label's first character. onDraw sets mHeight and uses the same geometry. setTextView and
 * setListView should be called first, since touches use their values.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelverix.android.common2.device.DeviceUtils;

public class SideBar extends View{
	private ListView list;
	private SectionIndexer sectionIndexter = null;
	private TextView mDialogText;
	private Context mContext;
	
	private String color="#FF999999";

	private String bgcolor="#00000000";
	
	/**
	 * Height in pixels of the top band for the blank entry, replaced in init with 60 dip.
	 */
	private float height_1=120;
	
	private String tag ="SideBar";
	
	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}
	
	private void init(Context context){
		height_1=DeviceUtils.dip2px(context, 60);
		// Holds 28 labels. Index 0 is the blank top-band entry, and the touch and draw maths
		// divide the rest by 27.
		letters = new String[] { "","热门","A",  "B", "C", "D", "E", "F",
				"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
				"T", "U", "V", "W", "X", "Y", "Z"};
		
		
		this.setBackgroundColor(Color.parseColor(bgcolor));
	}

	private String[] letters;
	/**
	 * Strip height. It stays 0 until the first onDraw fills it in.
	 */
	private int mHeight;
	
	/**
	 * 为SideBar设置显示字母的TextView
	 * 
	 * @param mDialogText
	 */
	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}
	
	public void setListView(ListView _list) {
		list = _list;
		// The adapter must implement SectionIndexer, or this cast throws.
		sectionIndexter = (SectionIndexer) ((BaseAdapter) _list.getAdapter());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			super.onTouchEvent(event);
			int i = 0;
			int y = (int) event.getY();
			if (y > height_1)
			{
				// E.g. mHeight 1000, height_1 120, y 500: (500-120)*27/880 = 11.7 → 11 + 1 = 12, which
				// is "K". Touches in the top band keep i at 0.
				i = (int) ((y - height_1) * (letters.length-1) / (mHeight - height_1)) + 1;
				
				// A touch at the very bottom (y equal to mHeight) computes 28, which is clamped to
				// 27, "Z".
				if (i >= letters.length) {
					i = letters.length - 1;
				} else if (i < 0) {
					i = 0;
				}
			}

			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				mDialogText.setVisibility(View.VISIBLE);
				mDialogText.setTextSize(34);
				// The blank label leaves the previous text shown.
				if (!"".equals(letters[i])) {
					mDialogText.setText(String.valueOf(letters[i]));
				}

				if (this.sectionIndexter == null) {
					this.sectionIndexter = (SectionIndexer) list.getAdapter();
				}
				// The top band scrolls straight to the first row without asking the indexer.
				if (i == 0)
				{
					list.setSelection(0);
				}
				else
				{
					char[] tarr=letters[i].toCharArray();
					// Passes the label's first char code, so "热门" passes '热'. A result of -1
					// leaves the list where it is.
					int position = sectionIndexter.getPositionForSection(tarr[0]);
					if (position == -1) {
						return true;
					}
					list.setSelection(position);
				}
			} else {
				// Any action other than down or move, such as up, hides the letter popup.
				mDialogText.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every touch is consumed, even when an exception was printed.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint paint = new Paint();

		paint.setColor(Color.parseColor(this.color));

		// mContext must be an Activity, or this cast throws.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int textSize = (int) (12 * dm.scaledDensity);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		float widthCenter = getMeasuredWidth() / 2;
		if (letters.length > 0) {
			// Height is measured once. If measuring still gives 0, the screen height less 91
			// pixels is used.
			if(mHeight==0)
			{
				mHeight=getMeasuredHeight();
			}
			if(mHeight==0){
				mHeight=mContext.getResources().getDisplayMetrics().heightPixels-50-41;
			}
			
			// With mHeight 1000 and height_1 120, step is 880/27, about 32.6.
			float step=(mHeight-height_1)/(letters.length-1);
			
			for (int i = 0; i < letters.length; i++) {
				// Index 0 is centred in the top band at height_1/2. Label i sits at height_1 +
				// step*(i-1) + step/2, so "热门" sits at about 136.3.
				if (i == 0)
					canvas.drawText(String.valueOf(letters[i]), widthCenter, step * i+height_1/2, paint);
				else
					canvas.drawText(String.valueOf(letters[i]), widthCenter, step * (i-1)+height_1+step/2 , paint);
			}
		}
		
		// Requests another draw on every pass, so the strip keeps redrawing.
		invalidate();
		super.onDraw(canvas);

	}
}
