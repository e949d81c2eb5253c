/*
 * Shows one remote image in a dialog about 80% of the screen wide, sizes the image view to keep
 * the picture's aspect ratio, and reports taps to an IPopupadImage callback. onCreate runs a fixed
 * sequence: read the screen size, set the window width from it, wire the two click targets, then
 * start the Glide load and call the callback's initData. The dialog width is a shared field, so it
 * must be set before the image arrives and its height is computed. A tap on the image or on the
 * close view first notifies the callback and then dismisses.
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

public class PopupadImageDialog extends Dialog {
    /**
     * Assigned in initView and resized later in the Glide listener, so initView must run before
     * the load is started.
     */
    ImageView popupad_image_iv;

    private boolean isActive = false;//界面是否可用
    private Context mContext;
    private String mImagePath;
    private IPopupadImage mIPopupadImage;


    /**
     * Defaults kept if reading the display metrics fails; only the width feeds the dialog size.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;
    /**
     * Derived dialog width in pixels, used for both the window width and the image view's width;
     * stays 1080 if setLayoutParams throws.
     */
    int mDialogWidth = 1080;

    public PopupadImageDialog(Context context, boolean cancelable, String paramImagePath, IPopupadImage paramIPopupadImage) {
        super(context, R.style.dialog_popupad_video);
        try {
            setCancelable(cancelable);
            // Clearing both flags makes the window focusable and lets it interact with the input
            // method.
            getWindow()
                    .clearFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            isActive = true;
            mContext = context;
            mImagePath = paramImagePath;
            mIPopupadImage = paramIPopupadImage;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupad_image_dialog);
        // Order matters: the screen width must be known before setLayoutParams, and mDialogWidth
        // must be set before initData's image sizing reads it.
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
            // Example: a 1080-pixel-wide screen gives 1080 × 0.802666… = 866.88, truncated by the
            // cast to 866.
            mResultWidth = (int) (mScreenWidth * 0.80266666666666666666666666666667);
            mDialogWidth = mResultWidth;
            // Only the width is changed through the window attributes; the height stays as the
            // style and layout define it.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = mDialogWidth;
            getWindow().setAttributes(lp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        popupad_image_iv = (ImageView) findViewById(R.id.popupad_image_iv);
        popupad_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback sits in its own try so that an error thrown by clickView still lets
                // the dialog close.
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

        // The close view reports close() instead of clickView(), then dismisses the same way.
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
            // With a null or empty path no load starts, and the callback's initData below still
            // runs.
            if (StringUtils.isNotEmpty(mImagePath)) {
                // SOURCE caches the downloaded original data on disk rather than the resized
                // result.
                Glide.with(mContext).load(mImagePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its default failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        try {
                            int mResourceWidth = resource.getIntrinsicWidth();
                            int mResourceHeight = resource.getIntrinsicHeight();

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupad_image_iv.getLayoutParams();
                            layoutParams.width = mDialogWidth;

                            // Height is dialog width × (image height ÷ image width), keeping the
                            // aspect ratio: if the helper returns 0.5 and the dialog is 866 wide,
                            // the view gets 433.
                            double divisionForInt = DoubleUtils.divisionForInt(mResourceHeight, mResourceWidth);
                            double multiplyForDouble = mDialogWidth * divisionForInt;

                            // intValue truncates any fraction rather than rounding.
                            layoutParams.height = Double.valueOf(multiplyForDouble).intValue();
                            popupad_image_iv.setLayoutParams(layoutParams);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still put the drawable into the image view
                        // after the resize.
                        return false;
                    }
                }).into(popupad_image_iv);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs right after the load is requested, not after it completes, and whether or not a
        // path was given.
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
            // The flag is cleared first; any error from the framework dismiss is logged and
            // swallowed.
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
