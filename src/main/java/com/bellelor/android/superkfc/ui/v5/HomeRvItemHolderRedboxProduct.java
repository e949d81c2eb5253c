/*
 * A list row that shows one flash-sale promotion card: setData binds the first FlashSaleProduct of
 * the item's ad to an image, title and price texts, sets two click targets, and tags the row with
 * exposure JSON. onViewAttachedToWindow starts the presale countdown and the optional Lottie
 * overlay, and onViewDetachedFromWindow stops the countdown. The bound item lives in one field
 * that setData writes and that the click listeners, refreshTime and the attach hook all read, so
 * setData has to run before the row is attached. Every stage swallows its own exceptions and
 * prints them, so bad data leaves views half-bound rather than crashing the list.
 */
package com.bellelor.android.superkfc.ui.v5;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.IServiceHomeRvListListener;
import com.reactnativecommunity.netinfo.R;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.utils.UiUtil;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.bellelor.android.superkfc.widget.countdownview.CountdownViewNew;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.kfc.android.homeprovider.model.FlashSaleProduct;
import com.pelverix.video.exoplayer.VideoView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holder for a card whose image and video box both follow the fixed 73:150 aspect set in the
 * constructor.
 */
public class HomeRvItemHolderRedboxProduct extends HomeRvItemHolder {

    ImageView item_homev5_redboxproduct_iv1;

    TextView item_homev5_redboxproduct_tv1;
    TextView item_homev5_redboxproduct_tv2;

    TextView item_homev5_redboxproduct_tv3;
    TextView item_homev5_redboxproduct_tv4;
    TextView item_homev5_redboxproduct_tv5;
    TextView item_homev5_redboxproduct_tv6;
    TextView item_homev5_redboxproduct_tv7;

    YumLottieAnimationView item_homev5_redboxproduct_lottie1;

    RelativeLayout item_homev5_redboxproduct_rt1;
    RelativeLayout item_homev5_redboxproduct_rt4;

    /**
     * Item from the latest setData; the listeners read this field when clicked, so they always act
     * on the most recent binding.
     */
    HomeRvItemRedboxProduct homeRvItemRedboxProduct;

    Context mContext;
    /**
     * Pixel width used for both the image and the video container, passed in by whoever creates
     * the holder.
     */
    int mItemScreenWidth;

    //倒计时
    CountdownViewNew redboxproduct_countdownView;

    /**
     * Kept so setData can attach the exposure payload to the whole row view.
     */
    View mItemView = null;

    RelativeLayout homev5_live_bytebance_root;
    /**
     * Looked up but not otherwise used in this class; only its parent container's visibility is
     * toggled.
     */
    VideoView homev5_video_surfaceView;

    public HomeRvItemHolderRedboxProduct(Context context, View itemView, int itemScreenWidth) {
        super(itemView);

        mContext = context;
        mItemView = itemView;
        mItemScreenWidth = itemScreenWidth;

        item_homev5_redboxproduct_iv1 = itemView.findViewById(R.id.item_homev5_redboxproduct_iv1);
        item_homev5_redboxproduct_tv1 = itemView.findViewById(R.id.item_homev5_redboxproduct_tv1);
        redboxproduct_countdownView = itemView.findViewById(R.id.redboxproduct_countdownView);
        item_homev5_redboxproduct_tv2 = itemView.findViewById(R.id.item_homev5_redboxproduct_tv2);
        item_homev5_redboxproduct_tv3 = itemView.findViewById(R.id.item_homev5_redboxproduct_tv3);
        item_homev5_redboxproduct_tv4 = itemView.findViewById(R.id.item_homev5_redboxproduct_tv4);
        item_homev5_redboxproduct_tv5 = itemView.findViewById(R.id.item_homev5_redboxproduct_tv5);
        item_homev5_redboxproduct_tv6 = itemView.findViewById(R.id.item_homev5_redboxproduct_tv6);
        item_homev5_redboxproduct_tv7 = itemView.findViewById(R.id.item_homev5_redboxproduct_tv7);

        item_homev5_redboxproduct_lottie1 = itemView.findViewById(R.id.item_homev5_redboxproduct_lottie1);
        item_homev5_redboxproduct_rt1 = itemView.findViewById(R.id.item_homev5_redboxproduct_rt1);
        item_homev5_redboxproduct_rt4 = itemView.findViewById(R.id.item_homev5_redboxproduct_rt4);

        // The image's own layout params are resized in place and reused below, so the image and
        // the Lottie view get the same size.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) item_homev5_redboxproduct_iv1.getLayoutParams();
        layoutParams1.width = mItemScreenWidth;
        // Height is the width scaled by DoubleUtils.divisionForInt(73, 150); taking that as the
        // ratio 73/150, a 1080 px width gives 525.6, which intValue truncates to 525.
        layoutParams1.height = Double.valueOf(mItemScreenWidth * DoubleUtils.divisionForInt(73, 150)).intValue();
        item_homev5_redboxproduct_iv1.setLayoutParams(layoutParams1);
        // The same params instance is shared with the Lottie view, so any later change to these
        // params affects both views.
        item_homev5_redboxproduct_lottie1.setLayoutParams(layoutParams1);

        //宽高补齐
        homev5_live_bytebance_root = itemView.findViewById(R.id.homev5_live_bytebance_root);
        homev5_video_surfaceView = itemView.findViewById(R.id.homev5_video_surfaceView);
        // The video container gets the same width and 73:150 height as the image so it can cover
        // it exactly, and it starts hidden until setData finds a media path.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) homev5_live_bytebance_root.getLayoutParams();
        layoutParams2.width = mItemScreenWidth;
        layoutParams2.height = Double.valueOf(mItemScreenWidth * DoubleUtils.divisionForInt(73, 150)).intValue();
        homev5_live_bytebance_root.setLayoutParams(layoutParams2);
        homev5_live_bytebance_root.setVisibility(View.GONE);
    }

    @Override
    public void setData(final int pos, HomeRvItem homeRvItem, final IServiceHomeRvListListener serviceHomeRvListListener) {

        try {
            // A HomeRvItem of any other type throws here; the outer catch then leaves the whole
            // row unbound.
            homeRvItemRedboxProduct = (HomeRvItemRedboxProduct)homeRvItem;
            // When the title is empty the view keeps whatever text it already had. The present
            // price below is cleared instead.
            if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getTitle())) {
                item_homev5_redboxproduct_tv2.setText(homeRvItemRedboxProduct.getAdNewLaunch().getTitle());
            }
            // Only the first flash-sale product is shown; with a null or empty list the product
            // texts keep whatever a previous binding put there.
            if (homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts() != null && homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().size() > 0) {
                if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPic())) {
                    Glide.with(mContext)
                            .load(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPic())
                            .placeholder(R.drawable.homev5_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(item_homev5_redboxproduct_iv1);
                }
                // The product title is set without an empty check, unlike the card title above.
                item_homev5_redboxproduct_tv3.setText(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle());
                // A present price of exactly "0" counts as missing and clears the text, but a
                // value such as "0.0" is still formatted through UiUtil.getPriceNew.
                if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice()) &&  !homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice().equals("0")) {
                    item_homev5_redboxproduct_tv5.setText(UiUtil.getPriceNew(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice()));
                }else {
                    item_homev5_redboxproduct_tv5.setText("");
                }
                // The original price uses the same "0" rule but hides the view instead of clearing
                // it, so no struck-out empty label is left.
                if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPrice()) &&  !homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPrice().equals("0")) {
                    item_homev5_redboxproduct_tv7.setVisibility(View.VISIBLE);
                    item_homev5_redboxproduct_tv7.setText(UiUtil.getPriceNew2(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPrice()));
                    //加中划线
                    item_homev5_redboxproduct_tv7.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }else {
                    item_homev5_redboxproduct_tv7.setVisibility(View.GONE);
                }

                // Image click: logan ad report, then scheme navigation, then TalkingData event,
                // then the grid link. The reporting steps have their own try blocks so a reporting
                // failure does not skip the later steps.
                item_homev5_redboxproduct_iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //logan上报
                        try {
                            LoganManager.getInstance().loganTypeAdClick(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId(), homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPositionId(), homeRvItemRedboxProduct.getAdNewLaunch().getPositionId(),homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getLinkId(),homeRvItemRedboxProduct.getAdNewLaunch().getAbVersion());
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                        // The product's tpaction is passed twice, once through getNewTpaction and
                        // once through getParseUriJsonByJson, and both results go to
                        // sysSchemeAction.
                        HomeManager.getInstance().sysSchemeAction(mContext, HomeManager.getInstance().getNewTpaction(mContext, homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTpaction()),HomeManager.getInstance().getParseUriJsonByJson(mContext,homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTpaction()));
                        try {
                            // isFix picks the event name: "homepage_fixed_click" for fixed slots,
                            // "homepage_feeds_click" otherwise. Both events share the same map
                            // built from pos, index 0 and the product id and title.
                            if (homeRvItemRedboxProduct.getAdNewLaunch().isFix()) {
                                TCAgent.onEvent(mContext, "homepage_fixed_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, pos, 0, homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId(), homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle()));
                            } else {
                                TCAgent.onEvent(mContext, "homepage_feeds_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, pos, 0, homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId(), homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //特殊处理
                        try {
                            // When the ad names a related grid id, feedsConnectGridId is called
                            // after the click has been handled; an empty id skips it.
                            if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getRelaGridId())) {
                                HomeManager.getInstance().feedsConnectGridId(homeRvItemRedboxProduct.getAdNewLaunch().getRelaGridId(), mContext);
                            }
                        } catch (Throwable throwabl) {
                            throwabl.printStackTrace();
                        }
                    }
                });
                // The price description labels show only when they have text, so a recycled row
                // does not keep an earlier item's description.
                if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPriceDesc())) {
                    item_homev5_redboxproduct_tv4.setVisibility(View.VISIBLE);
                    item_homev5_redboxproduct_tv4.setText(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPriceDesc());
                }else {
                    item_homev5_redboxproduct_tv4.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPriceDesc())) {
                    item_homev5_redboxproduct_tv6.setVisibility(View.VISIBLE);
                    item_homev5_redboxproduct_tv6.setText(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPriceDesc());
                }else {
                    item_homev5_redboxproduct_tv6.setVisibility(View.GONE);
                }
            }else {
                // No products means no product target, so the listener from a previous binding is
                // removed and the image does nothing when tapped.
                item_homev5_redboxproduct_iv1.setOnClickListener(null);
            }
            // A media path shows the video container over the image and hides the Lottie view;
            // onViewAttachedToWindow can make the Lottie view visible again if the ad has a
            // following action.
            if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getMediaPath())){
                homev5_live_bytebance_root.setVisibility(View.VISIBLE);
                item_homev5_redboxproduct_lottie1.setVisibility(View.GONE);
            }else {
                homev5_live_bytebance_root.setVisibility(View.GONE);
            }
            // Clicking the card frame opens the ad itself through gotoAdNewLaunch and reports with
            // the ad's id and title, not the product's; it is rebound on every setData whether or
            // not products exist.
            item_homev5_redboxproduct_rt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HomeManager.getInstance().gotoAdNewLaunch(mContext, homeRvItemRedboxProduct.getAdNewLaunch());
                        if (homeRvItemRedboxProduct.getAdNewLaunch().isFix()) {
                            TCAgent.onEvent(mContext, "homepage_fixed_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, pos, homeRvItemRedboxProduct.getAdNewLaunch().getId(), homeRvItemRedboxProduct.getAdNewLaunch().getTitle()));
                        } else {
                            TCAgent.onEvent(mContext, "homepage_feeds_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, pos, homeRvItemRedboxProduct.getAdNewLaunch().getId(), homeRvItemRedboxProduct.getAdNewLaunch().getTitle()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //特殊处理
                    try {
                        if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getRelaGridId())) {
                            HomeManager.getInstance().feedsConnectGridId(homeRvItemRedboxProduct.getAdNewLaunch().getRelaGridId(), mContext);
                        }
                    } catch (Throwable throwabl) {
                        throwabl.printStackTrace();
                    }
                }
            });

            // Builds the exposure payload: one object for the ad, and a second for the first
            // product when there is one. For example, the result is
            // [{"id":A,"positionId":P,"abVersion":V},{"id":productId,"positionId":merged,"abVersion":V}].
            try {
                if (homeRvItemRedboxProduct != null && homeRvItemRedboxProduct.getAdNewLaunch() != null) {
                    JSONArray mArray = new JSONArray();
                    JSONObject mJSONObject = new JSONObject();
                    mJSONObject.put("id", homeRvItemRedboxProduct.getAdNewLaunch().getId());
                    // Empty positionId and abVersion are written as "" so each key is always
                    // present in the payload.
                    if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getPositionId())) {
                        mJSONObject.put("positionId", homeRvItemRedboxProduct.getAdNewLaunch().getPositionId());
                    } else {
                        mJSONObject.put("positionId", "");
                    }
                    if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getAbVersion())) {
                        mJSONObject.put("abVersion", homeRvItemRedboxProduct.getAdNewLaunch().getAbVersion());
                    } else {
                        mJSONObject.put("abVersion", "");
                    }
                    mArray.put(mJSONObject);
                    if (homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().size() > 0) {
                        JSONObject mJSONObjectInside = new JSONObject();
                        // A product without an id is reported under its linkId instead.
                        if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId())) {
                            mJSONObjectInside.put("id", homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId());
                        } else {
                            mJSONObjectInside.put("id", homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getLinkId());
                        }
                        if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPositionId())) {
                            // The product's positionId is combined with the ad's through
                            // getPositionIdMerge; when the product has none, "" is sent even if
                            // the ad has one.
                            mJSONObjectInside.put("positionId", LoganManager.getInstance().getPositionIdMerge(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPositionId(), homeRvItemRedboxProduct.getAdNewLaunch().getPositionId()));
                        } else {
                            mJSONObjectInside.put("positionId", "");
                        }
                        // The product entry takes its abVersion from the ad, since products carry
                        // no version of their own here.
                        if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getAbVersion())) {
                            mJSONObjectInside.put("abVersion", homeRvItemRedboxProduct.getAdNewLaunch().getAbVersion());
                        } else {
                            mJSONObjectInside.put("abVersion", "");
                        }
                        mArray.put(mJSONObjectInside);
                    }
                    // Stored under view_tag_exposureElement on the row so that exposure tracking
                    // can read it from the view; if the payload fails, the tag from an earlier
                    // binding stays.
                    mItemView.setTag(R.id.view_tag_exposureElement, mArray);
                }
            } catch (Throwable throwabl) {
                throwabl.printStackTrace();
            }
        } catch (Throwable throwabl) {
            throwabl.printStackTrace();
        }
    }

    /*
     * 倒计时
     * */
    private void refreshTime() {
        try {
            // Guards against being attached before any setData; an empty product list still throws
            // at get(0) and is caught below.
            if(homeRvItemRedboxProduct == null){
                return;
            }
            // A non-positive timeToMarket means no presale, so both the label and the countdown
            // are hidden.
            if(homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTimeToMarket()<=0){
                item_homev5_redboxproduct_tv1.setVisibility(View.GONE);
                redboxproduct_countdownView.setVisibility(View.GONE);
                return;
            }
            try {
                long remainTime = homeRvItemRedboxProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTimeToMarket() - System.currentTimeMillis();
                // A launch time already passed hides both views, the same as having no presale.
                if (remainTime <= 0) {
                    redboxproduct_countdownView.setVisibility(View.GONE);
                    item_homev5_redboxproduct_tv1.setVisibility(View.GONE);
                    return;
                }
                // Remaining milliseconds divided by 86 400 000 gives fractional days, for example
                // 129 600 000 ms gives 1.5.
                double days = remainTime / (1000 * 60 * 60 * 24d);
                try {
                    // More than one day shows a rounded-up day count, so 1.5 days reads as 2 days
                    // with no ticking view. Exactly 1.0 day or less falls to the countdown branch,
                    // which starts from the full remainder, for example 86 400 000 ms.
                    if (days > 1) {
                        item_homev5_redboxproduct_tv1.setVisibility(View.VISIBLE);
                        item_homev5_redboxproduct_tv1.setText("预售倒计时" + (int) Math.ceil(days) + "天");
                        redboxproduct_countdownView.setVisibility(View.GONE);
                    } else {
                        item_homev5_redboxproduct_tv1.setVisibility(View.VISIBLE);
                        item_homev5_redboxproduct_tv1.setText("预售倒计时");
                        redboxproduct_countdownView.setVisibility(View.VISIBLE);
                        // The countdown is restarted with a fresh remainder on each attach, since
                        // detaching stops it.
                        redboxproduct_countdownView.start(remainTime);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Throwable throwabl) {
            throwabl.printStackTrace();
        }
    }

    /**
     * Runs the countdown check first, then the Lottie overlay, so a failure in refreshTime cannot
     * block the overlay (it catches its own errors). Without a prior setData the overlay step
     * throws and is caught.
     */
    @Override
    public void onViewAttachedToWindow() {
        try {
            refreshTime();

            // The following action is passed to LottieUtil.loadLottieFromNet as the source to
            // load. The overlay is shown only when that value is non-empty and hidden otherwise,
            // which also clears an overlay left from an earlier binding.
            if (StringUtils.isNotEmpty(homeRvItemRedboxProduct.getAdNewLaunch().getFollowingAction())) {
                item_homev5_redboxproduct_lottie1.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext, item_homev5_redboxproduct_lottie1, homeRvItemRedboxProduct.getAdNewLaunch().getFollowingAction(), true, true);
            } else {
                item_homev5_redboxproduct_lottie1.setVisibility(View.GONE);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Stops the countdown while the row is off screen; the next attach calls refreshTime, which
     * starts it again from the current time.
     */
    @Override
    public void onViewDetachedFromWindow() {
        try {
            redboxproduct_countdownView.stop();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
