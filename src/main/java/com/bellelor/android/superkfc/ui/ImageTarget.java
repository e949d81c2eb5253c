/*
 * Receives the drawable from ImageHandler's centerCrop Glide load and places it in the dialog's
 * image view.
 */
package com.bellelor.android.superkfc.ui;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ImageTarget extends SimpleTarget<GlideDrawable>{
	
	final ImageHandler handler;
	
	ImageTarget(final ImageHandler handler){
		this.handler = handler;
	}

	@Override
	public void onResourceReady(GlideDrawable resource,
			GlideAnimation<? super GlideDrawable> glideAnimation) {
			// No sizing is done here; the view keeps its current layout params.
			this.handler.dialog.home_downgif_iv_1.setImageDrawable(resource);
	}
}
