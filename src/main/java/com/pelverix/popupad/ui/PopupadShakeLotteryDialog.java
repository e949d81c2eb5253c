/*
 * Shows a shake-to-play lottery popup: a tappable main image, an optional Lottie animation over
 * it, title texts and two action images, with taps and device shakes forwarded to an
 * IPopupadShakeLottery listener. onCreate reads the screen size, sizes the window, wires the views
 * and loads content, in that order. The listener reports a result through a callback registered in
 * initData, which loads the matching image from mImgs and swaps the first bottom bar for the
 * second. The isActive flag is set in the constructor and cleared in dismiss, so a callback that
 * arrives after closing leaves the views alone.
 */
package com.pelverix.popupad.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.pelverix.android.common2.IObject;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.popupad.R;
import com.pelverix.popupad.interfaces.IPopupadShakeLottery;
import com.pelverix.popupad.utils.PopupadLottieUtil;
import com.pelverix.popupad.utils.SensorTool;
import com.pelverix.popupad.widget.PopupadLottieView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupadShakeLotteryDialog extends Dialog {

    /**
     * Views of the first state: the main image with its overlaid Lottie view, and a bottom bar
     * holding the title and subtitle texts that starts a lottery when tapped.
     */
    LinearLayout popupad_bottom_lin1;
    TextView popupad_image_1_tv;
    TextView popupad_image_2_tv;
    PopupadLottieView popupad_lottie_view;
    ImageView popupad_image_iv;

    /**
     * Views of the second state, made visible only after an "onComplete" result with an index
     * inside mImgs.
     */
    LinearLayout popupad_bottom_lin2;
    ImageView popupad_image_iv2;
    ImageView popupad_image_iv3;

    /**
     * Fallback size, used as is if reading the display metrics in getDefaultDisplay throws.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;

    /**
     * mDialogWidth is recomputed in setLayoutParams and later read by the image-load listeners,
     * which run after onCreate, to size the main image, the Lottie view and the second bar.
     */
    int mDialogWidth = 1080;
    int mButtonWidth = 1080;

    private boolean isActive = false;

    private IPopupadShakeLottery mIPopupadImage;
    /**
     * Set true on the first shake that reaches the listener and never reset in this class, so each
     * dialog sends at most one shake-triggered lottery.
     */
    boolean isShakeing;
    private Context mContext;
    private String mImagePath;

    private String mImagePath2;
    private String mImagePath3;
    private String mFollowingAction;
    private String mTitle;
    private String mSubTitle;

    /**
     * Each element is read as an object with a "pic" URL string, selected by the index that
     * arrives with "onComplete".
     */
    private JSONArray mImgs;

    public PopupadShakeLotteryDialog(Context context,
                                boolean isCancel,
                                String paramImagePath,
                                String paramFollowingAction,
                                String paramImagePath2,
                                String paramImagePath3,
                                JSONArray paramImgs,
                                String paramTitle,
                                String paramSubTitle,
                                IPopupadShakeLottery paramIPopupadImage
                                ) {
        super(context, R.style.dialog_popupad_video);
        try {
            setCancelable(isCancel);
            // Clearing both flags lets the dialog window take focus and interact with the input
            // method.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            isActive = true;
            this.mContext = context;
            this.mImagePath = paramImagePath;
            this.mImagePath2 = paramImagePath2;
            this.mImagePath3 = paramImagePath3;
            this.mFollowingAction = paramFollowingAction;
            this.mIPopupadImage = paramIPopupadImage;
            this.mTitle = paramTitle;
            this.mSubTitle = paramSubTitle;
            this.mImgs = paramImgs;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there returns views
        // from this layout.
        setContentView(R.layout.popupad_shakelottery_dialog);
        // Screen metrics come first because setLayoutParams derives the dialog width from
        // mScreenWidth.
        getDefaultDisplay();
        setLayoutParams();
        initView();
        initData();
    }

    public void getDefaultDisplay() {
        try {
            DisplayMetrics metric = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
            mScreenWidth = metric.widthPixels;
            mScreenHeight = metric.heightPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void setLayoutParams(){
        try {
            // Truncating casts, e.g. a 1080 px wide screen gives 1080 * 0.80266 = 866.88, so 866,
            // and then 866 * 0.70645 = 611.79, so 611.
            mDialogWidth = (int)(mScreenWidth * 0.802666666666666666667);
            mButtonWidth = (int)(mDialogWidth * 0.7064516129032258);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = mDialogWidth;
            getWindow().setAttributes(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initView() {

        popupad_image_iv = findViewById(R.id.popupad_image_iv);
        popupad_lottie_view = findViewById(R.id.popupad_lottie_view);

        popupad_bottom_lin1 = findViewById(R.id.popupad_bottom_lin1);
        popupad_image_1_tv = findViewById(R.id.popupad_image_1_tv);
        popupad_image_2_tv = findViewById(R.id.popupad_image_2_tv);

        popupad_bottom_lin2 = findViewById(R.id.popupad_bottom_lin2);
        popupad_image_iv2 = findViewById(R.id.popupad_image_iv2);
        popupad_image_iv3 = findViewById(R.id.popupad_image_iv3);

        // A tap on the main image passes 1 to toLottery, while a shake passes 0, so the listener
        // can tell the two triggers apart.
        popupad_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(mIPopupadImage != null){
                        mIPopupadImage.toLottery(1);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        popupad_image_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(mIPopupadImage != null){
                        mIPopupadImage.saveImg();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        popupad_image_iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener call and dismiss sit in separate try blocks, so the dialog still
                // closes if toUse throws.
                try {
                    if(mIPopupadImage != null){
                        mIPopupadImage.toUse();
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

        popupad_bottom_lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(mIPopupadImage != null){
                        mIPopupadImage.toLottery(1);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.common_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(mIPopupadImage != null){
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

        // Passes 12 to SensorTool along with the listener; the registration is undone in dismiss
        // through SensorTool.RemoveShakeListener.
        SensorTool.SetShakeListener(mContext, 12, new SensorTool.ShakeListener() {
            @Override
            public void onShake() {
                if(mIPopupadImage != null && !isShakeing) {
                    mIPopupadImage.toLottery(0);
                    isShakeing = true;
                }
            }
        });
    }

    public void initData() {
        try {
            if(mIPopupadImage != null){
                // Registered before the listener's initData is called at the end of this method,
                // so a result delivered during or after that call finds the callback in place.
                mIPopupadImage.initCallback(new IObject() {
                    @Override
                    public void callback(Object object) {
                        try {
                            if (!isActive) {
                                return;
                            }

                            // The payload is an Object array: element 0 is compared by its string
                            // form with "onComplete" and element 1 is cast to an int index; any
                            // other status is ignored.
                            Object[] resp = (Object[]) object;
                            if (resp[0] != null && String.valueOf(resp[0]).equals("onComplete")) {

                                int number = (int)resp[1];

                                // An index at or beyond the array length changes nothing; a
                                // negative one makes getJSONObject throw, which the outer catch
                                // absorbs.
                                if(mImgs != null && mImgs.length() > number){
                                    JSONObject jsonObject = mImgs.getJSONObject(number);
                                    String pic = jsonObject.getString("pic");
                                    Glide.with(mContext).load(pic).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Returning false from either listener method leaves
                                            // Glide to do its default handling, so on success the
                                            // drawable is still set into popupad_image_iv.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            try {
                                                // Keeps the picture's aspect ratio at the dialog
                                                // width: a 750 x 1000 image with mDialogWidth 866
                                                // and a ratio of 1.3333 gives a height of 1154 after
                                                // intValue truncation.
                                                int width = resource.getIntrinsicWidth();
                                                int height = resource.getIntrinsicHeight();

                                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupad_image_iv.getLayoutParams();
                                                params.width = mDialogWidth;

                                                double rate = DoubleUtils.divisionForInt(height, width);
                                                params.height = Double.valueOf(params.width * rate).intValue();

                                                popupad_image_iv.setLayoutParams(params);
                                                // The Lottie view gets the same params object as the
                                                // image so that both views have the same size.
                                                popupad_lottie_view.setLayoutParams(params);

                                                // The second bar is stretched to the full dialog
                                                // width to match the resized image above it.
                                                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)  popupad_bottom_lin2.getLayoutParams();
                                                params3.width = mDialogWidth;
                                                popupad_bottom_lin2.setLayoutParams(params3);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    }).into(popupad_image_iv);

                                    // Switches to the result state: the first bar and the
                                    // animation are hidden and the save and use buttons appear.
                                    popupad_bottom_lin1.setVisibility(View.GONE);
                                    popupad_bottom_lin2.setVisibility(View.VISIBLE);
                                    popupad_lottie_view.setVisibility(View.GONE);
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
            // Sizes the main image the same way as the result callback, but leaves the second bar
            // alone because it is still hidden at this point.
            if(StringUtils.isNotEmpty(mImagePath)) {
                Glide.with(mContext).load(mImagePath).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        try {
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupad_image_iv.getLayoutParams();
                            params.width = mDialogWidth;

                            double rate = DoubleUtils.divisionForInt(height, width);
                            params.height = Double.valueOf(params.width * rate).intValue();
                            popupad_image_iv.setLayoutParams(params);
                            popupad_lottie_view.setLayoutParams(params);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                }).into(popupad_image_iv);
            }

            // Empty or missing titles keep whatever text the layout defines.
            if(StringUtils.isNotEmpty(mTitle)){
                popupad_image_1_tv.setText(mTitle);
            }

            if(StringUtils.isNotEmpty(mSubTitle)){
                popupad_image_2_tv.setText(mSubTitle);
            }

            // A non-empty mFollowingAction is passed on as the Lottie source to load from the
            // network; otherwise the animation view is hidden.
            if(StringUtils.isNotEmpty(mFollowingAction)){
                popupad_lottie_view.setVisibility(View.VISIBLE);
                PopupadLottieUtil.loadLottieFromNet(mContext, popupad_lottie_view,  mFollowingAction,  true, false,  null);
            }else{
                popupad_lottie_view.setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(mImagePath2)) {
                Glide.with(mContext).load(mImagePath2).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(popupad_image_iv2);
            }

            if(StringUtils.isNotEmpty(mImagePath3)) {
                Glide.with(mContext).load(mImagePath3).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(popupad_image_iv3);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // Called last, after the callback is registered and the initial content is queued, and
            // in its own try so that earlier failures do not skip it.
            if(mIPopupadImage != null){
                mIPopupadImage.initData();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        try {
            // The shake listener is removed and isActive cleared before the window closes, so
            // neither a late shake nor a late callback reaches views that are gone.
            SensorTool.RemoveShakeListener();
            isActive = false;
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
