/*
 * Shows a shake-to-draw coupon popup with a main ad image, an optional Lottie animation and two
 * button rows, sized from the screen width and filled from image paths given to the constructor. A
 * draw starts on a tap on one of several views or on a phone shake; each start calls
 * IPopupadShakeCoupon.toDraw with a code for that view and decrements the local chance count.
 * Results come back through the IObject callback registered in initData and are posted to
 * handler_coupon, which either switches the visible buttons through updateDrawState or shows a
 * toast. onCreate must run its steps in a fixed order: display size, window width, views, then
 * data. dismiss unregisters the shake listener and marks the dialog inactive, so late results are
 * ignored.
 */
package com.pelverix.popupad.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.popupad.R;
import com.pelverix.popupad.interfaces.IPopupadShakeCoupon;
import com.pelverix.popupad.utils.PopupadLottieUtil;
import com.pelverix.popupad.utils.SensorTool;
import com.pelverix.popupad.widget.PopupadLottieView;

import org.json.JSONObject;

/**
 * The draw state lives in mShakeCount, isShakeing and isDelayed, which are read and written by the
 * click, shake and Handler callbacks.
 */
public class PopupadShakeCouponDialog extends Dialog {

    /**
     * Main ad image URL, loaded into popupad_image_iv; once it loads, its aspect ratio sets the
     * height of that view and of the Lottie view.
     */
    private String mImagePath;

    private Context mContext;

    ImageView popupad_image_iv;

    PopupadLottieView popupad_lottie_view;

    RelativeLayout popupad_bottom_rel;

    ImageView popupad_image_iv2;

    ImageView popupad_image_iv3;

    LinearLayout popupad_bottom_lin1;

    LinearLayout popupad_bottom_lin2;

    ImageView popupad_image_iv4;

    ImageView popupad_image_iv5;

    ImageView popupad_image_iv6;

    TextView popupad_tv1;

    //屏幕尺寸
    private int mScreenWidth = 1080;

    /**
     * The 1080 by 1920 defaults stay in place if reading the display metrics throws.
     */
    private int mScreenHeight = 1920;

    //根据屏幕尺寸按照一定比例缩小得到Dialog的宽度
    int mDialogWidth = 1080;

    //底部按钮的宽度
    int mButtonWidth = 1080;

    //Dialog是否仍在显示
    private boolean isActive = false;

    /**
     * Lottie source passed to PopupadLottieUtil.loadLottieFromNet; when it is empty the Lottie
     * view is hidden instead.
     */
    private String mFollowingAction;

    /**
     * Receives draw, home, use and close requests and supplies results through initCallback; every
     * call is null-checked, so with a null listener the buttons that dismiss still close the
     * dialog and the others do nothing.
     */
    private IPopupadShakeCoupon mIPopupadImage;

    /**
     * Paths 2 to 6 are loaded into popupad_image_iv4, iv5, iv6, iv2 and iv3 in that order, not
     * into the views with matching numbers.
     */
    private String mImagePath2;

    private String mImagePath3;

    private String mImagePath4;

    private String mImagePath5;

    private String mImagePath6;

    private String mActivityId;

    /**
     * Chances left; decremented locally each time a draw starts and handed to updateDrawState, so
     * the label and the button choice follow this local count.
     */
    private int mShakeCount;

    //是否正在摇一摇
    boolean isShakeing = false;

    /**
     * A shake draws only when both gates are open: isShakeing stays set until handler_coupon
     * handles a result, and isDelayed stays cleared until two seconds after the last shake.
     */
    boolean isDelayed = true;

    /**
     * Created with the looper of the thread that constructs the dialog; message 0 reopens the
     * isDelayed gate after the delay sent from onShake.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                isDelayed = true;
            }
        }
    };

    /**
     * cancelable controls whether back-key cancelling is allowed; the other arguments are only
     * stored here and are used once onCreate runs.
     */
    public PopupadShakeCouponDialog(Context context, boolean cancelable, String imagePath,
                                    String FollowingAction, String imagePath2, String imagePath3,
                                    String imagePath4, String imagePath5, String imagePath6,
                                    String ActivityId, int shakeCount, IPopupadShakeCoupon iPopupadImage) {
        super(context, R.style.dialog_popupad_video);
        try {
            this.setCancelable(cancelable);
            //让Dialog可获取焦点并可弹出输入法
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Set before any view exists, so result callbacks are accepted from the start until
            // dismiss clears it.
            isActive = true;
            //实例化
            mContext = context;
            mImagePath = imagePath;
            mFollowingAction = FollowingAction;
            mIPopupadImage = iPopupadImage;
            mImagePath2 = imagePath2;
            mImagePath3 = imagePath3;
            mImagePath4 = imagePath4;
            mImagePath5 = imagePath5;
            mImagePath6 = imagePath6;
            mActivityId = ActivityId;
            mShakeCount = shakeCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupad_shakecoupon_dialog);
        // Order matters: the width ratios need the screen width, and initData needs the views
        // found by initView.
        getDefaultDisplay();
        setLayoutParams();
        initView();
        initData();
    }


    //获取手机分辨率尺寸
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
     * 根据屏幕尺寸,设置Dialog的宽度
     */
    public void setLayoutParams() {
        try {
            // Example: a 1080-pixel-wide screen gives a dialog width of 866 and a button width of
            // 611, each truncated by its int cast.
            mDialogWidth = (int) (mScreenWidth * 0.8026666666666666);
            mButtonWidth = (int) (mDialogWidth * 0.7064516129032258);
            // Only the window width is changed; the height keeps whatever the window attributes
            // already hold.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = mDialogWidth;
            getWindow().setAttributes(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化View
     */
    public void initView() {
        // **********************初始化View*********************
        popupad_image_iv = (ImageView) findViewById(R.id.popupad_image_iv);
        popupad_lottie_view = (PopupadLottieView) findViewById(R.id.popupad_lottie_view);
        popupad_bottom_rel = (RelativeLayout) findViewById(R.id.popupad_bottom_rel);
        popupad_image_iv2 = (ImageView) findViewById(R.id.popupad_image_iv2);
        popupad_image_iv3 = (ImageView) findViewById(R.id.popupad_image_iv3);
        popupad_bottom_lin1 = (LinearLayout) findViewById(R.id.popupad_bottom_lin1);
        popupad_bottom_lin2 = (LinearLayout) findViewById(R.id.popupad_bottom_lin2);
        popupad_image_iv4 = (ImageView) findViewById(R.id.popupad_image_iv4);
        popupad_image_iv5 = (ImageView) findViewById(R.id.popupad_image_iv5);
        popupad_image_iv6 = (ImageView) findViewById(R.id.popupad_image_iv6);
        popupad_tv1 = (TextView) findViewById(R.id.popupad_tv1);


        // **********************设置点击事件*********************
        popupad_image_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Taps on iv2, iv4, popupad_image_iv and popupad_bottom_lin1 start a draw with
                    // codes 5, 2, 0 and 0, and only while mShakeCount is above zero; unlike a
                    // shake, none of them checks isShakeing or isDelayed.
                    if (mIPopupadImage != null && mShakeCount > 0) {
                        mIPopupadImage.toDraw(5);
                        mShakeCount--;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // iv3 and iv5 are the buttons shown when no chances remain; they report home with codes 6
        // and 3 and then dismiss, even if the listener call threw.
        popupad_image_iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mIPopupadImage != null) {
                        mIPopupadImage.toHome(6);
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
        popupad_image_iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mIPopupadImage != null && mShakeCount > 0) {
                        mIPopupadImage.toDraw(2);
                        mShakeCount--;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        popupad_image_iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mIPopupadImage != null) {
                        mIPopupadImage.toHome(3);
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
        // Reports use, but closes the dialog only when no chances remain, so with chances left it
        // stays open for another draw.
        popupad_image_iv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mIPopupadImage != null) {
                        mIPopupadImage.toUse();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    if (mShakeCount == 0) {
                        dismiss();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Close notifies the listener first, then dismisses whether or not that notification
        // failed.
        findViewById(R.id.common_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        popupad_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mIPopupadImage != null && mShakeCount > 0) {
                        mIPopupadImage.toDraw(0);
                        mShakeCount--;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        popupad_bottom_lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mIPopupadImage != null && mShakeCount > 0) {
                        mIPopupadImage.toDraw(0);
                        mShakeCount--;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // **********************摇一摇*********************
        SensorTool.SetShakeListener(mContext, 20, new SensorTool.ShakeListener() {
            @Override
            public void onShake() {
                // A shake draws with code 1 only when a chance remains and both gates are open,
                // then shuts both gates; the delayed message 0 reopens isDelayed, and
                // handler_coupon reopens isShakeing.
                if (mIPopupadImage != null && mShakeCount > 0) {
                    if (!isShakeing && isDelayed) {
                        mIPopupadImage.toDraw(1);
                        mShakeCount--;
                        isShakeing = true;
                        handler.sendEmptyMessageDelayed(0, 2 * 1000);
                        isDelayed = false;
                    }
                }
            }
        });

    }

    /**
     * 初始化数据
     */
    public void initData() {
        try {
            if (mIPopupadImage != null) {
                // Registered before the images load and before the listener's initData is called,
                // so the callback is already in place when that call runs.
                mIPopupadImage.initCallback(new IObject() {
                    @Override
                    public void callback(Object object) {
                        try {
                            // Expects an Object array of action name, draw flag and description;
                            // actions other than onComplete are ignored, and a wrongly shaped
                            // array throws and is swallowed here.
                            if (isActive) {
                                Object[] objects = (Object[]) object;
                                if (objects[0] != null) {
                                    String str = String.valueOf(objects[0]);
                                    if (str.equals("onComplete")) {
                                        boolean isDraw = (boolean) objects[1];
                                        String desc = String.valueOf(objects[2]);
                                        // Both outcomes go through handler_coupon so the view
                                        // changes run on that handler's thread: what 0 carries the
                                        // prize JSON text and what 100 carries the failure text.
                                        if (isDraw) {
                                            //抽奖成功
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = desc;
                                            handler_coupon.sendMessage(msg);
                                        } else {
                                            //抽奖失败
                                            Message msg = new Message();
                                            msg.what = 100;
                                            msg.obj = desc;
                                            handler_coupon.sendMessage(msg);
                                        }
                                    }
                                }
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

        try {
            //************************加载广告图片****************************
            if (StringUtils.isNotEmpty(mImagePath)) {
                // DiskCacheStrategy.SOURCE caches the downloaded original; the listener resizes
                // the views once the image has arrived.
                Glide.with(mContext).load(mImagePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // Returning false leaves failure handling to Glide's default behaviour.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        try {
                            //根据原图的尺寸比例调正ImageView尺寸
                            int width = glideDrawable.getIntrinsicWidth();
                            int height = glideDrawable.getIntrinsicHeight();
                            RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) popupad_image_iv.getLayoutParams();
                            adParams.width = mDialogWidth;
                            // Height follows the image ratio at the dialog width: if the helper
                            // returns 0.75 for an 800 by 600 image, an 866-pixel width gives a
                            // height of 649 after truncation.
                            double widthHeight = DoubleUtils.divisionForInt(height, width);
                            double imageHeight = widthHeight * adParams.width;
                            adParams.height = Double.valueOf(imageHeight).intValue();
                            popupad_image_iv.setLayoutParams(adParams);
                            // The same params object is set on the Lottie view, so the animation
                            // covers exactly the image area.
                            popupad_lottie_view.setLayoutParams(adParams);

                            //按固定比例调整按钮区域尺寸
                            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) popupad_bottom_rel.getLayoutParams();
                            buttonParams.width = mButtonWidth;
                            // The button area uses a fixed ratio against mButtonWidth, independent
                            // of the image size.
                            double widthHeight1 = DoubleUtils.divisionForInt(43, 219);
                            double buttonHeight = widthHeight1 * buttonParams.width;
                            buttonParams.height = Double.valueOf(buttonHeight).intValue();
                            popupad_bottom_rel.setLayoutParams(buttonParams);

                            RelativeLayout.LayoutParams buttonParams2 = (RelativeLayout.LayoutParams) popupad_bottom_lin2.getLayoutParams();
                            buttonParams2.width = mDialogWidth;
                            popupad_bottom_lin2.setLayoutParams(buttonParams2);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still place the drawable into
                        // popupad_image_iv.
                        return false;
                    }
                }).into(popupad_image_iv);
            }
            if (StringUtils.isNotEmpty(mImagePath2)) {
                Glide.with(mContext).load(mImagePath2).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(popupad_image_iv4);
            }
            if (StringUtils.isNotEmpty(mImagePath3)) {
                Glide.with(mContext).load(mImagePath3).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(popupad_image_iv5);
            }
            if (StringUtils.isNotEmpty(mImagePath4)) {
                Glide.with(mContext).load(mImagePath4).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(popupad_image_iv6);
            }
            // The first label shows the count given to the constructor; updateDrawState later
            // switches to the remaining-count wording.
            popupad_tv1.setText(mShakeCount+"次机会");
            if (StringUtils.isNotEmpty(mFollowingAction)){
                //动画
                popupad_lottie_view.setVisibility(View.VISIBLE);
                PopupadLottieUtil.loadLottieFromNet(mContext, popupad_lottie_view, mFollowingAction, true, true, null);
            }else {
                popupad_lottie_view.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(mImagePath5)) {
                Glide.with(mContext).load(mImagePath5).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(popupad_image_iv2);
            }
            if (StringUtils.isNotEmpty(mImagePath6)) {
                Glide.with(mContext).load(mImagePath6).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(popupad_image_iv3);
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }

        //**********************初始化回调******************************
        try {
            if (mIPopupadImage != null) {
                // Called last, after the callback, views and images are set up, so the listener
                // can start work that reports back through the callback.
                mIPopupadImage.initData();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新抽奖状态
     *
     * @param isDraw   是否已经抽过奖
     * @param hasCount 还有多少次机会
     */
    public void updateDrawState(String imagePath, boolean isDraw, int hasCount) {
        // isDraw chooses between the opened-prize row (lin2 with iv4 or iv5) and the unopened row
        // (popupad_bottom_rel with iv2 or iv3); a hasCount above zero shows that row's draw
        // button, otherwise its home button. The Lottie view is hidden either way, and a non-empty
        // imagePath replaces the main image.
        try {
            if (isDraw) {
                popupad_bottom_rel.setVisibility(View.GONE);
                popupad_bottom_lin1.setVisibility(View.GONE);
                popupad_bottom_lin2.setVisibility(View.VISIBLE);
                if (hasCount > 0) {
                    popupad_image_iv4.setVisibility(View.VISIBLE);
                    popupad_image_iv5.setVisibility(View.GONE);
                } else {
                    popupad_image_iv4.setVisibility(View.GONE);
                    popupad_image_iv5.setVisibility(View.VISIBLE);
                }
            } else {
                popupad_bottom_rel.setVisibility(View.VISIBLE);
                if (hasCount > 0) {
                    popupad_image_iv2.setVisibility(View.VISIBLE);
                    popupad_image_iv3.setVisibility(View.GONE);
                } else {
                    popupad_image_iv2.setVisibility(View.GONE);
                    popupad_image_iv3.setVisibility(View.VISIBLE);
                }
                popupad_bottom_lin1.setVisibility(View.GONE);
                popupad_bottom_lin2.setVisibility(View.GONE);

            }
            // Zero or negative counts are both shown as zero.
            if (hasCount > 0) {
                popupad_tv1.setText("还剩" + hasCount + "次机会");
            } else {
                popupad_tv1.setText("还剩0次机会");
            }
            if (StringUtils.isNotEmpty(imagePath)) {
                Glide.with(mContext).load(imagePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).
                        into(popupad_image_iv);
            }
            popupad_lottie_view.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Runs on the looper of the thread that constructs the dialog. After dismiss, isActive is
     * false and results are dropped, but isShakeing is still cleared on every message.
     */
    private Handler handler_coupon = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (isActive) {
                    switch (msg.what) {
                        case 0:
                            //抽奖成功
                            try {
                                String resultmsg = (String) msg.obj;
                                final JSONObject jsonObject = new JSONObject(resultmsg);
                                String typeCode = jsonObject.getString("typeCode");
                                String imagePath = jsonObject.getString("prizeBigImage");
                                // A missing typeCode or prizeBigImage key makes getString throw,
                                // so the views are not updated; a literal NULL typeCode counts as
                                // no prize and shows the unopened row.
                                if (StringUtils.isNotEmpty(typeCode) && !typeCode.equals("NULL")) {
                                    //抽完奖,显示拆开的图片
                                    updateDrawState(imagePath, true, mShakeCount);
                                } else {
                                    //没有奖
                                    updateDrawState(imagePath, false, mShakeCount);
                                }
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                            break;
                        case 100:
                            try {
                                String msgs = (String) msg.obj;
                                if (StringUtils.isNotEmpty(msgs)) {
                                    Toast.makeText(mContext, msgs, Toast.LENGTH_SHORT).show();
                                }
                                // When the failure text contains this code, the dialog zeroes its
                                // chances and closes; a null text throws at contains and is
                                // swallowed by the inner catch.
                                if (msgs.contains("4152003")){
                                    mShakeCount=0;
                                    dismiss();
                                }
                            } catch (Throwable e) {
                                e.getMessage();
                            }
                            break;
                    }
                }
                // Cleared outside the inner try blocks, so a malformed result still allows the
                // next shake.
                isShakeing=false;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void dismiss() {
        try {
            // Unregisters the shake listener before dismissing, and clearing isActive turns any
            // result still in flight into a no-op.
            SensorTool.RemoveShakeListener();
            isActive = false;
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
