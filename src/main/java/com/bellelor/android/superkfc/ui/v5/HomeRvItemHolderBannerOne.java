/*
 * Binds one home-feed banner item to its views. The constructor sizes the image, Lottie and live
 * container to the screen width. setData loads the image with Glide, sets the click handler and
 * stores exposure JSON as a view tag. On click, the handler navigates through HomeManager, logs a
 * TCAgent event and links a grid id. onViewAttachedToWindow starts the Lottie animation. That
 * method reads the homeRvItemBannerOne field that setData stores, so if it runs before any bind it
 * throws, and its own catch swallows the error.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.IServiceHomeRvListListener;
import com.reactnativecommunity.netinfo.R;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.video.exoplayer.VideoView;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRvItemHolderBannerOne extends HomeRvItemHolder {
    View mItemView = null;
    Context mContext;
    int mItemScreenWidth;
    HomeRvItemBannerOne homeRvItemBannerOne;
    RelativeLayout item_homev5_banner_root;
    ImageView item_homev5_banner_iv;
    YumLottieAnimationView item_homev5_banner_lottie;
    RelativeLayout homev5_live_bytebance_root;
    VideoView homev5_video_surfaceView;
    public HomeRvItemHolderBannerOne(final Context context, final View itemView, final int screenWidth) {
        super(itemView);
        mContext=context;
        mItemView=itemView;
        mItemScreenWidth=screenWidth;
        item_homev5_banner_root=(RelativeLayout)itemView.findViewById(R.id.item_homev5_banner_root);
        item_homev5_banner_iv=(ImageView)itemView.findViewById(R.id.item_homev5_banner_iv);
        item_homev5_banner_lottie=(YumLottieAnimationView)itemView.findViewById(R.id.item_homev5_banner_lottie);
        homev5_live_bytebance_root=(RelativeLayout) itemView.findViewById(R.id.homev5_live_bytebance_root);
        homev5_video_surfaceView = (VideoView)itemView.findViewById(R.id.homev5_video_surfaceView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (item_homev5_banner_iv.getLayoutParams());
        layoutParams.width =screenWidth;
        // The height is the width scaled by the ratio DoubleUtils.divisionForInt returns for 272
        // and 170, so every banner keeps the same aspect at any screen width.
        double height = screenWidth * DoubleUtils.divisionForInt(272,170);
        // intValue truncates the fraction, so the height rounds down to a whole pixel.
        layoutParams.height=(Double.valueOf(height)).intValue();
        item_homev5_banner_iv.setLayoutParams(layoutParams);
        // All three views receive the same LayoutParams object, so a later change to it through
        // any one of them resizes all three.
        item_homev5_banner_lottie.setLayoutParams(layoutParams);
        homev5_live_bytebance_root.setLayoutParams(layoutParams);
        // The live container starts hidden and setData never leaves it visible.
        homev5_live_bytebance_root.setVisibility(View.GONE);
    }

    @Override
    public void setData(final int position, HomeRvItem itemData, IServiceHomeRvListListener iServiceHomeRvListListener) {
        try {
            homeRvItemBannerOne=(HomeRvItemBannerOne)itemData;
            // A non-empty path is loaded with the default holder as placeholder. Otherwise the
            // item's default icon is loaded as a resource id, falling back to the same holder on
            // error.
            if(StringUtils.isNotEmpty(homeRvItemBannerOne.getAdNewLaunch().getPath())){
                Glide.with(mContext)
                        .load(homeRvItemBannerOne.getAdNewLaunch().getPath())
                        .placeholder(R.mipmap.ic_home_v5_default_holder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(item_homev5_banner_iv);
            }else{
                Glide.with(mContext)
                .load(Integer.valueOf(homeRvItemBannerOne.getAdNewLaunch().getDifaultIconId()))
                .error(R.mipmap.ic_home_v5_default_holder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(item_homev5_banner_iv);
            }

            // Both branches end with the live container GONE; the VISIBLE call is overridden at
            // once.
            if(StringUtils.isNotEmpty(homeRvItemBannerOne.getAdNewLaunch().getMediaPath())){
                homev5_live_bytebance_root.setVisibility(View.VISIBLE);
                homev5_live_bytebance_root.setVisibility(View.GONE);
            }else{
                homev5_live_bytebance_root.setVisibility(View.GONE);
            }
            // Each bind replaces the previous listener. The new one keeps this bind's position and
            // reads homeRvItemBannerOne when clicked.
            item_homev5_banner_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        HomeManager.getInstance().gotoAdNewLaunch(mContext,homeRvItemBannerOne.getAdNewLaunch());
                        // Navigation runs first. Analytics and the grid link each have their own
                        // try, so a failure in one still lets the other run.
                        try{
                            // Fixed-area and dynamic-area clicks log under different event names
                            // with the same parameter map.
                            if(homeRvItemBannerOne.getAdNewLaunch().isFix()){//固定区域点击
                                TCAgent.onEvent(mContext, "homepage_fixed_click",null, HomeManager.getInstance().getTCMapFeeds(mContext, position, 0,homeRvItemBannerOne.getAdNewLaunch().getId(),homeRvItemBannerOne.getAdNewLaunch().getTitle()));
                            }else{//动态区域点击
                                TCAgent.onEvent(mContext, "homepage_feeds_click",null, HomeManager.getInstance().getTCMapFeeds(mContext, position, 0,homeRvItemBannerOne.getAdNewLaunch().getId(),homeRvItemBannerOne.getAdNewLaunch().getTitle()));
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        try{
                            // The grid is linked only when the item carries a non-empty related
                            // grid id.
                            if(StringUtils.isNotEmpty(homeRvItemBannerOne.getAdNewLaunch().getRelaGridId())){
                                HomeManager.getInstance().feedsConnectGridId(homeRvItemBannerOne.getAdNewLaunch().getRelaGridId(),mContext);
                            }
                        }catch (Throwable ex){
                            ex.printStackTrace();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

            // exposure tracking data attached to the item view
            try{
                // This return leaves setData entirely, so any exposure tag from an earlier bind
                // stays on the view.
                if(null==homeRvItemBannerOne||null==homeRvItemBannerOne.getAdNewLaunch())return;
                JSONArray mtArray = new JSONArray();
                JSONObject mJsonObject;
                mJsonObject    = new JSONObject();
                mJsonObject.put("id", homeRvItemBannerOne.getAdNewLaunch().getId());
                // A missing or empty positionId is written as an empty string, so the key is
                // always present. abVersion below is handled the same way.
                if(StringUtils.isNotEmpty(homeRvItemBannerOne.getAdNewLaunch().getPositionId())){
                    mJsonObject.put("positionId", homeRvItemBannerOne.getAdNewLaunch().getPositionId());
                }else{
                    mJsonObject.put("positionId","");
                }
                if(StringUtils.isNotEmpty(homeRvItemBannerOne.getAdNewLaunch().getAbVersion())){
                    mJsonObject.put("abVersion", homeRvItemBannerOne.getAdNewLaunch().getAbVersion());
                }else{
                    mJsonObject.put("abVersion","");
                }
                mtArray.put(mJsonObject);
                // The exposure data is a one-element array keyed by view_tag_exposureElement on
                // the item view.
                mItemView.setTag(R.id.view_tag_exposureElement, mtArray);
            }catch (Throwable ex){
                ex.printStackTrace();
            }

        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        try{
            // The animation is loaded from the network only when followingAction is non-empty.
            // Otherwise the Lottie view is hidden, so a recycled holder does not show the previous
            // item's animation.
            if(StringUtils.isNotEmpty(homeRvItemBannerOne.getAdNewLaunch().getFollowingAction())){
                item_homev5_banner_lottie.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext,item_homev5_banner_lottie, homeRvItemBannerOne.getAdNewLaunch().getFollowingAction(),true, true);
            }else{
                item_homev5_banner_lottie.setVisibility(View.GONE);
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Detaching takes no action, so nothing started on attach is undone here.
     */
    @Override
    public void onViewDetachedFromWindow() {

    }
}
