/*
 * Binds one coupon advertisement card in the home list from the HomeRvItemCoupon passed to
 * setData, reading all content from its getAdNewLaunch() data. The constructor looks up the views
 * and gives the cover, the Lottie view and the video container one shared size. setData fills
 * texts and visibility, installs click handlers, and stores an exposure tag on the item view.
 * Tapping the claim text sends one of two coupon requests through HomeManager, chosen by the
 * flash-sale flag. Each response callback posts a Message to home_couponHandler, which shows a
 * toast and, on success, tells the list listener the item's position. onViewAttachedToWindow reads
 * the item stored by setData, so it only has an effect once setData has run.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.IServiceHomeRvListListener;
import com.reactnativecommunity.netinfo.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;
import com.pelverix.toast.widget.ToastUtils;
import com.pelverix.video.exoplayer.VideoView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The click handlers and the response handler run later than setData, so they read the bound item,
 * listener and position from fields and captured values rather than from setData's locals.
 */
public class HomeRvItemHolderCoupon extends HomeRvItemHolder {
    View mItemView = null;
    RelativeLayout item_homev5_coupon_rootview;
    ImageView item_homev5_coupon_iv1; // 封面
    TextView item_homev5_coupon_tv1; // 左上角标签
    TextView item_homev5_coupon_tv2; // 领取
    TextView item_homev5_coupon_tv3; // 去卡包
    TextView item_homev5_coupon_tv4;
    TextView item_homev5_coupon_tv5;
    YumLottieAnimationView item_homev5_coupon_lottie;
    RelativeLayout homev5_live_bytebance_root;
    VideoView  homev5_video_surfaceView;
    Context mContext;
    HomeRvItemCoupon homeRvItemCoupon;
    IServiceHomeRvListListener miServiceHomeRvListListener;
    int mItemScreenWidth;
    /**
     * Cover height from the last parsed pic scale; it starts equal to the screen width and is not
     * updated when no scale is given.
     */
    int mItemImgHight;

    public HomeRvItemHolderCoupon(Context context,View itemView, int itemScreenWidth) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mItemScreenWidth = itemScreenWidth;
        // Until a pic scale is parsed, the stored cover height is the full item width.
        mItemImgHight = mItemScreenWidth;
        item_homev5_coupon_rootview = itemView.findViewById(R.id.item_homev5_coupon_rootview);
        item_homev5_coupon_iv1 = itemView.findViewById(R.id.item_homev5_coupon_iv1); // cover
        item_homev5_coupon_tv1 = itemView.findViewById(R.id.item_homev5_coupon_tv1);
        item_homev5_coupon_tv2 = itemView.findViewById(R.id.item_homev5_coupon_tv2);
        item_homev5_coupon_tv3 = itemView.findViewById(R.id.item_homev5_coupon_tv3);
        item_homev5_coupon_tv4 = itemView.findViewById(R.id.item_homev5_coupon_tv4);
        item_homev5_coupon_tv5 = itemView.findViewById(R.id.item_homev5_coupon_tv5);
        item_homev5_coupon_lottie = itemView.findViewById(R.id.item_homev5_coupon_lottie);
        homev5_live_bytebance_root = itemView.findViewById(R.id.homev5_live_bytebance_root); // 字节播放器
        homev5_video_surfaceView = (VideoView ) itemView.findViewById(R.id.homev5_video_surfaceView); // 字节播放器surface
        // 先初始化设定图片高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_homev5_coupon_iv1.getLayoutParams();
        layoutParams.width = mItemScreenWidth;
        // The default cover height is the width scaled by divisionForInt(160, 200); if that call
        // yields 0.8, a 1000-pixel width gives an 800-pixel cover.
        layoutParams.height = Double.valueOf(mItemScreenWidth * DoubleUtils.divisionForInt(160, 200)).intValue();
        item_homev5_coupon_iv1.setLayoutParams(layoutParams);
        // The same width and height go to the Lottie view and the video container, so all three
        // overlay the cover area at one size.
        item_homev5_coupon_lottie.setLayoutParams(layoutParams);
        homev5_live_bytebance_root.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(final int position, HomeRvItem homeRvItem, IServiceHomeRvListListener lis) {
        try {
            miServiceHomeRvListListener = lis;
            homeRvItemCoupon = (HomeRvItemCoupon) homeRvItem;

            // cover
            try {
                // The pic scale is read as "width:height". Taking divisionForInt(h, w) as h/w,
                // "16:9" with a 1080 width gives 1080 * 0.5625 = 607.5, and intValue truncates it
                // to 607.
                if(StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getPicScale())){
                    String[] picScale = homeRvItemCoupon.getAdNewLaunch().getPicScale().split(":");
                    int w = Integer.valueOf(picScale[0]);
                    int h = Integer.valueOf(picScale[1]);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_homev5_coupon_iv1.getLayoutParams();
                    layoutParams.width = mItemScreenWidth;
                    layoutParams.height = mItemImgHight = Double.valueOf(mItemScreenWidth * DoubleUtils.divisionForInt(h,w)).intValue();
                    item_homev5_coupon_iv1.setLayoutParams(layoutParams);
                    item_homev5_coupon_lottie.setLayoutParams(layoutParams);
                    homev5_live_bytebance_root.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_homev5_coupon_iv1.getLayoutParams();
                    layoutParams.height = layoutParams.width = mItemScreenWidth;
                    item_homev5_coupon_iv1.setLayoutParams(layoutParams);
                    item_homev5_coupon_lottie.setLayoutParams(layoutParams);
                    homev5_live_bytebance_root.setLayoutParams(layoutParams);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // tags
            if(StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getTopLeftTag())){
                item_homev5_coupon_tv1.setVisibility(View.VISIBLE);
                item_homev5_coupon_tv1.setText(homeRvItemCoupon.getAdNewLaunch().getTopLeftTag());
            } else {
                item_homev5_coupon_tv1.setVisibility(View.GONE);
            }
            // Claimed state. The claim text becomes INVISIBLE, so it keeps its space, and the
            // card-bag text appears in its place. The fixed texts say the coupon was claimed and
            // placed in the card bag, and the flip animation starts.
            if(homeRvItemCoupon.isTake()){
                item_homev5_coupon_tv2.setVisibility(View.INVISIBLE);
                item_homev5_coupon_tv3.setVisibility(View.VISIBLE);
                item_homev5_coupon_tv4.setVisibility(View.VISIBLE);
                item_homev5_coupon_tv5.setVisibility(View.VISIBLE);
                item_homev5_coupon_tv4.setText("恭喜你已领取!");
                item_homev5_coupon_tv5.setText("优惠券已放入卡包");
                // The animation starts again on every bind of a claimed item, not just once.
                setAnimators();
            } else {
                // Unclaimed state: the title and subtitle lines are removed from layout (GONE)
                // when their text is empty, so the card shrinks rather than showing blank lines.
                item_homev5_coupon_tv2.setVisibility(View.VISIBLE);
                item_homev5_coupon_tv3.setVisibility(View.INVISIBLE);
                if(StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getTitle())){
                    item_homev5_coupon_tv4.setVisibility(View.VISIBLE);
                    item_homev5_coupon_tv4.setText(homeRvItemCoupon.getAdNewLaunch().getTitle());
                } else {
                    item_homev5_coupon_tv4.setVisibility(View.GONE);
                }
                if(StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getSubTitle())){
                    item_homev5_coupon_tv5.setVisibility(View.VISIBLE);
                    item_homev5_coupon_tv5.setText(homeRvItemCoupon.getAdNewLaunch().getSubTitle());
                } else {
                    item_homev5_coupon_tv5.setVisibility(View.GONE);
                }
            }

            // 封面
            if(StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getPath())){
                // DiskCacheStrategy.SOURCE makes Glide cache the downloaded source data on disk
                // rather than resized results.
                Glide.with(mContext).load(homeRvItemCoupon.getAdNewLaunch().getPath())
                        .placeholder(2131231266)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(item_homev5_coupon_iv1);
            }

            // 头部视频动图
            if (StringUtils.isEmpty(homeRvItemCoupon.getAdNewLaunch().getMediaPath())) {
                // 不加载视频,加载Lottie
                homev5_live_bytebance_root.setVisibility(View.GONE);
            } else {
                homev5_live_bytebance_root.setVisibility(View.VISIBLE);
                item_homev5_coupon_lottie.setVisibility(View.GONE);
            }

            // 按钮名
            if (StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getButtonText())) {
                // With no button text the claim view keeps its previous text, from the layout or
                // an earlier bind.
                item_homev5_coupon_tv2.setText(homeRvItemCoupon.getAdNewLaunch().getButtonText());
            }

            // 点击封面
            item_homev5_coupon_iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HomeManager.getInstance().gotoAdNewLaunch(mContext, homeRvItemCoupon.getAdNewLaunch());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // 跳转到卡包
            item_homev5_coupon_tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card bag opens before reporting, and a reporting failure is caught on
                    // its own so it cannot undo the navigation.
                    HomeManager.getInstance().openCardBag_Default(mContext);
                    //上报
                    try{
                        LoganManager.getInstance().loganTypeAdClick(homeRvItemCoupon.getAdNewLaunch().getId()+"",homeRvItemCoupon.getAdNewLaunch().getPositionId(),homeRvItemCoupon.getAdNewLaunch().getAbVersion());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            // 领取
            item_homev5_coupon_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a market id no request is sent, but the grid link and the click
                    // report below still run. The flash-sale variant also sends the phone number
                    // and a user code.
                    if(StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getMktId())){
                        if(homeRvItemCoupon.getAdNewLaunch().isFlashSaleFlag()){
                            // position is handed to the request so the success message can carry
                            // it back in arg1.
                            home_couponByToken2(mContext, homeRvItemCoupon.getAdNewLaunch().getMktId(),position);
                        } else {
                            home_couponByToken(mContext, homeRvItemCoupon.getAdNewLaunch().getMktId(),position);
                        }
                    }
                    // feeds
                    try{
                        if(StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getRelaGridId())){
                            HomeManager.getInstance().feedsConnectGridId(homeRvItemCoupon.getAdNewLaunch().getRelaGridId(), mContext);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    //上报
                    try{
                        LoganManager.getInstance().loganTypeAdClick(""+homeRvItemCoupon.getAdNewLaunch().getId(),homeRvItemCoupon.getAdNewLaunch().getPositionId(),homeRvItemCoupon.getAdNewLaunch().getAbVersion());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            // 自定义埋点
            try {
                // Returning here skips only the exposure tag; everything above is already bound.
                if (homeRvItemCoupon == null || homeRvItemCoupon.getAdNewLaunch() == null) {
                    return;
                }
                // The tag is a one-element array such as [{"id":…, "positionId":"",
                // "abVersion":""}], with empty strings standing in for missing position id or AB
                // version. It is stored under view_tag_exposureElement for code that reads it from
                // the item view.
                JSONArray positionArray = new JSONArray();
                JSONObject obj = new JSONObject();

                obj.put("id", homeRvItemCoupon.getAdNewLaunch().getId());
                if (StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getPositionId())) {
                    obj.put("positionId", homeRvItemCoupon.getAdNewLaunch().getPositionId());
                } else {
                    obj.put("positionId", "");
                }

                if (StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getAbVersion())) {
                    obj.put("abVersion", homeRvItemCoupon.getAdNewLaunch().getAbVersion());
                } else {
                    obj.put("abVersion", "");
                }
                positionArray.put(obj);
                mItemView.setTag(R.id.view_tag_exposureElement, positionArray);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        try {
            // Nothing happens when a media path exists. Otherwise the Lottie view is shown and
            // loaded from the following-action value, or hidden when that value is empty.
            if(StringUtils.isEmpty(homeRvItemCoupon.getAdNewLaunch().getMediaPath())){
                // 以Lottie动画作为优先级
                if(StringUtils.isNotEmpty(homeRvItemCoupon.getAdNewLaunch().getFollowingAction())){
                    item_homev5_coupon_lottie.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext,item_homev5_coupon_lottie, homeRvItemCoupon.getAdNewLaunch().getFollowingAction(),true,true);
                } else {
                    item_homev5_coupon_lottie.setVisibility(View.GONE);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Detaching does no cleanup, so a started Lottie or animator is left as it is.
     */
    @Override
    public void onViewDetachedFromWindow() {

    }

    /**
     * Claims a regular coupon. With no logged-in user it opens login and sends nothing. If the
     * user lookup throws, token and mobile keep their empty values and the request is still sent.
     */
    public void home_couponByToken(final Context context, String mktId, final int position) {
        String token = "";
        String mobile = "";

        try {
            UserLogin user = LoginManager.getInstance().geUserLogin(context);
            if (user != null) {
                token = user.getToken();
                mobile = user.getPhone();
            } else {
                HomeManager.getInstance().gotoLogin(mContext);
                return;
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        final String finalMobile = mobile;
        final String finalMktId = mktId;

        // get_vote with 2 returns an array whose first element is parsed as a result code. Code 0
        // is success, 5910100 gets a fixed toast, and any other code posts the raw response text
        // for display.
        HomeManager.getInstance().home_couponByToken(mContext, token, mktId, new IHttpRep() {
            @Override
            public void onComplete(String s) {
                LogUtils.i("applog", "recyclerview_coupon------------onComplete," + s);
                String[] resultArray = HomeManager.getInstance().get_vote(mContext, s, 2);
                if (Integer.valueOf(resultArray[0]).intValue() == 0)// 成功为0
                {
                    // UI work is passed to home_couponHandler instead of being done inside the
                    // callback. The coupon id is saved under the user's phone number only after
                    // success.
                    Message msg = new Message();
                    msg.arg1 = position;
                    msg.what = 0;
                    home_couponHandler.sendMessage(msg);
                    HomeManager.getInstance().saveCouponId(mContext, finalMobile, finalMktId);
                } else if (Integer.valueOf(resultArray[0]).intValue() == 5910100) {
                    Message msg = new Message();
                    msg.what = 5910100;
                    home_couponHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = s;
                    home_couponHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(String[] s) {
                // Transport errors are only logged; the user sees no message.
                LogUtils.i("applog", "recyclerview_coupon------onError," + s[1]);
            }
        });
    }

    /**
     * Flash-sale variant of the claim. It also reads a user code from the user's tpsu data. If a
     * step throws, the values assigned before it are kept: for example, a set token with tpsuId
     * and mobile still empty. The request is still sent.
     */
    public void home_couponByToken2(final Context context, String mktId, final int position) {
        String token = "";
        String mobile = "";
        String tpsuId = "";
        try {
            UserLogin user = LoginManager.getInstance().geUserLogin(context);
            if (user != null) {
                token = user.getToken();
                tpsuId = user.getTpsu().getString("userCode");
                mobile = user.getPhone();
            } else {
                HomeManager.getInstance().gotoLogin(mContext);
                return;
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        final String finalMktId = mktId;
        final String finalMobile = mobile;

        HomeManager.getInstance().home_couponByToken2(mContext, token,mobile, tpsuId, mktId, new IHttpRep() {
            @Override
            public void onComplete(String s) {
                LogUtils.i("applog", "recyclerview_coupon2------------onComplete," + s);
                String[] resultArray = HomeManager.getInstance().get_vote(mContext, s, 2);
                if (Integer.valueOf(resultArray[0]).intValue() == 0)// 成功为0
                {
                    Message msg = new Message();
                    msg.arg1 = position;
                    msg.what = 0;
                    home_couponHandler.sendMessage(msg);
                    HomeManager.getInstance().saveCouponId(mContext, finalMobile, finalMktId);
                } else if (Integer.valueOf(resultArray[0]).intValue() == 5910100) {
                    Message msg = new Message();
                    msg.what = 5910100;
                    home_couponHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = s;
                    // Unlike the regular variant, this failure message also carries the position,
                    // though the 100000 case never reads arg1.
                    msg.arg1 = position;
                    home_couponHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(String[] s) {
                LogUtils.i("applog", "recyclerview_coupon2------onError," + s[1]);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the holder, so
     * handleMessage runs there rather than wherever the HTTP callback runs.
     */
    private Handler home_couponHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes other than the three handled cases are ignored.
            switch (msg.what) {
                case 5910100:
                    try {
                        ToastUtils.show(mContext, "抱歉，您的账号可能存在异常，请稍后再试。");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:
                    try {
                        // Navigation and the success toast both depend on a listener having been
                        // passed to setData. arg1 is the item position sent with the claim.
                        if (miServiceHomeRvListListener != null) {
                            miServiceHomeRvListListener.gotoCoupon(msg.arg1); // 跳转我的优惠券
                            Toast.makeText(mContext, "领取成功", android.widget.Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        String str = (String) msg.obj;
                        if (str != null) {
                            // The whole response body from a failed claim becomes the toast text.
                            Toast.makeText(mContext, str, android.widget.Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private AnimatorSet mRightOutAnimatorSet;
    private AnimatorSet mLeftInAnimatorSet;
    /**
     * Builds two animator sets from resources and plays them together on the card root, as a flip
     * from the unclaimed face to the claimed face.
     */
    private void setAnimators() {
        try {
            // New animator sets are inflated on every call and replace the previous ones.
            mRightOutAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, 2130837508);
            mLeftInAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, 2130837507);
            // 改变视角距离, 贴近屏幕
            int distance = 16000;
            // Camera distance is the screen density times 16000, for example 3 × 16000 = 48000,
            // which keeps the 3D rotation from looking distorted.
            float scale = mContext.getResources().getDisplayMetrics().density * distance;
            item_homev5_coupon_rootview.setCameraDistance(scale);
            item_homev5_coupon_rootview.setCameraDistance(scale);
            mRightOutAnimatorSet.setTarget(item_homev5_coupon_rootview);
            mLeftInAnimatorSet.setTarget(item_homev5_coupon_rootview);
            // Both sets target the same root and start together, so their timings inside the
            // resources decide how the out and in halves overlap.
            mRightOutAnimatorSet.start();
            mLeftInAnimatorSet.start();
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

}
