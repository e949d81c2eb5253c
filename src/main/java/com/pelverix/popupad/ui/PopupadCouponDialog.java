/*
 * Shows a coupon pop-up that first displays an image, a title, a subtitle and a claim button, then
 * flips to a "go to card bag" state once the claim succeeds. The window and its scroll and image
 * areas are sized from the screen width read in onCreate. The IPopupadCoupon passed in drives the
 * flow: its initCallback receives the claim result, and getCard, openCardBag and close are called
 * from button clicks. Results reach the views through a Handler, and the isActive flag makes
 * results that arrive after dismiss() be ignored. Nearly every step is wrapped in its own try
 * block so that one failure does not skip the steps after it.
 */
package com.pelverix.popupad.ui;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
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
import android.widget.ScrollView;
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
import com.pelverix.popupad.interfaces.IPopupadCoupon;

public class PopupadCouponDialog extends Dialog {
    /**
     * Both animator sets are created in goCardBagUI and run together on the root view to give the
     * flip.
     */
    private AnimatorSet mRightOutAnimatorSet;//翻转到卡包界面的过渡动画
    private AnimatorSet mLeftInAnimatorSet;
    
    /**弹框上下文*/
    private Context mContext;
    /**领取优惠券接口**/
    private IPopupadCoupon mIPopupadCoupon;
    
    /**浮窗图片*/
    private String mImagePath;
    /**领取成功后的浮窗图片*/
    private String mImagePath2;

    //优惠券标题
    private String mTitle;
    private String mSubTitle;
    //按钮标题
    private String mButtonText;
    
    /**屏幕宽*/
    private int mScreenWidth = 1080;
    /**屏幕高*/
    private int mScreenHeight = 1920;
    
    /**浮窗宽*/
    int mDialogWidth = 1080;
    
    ScrollView popupad_coupon_sv;
    TextView popupad_coupon_tv_1;
    TextView popupad_coupon_tv_2;

    /**
     * The view that the flip animation rotates.
     */
    RelativeLayout popupad_coupon_rootview;
    TextView popupad_coupon_tv_gocardbag;//去卡包使用
    TextView popupad_coupon_tv_get;//一键领取
    TextView popupad_coupon_tv_get_2;//领取中
    ImageView popupad_coupon_iv;


    /**
     * Set to true in the constructor and to false in dismiss(); both the result callback and the
     * handler check it before touching any view.
     */
    private boolean isActive=false;

    /**
    * @param paramIPopupadCoupon 领取优惠券接口
    * @param paramImagePath 浮窗图片
    * 
    */
    public PopupadCouponDialog(Context context, boolean cancelable,String paramImagePath,String paramPicScale, String paramImagePath2,String paramTitle,String paramSubTitle,String paramButtonText,IPopupadCoupon paramIPopupadCoupon) {
        // The window setup below sits in a try block, so an exception leaves the remaining fields,
        // including the coupon interface, null.
        super(context,R.style.dialog_popupad_video);
        try {
            setCancelable(cancelable);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            isActive=true;
            mContext=context;
            mImagePath=paramImagePath;
            mImagePath2=paramImagePath2;
            mTitle=paramTitle;
            mSubTitle=paramSubTitle;
            mButtonText=paramButtonText;
            mIPopupadCoupon=paramIPopupadCoupon;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.popupad_coupon_dialog);
        // The order matters: the screen size must be read before setLayoutParams derives the width
        // from it, and the views must exist before initData fills them. If reading the metrics
        // fails, the 1080×1920 defaults are used.
        getDefaultDisplay();
        setLayoutParams();
        initView();
        initData();
        
    }
    
    public void getDefaultDisplay(){
        try {
            
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void setLayoutParams(){
        try {
            // The dialog width is a fixed fraction of the screen width, for example 1080 ×
            // 0.8026666… = 866.88, which truncates to 866 px.
            mDialogWidth=(int)(mScreenWidth*0.8026666666666666);
            //动态设置宽
            android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
                p.width = mDialogWidth;
            getWindow().setAttributes(p);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public void initView() {
        try {
            popupad_coupon_sv = (ScrollView)findViewById(R.id.popupad_coupon_sv);
            popupad_coupon_tv_1 = (TextView)findViewById(R.id.popupad_coupon_tv_1);
            popupad_coupon_tv_2 = (TextView)findViewById(R.id.popupad_coupon_tv_2);
            popupad_coupon_rootview = (RelativeLayout)findViewById(R.id.popupad_coupon_rootview);
            popupad_coupon_tv_gocardbag=(TextView)findViewById(R.id.popupad_coupon_tv_gocardbag);
            // Opens the card bag through the interface and then closes the dialog; dismiss runs
            // even if openCardBag throws.
            popupad_coupon_tv_gocardbag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(mIPopupadCoupon!=null){
                            mIPopupadCoupon.openCardBag();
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
            popupad_coupon_tv_get_2=(TextView)findViewById(R.id.popupad_coupon_tv_get_2);
            popupad_coupon_tv_get=(TextView)findViewById(R.id.popupad_coupon_tv_get);
            popupad_coupon_tv_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Switches at once to the in-progress button and hides the card-bag link
                        // before asking the interface for the card. The handler later restores or
                        // replaces these states when the result arrives.
                        popupad_coupon_tv_get.setVisibility(View.INVISIBLE);
                        popupad_coupon_tv_get_2.setVisibility(View.VISIBLE);
                        popupad_coupon_tv_gocardbag.setVisibility(View.GONE);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        if(mIPopupadCoupon!=null){
                            mIPopupadCoupon.getCard();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // Giving the image an empty click listener makes it clickable, so taps on the image
            // are consumed there and do nothing.
            popupad_coupon_iv = (ImageView)findViewById(R.id.popupad_coupon_iv);
            // 拦截图片点击
            popupad_coupon_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                }
            });
            // Close notifies the interface first and then dismisses, each in its own try block.
            View common_iv_close=findViewById(R.id.common_iv_close);
            common_iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(mIPopupadCoupon!=null){
                            mIPopupadCoupon.close();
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
            
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Called only from the success branch of the handler: it flips the root view and swaps in the
     * post-claim image.
     */
    public void goCardBagUI(){
        //更换UI 
        try {
            mRightOutAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.popupad_coupon_anim_right_out);
            mLeftInAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.popupad_coupon_anim_left_in);
            // change the camera distance
            float distance = 16000;
            // The camera distance scales with the screen density, for example 3.0 × 16000 = 48000.
            // A larger distance keeps the 3D rotation from distorting strongly as the view turns.
            float scale = mContext.getResources().getDisplayMetrics().density * distance;
            popupad_coupon_rootview.setCameraDistance(scale);
            popupad_coupon_rootview.setCameraDistance(scale);
            mRightOutAnimatorSet.setTarget(popupad_coupon_rootview);
            mLeftInAnimatorSet.setTarget(popupad_coupon_rootview);
            // Both sets start together on the same target, so their timing and start delays in the
            // animator resources decide how the two halves of the flip line up.
            mRightOutAnimatorSet.start();
            mLeftInAnimatorSet.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // With no second image path, the image loaded first stays in place after the flip.
            if(StringUtils.isNotEmpty(mImagePath2)){
                
                Glide.with(mContext).load(mImagePath2).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            int tmpImageWidth = 0;
                            int tmpImageHeight=0;
                            int mDialogImageWidth = 0;
                            try {
                                // The image width is 0.736 of the screen width, for example 1080 ×
                                // 0.736 = 794.88, which truncates to 794 px. This is narrower than
                                // the dialog's 866.
                                int defaultWidth=(int)(mScreenWidth*0.736);
                                mDialogImageWidth = defaultWidth;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            try {
                                tmpImageWidth = resource.getIntrinsicWidth();
                                tmpImageHeight=resource.getIntrinsicHeight();
                                LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)popupad_coupon_iv.getLayoutParams();
                                layoutParams.width = mDialogImageWidth;
                                // The height is the fixed width multiplied by the value
                                // DoubleUtils.divisionForInt gives for the drawable's intrinsic
                                // height and width. The cast requires the image's parent to be a
                                // LinearLayout; otherwise the catch leaves the size unchanged.
                                layoutParams.height =Double.valueOf(mDialogImageWidth*DoubleUtils.divisionForInt(tmpImageHeight,tmpImageWidth)).intValue();
                                popupad_coupon_iv.setLayoutParams(layoutParams);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // Returning false lets Glide go on and set the drawable into the
                            // ImageView, and on failure lets it apply its normal error handling.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            
                            return false;
                        }
                    }).into(popupad_coupon_iv);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The result callback is registered before mIPopupadCoupon.initData() is called at the end, so
     * it is in place before the interface starts its own work.
     */
    public void initData(){
        try {
            if(mIPopupadCoupon!=null){
                mIPopupadCoupon.initCallback(new IObject(){

                    @Override
                    public void callback(Object obj) {
                        try {
                            if(isActive){
                                // The callback expects an array laid out as {"onComplete", Boolean
                                // success, String errorMessage}, with the message read only on
                                // failure. Any other first element is ignored. A wrong type throws
                                // and is swallowed by the catch.
                                Object[] tmp=(Object[]) obj;
                                if(tmp[0]!=null && String.valueOf(tmp[0]).equals("onComplete")){
                                    boolean isVoucher= (boolean)tmp[1];
                                    if(isVoucher){
                                        //成功
                                        Message tmpMessage=new Message();
                                        tmpMessage.what=0;
                                        // The result goes through the handler because the callback
                                        // may run on any thread, while the handler runs its
                                        // messages on the thread whose Looper it was created on.
                                        // Code 0 means success and code 100 means failure.
                                        handler_coupon.sendMessage(tmpMessage);
                                    }else{
                                        //失败
                                        String errmsg=(String)tmp[2];
                                        Message tmpMessage=new Message();
                                        tmpMessage.what=100;
                                        tmpMessage.obj=errmsg;
                                        handler_coupon.sendMessage(tmpMessage);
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
            // Null or empty texts leave whatever the layout already shows; the button text is
            // copied to both the normal button and the in-progress button.
            if(StringUtils.isNotEmpty(mTitle)){
                popupad_coupon_tv_1.setText(mTitle);
            }
            if(StringUtils.isNotEmpty(mSubTitle)){
                popupad_coupon_tv_2.setText(mSubTitle);
            }
            if(StringUtils.isNotEmpty(mButtonText)){
                popupad_coupon_tv_get.setText(mButtonText);
                popupad_coupon_tv_get_2.setText(mButtonText);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            //重置ScrollView的大小
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)popupad_coupon_sv.getLayoutParams();
            layoutParams.width=mDialogWidth;
            // The scroll area takes the dialog width and a height of 0.7466… of the screen width,
            // for example 1080 → 806.4, which truncates to 806 px. The height uses the screen
            // width rather than the screen height.
            layoutParams.height=Double.valueOf(mScreenWidth*0.7466666666666667).intValue();
            popupad_coupon_sv.setLayoutParams(layoutParams);
            // Resets the scroll position so the content is shown from the top after the resize.
            popupad_coupon_sv.scrollTo(0, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The first image is sized with the same rule as the post-claim image in goCardBagUI.
            if(StringUtils.isNotEmpty(mImagePath)){
                Glide.with(mContext).load(mImagePath).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            int tmpImageWidth = 0;
                            int tmpImageHeight=0;
                            int mDialogImageWidth = 0;
                            try {
                                int defaultWidth=(int)(mScreenWidth*0.736);
                            mDialogImageWidth = defaultWidth;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            try {
                                tmpImageWidth = resource.getIntrinsicWidth();
                                tmpImageHeight=resource.getIntrinsicHeight();
                                    LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)popupad_coupon_iv.getLayoutParams();
                                    layoutParams.width = mDialogImageWidth;
                                    layoutParams.height =Double.valueOf(mDialogImageWidth*DoubleUtils.divisionForInt(tmpImageHeight,tmpImageWidth)).intValue();
                                    popupad_coupon_iv.setLayoutParams(layoutParams);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            
                            return false;
                        }
                    }).into(popupad_coupon_iv);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if(mIPopupadCoupon!=null){
                // Called last, after the views are filled and the result callback is registered.
                mIPopupadCoupon.initData();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void dismiss() {
        try {
            // The flag is cleared first, so pending handler messages and late callbacks are
            // ignored even if super.dismiss() throws.
            isActive=false;
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A Handler built without arguments is bound to the Looper of the thread that creates the
     * dialog, so its messages run on that thread.
     */
    private Handler handler_coupon = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if(isActive){
                    switch (msg.what) {
                        case 100://领取失败
                            try {
                                // On failure the claim button is shown again so the user can
                                // retry, and the error text from the callback is shown as a toast.
                                popupad_coupon_tv_get.setVisibility(View.VISIBLE);
                                popupad_coupon_tv_get_2.setVisibility(View.INVISIBLE);
                                popupad_coupon_tv_gocardbag.setVisibility(View.GONE);
                                
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            try {
                                Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            break;
                        case 0://领取成功
                            try {
                                // On success both claim buttons are hidden and the card-bag link
                                // is shown; the texts are replaced before the flip animation
                                // starts.
                                popupad_coupon_tv_get.setVisibility(View.INVISIBLE);
                                popupad_coupon_tv_get_2.setVisibility(View.INVISIBLE);
                                popupad_coupon_tv_gocardbag.setVisibility(View.VISIBLE);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            try {
                                popupad_coupon_tv_1.setText("恭喜你已领取!");
                                popupad_coupon_tv_2.setText("优惠券已放入卡包");
                                goCardBagUI();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
}
