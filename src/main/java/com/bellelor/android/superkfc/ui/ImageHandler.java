/*
 * Applies image results to the dialog's views on the handler's thread, and handles messages only
 * while the shared mdialog is showing. Message 1 carries a ready bitmap that is rounded and sized
 * here. Message 2 starts two Glide loads of picPath, one delivered to ImageTarget and one resized
 * by ImageSizeListener.
 */
package com.bellelor.android.superkfc.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.DoubleUtils;

class ImageHandler extends Handler{
	
	HomeDowngiftDialog dialog;
	
	ImageHandler(HomeDowngiftDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// The check uses the static mdialog, not the dialog field; while it is hidden, every
		// message is dropped.
		if(HomeDowngiftDialog.mdialog.isShowing()){
			switch (msg.what) {
			case 1:
				try {
					BaseImageObj obj =(BaseImageObj) msg.obj;
					if(dialog.home_downgif_iv_1 != null){
						// A missing or recycled bitmap is skipped, because drawing a recycled
						// bitmap fails.
						if(obj.getBitmap() != null && !obj.getBitmap().isRecycled()){
							Bitmap bitmap = BitmapUtils.toRoundCorner(obj.getBitmap(), DeviceUtils.dip2px(dialog.mcontext, 5));
							if(bitmap == null){
								return ;
							}
							RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) dialog.home_downgif_iv_1.getLayoutParams();
							
							// Same sizing as initData: 7/10 of mScreenWidth, with the height taken
							// from the rounded bitmap's aspect ratio; the params object is changed
							// in place.
							double result = dialog.mScreenWidth * DoubleUtils.divisionForInt(7, 10);
							relativeLayout.width = Double.valueOf(result).intValue();
							
							double result1 = relativeLayout.width * DoubleUtils.divisionForInt(bitmap.getHeight(), bitmap.getWidth());
							relativeLayout.height = Double.valueOf(result1).intValue();
							
							dialog.home_downgif_iv_1.setImageBitmap(bitmap);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:// 通过glide获取图片
				// The centerCrop load hands its drawable to ImageTarget, which puts it into the
				// view.
				Glide.with(dialog.mcontext).load(dialog.picPath).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ImageTarget(this));
				// This load goes into the view itself; ImageSizeListener resizes first and returns
				// false, so Glide still sets the bitmap.
				Glide.with(dialog.mcontext).load(dialog.picPath).asBitmap().listener(new ImageSizeListener(this)).into(dialog.home_downgif_iv_1);
				break;
			default:
				break;
			}
		}
	}

}
