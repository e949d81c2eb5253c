/*
 * Resizes the dialog's image view from the loaded bitmap's dimensions before Glide displays it,
 * leaving the loading and display to Glide.
 */
package com.bellelor.android.superkfc.ui;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelverix.android.common2.lang.DoubleUtils;

class ImageSizeListener implements RequestListener<String, Bitmap>{
	
	final ImageHandler handler;
	
	ImageSizeListener(final ImageHandler handler){
		this.handler = handler;
	}

	@Override
	public boolean onException(Exception e, String model,Target<Bitmap> target, boolean isFirstResource) {

		// Returning false lets Glide handle the failure on the target as usual.
		return false;
	}

	@Override
	public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
			boolean isFromMemoryCache, boolean isFirstResource) {
		
		int pWidth = resource.getWidth();
		int pHeight = resource.getHeight();
		RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) handler.dialog.home_downgif_iv_1.getLayoutParams();
		
		// On a screen 720 px wide the width is 504; a 300 × 600 bitmap (width × height) then gives
		// a height of 504 × 600/300 = 1008.
		double result = handler.dialog.mScreenWidth * DoubleUtils.divisionForInt(7, 10);
		relativeLayout.width = Double.valueOf(result).intValue();
		
		double result1 = relativeLayout.width * DoubleUtils.divisionForInt(pHeight, pWidth);
		relativeLayout.height = Double.valueOf(result1).intValue();
		
		// Returning false lets Glide go on to set the bitmap into the target view.
		return false;
	}
}
