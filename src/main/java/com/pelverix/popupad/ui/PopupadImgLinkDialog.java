/*
 * Shows a remote image with a tappable bottom bar in a dialog about 80% of the screen wide, and
 * reports taps to an IPopupadImage callback. onCreate reads the screen size, sets the window
 * width, finds the views and wires their clicks, then starts the Glide load and calls the
 * callback's initData. The dialog width, held in a field, drives the sizing of both views: the
 * image keeps its own aspect ratio and the bottom bar gets a fixed proportion of the width. Unlike
 * the plain image dialog, the image itself takes no clicks; only the bottom bar reports clickView,
 * while the close view reports close, and both then dismiss.
 */
package com.pelverix.popupad.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.popupad.R;
import com.pelverix.popupad.interfaces.IPopupadImage;

public class PopupadImgLinkDialog extends Dialog {
    /**
     * Both views are found in initView and resized in the Glide listener, so initView must come
     * before initData.
     */
    ImageView popupad_image_iv;
    RelativeLayout popupad_bottom_rel;

    /**
     * Button text passed in through the constructor and held here.
     */
    private String mButtonTv1;

    private boolean isActive = false;//界面是否可用
    private Context mContext;
    private String mImagePath;
    private IPopupadImage mIPopupadImage;

    /**
     * Fallback sizes kept when the display metrics cannot be read.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;
    /**
     * Computed in setLayoutParams and read later when the image finishes loading; stays 1080 if
     * that step throws.
     */
    int mDialogWidth = 1080;

    public PopupadImgLinkDialog(Context context, boolean cancelable, String paramImagePath, String buttonTv1, IPopupadImage paramIPopupadImage) {
        super(context, R.style.dialog_popupad_video);
        try {
            setCancelable(cancelable);
            // Clearing these flags makes the window focusable and able to work with the input
            // method.
            getWindow()
                    .clearFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            isActive = true;
            mContext = context;
            mImagePath = paramImagePath;
            mIPopupadImage = paramIPopupadImage;
            mButtonTv1 = buttonTv1;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupad_imglink_dialog);
        // The screen width must be read before it is scaled, and the scaled width must exist
        // before initData sizes the views.
        getDefaultDisplay();
        setLayoutParams();
        initView();
        initData();
    }

    public void getDefaultDisplay() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 对话框宽度约为屏幕宽度的 80%
     */
    public void setLayoutParams() {
        try {
            int mResultWidth = 0;
            // Example: a screen 720 pixels wide gives 720 × 0.802666… = 577.92, which the cast
            // truncates to 577.
            mResultWidth = (int) (mScreenWidth * 0.80266666666666666666666666666667);
            mDialogWidth = mResultWidth;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = mDialogWidth;
            // Only the window width is set; the height comes from the style and layout.
            getWindow().setAttributes(lp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        popupad_image_iv = (ImageView) findViewById(R.id.popupad_image_iv);

        popupad_bottom_rel = (RelativeLayout) findViewById(R.id.popupad_bottom_rel);
        // The bottom bar, not the image, is the click target for clickView here.
        popupad_bottom_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callback and dismiss have separate try blocks, so a failing clickView still
                // closes the dialog.
                try {
                    if (mIPopupadImage != null) {
                        mIPopupadImage.clickView();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // The close view reports close() and then dismisses.
        findViewById(R.id.common_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mIPopupadImage != null) {
                        mIPopupadImage.close();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initData() {
        try {
            // A null or empty path skips the load, so neither view is resized here; the callback's
            // initData still runs below.
            if (StringUtils.isNotEmpty(mImagePath)) {
                // SOURCE keeps the original downloaded data in Glide's disk cache.
                Glide.with(mContext).load(mImagePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's defaults.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        try {
                            int mResourceWidth = resource.getIntrinsicWidth();
                            int mResourceHeight = resource.getIntrinsicHeight();

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupad_image_iv.getLayoutParams();
                            layoutParams.width = mDialogWidth;

                            // Image height follows dialog width × (image height ÷ image width);
                            // for a 577-wide dialog and a helper result of 1.5 that is 865.5,
                            // truncated to 865.
                            double divisionForInt = DoubleUtils.divisionForInt(mResourceHeight, mResourceWidth);
                            double multiplyForDouble = mDialogWidth * divisionForInt;

                            layoutParams.height = Double.valueOf(multiplyForDouble).intValue();
                            popupad_image_iv.setLayoutParams(layoutParams);


                            // The bottom bar is sized only when the image loads, so on a failed
                            // load it keeps its layout size.
                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) popupad_bottom_rel.getLayoutParams();
                            layoutParams1.width = mDialogWidth;

                            // The bar's height is a fixed 76:301 share of the dialog width,
                            // whatever the image is; with an 866-wide dialog that is about 218
                            // pixels.
                            double divisionForInt1 = DoubleUtils.divisionForInt(76, 301);
                            double multiplyForDouble1 = mDialogWidth * divisionForInt1;

                            // intValue drops the fraction, so the height is rounded down.
                            layoutParams1.height = Double.valueOf(multiplyForDouble1).intValue();
                            popupad_bottom_rel.setLayoutParams(layoutParams1);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still set the drawable into the image view.
                        return false;
                    }
                }).into(popupad_image_iv);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Called once the load is requested, without waiting for the image.
        try {
            if (mIPopupadImage != null) {
                mIPopupadImage.initData();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            isActive = false;
            // isActive is cleared before the framework dismiss; errors there are only logged.
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
