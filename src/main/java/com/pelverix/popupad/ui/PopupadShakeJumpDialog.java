/*
 * Shows a full-width image ad dialog that jumps to a target and closes on a tap on the image or
 * bottom bar, on a device shake, or after a five-second countdown. onCreate measures the screen,
 * sizes the window, binds views and listeners, then loads data, and it must run in that order
 * because each step reads fields the previous one sets. The caller's IPopupadShakeJump receives
 * initData() once loading starts, and toJump with 1 for taps or 0 for a shake. dismiss() is
 * overridden so that every exit path also unregisters the shake listener.
 */
package com.pelverix.popupad.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.popupad.R;
import com.pelverix.popupad.interfaces.IPopupadShakeJump;
import com.pelverix.popupad.utils.PopupadLottieUtil;
import com.pelverix.popupad.utils.SensorTool;
import com.pelverix.popupad.widget.PopupadLottieView;

/**
 * 图片弹窗样式
 */

public class PopupadShakeJumpDialog extends Dialog {

    private Context mContext;
    private String mImagePath;
    private String mFollowingAction;
    private IPopupadShakeJump mIPopupadImage;
    private String mTitle;
    private String mSubTitle;
    ImageView popupad_image_iv;
    PopupadLottieView popupad_lottie_view;
    LinearLayout popupad_bottom_lin1;
    TextView popupad_image_1_tv;
    TextView popupad_image_2_tv;
    TextView popupad_image_3_tv;
    /**
     * Fallback size used when reading the display metrics throws, so the width math still yields a
     * usable dialog width.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;
    int mDialogWidth = 1080;
    int mButtonWidth = 1080;

    private boolean isActive = false;
    /**
     * Set on the first shake so that later shake events neither call toJump again nor call dismiss
     * again.
     */
    boolean  isShakeing=false;
    public PopupadShakeJumpDialog(Context context,
                                  boolean cancelable,
                                  String paramImagePath,
                                  String followingAction,
                                  String title,
                                  String subTitle,
                                  IPopupadShakeJump paramIPopupadImage) {
        super(context, R.style.dialog_popupad_video);
        try {
            setCancelable(cancelable);
            // Clearing both flags makes the dialog window focusable and lets it interact with the
            // input method.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            isActive = true;
            mContext = context;
            mImagePath = paramImagePath;
            mFollowingAction = followingAction;
            mIPopupadImage = paramIPopupadImage;
            mTitle = title;
            mSubTitle = subTitle;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupad_shakejump_dialog);
        // Must run before setLayoutParams, which derives every width from mScreenWidth, and
        // initView must run before initData, which writes into the bound views.
        getDefaultDisplay();
        setLayoutParams();
        initView();
        initData();
    }


    public void getDefaultDisplay() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setLayoutParams() {
        try {
            // With a 1080 px screen: 1080 × 0.8026666666666666 = 866.88, truncated to 866 px for
            // the dialog; the button width is then 866 × 0.7064516129032258 = 611.78, truncated to
            // 611.
            mDialogWidth = (int) (mScreenWidth*0.8026666666666666);
            mButtonWidth = (int) (mDialogWidth*0.7064516129032258);
            // Only the width is overridden; the height stays whatever the dialog style and layout
            // give.
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = mDialogWidth;
            getWindow().setAttributes(p);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        popupad_image_iv = (ImageView) findViewById(R.id.popupad_image_iv);
        popupad_lottie_view = (PopupadLottieView) findViewById(R.id.popupad_lottie_view);
        popupad_bottom_lin1 = (LinearLayout) findViewById(R.id.popupad_bottom_lin1);
        popupad_image_1_tv = (TextView) findViewById(R.id.popupad_image_1_tv);
        popupad_image_2_tv = (TextView) findViewById(R.id.popupad_image_2_tv);
        popupad_image_3_tv = (TextView) findViewById(R.id.popupad_image_3_tv);
        // Tapping the image reports 1 to the callback, then closes the dialog. A failing callback
        // is caught separately so the dialog still closes.
        popupad_image_iv.setOnClickListener(new View.OnClickListener() {//跳转按钮
            @Override
            public void onClick(View view) {
                try {
                                if (mIPopupadImage != null) {
                                    mIPopupadImage.toJump(1);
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
        popupad_bottom_lin1.setOnClickListener(new View.OnClickListener() {//跳转按钮
            @Override
            public void onClick(View view) {
                try {
                                if (mIPopupadImage != null) {
                                    mIPopupadImage.toJump(1);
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



        // The shake listener is registered here and removed only in dismiss(), so each dialog that
        // is created must be dismissed to release it. The value 12 is passed through unchanged.
        SensorTool.SetShakeListener(mContext, 12, new SensorTool.ShakeListener() {
            @Override
            public void onShake() {
               // With no callback, a shake is ignored entirely and does not even close the dialog.
               if (mIPopupadImage != null&&!isShakeing) {
                   mIPopupadImage.toJump(0);
                   isShakeing=true;
                   try {
                               dismiss();
                   } catch (Throwable e) {
                       e.printStackTrace();
                   }
               }

            }
        });

    }

    public void initData() {
        try {
            if (StringUtils.isNotEmpty(mImagePath)) {
                // The image is requested only for a non-empty path; otherwise the ImageView keeps
                // what the layout gives it.
                Glide.with(mContext)
                     .load(mImagePath)
                     .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                     .listener(new RequestListener<String, GlideDrawable>() {
                         @Override
                         public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                             // Returning false lets Glide run its default failure handling.
                             return false;
                         }
                         @Override
                         public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                             try {
                                 int w = resource.getIntrinsicWidth();
                                 int h = resource.getIntrinsicHeight();
                                 RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupad_image_iv.getLayoutParams();
                                 // The height follows the image's shape. A 600×400 image in an 866
                                 // px dialog gives 866 × (400/600) ≈ 577 px, assuming
                                 // divisionForInt returns h/w.
                                 layoutParams.width=mDialogWidth;
                                 // keep the image's aspect ratio at the dialog width
                                 Double haa = mDialogWidth* DoubleUtils.divisionForInt(h,w);
                                 layoutParams.height=haa.intValue();
                                 popupad_image_iv.setLayoutParams(layoutParams);
                                 // The same params object is handed to both views, so the Lottie
                                 // overlay always matches the image's size.
                                 popupad_lottie_view.setLayoutParams(layoutParams);
                             } catch (Throwable e) {
                                 e.printStackTrace();
                             }
                             // Returning false lets Glide still place the drawable into
                             // popupad_image_iv after the resize.
                             return false;
                         }
                     }).into(popupad_image_iv);
            }
            if(StringUtils.isNotEmpty(mSubTitle)){
                popupad_image_1_tv.setText(mSubTitle);
            }
            // The animation source doubles as the visibility switch: with no value, the overlay is
            // hidden rather than left empty.
            if(StringUtils.isNotEmpty(mFollowingAction)){
                popupad_lottie_view.setVisibility(View.VISIBLE);
                PopupadLottieUtil.loadLottieFromNet(mContext, popupad_lottie_view, mFollowingAction, true, false, null);
            }else{
                popupad_lottie_view.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {

            // Runs even if image or text setup threw above, because it sits in its own try block.
            if (mIPopupadImage != null) {
                        mIPopupadImage.initData();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {

            // Starts the countdown. The first tick arrives after one second.
            handler.sendEmptyMessageDelayed(0,1000);

        } catch (Throwable e) {
            e.getMessage();
        }
    }


    /**
     * Seconds left before auto-close. Each tick decrements it before display, so the label shows
     * 4s, 3s, 2s, 1s, 0s and then the dialog closes about five seconds after initData.
     */
    private int time = 5;
    /**
     * Bound to the looper of the thread that constructs the dialog, so ticks run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {

                time = time - 1;
                popupad_image_2_tv.setText(time+"s");
                // Reaching zero ends the chain: no new message is posted, and pending ones are
                // removed.
                if (time==0) {
                    dismiss();
                    handler.removeMessages(0);
                    return;
                }

                // Each tick schedules the next one, so only a single delayed message is pending at
                // any time.
                handler.sendEmptyMessageDelayed(0,1000);

            } catch (Throwable e) {
                e.getMessage();
            }

        }
    };


    @Override
    public void dismiss() {
        try {
            // Unregistering first stops shake events from reaching a dialog that is already
            // closing.
            SensorTool.RemoveShakeListener();
            isActive = false;
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
