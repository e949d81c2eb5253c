/*
 * Binds one ad entry, the object returned by getAdNewLaunch, to a list row: the picture, a Lottie
 * animation or media container, tags, titles, a button label, click handling with analytics, and
 * an exposure record. The constructor looks up the views and gives the picture, the Lottie view
 * and the media container one square layout of the given width. setData stores the item, resizes
 * those three views from the ad's picScale ratio, fills the texts, installs the click listener and
 * tags the row view with exposure JSON. onViewAttachedToWindow reads the item stored by setData to
 * decide whether to show and load the Lottie animation, so it does nothing until setData has run.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRvItemHolderThemeAd extends HomeRvItemHolder {
    /**
     * Used for Glide, Lottie loading, navigation and analytics calls.
     */
    Context mContext;
    /**
     * Item from the latest setData call, read later by onViewAttachedToWindow and the click
     * listener.
     */
    HomeRvItemThemeAd homeRvItemThemeAd;
    RelativeLayout root_themead_view;

    ImageView item_homev5_themead_iv1;
    TextView item_homev5_themead_tv1;
    TextView item_homev5_themead_tv2;
    TextView item_homev5_themead_tv3;
    TextView item_homev5_themead_tv4;
    TextView item_homev5_themead_tv5;
    LinearLayout item_homev5_themead_lin1;
    RelativeLayout homev5_live_bytebance_root;

    YumLottieAnimationView item_homev5_themead_lottie1;
    /**
     * mItemScreenWidth is the fixed row width; mItemImgHight starts equal to it and is recomputed
     * only when a picScale ratio is applied.
     */
    int mItemScreenWidth, mItemImgHight;
    /**
     * Row root, which receives the exposure tag in setData.
     */
    View mItemView = null;

    public HomeRvItemHolderThemeAd(Context context, View view, int ItemScreenWidth) {
        super(view);
        mContext = context;
        mItemView = view;
        mItemScreenWidth = ItemScreenWidth;
        mItemImgHight = ItemScreenWidth;
        item_homev5_themead_iv1 = (ImageView) view.findViewById(R.id.item_homev5_themead_iv1);
        item_homev5_themead_tv4 = (TextView) view.findViewById(R.id.item_homev5_themead_tv4);
        item_homev5_themead_tv3 = (TextView) view.findViewById(R.id.item_homev5_themead_tv3);
        item_homev5_themead_tv2 = (TextView) view.findViewById(R.id.item_homev5_themead_tv2);
        item_homev5_themead_tv1 = (TextView) view.findViewById(R.id.item_homev5_themead_tv1);
        item_homev5_themead_tv5 = (TextView) view.findViewById(R.id.item_homev5_themead_tv5);

        item_homev5_themead_lottie1 = (YumLottieAnimationView) view.findViewById(R.id.item_homev5_themead_lottie1);
        root_themead_view = (RelativeLayout) view.findViewById(R.id.root_themead_view);
        item_homev5_themead_lin1 = (LinearLayout) view.findViewById(R.id.item_homev5_themead_lin1);
        homev5_live_bytebance_root = (RelativeLayout) view.findViewById(R.id.homev5_live_bytebance_root);
        // A single LayoutParams instance is given to all three views, so the picture, animation
        // and media container share one size object and start as a width-by-width square.
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) item_homev5_themead_iv1.getLayoutParams();
        linearLayoutParams.height = linearLayoutParams.width = ItemScreenWidth;
        item_homev5_themead_iv1.setLayoutParams(linearLayoutParams);
        item_homev5_themead_lottie1.setLayoutParams(linearLayoutParams);
        homev5_live_bytebance_root.setLayoutParams(linearLayoutParams);
    }

    @Override
    public void onViewAttachedToWindow() {
        try {
            if (homeRvItemThemeAd != null) {
                // The Lottie view is handled only for ads without a media path; when a media path
                // exists, setData has already hidden it.
                if(StringUtils.isEmpty(homeRvItemThemeAd.getAdNewLaunch().getMediaPath())){
                    if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getFollowingAction())) {
                        item_homev5_themead_lottie1.setVisibility(View.VISIBLE);
                        // The followingAction string is used as the network source of the
                        // animation; the two true flags are passed through to LottieUtil
                        // unchanged.
                        LottieUtil.loadLottieFromNet(mContext, item_homev5_themead_lottie1, homeRvItemThemeAd.getAdNewLaunch().getFollowingAction(), true, true);
                    } else {
                        item_homev5_themead_lottie1.setVisibility(View.GONE);
                    }
                }

            }
        }catch (Throwable ignored){
            ignored.printStackTrace();
        }

    }

    @Override
    public void onViewDetachedFromWindow() {
    }

    @Override
    public void setData(int position, HomeRvItem data, IServiceHomeRvListListener iServiceHomeRvListListener) {
        try {
            // A data object of another subtype throws ClassCastException here; the outer catch
            // then skips the whole binding.
            homeRvItemThemeAd = (HomeRvItemThemeAd) data;
            try {
                // This inner try lets a malformed ratio fail on its own: a picScale with no ":" or
                // a non-numeric part throws, the views keep their previous size, and binding
                // continues with the picture and texts.
                if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getPicScale())) {
                    // The first part is read as scale_H and the second as scale_W; for "3:4",
                    // scale_H is 3 and scale_W is 4.
                    String[] rateList = homeRvItemThemeAd.getAdNewLaunch().getPicScale().split(":");

                    int scale_H = Integer.valueOf(rateList[0]);
                    int scale_W = Integer.valueOf(rateList[1]);


                    RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) item_homev5_themead_iv1.getLayoutParams();
                    linearLayoutParams.width = mItemScreenWidth;

                    double scale = DoubleUtils.divisionForInt(scale_W, scale_H);
                    // The height is the row width times the value DoubleUtils returns for scale_W
                    // and scale_H; intValue truncates any fraction, so 1080 times 1.3333 gives
                    // 1439.96 and the height becomes 1439.
                    double hei = mItemScreenWidth * scale;
                    mItemImgHight = Double.valueOf(hei).intValue();
                    linearLayoutParams.height = mItemImgHight;
                    item_homev5_themead_iv1.setLayoutParams(linearLayoutParams);
                    item_homev5_themead_lottie1.setLayoutParams(linearLayoutParams);
                    homev5_live_bytebance_root.setLayoutParams(linearLayoutParams);
                } else {
                    // With no ratio the three views return to the square width-by-width size,
                    // which resets a size left by an earlier bind of this recycled holder.
                    RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) item_homev5_themead_iv1.getLayoutParams();
                    linearLayoutParams.height = linearLayoutParams.width = mItemScreenWidth;
                    item_homev5_themead_iv1.setLayoutParams(linearLayoutParams);
                    item_homev5_themead_lottie1.setLayoutParams(linearLayoutParams);
                    homev5_live_bytebance_root.setLayoutParams(linearLayoutParams);
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            // A non-empty path is loaded as the image; otherwise the ad's default icon id is
            // loaded. Both show def_img_load while loading and use Glide's SOURCE disk cache.
            if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getPath())) {
                Glide.with(mContext).load(homeRvItemThemeAd.getAdNewLaunch().getPath()).placeholder(R.mipmap.def_img_load).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(item_homev5_themead_iv1);
            } else {
                Glide.with(mContext).load(homeRvItemThemeAd.getAdNewLaunch().getDifaultIconId()).placeholder(R.mipmap.def_img_load).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(item_homev5_themead_iv1);
            }

            // A media path switches the row to the media container and hides both the Lottie view
            // and the corner tag; without one, the container is hidden and the corner tag follows
            // picTag.
            if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getMediaPath())) {
                homev5_live_bytebance_root.setVisibility(View.VISIBLE);
                item_homev5_themead_lottie1.setVisibility(View.GONE);
                item_homev5_themead_tv5.setVisibility(View.GONE);
            } else {
                homev5_live_bytebance_root.setVisibility(View.GONE);
                //图片角标
                if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getPicTag())) {
                    item_homev5_themead_tv5.setText(homeRvItemThemeAd.getAdNewLaunch().getPicTag());
                    item_homev5_themead_tv5.setVisibility(View.VISIBLE);
                } else {
                    item_homev5_themead_tv5.setVisibility(View.GONE);
                }
            }

            if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getProductsTag())) {
                // The "|" is escaped because split takes a regex. The check looks only at the part
                // before the first bar, but the whole tag is shown, so "A|B" displays "A|B"; for
                // "|B" this branch changes nothing.
                if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getProductsTag().split("\\|")[0])) {
                    item_homev5_themead_tv1.setVisibility(View.VISIBLE);
                    item_homev5_themead_tv1.setText(homeRvItemThemeAd.getAdNewLaunch().getProductsTag());
                }
            } else {
                item_homev5_themead_tv1.setVisibility(View.GONE);
            }
            //主标题
            if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getTitle())) {
                item_homev5_themead_tv2.setVisibility(View.VISIBLE);
                item_homev5_themead_tv2.setText(homeRvItemThemeAd.getAdNewLaunch().getTitle());
            } else {
                item_homev5_themead_tv2.setVisibility(View.GONE);
            }
            //副标题
            if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getSubTitle())) {
                item_homev5_themead_tv3.setVisibility(View.VISIBLE);
                item_homev5_themead_tv3.setText(homeRvItemThemeAd.getAdNewLaunch().getSubTitle());
            } else {
                item_homev5_themead_tv3.setVisibility(View.GONE);
            }

            //下边按钮文字
            if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getButtonText())) {
                // The visibility of the container lin1 decides whether the button text in tv4 is
                // shown.
                item_homev5_themead_lin1.setVisibility(View.VISIBLE);
                item_homev5_themead_tv4.setText(homeRvItemThemeAd.getAdNewLaunch().getButtonText());
            } else {
                item_homev5_themead_lin1.setVisibility(View.GONE);
            }

            //主根布局点击跳转
            root_themead_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        HomeManager.getInstance().gotoAdNewLaunch(mContext, homeRvItemThemeAd.getAdNewLaunch());
                        // Fixed ads report homepage_fixed_click and the rest report
                        // homepage_feeds_click, both with the map built by getTCMapFeeds from
                        // position, id and title.
                        if (homeRvItemThemeAd.getAdNewLaunch().isFix()) {
                            TCAgent.onEvent(mContext, "homepage_fixed_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, homeRvItemThemeAd.getAdNewLaunch().getId(), homeRvItemThemeAd.getAdNewLaunch().getTitle()));
                        } else {
                            //统计点击事件
                            TCAgent.onEvent(mContext, "homepage_feeds_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, homeRvItemThemeAd.getAdNewLaunch().getId(),homeRvItemThemeAd.getAdNewLaunch().getTitle()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A separate try keeps grid linking running even when navigation or analytics
                    // throws.
                    try {
                        if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getRelaGridId())){
                            HomeManager.getInstance().feedsConnectGridId(homeRvItemThemeAd.getAdNewLaunch().getRelaGridId(),mContext);
                        }
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
            try {
                // Builds a one-element array with id, positionId and abVersion; missing values
                // become empty strings so every key is present.
                if (homeRvItemThemeAd != null && homeRvItemThemeAd.getAdNewLaunch()!=null) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject adNewLaunchObj = new JSONObject();
                    adNewLaunchObj.put("id", homeRvItemThemeAd.getAdNewLaunch().getId());
                    if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getPositionId())) {
                        adNewLaunchObj.put("positionId", homeRvItemThemeAd.getAdNewLaunch().getPositionId());
                    } else {
                        adNewLaunchObj.put("positionId", "");
                    }
                    if (StringUtils.isNotEmpty(homeRvItemThemeAd.getAdNewLaunch().getAbVersion())) {
                        adNewLaunchObj.put("abVersion", homeRvItemThemeAd.getAdNewLaunch().getAbVersion());
                    } else {
                        adNewLaunchObj.put("abVersion", "");
                    }
                    jsonArray.put(adNewLaunchObj);
                    // The array is stored on the row view under view_tag_exposureElement for code
                    // that reads that tag; it replaces the tag from any earlier bind.
                    mItemView.setTag(R.id.view_tag_exposureElement, jsonArray);
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }

        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
