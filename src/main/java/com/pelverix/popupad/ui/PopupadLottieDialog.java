/*
 * Shows a network-loaded Lottie animation in a dialog about 80% of the screen wide, and reports
 * taps to an IPopupadImage callback. onCreate reads the screen size, sets the window width from
 * it, wires the animation view and close view, then asks PopupadLottieUtil to load the animation
 * and calls the callback's initData. The loader reports back through an IObject callback, and on
 * its "onResult" event the view is resized to the dialog width with the animation's own aspect
 * ratio. Tapping the animation reports clickView and the close view reports close; both then
 * dismiss.
 */
package com.pelverix.popupad.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.popupad.R;
import com.pelverix.popupad.interfaces.IPopupadImage;
import com.pelverix.popupad.utils.PopupadLottieUtil;
import com.pelverix.popupad.widget.PopupadLottieView;

public class PopupadLottieDialog extends Dialog {
    /**
     * Found in initView and resized from the loader callback, so initView must run before
     * initData.
     */
    PopupadLottieView popupad_lottie_view;

    private boolean isActive = false;//界面是否可用
    private Context mContext;
    /**
     * The load below uses mFollowingAction; mImagePath is only stored.
     */
    private String mImagePath, mFollowingAction;
    private IPopupadImage mIPopupadImage;


    /**
     * Defaults kept if the display metrics cannot be read.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;
    /**
     * Dialog width in pixels, set in setLayoutParams and read when the animation size arrives.
     */
    int mDialogWidth = 1080;

    public PopupadLottieDialog(Context context, boolean cancelable, String paramImagePath, String followingAction, IPopupadImage paramIPopupadImage) {
        super(context, R.style.dialog_popupad_video);
        try {
            setCancelable(cancelable);
            // Clearing both flags makes the window focusable and lets it use the input method.
            getWindow()
                    .clearFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            isActive = true;
            mContext = context;
            mImagePath = paramImagePath;
            mFollowingAction = followingAction;
            mIPopupadImage = paramIPopupadImage;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupad_lottie_dialog);
        // Screen size, then dialog width, then views, then data: each step reads what the one
        // before it set.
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
            // Example: a 1440-pixel-wide screen gives 1440 × 0.802666… = 1155.84, truncated by the
            // cast to 1155.
            mResultWidth = (int) (mScreenWidth * 0.80266666666666666666666666666667);
            mDialogWidth = mResultWidth;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = mDialogWidth;
            getWindow().setAttributes(lp);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        popupad_lottie_view = (PopupadLottieView) findViewById(R.id.popupad_lottie_view);
        popupad_lottie_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is guarded separately so the dialog still dismisses if clickView
                // throws.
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
            // With no following action nothing is loaded, but the callback's initData still runs
            // below.
            if (StringUtils.isNotEmpty(mFollowingAction)) {
                PopupadLottieUtil.loadLottieFromNet(mContext, popupad_lottie_view, mFollowingAction, true, true, new IObject() {
                    @Override
                    public void callback(Object object) {
                        try {
                            Object[] obj = (Object[]) object;
                            // The callback receives an Object[] whose first entry is an event tag;
                            // only "onResult" is handled, and any other tag is ignored.
                            if (obj[0] != null && String.valueOf(obj[0]).equals("onResult")) {
                                // The casts unbox Integer values at indices 1 and 2; any other
                                // type throws and is caught below.
                                int w = (int) obj[1];
                                int h = (int) obj[2];

                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupad_lottie_view.getLayoutParams();
                                layoutParams.width = mDialogWidth;
                                // Integer arithmetic multiplies first, then divides: 866 × 600 /
                                // 800 = 519600 / 800 = 649 after truncation; a w of 0 throws
                                // ArithmeticException, which is caught and logged.
                                layoutParams.height = mDialogWidth * h / w;
                                popupad_lottie_view.setLayoutParams(layoutParams);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Runs straight after the load is requested, not after the animation arrives.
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
            // The flag is cleared before the framework dismiss; any error is logged and swallowed.
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
