/*
 * Binds one home-feed card that shows a flash-sale block: a title, a countdown to the block's end
 * time, and up to two product slots, each with an image, tags, prices and an optional VGold
 * amount. The constructor looks up every view and sizes the two image squares from the given item
 * width. setData stores the bound item in a field, starts the countdown, fills or hides each slot
 * depending on how many products the item has, wires click handlers for both slots and the header,
 * and stores an exposure-logging JSON array as a tag on the item view. The attach and detach hooks
 * restart and stop the countdown, so it is recomputed from the clock whenever the card comes back
 * on screen.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.content.Context;
import android.graphics.Paint;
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
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.UiUtil;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.bellelor.android.superkfc.widget.countdownview.CountdownViewNew;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each view field below is looked up once in the constructor and reused on every bind, so every
 * branch in setData must set each view's visibility explicitly; otherwise a recycled holder keeps
 * the state left by its previous item.
 */
public class HomeRvItemHolderFlashSaleProduct extends HomeRvItemHolder {
    /**
     * Context used for Glide loads, pixel conversion, navigation and analytics calls; it is held
     * for the holder's lifetime.
     */
    Context mContext;
    /**
     * Image squares for product slot 0 (iv1) and slot 1 (iv2); each is a click target that opens
     * its product.
     */
    ImageView item_homev5_flashSaleProducts_iv1;
    ImageView item_homev5_flashSaleProducts_iv2;

    /**
     * tv1 receives the block title; the countdown view and tv14 share the timer area, and
     * refreshTime shows only one of them at a time.
     */
    TextView item_homev5_flashSaleProducts_tv1;
    CountdownViewNew flashSaleProducts_countdownView;
    /**
     * Header container whose click opens the whole block through gotoAdNewLaunch rather than a
     * single product.
     */
    RelativeLayout item_homev5_flashSaleProducts_rt1;
    /**
     * By their use in setData, tv2 and tv4 show the present price of slots 0 and 1 when no VGold
     * amount applies, and tv3 and tv5 show the struck-through original price.
     */
    TextView item_homev5_flashSaleProducts_tv2;
    TextView item_homev5_flashSaleProducts_tv3;
    TextView item_homev5_flashSaleProducts_tv4;
    TextView item_homev5_flashSaleProducts_tv5;
    /**
     * Lottie views that receive the same square size as the product images in the constructor;
     * setData does not touch them.
     */
    YumLottieAnimationView item_homev5_flashSaleProducts_lottie1;
    YumLottieAnimationView item_homev5_flashSaleProducts_lottie2;

    /**
     * lin1 and lin2 are the VGold rows for slots 0 and 1; tv6 and tv8 hold the amount, while tv7
     * and tv9 are only ever hidden in this class.
     */
    LinearLayout item_homev5_flashSaleProducts_lin1;
    LinearLayout item_homev5_flashSaleProducts_lin2;
    TextView item_homev5_flashSaleProducts_tv6;
    TextView item_homev5_flashSaleProducts_tv7;
    TextView item_homev5_flashSaleProducts_tv8;
    TextView item_homev5_flashSaleProducts_tv9;

    /**
     * Per-slot tag text drawn over the image (tag) and text placed after the title (tips); each is
     * hidden when its string is empty.
     */
    TextView item_homev5_flashSaleProducts_tv1_tag;
    TextView item_homev5_flashSaleProducts_tv2_tag;
    TextView item_homev5_flashSaleProducts_tv1_tips;
    TextView item_homev5_flashSaleProducts_tv2_tips;

    /**
     * rt6 with tv11, and rt7 with tv13, show the present price next to a VGold amount for slots 0
     * and 1; both containers start hidden.
     */
    RelativeLayout item_homev5_flashSaleProducts_rt6;
    TextView item_homev5_flashSaleProducts_tv11;
    RelativeLayout item_homev5_flashSaleProducts_rt7;
    TextView item_homev5_flashSaleProducts_tv13;
    /**
     * Day-count label that replaces the countdown when more than one day remains.
     */
    TextView item_homev5_flashSaleProducts_tv14;

    /**
     * Item from the latest setData call; the click listeners and refreshTime read this field when
     * they run, so they always act on the most recently bound item, not on the item from the bind
     * that created them.
     */
    HomeRvItemFlashSaleProduct homeRvItemFlashSaleProduct;
    /**
     * Width in pixels available to the card, from which the image squares are sized.
     */
    int mItemScreenWidth;
    /**
     * Root view of the card; setData stores the exposure JSON array on it as a tag.
     */
    View mItemView = null;

    /**
     * Runs once per holder: it finds every child view, hides the two VGold price containers, and
     * sizes the images. It has no try block, so a missing view id or an unexpected parent layout
     * throws out of the constructor.
     */
    public HomeRvItemHolderFlashSaleProduct(Context context, View viewGroup, int paramItemScreenWidth) {
        super(viewGroup);
        mContext = context;
        mItemView = viewGroup;
        mItemScreenWidth = paramItemScreenWidth;

        item_homev5_flashSaleProducts_iv1 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_iv1);
        item_homev5_flashSaleProducts_iv2 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_iv2);

        item_homev5_flashSaleProducts_tv1 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv1);
        flashSaleProducts_countdownView = viewGroup.findViewById(R.id.flashSaleProducts_countdownView);
        item_homev5_flashSaleProducts_rt1 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_rt1);
        item_homev5_flashSaleProducts_tv2 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv2);
        item_homev5_flashSaleProducts_tv3 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv3);
        item_homev5_flashSaleProducts_tv4 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv4);
        item_homev5_flashSaleProducts_tv5 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv5);

        item_homev5_flashSaleProducts_lottie1 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_lottie1);
        item_homev5_flashSaleProducts_lottie2 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_lottie2);

        item_homev5_flashSaleProducts_lin1 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_lin1);
        item_homev5_flashSaleProducts_lin2 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_lin2);
        item_homev5_flashSaleProducts_tv6 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv6);
        item_homev5_flashSaleProducts_tv7 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv7);
        item_homev5_flashSaleProducts_tv8 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv8);
        item_homev5_flashSaleProducts_tv9 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv9);

        item_homev5_flashSaleProducts_tv1_tag = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv1_tag);
        item_homev5_flashSaleProducts_tv2_tag = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv2_tag);
        item_homev5_flashSaleProducts_tv1_tips = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv1_tips);
        item_homev5_flashSaleProducts_tv2_tips = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv2_tips);

        item_homev5_flashSaleProducts_rt6 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_rt6);
        // rt6 and rt7 start hidden and are shown only by the VGold-with-price branches in setData.
        item_homev5_flashSaleProducts_rt6.setVisibility(View.GONE);
        item_homev5_flashSaleProducts_tv11 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv11);
        item_homev5_flashSaleProducts_rt7 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_rt7);
        item_homev5_flashSaleProducts_rt7.setVisibility(View.GONE);
        item_homev5_flashSaleProducts_tv13 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv13);
        item_homev5_flashSaleProducts_tv14 = viewGroup.findViewById(R.id.item_homev5_flashSaleProducts_tv14);

        // The cast requires iv1's parent to be a RelativeLayout, since the params object must be a
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layparam1 = (RelativeLayout.LayoutParams) item_homev5_flashSaleProducts_iv1.getLayoutParams();
        // Two squares share the width after a 24dp total margin. Example: width 1080px on a
        // density-3 screen gives dip2px = 72, so each side is (1080 - 72) / 2 = 504px. Integer
        // division drops a leftover odd pixel.
        layparam1.height = layparam1.width = (mItemScreenWidth - DeviceUtils.dip2px(mContext, 24)) / 2;
        item_homev5_flashSaleProducts_iv1.setLayoutParams(layparam1);
        // The same LayoutParams object is passed to all four views, so each of them gets the width
        // and height computed above.
        item_homev5_flashSaleProducts_lottie1.setLayoutParams(layparam1);
        item_homev5_flashSaleProducts_iv2.setLayoutParams(layparam1);
        item_homev5_flashSaleProducts_lottie2.setLayoutParams(layparam1);
    }

    /**
     * Fills the card from a HomeRvItem that must be a HomeRvItemFlashSaleProduct. The whole body
     * sits in one Throwable catch, so a bad cast or a missing field stops the bind part-way with
     * the error only printed, leaving earlier views updated and later ones stale. The final
     * position is captured by the click listeners and sent with their analytics events.
     */
    @Override
    public void setData(final int position, HomeRvItem paramItem, IServiceHomeRvListListener serviceListener) {
        try {
            // The field has to be set before refreshTime runs, because refreshTime reads the item
            // from this field and returns early while it is null.
            homeRvItemFlashSaleProduct = (HomeRvItemFlashSaleProduct) paramItem;

            //开始倒计时
            refreshTime();

            // An empty title leaves whatever text tv1 already holds, which on a recycled holder is
            // the previous item's title.
            if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getTitle())) {
                item_homev5_flashSaleProducts_tv1.setText(homeRvItemFlashSaleProduct.getAdNewLaunch().getTitle());
            }

            // Three cases follow: at least one product fills slot 0, more than one also fills slot
            // 1, and a null or empty list hides both slots. Only the first two products are ever
            // shown.
            if (homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts() != null && homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().size() > 0) {
                item_homev5_flashSaleProducts_iv1.setVisibility(View.VISIBLE);
                // The image is loaded asynchronously into iv1 with a placeholder drawable;
                // DiskCacheStrategy.SOURCE makes Glide cache the downloaded source data on disk.
                Glide.with(mContext).load(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPic())
                        .placeholder(2131231266)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(item_homev5_flashSaleProducts_iv1);
                // Tag and tips text are each shown only when non-empty, and hidden otherwise, so
                // no text from an earlier bind remains.
                if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTagInPic())) {
                    item_homev5_flashSaleProducts_tv1_tag.setVisibility(View.VISIBLE);
                    item_homev5_flashSaleProducts_tv1_tag.setText(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTagInPic());
                } else {
                    item_homev5_flashSaleProducts_tv1_tag.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPostTagsOfTitle())) {
                    item_homev5_flashSaleProducts_tv1_tips.setVisibility(View.VISIBLE);
                    item_homev5_flashSaleProducts_tv1_tips.setText(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPostTagsOfTitle());
                } else {
                    item_homev5_flashSaleProducts_tv1_tips.setVisibility(View.GONE);
                }
                // VGold counts as present only when the string is non-empty and not exactly "0";
                // for example, "0.0" or " 0" would still pass this check.
                if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOpresentVGold())
                        && !homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOpresentVGold().equals("0")) {
                    item_homev5_flashSaleProducts_lin1.setVisibility(View.VISIBLE);
                    try {
                        // Strings longer than five characters go through UiUtil.getVgoldString
                        // with "万" appended. Example: "123456" has length 6 and takes the
                        // formatted path, while "12345" has length 5 and is shown unchanged.
                        // Formatting errors are only printed, and tv6 keeps its previous text.
                        if (homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOpresentVGold().length() > 5) {

                            item_homev5_flashSaleProducts_tv6.setText(UiUtil.getVgoldString(
                                    homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOpresentVGold()) + "万");
                        } else {
                            item_homev5_flashSaleProducts_tv6.setText(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOpresentVGold());
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // With a VGold amount, the present price moves into rt6/tv11. If the price is
                    // empty or "0", the VGold row is shown without any price. In both cases, tv7
                    // and the plain price tv2 are hidden.
                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice())
                            && !homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice().equals("0")) {
                        item_homev5_flashSaleProducts_tv7.setVisibility(View.GONE);
                        item_homev5_flashSaleProducts_tv2.setVisibility(View.GONE);
                        item_homev5_flashSaleProducts_rt6.setVisibility(View.VISIBLE);
                        item_homev5_flashSaleProducts_tv11.setText(UiUtil.getPriceNew3(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice()));
                    } else {
                        item_homev5_flashSaleProducts_tv7.setVisibility(View.GONE);
                        item_homev5_flashSaleProducts_tv2.setVisibility(View.GONE);
                        item_homev5_flashSaleProducts_rt6.setVisibility(View.GONE);
                    }

                } else {

                    // Without VGold, the plain price tv2 is shown. Unlike the VGold branch, this
                    // one applies no empty or "0" check, so getPriceNew3 receives whatever string
                    // the product holds.
                    item_homev5_flashSaleProducts_lin1.setVisibility(View.GONE);
                    item_homev5_flashSaleProducts_rt6.setVisibility(View.GONE);
                    item_homev5_flashSaleProducts_tv2.setVisibility(View.VISIBLE);
                    item_homev5_flashSaleProducts_tv2.setText(UiUtil.getPriceNew3(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice()));
                }

                // The original price is shown only when it is non-empty and not "0", formatted
                // with getPriceNew4.
                if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPrice())
                        && !homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPrice().equals("0")) {
                    item_homev5_flashSaleProducts_tv3.setVisibility(View.VISIBLE);
                    item_homev5_flashSaleProducts_tv3.setText(UiUtil.getPriceNew4(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPrice()));
                    // setFlags replaces the paint's entire flag set with the strike-through flag,
                    // rather than adding it to the flags already set.
                    item_homev5_flashSaleProducts_tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                } else {
                    item_homev5_flashSaleProducts_tv3.setVisibility(View.GONE);
                }
                // Click on slot 0 runs four steps in order: the ad-click log, navigation, the
                // analytics event, and the related-grid link. The log, analytics and grid steps
                // each have their own catch, so a failure in one does not block the next. The
                // navigation call has no catch inside this handler, so if it throws, the remaining
                // steps do not run.
                item_homev5_flashSaleProducts_iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // Logs the click with the product id, the product position id, the
                            // block position id, the product link id and the block's A/B version.
                            LoganManager.getInstance().loganTypeAdClick(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId(),
                                    homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPositionId(),
                                    homeRvItemFlashSaleProduct.getAdNewLaunch().getPositionId(),
                                    homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getLinkId(),
                                    homeRvItemFlashSaleProduct.getAdNewLaunch().getAbVersion());

                       }catch (Throwable t){
                            t.printStackTrace();
                        }

                        // Navigation takes the product's tpaction twice: once converted by
                        // getNewTpaction, and once parsed into JSON by getParseUriJsonByJson;
                        // sysSchemeAction receives both.
                        HomeManager.getInstance().sysSchemeAction(mContext, HomeManager.getInstance().getNewTpaction(mContext, homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTpaction())
                                , HomeManager.getInstance().getParseUriJsonByJson(mContext, homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTpaction()));
                        try {
                            // The event name depends on whether the block is fixed. getTCMapFeeds
                            // receives the adapter position, the slot index 0, and the product's
                            // id and title.
                            if (homeRvItemFlashSaleProduct.getAdNewLaunch().isFix()) {
                                TCAgent.onEvent(mContext, "homepage_fixed_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, 0, homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId(), homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle()));
                            } else {
                                TCAgent.onEvent(mContext, "homepage_feeds_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, 0, homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId(), homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // When the block names a related grid id, HomeManager is told about it
                            // after each click. An empty id skips the call.
                            if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getRelaGridId())) {
                                HomeManager.getInstance().feedsConnectGridId(homeRvItemFlashSaleProduct.getAdNewLaunch().getRelaGridId(), mContext);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });

                // Slot 1 repeats the slot-0 logic with its own views: tv2_tag/tv2_tips, lin2/tv8,
                // rt7/tv13, and tv4/tv5. It also uses index 1 both in the list lookups and in the
                // analytics slot argument.
                if (homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().size() > 1) {
                    item_homev5_flashSaleProducts_iv2.setVisibility(View.VISIBLE);

                    // Each Glide request targets its own ImageView.
                    Glide.with(mContext).load(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPic())
                            .placeholder(2131231266)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(item_homev5_flashSaleProducts_iv2);
                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getTagInPic())) {
                        item_homev5_flashSaleProducts_tv2_tag.setVisibility(View.VISIBLE);
                        item_homev5_flashSaleProducts_tv2_tag.setText(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getTagInPic());
                    } else {
                        item_homev5_flashSaleProducts_tv2_tag.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPostTagsOfTitle())) {
                        item_homev5_flashSaleProducts_tv2_tips.setVisibility(View.VISIBLE);
                        item_homev5_flashSaleProducts_tv2_tips.setText(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPostTagsOfTitle());
                    } else {
                        item_homev5_flashSaleProducts_tv2_tips.setVisibility(View.GONE);
                    }
                    // Same VGold rule as slot 0: a non-empty value other than "0" shows lin2, and
                    // values longer than five characters get the formatted "万" form.
                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getOpresentVGold())
                            && !homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getOpresentVGold().equals("0")) {
                        item_homev5_flashSaleProducts_lin2.setVisibility(View.VISIBLE);

                        try {
                            if (homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getOpresentVGold().length() > 5) {
                                item_homev5_flashSaleProducts_tv8.setText(UiUtil.getVgoldString(
                                        homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getOpresentVGold()) + "万");
                            } else {
                                item_homev5_flashSaleProducts_tv8.setText(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getOpresentVGold());
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // A non-"0" present price goes into rt7/tv13. Otherwise, the VGold row
                        // stands alone. tv9 and tv4 are hidden on both paths.
                        if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPresentPrice())
                                && !homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPresentPrice().equals("0")) {
                            item_homev5_flashSaleProducts_tv9.setVisibility(View.GONE);
                            item_homev5_flashSaleProducts_tv4.setVisibility(View.GONE);
                            item_homev5_flashSaleProducts_rt7.setVisibility(View.VISIBLE);
                            item_homev5_flashSaleProducts_tv13.setText(UiUtil.getPriceNew3(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPresentPrice()));
                        } else {
                            item_homev5_flashSaleProducts_tv9.setVisibility(View.GONE);
                            item_homev5_flashSaleProducts_tv4.setVisibility(View.GONE);
                            item_homev5_flashSaleProducts_rt7.setVisibility(View.GONE);
                        }

                    } else {

                        // Without VGold, slot 1 falls back to the plain price in tv4, with no
                        // empty or "0" check.
                        item_homev5_flashSaleProducts_lin2.setVisibility(View.GONE);
                        item_homev5_flashSaleProducts_rt7.setVisibility(View.GONE);
                        item_homev5_flashSaleProducts_tv4.setVisibility(View.VISIBLE);
                        item_homev5_flashSaleProducts_tv4.setText(UiUtil.getPriceNew3(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPresentPrice()));
                    }

                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getOriginalPrice())
                            && !homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getOriginalPrice().equals("0")) {
                        item_homev5_flashSaleProducts_tv5.setVisibility(View.VISIBLE);
                        item_homev5_flashSaleProducts_tv5.setText(UiUtil.getPriceNew4(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getOriginalPrice()));
                        item_homev5_flashSaleProducts_tv5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                    } else {
                        item_homev5_flashSaleProducts_tv5.setVisibility(View.GONE);
                    }

                    // Mirrors the slot-0 listener, except that it reads product index 1 from the
                    // currently bound item when it runs.
                    item_homev5_flashSaleProducts_iv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                LoganManager.getInstance().loganTypeAdClick(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getId(),
                                        homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPositionId(),
                                        homeRvItemFlashSaleProduct.getAdNewLaunch().getPositionId(),
                                        homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getLinkId(),
                                        homeRvItemFlashSaleProduct.getAdNewLaunch().getAbVersion());

                            }catch (Throwable t){
                                t.printStackTrace();
                            }

                            HomeManager.getInstance().sysSchemeAction(mContext, HomeManager.getInstance().getNewTpaction(mContext, homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getTpaction())
                                    , HomeManager.getInstance().getParseUriJsonByJson(mContext, homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getTpaction()));
                            try {
                                if (homeRvItemFlashSaleProduct.getAdNewLaunch().isFix()) {
                                    // Slot index 1 identifies this as the second product in the
                                    // analytics map.
                                    TCAgent.onEvent(mContext, "homepage_fixed_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, 1,
                                            homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getId(),
                                            homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getTitle()));
                                } else {
                                    TCAgent.onEvent(mContext, "homepage_feeds_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, 1, homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getId(), homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getTitle()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getRelaGridId())) {
                                    HomeManager.getInstance().feedsConnectGridId(homeRvItemFlashSaleProduct.getAdNewLaunch().getRelaGridId(), mContext);
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    });
                } else {
                    // With exactly one product, slot 1 is emptied. iv2 becomes INVISIBLE rather
                    // than GONE, so it keeps its square and slot 0 stays at half width.
                    item_homev5_flashSaleProducts_lin2.setVisibility(View.GONE);
                    item_homev5_flashSaleProducts_tv4.setVisibility(View.GONE);
                    item_homev5_flashSaleProducts_tv5.setVisibility(View.GONE);
                    item_homev5_flashSaleProducts_iv2.setVisibility(View.INVISIBLE);
                    item_homev5_flashSaleProducts_rt7.setVisibility(View.GONE);
                    item_homev5_flashSaleProducts_tv2_tag.setVisibility(View.GONE);
                    item_homev5_flashSaleProducts_tv2_tips.setVisibility(View.GONE);
                }
            } else {
                // With a null or empty product list, every price, tag and VGold view is hidden.
                // Both images become INVISIBLE, so the row keeps its height. The listeners set by
                // an earlier bind stay attached, but invisible views receive no clicks.
                item_homev5_flashSaleProducts_lin1.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_tv2.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_tv3.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_lin2.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_tv4.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_tv5.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_iv1.setVisibility(View.INVISIBLE);
                item_homev5_flashSaleProducts_iv2.setVisibility(View.INVISIBLE);
                item_homev5_flashSaleProducts_rt6.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_rt7.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_tv1_tag.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_tv1_tips.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_tv2_tag.setVisibility(View.GONE);
                item_homev5_flashSaleProducts_tv2_tips.setVisibility(View.GONE);
            }

            // The header click opens the whole block, then sends the block-level analytics event
            // without a slot index, then links the related grid. Navigation and analytics share
            // one catch, so a navigation failure also skips the event.
            item_homev5_flashSaleProducts_rt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        HomeManager.getInstance().gotoAdNewLaunch(mContext,homeRvItemFlashSaleProduct.getAdNewLaunch());
                        if (homeRvItemFlashSaleProduct.getAdNewLaunch().isFix()) {
                            // This getTCMapFeeds overload receives the position, block id and
                            // block title only.
                            TCAgent.onEvent(mContext, "homepage_fixed_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, homeRvItemFlashSaleProduct.getAdNewLaunch().getId(), homeRvItemFlashSaleProduct.getAdNewLaunch().getTitle()));
                        } else {
                            TCAgent.onEvent(mContext, "homepage_feeds_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, homeRvItemFlashSaleProduct.getAdNewLaunch().getId(), homeRvItemFlashSaleProduct.getAdNewLaunch().getTitle()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getRelaGridId())) {
                            HomeManager.getInstance().feedsConnectGridId(homeRvItemFlashSaleProduct.getAdNewLaunch().getRelaGridId(), mContext);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });

            //日志记录
            if (homeRvItemFlashSaleProduct != null && homeRvItemFlashSaleProduct.getAdNewLaunch() != null) {
                // Builds the exposure record: the first element describes the block, followed by
                // one element per shown product. Example: with two products, the array holds three
                // objects, in the order block, product 0, product 1.
                JSONArray elementArray = new JSONArray();
                JSONObject elementObject = new JSONObject();

                // Empty position id and A/B version are written as "" so that each element always
                // carries all three keys.
                elementObject.put("id", homeRvItemFlashSaleProduct.getAdNewLaunch().getId());
                if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getPositionId()))
                    elementObject.put("positionId", homeRvItemFlashSaleProduct.getAdNewLaunch().getPositionId());
                else
                    elementObject.put("positionId", "");
                if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getAbVersion()))
                    elementObject.put("abVersion", homeRvItemFlashSaleProduct.getAdNewLaunch().getAbVersion());
                else
                    elementObject.put("abVersion", "");
                elementArray.put(elementObject);
                // getFlashSaleProducts() is dereferenced here without a null check. A null list
                // throws, the outer catch absorbs it, and no tag is stored for this bind.
                if (homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().size() > 0) {
                    JSONObject productElementObject = new JSONObject();
                    // A product without an id is identified by its link id instead.
                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId()))
                        productElementObject.put("id", homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId());
                    else
                        productElementObject.put("id", homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getLinkId());
                    // A non-empty product position id is combined with the block's position id by
                    // LoganManager.getPositionIdMerge; otherwise, "" is written.
                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPositionId()))
                        productElementObject.put("positionId", LoganManager.getInstance().getPositionIdMerge(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPositionId(), homeRvItemFlashSaleProduct.getAdNewLaunch().getPositionId()));
                    else
                        productElementObject.put("positionId", "");
                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getAbVersion()))
                        productElementObject.put("abVersion", homeRvItemFlashSaleProduct.getAdNewLaunch().getAbVersion());
                    else
                        productElementObject.put("abVersion", "");
                    elementArray.put(productElementObject);
                }
                // A second product adds a third element built by the same rules. A third or later
                // product is never logged, matching the two visible slots.
                if (homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().size() > 1) {
                    JSONObject productElementObject = new JSONObject();
                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getId()))
                        productElementObject.put("id", homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getId());
                    else
                        productElementObject.put("id", homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getLinkId());
                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPositionId()))
                        productElementObject.put("positionId", LoganManager.getInstance().getPositionIdMerge(homeRvItemFlashSaleProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPositionId(), homeRvItemFlashSaleProduct.getAdNewLaunch().getPositionId()));
                    else
                        productElementObject.put("positionId", "");
                    if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getAbVersion()))
                        productElementObject.put("abVersion", homeRvItemFlashSaleProduct.getAdNewLaunch().getAbVersion());
                    else
                        productElementObject.put("abVersion", "");
                    elementArray.put(productElementObject);
                }
                // The array is attached to the item view under view_tag_exposureElement. A bind
                // that throws before this point leaves the previous item's tag in place.
                mItemView.setTag(R.id.view_tag_exposureElement, elementArray);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinding is not needed on re-attach; refreshTime recomputes the remaining time from the
     * current clock, so time spent off screen is accounted for. Errors are only printed.
     */
    @Override
    public void onViewAttachedToWindow() {
        try {
            refreshTime();
            LogUtils.i("applog", "RecyclerView---Adapter,倒计时刷新()");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        try {
            // Stops the countdown while the card is off screen; onViewAttachedToWindow starts it
            // again from a freshly computed remaining time.
            flashSaleProducts_countdownView.stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between a day count and a running countdown for the bound item. It is called from
     * setData and onViewAttachedToWindow, and does nothing until an item is bound.
     */
    private void refreshTime() {
        try {
            if (homeRvItemFlashSaleProduct == null) return;
            // Only the component type "flashSaleProducts" gets a timer; any other or empty type
            // hides both the day label and the countdown.
            if (StringUtils.isNotEmpty(homeRvItemFlashSaleProduct.getAdNewLaunch().getComponentType()) && homeRvItemFlashSaleProduct.getAdNewLaunch().getComponentType().equals("flashSaleProducts")) {
                try {
                    // remaining time in milliseconds; more than one day shows a day count instead of the countdown
                    long endTimeToMarket = homeRvItemFlashSaleProduct.getAdNewLaunch().getEndTimeToMarket() - System.currentTimeMillis();
                    // Dividing by the double 86,400,000.0 gives fractional days, and
                    // getEndTimeToMarket must be in epoch milliseconds for the subtraction from
                    // System.currentTimeMillis to mean anything. Example: 36 hours left is
                    // 129,600,000 ms, which is 1.5 days and so greater than 1. Exactly 24 hours
                    // gives 1.0, which is not greater than 1, so it falls to the running
                    // countdown.
                    if (endTimeToMarket / (1000 * 3600 * 24.0) > 1) {
                        item_homev5_flashSaleProducts_tv14.setVisibility(View.VISIBLE);
                        flashSaleProducts_countdownView.setVisibility(View.GONE);

                        // Days are rounded up. Example: 1.5 days shows as 2, and 1.01 days also
                        // shows as 2.
                        item_homev5_flashSaleProducts_tv14.setText("倒计时" + (int) Math.ceil(endTimeToMarket / (1000 * 3600 * 24.0)) + "天");
                    } else {
                        item_homev5_flashSaleProducts_tv14.setVisibility(View.GONE);
                        flashSaleProducts_countdownView.setVisibility(View.VISIBLE);

                        // A positive remainder starts the countdown from that many milliseconds.
                        // Zero or a negative value means the end time has passed.
                        if (endTimeToMarket > 0) {
                            flashSaleProducts_countdownView.start(endTimeToMarket);
                        } else {
                            // After the end time, the countdown is stopped and shows all zeros
                            // rather than counting into negative values.
                            flashSaleProducts_countdownView.stop();
                            flashSaleProducts_countdownView.allShowZero();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Non-flash-sale components hide both timer views, so a recycled holder does not
                // show the timer from a previous flash-sale bind.
                item_homev5_flashSaleProducts_tv14.setVisibility(View.GONE);
                flashSaleProducts_countdownView.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
