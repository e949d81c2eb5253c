/*
 * Binds one home feed card that shows the first flash-sale product of a new-launch ad: picture,
 * title, selling point, brand tag, price, plus a video container or a Lottie animation. The
 * constructor looks up the child views and sizes the picture, the animation and the video
 * container as a square of the given width. setData stores the item in homeRvItemMenuProduct,
 * resizes those three views from the product's picScale, fills the texts, installs the click
 * handler and tags the item view with exposure data. onViewAttachedToWindow reads that same stored
 * item, so it does nothing until setData has run at least once.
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
import com.bellelor.android.superkfc.utils.UiUtil;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.kfc.android.homeprovider.model.FlashSaleProduct;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页新品推出
 */
public class HomeRvItemHolderMenuProduct extends HomeRvItemHolder {

    View mItemView = null;
    Context mContext;
    int mItemScreenWidth;//控件的宽度
    /**
     * Height last applied to the picture: the width until a picScale is bound, then width times
     * the scale quotient.
     */
    int mItemImgHight;
    ImageView item_homev5_menuproduct_iv1;
    TextView item_homev5_menuproduct_tv1;//标题
    TextView item_homev5_menuproduct_tv2;//副标题

    LinearLayout item_homev5_menuproduct_lin1;//异形标签
    TextView item_homev5_menuproduct_tv4;//标签文字
    LinearLayout item_homev5_menuproduct_lin2;//价格
    TextView item_homev5_menuproduct_tv5;//价格元
    TextView item_homev5_menuproduct_tv6;//几折
    TextView item_homev5_menuproduct_tv7;//比原价高文字
    YumLottieAnimationView item_homev5_menuproduct_lottie1;//lottie动画
    RelativeLayout root_menuproduct_view;
    RelativeLayout homev5_live_bytebance_root;//视频view的容器,用于控制视频的宽高

    /**
     * Item from the most recent setData call; the click listener and onViewAttachedToWindow read
     * this field at the time they run, not a copy taken at bind time.
     */
    HomeRvItemMenuProduct homeRvItemMenuProduct;

    /**
     * itemScreenWidth is the pixel width the picture, animation and video container are given here
     * and in every later setData.
     */
    public HomeRvItemHolderMenuProduct(Context ctx, View itemView, int itemScreenWidth) {
        super(itemView);

        mContext = ctx;
        mItemView = itemView;

        mItemScreenWidth = itemScreenWidth;
        mItemImgHight = itemScreenWidth; //默认显示成1:1 正方形  然后在setData的时候处理宽高比例
        item_homev5_menuproduct_iv1 = itemView.findViewById(R.id.item_homev5_menuproduct_iv1);
        item_homev5_menuproduct_tv1 = itemView.findViewById(R.id.item_homev5_menuproduct_tv1);
        item_homev5_menuproduct_tv2 = itemView.findViewById(R.id.item_homev5_menuproduct_tv2);
        item_homev5_menuproduct_lin1 = itemView.findViewById(R.id.item_homev5_menuproduct_lin1);
        item_homev5_menuproduct_tv4 = itemView.findViewById(R.id.item_homev5_menuproduct_tv4);
        item_homev5_menuproduct_lin2 = itemView.findViewById(R.id.item_homev5_menuproduct_lin2);
        item_homev5_menuproduct_tv5 = itemView.findViewById(R.id.item_homev5_menuproduct_tv5);
        item_homev5_menuproduct_tv6 = itemView.findViewById(R.id.item_homev5_menuproduct_tv6);
        item_homev5_menuproduct_tv7 = itemView.findViewById(R.id.item_homev5_menuproduct_tv7);
        item_homev5_menuproduct_lottie1 = itemView.findViewById(R.id.item_homev5_menuproduct_lottie1);
        root_menuproduct_view = itemView.findViewById(R.id.root_menuproduct_view);
        homev5_live_bytebance_root = itemView.findViewById(R.id.homev5_live_bytebance_root);


        // The cast requires the picture's parent to be a RelativeLayout; a ClassCastException here
        // is not caught. The same params object goes to all three views, so they always end up the
        // same size.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) item_homev5_menuproduct_iv1.getLayoutParams();
        lp1.width = mItemScreenWidth;
        lp1.height = mItemScreenWidth;

        item_homev5_menuproduct_iv1.setLayoutParams(lp1);
        item_homev5_menuproduct_lottie1.setLayoutParams(lp1);
        homev5_live_bytebance_root.setLayoutParams(lp1);

    }

    @Override
    public void setData(final int position, HomeRvItem HomeRvItem, final IServiceHomeRvListListener mItemOnClickListener) {
        try {
            //计算Imageview的宽高比例，默认是1:1  有可能需要设置成3:4
            homeRvItemMenuProduct = (HomeRvItemMenuProduct) HomeRvItem;
            // Sizing has its own try, so an empty product list or a malformed picScale only skips
            // the resize, and the views keep whatever size they had before; the text and click
            // binding below still runs.
            try {
                if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPicScale())) {
                    //2:3
                    String[] ss = homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPicScale().split(":");
                    // picScale is read as "width:height", e.g. "2:3" gives ss1 = 2 and ss2 = 3. A
                    // value with no colon or with a non-number part throws, and the exception is
                    // caught at the end of this sizing block.
                    int ss1 = Integer.valueOf(ss[0]);
                    int ss2 = Integer.valueOf(ss[1]);
                    //设置Imageview的宽度
                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) item_homev5_menuproduct_iv1.getLayoutParams();
                    lp1.width = mItemScreenWidth;
                    //用 比例 计算出高度
                    double ss3 = (double) mItemScreenWidth * DoubleUtils.divisionForInt(ss2, ss1);
                    try {
                        // intValue truncates toward zero, so 399.9… becomes 399, not 400.
                        lp1.height = ((Double) ss3).intValue();
                        mItemImgHight = ((Double) ss3).intValue();
                        item_homev5_menuproduct_iv1.setLayoutParams(lp1);
                        item_homev5_menuproduct_lottie1.setLayoutParams(lp1);
                        homev5_live_bytebance_root.setLayoutParams(lp1);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    //恢复成默认1:1
                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) item_homev5_menuproduct_iv1.getLayoutParams();
                    lp1.width = mItemScreenWidth;
                    lp1.height = mItemScreenWidth;
                    item_homev5_menuproduct_iv1.setLayoutParams(lp1);
                    item_homev5_menuproduct_lottie1.setLayoutParams(lp1);
                    homev5_live_bytebance_root.setLayoutParams(lp1);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Every read below takes element 0 of the product list. An empty list throws before
            // the click listener and the exposure tag are set, and the catch at the end of this
            // block swallows it.
            try {
                //主图
                if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPic())) {
                    Glide.with(mContext).load(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPic()).placeholder(2131231266).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(item_homev5_menuproduct_iv1);
                }
                //视频
                if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getMediaPath())) {
                    homev5_live_bytebance_root.setVisibility(View.VISIBLE);
                    item_homev5_menuproduct_lottie1.setVisibility(View.GONE);
                } else {
                    homev5_live_bytebance_root.setVisibility(View.GONE);
                }

                if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle())) {
                    item_homev5_menuproduct_tv1.setVisibility(View.VISIBLE);
                    item_homev5_menuproduct_tv1.setText(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle());
                } else {
                    item_homev5_menuproduct_tv1.setVisibility(View.GONE);
                }

                if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getSellingPoint())) {
                    item_homev5_menuproduct_tv2.setVisibility(View.VISIBLE);
                    item_homev5_menuproduct_tv2.setText(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getSellingPoint());
                } else {
                    item_homev5_menuproduct_tv2.setVisibility(View.GONE);
                }

                //异形标签 只有KFC的才有 品牌
                if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getBrand()) && homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getBrand().equals("KFC")) {
                    item_homev5_menuproduct_lin1.setVisibility(View.VISIBLE);
                    item_homev5_menuproduct_tv4.setText(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPicTag());
                } else {
                    item_homev5_menuproduct_lin1.setVisibility(View.GONE);
                }

                // The present price is formatted through UiUtil.getPriceNew5 before display; with
                // no price the whole price row is hidden.
                if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice())) {
                    item_homev5_menuproduct_lin2.setVisibility(View.VISIBLE);
                    item_homev5_menuproduct_tv5.setText(UiUtil.getPriceNew5(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice()));
                } else {
                    item_homev5_menuproduct_lin2.setVisibility(View.GONE);
                }

                // Only this view's visibility depends on presentPriceDesc; no text is set on it
                // here.
                if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPriceDesc())) {
                    item_homev5_menuproduct_tv7.setVisibility(View.VISIBLE);
                } else {
                    item_homev5_menuproduct_tv7.setVisibility(View.GONE);
                }

                // The listener captures this binding's position but reads homeRvItemMenuProduct on
                // each click, so a click always uses the item bound most recently.
                root_menuproduct_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            //是否是KFC的产品
                            if ("KFC".equals(homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getBrand())) {
                                // A null brand takes the other branch and still navigates. The report and
                                // grid-id steps below still run because each has its own try. The
                                // last argument is false only for the brand matched here.
                                HomeManager.getInstance().openMenuProducts(mContext, homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getProductId(), false);
                            } else {
                                HomeManager.getInstance().openMenuProducts(mContext, homeRvItemMenuProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getProductId(), true);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        //点击事件上报
                        try {
                            // isFix picks which of the two event names is reported; both events
                            // send the same map built from position, ad id and ad title.
                            if (homeRvItemMenuProduct.getAdNewLaunch().isFix()) {
                                TCAgent.onEvent(mContext, "homepage_fixed_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, homeRvItemMenuProduct.getAdNewLaunch().getId(), homeRvItemMenuProduct.getAdNewLaunch().getTitle()));
                            } else {
                                TCAgent.onEvent(mContext, "homepage_feeds_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, homeRvItemMenuProduct.getAdNewLaunch().getId(), homeRvItemMenuProduct.getAdNewLaunch().getTitle()));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        //处理关联的gridId
                        try {
                            // The grid link is attempted only when relaGridId is non-empty.
                            if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getRelaGridId())) {
                                HomeManager.getInstance().feedsConnectGridId(homeRvItemMenuProduct.getAdNewLaunch().getRelaGridId(), mContext);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });

                //绑定view曝光需要用的数据
                try {
                    // The exposure data is a one-element JSON array holding id, positionId and
                    // abVersion. The last two fall back to "" so those keys are present even when
                    // the values are empty.
                    if (homeRvItemMenuProduct != null && homeRvItemMenuProduct.getAdNewLaunch() != null) {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        //曝光数据 添加 id 和 positionId
                        jsonObject.put("id", homeRvItemMenuProduct.getAdNewLaunch().getId());
                        if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getPositionId())) {
                            jsonObject.put("positionId", homeRvItemMenuProduct.getAdNewLaunch().getPositionId());
                        } else {
                            jsonObject.put("positionId", "");
                        }
                        //绑定abTestVersion
                        if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getAbVersion())) {
                            jsonObject.put("abVersion", homeRvItemMenuProduct.getAdNewLaunch().getAbVersion());
                        } else {
                            jsonObject.put("abVersion", "");
                        }
                        jsonArray.put(jsonObject);
                        // The array is stored on the item view under the view_tag_exposureElement
                        // key; a later setData replaces it.
                        mItemView.setTag(R.id.view_tag_exposureElement, jsonArray);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        //没有视频时，有followingAction则加载lottie动画
        try {
            // A null item, meaning setData has not run yet, leaves the animation as it is. A null
            // ad object throws, and the catch below swallows it.
            if (homeRvItemMenuProduct != null && StringUtils.isEmpty(homeRvItemMenuProduct.getAdNewLaunch().getMediaPath())) {
                // With no video, a non-empty followingAction shows the animation and is passed as
                // the source to LottieUtil.loadLottieFromNet. Otherwise the animation is hidden,
                // so it never overlaps the picture when there is nothing to play.
                if (StringUtils.isNotEmpty(homeRvItemMenuProduct.getAdNewLaunch().getFollowingAction())) {
                    item_homev5_menuproduct_lottie1.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, item_homev5_menuproduct_lottie1, homeRvItemMenuProduct.getAdNewLaunch().getFollowingAction(), true, true);
                } else {
                    item_homev5_menuproduct_lottie1.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is stopped or released on detach; the animation is left in whatever state it was in.
     */
    @Override
    public void onViewDetachedFromWindow() {
    }

}
