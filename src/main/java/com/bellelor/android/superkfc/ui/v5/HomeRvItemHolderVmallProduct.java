/*
 * Binds a flash-sale product ad to a home list row. setData casts the item, sizes the picture area
 * from the first product's picture scale, fills the image, text, label and price views, sets a
 * click handler and tags the row with exposure JSON. Nearly every value comes from entry 0 of the
 * ad's flash-sale product list. The bound item is kept in a field, so the click handler and
 * onViewAttachedToWindow read whichever item was bound most recently. Sizing and view filling sit
 * in separate try blocks, and an exception while filling views also skips the click handler and
 * exposure tag, since both are set inside that block.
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
import com.bellelor.android.superkfc.utils.LottieUtil;
import com.bellelor.android.superkfc.utils.UiUtil;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.kfc.android.homeprovider.model.FlashSaleProduct;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRvItemHolderVmallProduct extends HomeRvItemHolder {

    /**
     * Item from the latest setData call. The click handler and onViewAttachedToWindow read this
     * field when they run, not a copy taken at bind time. It stays null until setData casts an
     * item.
     */
    HomeRvItemVmallProduct homeRvItemVmallProduct;

    /**
     * Container shown only when the ad has a media path. It is always given the same size as the
     * picture.
     */
    RelativeLayout homev5_live_bytebance_root;
    RelativeLayout root_vmallproduct_view;
    ImageView item_homev5_vmallproduct_iv1;
    TextView item_homev5_vmallproduct_tv1;
    TextView item_homev5_vmallproduct_tv2;
    LinearLayout item_homev5_vmallproduct_lin1;
    TextView item_homev5_vmallproduct_tv3;
    TextView item_homev5_vmallproduct_tv4;
    TextView item_homev5_vmallproduct_tv5;
    LinearLayout item_homev5_vmallproduct_lin2;
    TextView item_homev5_vmallproduct_tv6;
    LinearLayout item_homev5_vmallproduct_lin3;
    TextView item_homev5_vmallproduct_tv8;
    TextView item_homev5_vmallproduct_tv9;

    /**
     * Animation laid over the picture. onViewAttachedToWindow shows it when a following action
     * exists, and setData hides it when a media path exists.
     */
    YumLottieAnimationView item_homev5_vmallproduct_lottie1;

    Context mContext;
    View mItemView = null;

    int mItemScreenWidth; //图片所占的全屏宽度 单位px
    int mItemImgHight; //图片所占的高度 单位px

    /**
     * Looks up all child views once and starts the picture area as a square of itemScreenWidth
     * pixels. setData may later change the height, which is also why mItemImgHight starts equal to
     * the width.
     */
    public HomeRvItemHolderVmallProduct(Context context, View itemView, int itemScreenWidth) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mItemScreenWidth = itemScreenWidth;
        mItemImgHight = mItemScreenWidth;

        item_homev5_vmallproduct_iv1 = (ImageView) itemView.findViewById(R.id.item_homev5_vmallproduct_iv1);
        item_homev5_vmallproduct_tv1 = (TextView) itemView.findViewById(R.id.item_homev5_vmallproduct_tv1);
        item_homev5_vmallproduct_tv2 = (TextView) itemView.findViewById(R.id.item_homev5_vmallproduct_tv2);

        item_homev5_vmallproduct_lin1 = (LinearLayout) itemView.findViewById(R.id.item_homev5_vmallproduct_lin1);
        item_homev5_vmallproduct_tv3 = (TextView) itemView.findViewById(R.id.item_homev5_vmallproduct_tv3);
        item_homev5_vmallproduct_tv4 = (TextView) itemView.findViewById(R.id.item_homev5_vmallproduct_tv4);

        item_homev5_vmallproduct_tv5 = (TextView) itemView.findViewById(R.id.item_homev5_vmallproduct_tv5);
        item_homev5_vmallproduct_lin2 = (LinearLayout) itemView.findViewById(R.id.item_homev5_vmallproduct_lin2);
        item_homev5_vmallproduct_tv6 = (TextView) itemView.findViewById(R.id.item_homev5_vmallproduct_tv6);

        item_homev5_vmallproduct_lin3 = (LinearLayout) itemView.findViewById(R.id.item_homev5_vmallproduct_lin3);
        item_homev5_vmallproduct_tv8 = (TextView) itemView.findViewById(R.id.item_homev5_vmallproduct_tv8);
        item_homev5_vmallproduct_tv9 = (TextView) itemView.findViewById(R.id.item_homev5_vmallproduct_tv9);

        item_homev5_vmallproduct_lottie1 = (YumLottieAnimationView) itemView.findViewById(R.id.item_homev5_vmallproduct_lottie1);

        root_vmallproduct_view = (RelativeLayout) itemView.findViewById(R.id.root_vmallproduct_view);
        homev5_live_bytebance_root = (RelativeLayout) itemView.findViewById(R.id.homev5_live_bytebance_root);

        // One LayoutParams object is given to the picture, the animation and the media container,
        // so all three share width and height. The cast needs the picture's params to be
        // RelativeLayout params.
        RelativeLayout.LayoutParams SearchImageViewLp = (RelativeLayout.LayoutParams) item_homev5_vmallproduct_iv1.getLayoutParams();
        SearchImageViewLp.width = mItemScreenWidth;
        SearchImageViewLp.height = mItemScreenWidth;
        item_homev5_vmallproduct_iv1.setLayoutParams(SearchImageViewLp);
        item_homev5_vmallproduct_lottie1.setLayoutParams(SearchImageViewLp);
        homev5_live_bytebance_root.setLayoutParams(SearchImageViewLp);
    }

    @Override
    public void setData(int position,HomeRvItem homeRvItem, IServiceHomeRvListListener iServiceHomeRvListListener) {
        try {

            // Any other HomeRvItem type throws ClassCastException here, and the outer catch prints
            // it, leaving every view as it was.
            this.homeRvItemVmallProduct = (HomeRvItemVmallProduct) homeRvItem;

            try {
                // The scale is a string of the form "a:b". A value without a colon or with
                // non-numeric parts throws before any size changes, and an empty product list
                // throws at get(0). In both cases the catch keeps the previous size.
                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPicScale())) {
                    String pictScale = homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPicScale();
                    String[] pictScaleSplit = pictScale.split(":");
                    int c1 = Integer.valueOf(pictScaleSplit[0]);
                    int c2 = Integer.valueOf(pictScaleSplit[1]);
                    RelativeLayout.LayoutParams item_homev5_vmallproduct_img_layout_params = (RelativeLayout.LayoutParams) item_homev5_vmallproduct_iv1.getLayoutParams();
                    item_homev5_vmallproduct_img_layout_params.width = mItemScreenWidth;
                    // For "3:4", c1 is 3 and c2 is 4, so divisionForInt(4, 3) is taken. The height
                    // is the width times that result, truncated by intValue, so the second part of
                    // the scale drives the height.
                    double divisionResult = DoubleUtils.divisionForInt(c2, c1);
                    item_homev5_vmallproduct_img_layout_params.height = Double.
                            valueOf(item_homev5_vmallproduct_img_layout_params.width * divisionResult).
                            intValue();
                    // Records the computed height. The square branch below does not update it, so
                    // there it keeps its last value.
                    mItemImgHight = item_homev5_vmallproduct_img_layout_params.height;
                    item_homev5_vmallproduct_iv1.setLayoutParams(item_homev5_vmallproduct_img_layout_params);
                    item_homev5_vmallproduct_lottie1.setLayoutParams(item_homev5_vmallproduct_img_layout_params);
                    homev5_live_bytebance_root.setLayoutParams(item_homev5_vmallproduct_img_layout_params);
                } else {
                    // Without a scale the area returns to a square, which undoes a height left by
                    // an earlier setData on this holder.
                    RelativeLayout.LayoutParams item_homev5_vmallproduct_img_layout_params = (RelativeLayout.LayoutParams) item_homev5_vmallproduct_iv1.getLayoutParams();
                    item_homev5_vmallproduct_img_layout_params.width = mItemScreenWidth;
                    item_homev5_vmallproduct_img_layout_params.height = mItemScreenWidth;
                    item_homev5_vmallproduct_iv1.setLayoutParams(item_homev5_vmallproduct_img_layout_params);
                    item_homev5_vmallproduct_lottie1.setLayoutParams(item_homev5_vmallproduct_img_layout_params);
                    homev5_live_bytebance_root.setLayoutParams(item_homev5_vmallproduct_img_layout_params);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {
                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPic())) {
                    // Glide loads the first product's picture into the image view with a
                    // placeholder resource and caches the source data on disk. An empty picture
                    // URL starts no load, so the view keeps whatever it showed before.
                    Glide.with(mContext).load(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPic()).
                            placeholder(2131231266).
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).
                            into(item_homev5_vmallproduct_iv1);
                }

                // A media path shows the media container and hides the animation. If a following
                // action is set, onViewAttachedToWindow may show the animation again later.
                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getMediaPath())) {
                    homev5_live_bytebance_root.setVisibility(View.VISIBLE);
                    item_homev5_vmallproduct_lottie1.setVisibility(View.GONE);
                } else {
                    homev5_live_bytebance_root.setVisibility(View.GONE);
                }

                // Each text field below follows the same rule: it is shown with its value when
                // non-empty and set to GONE otherwise, so text from an earlier bind is hidden
                // rather than left showing.
                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle())) {
                    item_homev5_vmallproduct_tv1.setVisibility(View.VISIBLE);
                    item_homev5_vmallproduct_tv1.setText(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle());
                } else {
                    item_homev5_vmallproduct_tv1.setVisibility(View.GONE);
                }

                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getSellingPoint())) {
                    item_homev5_vmallproduct_tv2.setVisibility(View.VISIBLE);
                    item_homev5_vmallproduct_tv2.setText(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getSellingPoint());
                } else {
                    item_homev5_vmallproduct_tv2.setVisibility(View.GONE);
                }

                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPreTagsOfTitle())) {
                    item_homev5_vmallproduct_tv3.setVisibility(View.VISIBLE);
                    item_homev5_vmallproduct_tv3.setText(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPreTagsOfTitle());
                } else {
                    item_homev5_vmallproduct_tv3.setVisibility(View.GONE);
                }

                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPostTagsOfTitle())) {
                    item_homev5_vmallproduct_tv4.setVisibility(View.VISIBLE);
                    item_homev5_vmallproduct_tv4.setText(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPostTagsOfTitle());
                } else {
                    item_homev5_vmallproduct_tv4.setVisibility(View.GONE);
                }

                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getFeaturedLabels())) {
                    item_homev5_vmallproduct_tv5.setVisibility(View.VISIBLE);
                    // The code "bsh" is replaced by a fixed label; any other label string is shown
                    // as it is.
                    if (homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getFeaturedLabels().equals("bsh")) {
                        item_homev5_vmallproduct_tv5.setText("百胜会");
                    } else {
                        item_homev5_vmallproduct_tv5.setText(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getFeaturedLabels());
                    }
                } else {
                    item_homev5_vmallproduct_tv5.setVisibility(View.GONE);
                }

                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice())) {
                    item_homev5_vmallproduct_tv6.setVisibility(View.VISIBLE);
                    item_homev5_vmallproduct_tv6.setText(UiUtil.getPriceNew5(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice()));
                } else {
                    item_homev5_vmallproduct_tv6.setVisibility(View.GONE);
                }

                // A non-empty OpresentVGold value other than "0" wins over the original price:
                // lin3 shows it and tv9 is hidden. The original price is considered only when that
                // value is empty or "0".
                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOpresentVGold()) && !homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOpresentVGold().equals("0")) {
                    item_homev5_vmallproduct_lin3.setVisibility(View.VISIBLE);
                    item_homev5_vmallproduct_tv8.setText(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOpresentVGold());
                    item_homev5_vmallproduct_tv9.setVisibility(View.GONE);
                } else {
                    item_homev5_vmallproduct_lin3.setVisibility(View.GONE);
                    // The original price shows only when it is non-empty and not "0". For example,
                    // "0" hides tv9 entirely.
                    if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPrice()) && !homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPrice().equals("0")) {
                        item_homev5_vmallproduct_tv9.setVisibility(View.VISIBLE);
                        item_homev5_vmallproduct_tv9.setText(UiUtil.getPriceNew4(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getOriginalPrice()));
                        // setFlags replaces the whole flag set of tv9's paint with the
                        // strike-through flag.
                        item_homev5_vmallproduct_tv9.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        item_homev5_vmallproduct_tv9.setVisibility(View.GONE);
                    }
                }

                // A new listener is set on every bind and replaces the previous one. It reads the
                // item field at click time and uses the position passed to this setData call.
                root_vmallproduct_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            try {
                                // Click logging has its own try block, so a logging failure still
                                // lets the navigation below run.
                                LoganManager.getInstance().loganTypeAdClick(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId(), homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPositionId(), homeRvItemVmallProduct.getAdNewLaunch().getPositionId(), homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getLinkId(), homeRvItemVmallProduct.getAdNewLaunch().getAbVersion());
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }

                            // Ads that need login open the login flow instead of the action, so
                            // the first product's tpaction is not run in that case.
                            if (homeRvItemVmallProduct.getAdNewLaunch().isNeedLogin()) {
                                HomeManager.getInstance().gotoLogin(mContext);
                            } else {
                                // The first product's tpaction is used twice: getNewTpaction
                                // converts it and getParseUriJsonByJson parses it, and
                                // sysSchemeAction receives both results.
                                HomeManager.getInstance().sysSchemeAction(
                                        mContext,
                                        HomeManager.getInstance().getNewTpaction(mContext, homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTpaction()),
                                        HomeManager.getInstance().getParseUriJsonByJson(mContext, homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTpaction()));
                            }

                            //t1.统计api
                            try {
                                // isFix picks the event name: fixed slots report
                                // homepage_fixed_click and others report homepage_feeds_click.
                                // Both send the same map, built from position, 0 and the first
                                // product's id and title.
                                if (homeRvItemVmallProduct.getAdNewLaunch().isFix()) {
                                    //TCAgent数据统计
                                    TCAgent.onEvent(mContext, "homepage_fixed_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, 0, homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId(), homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle()));
                                } else {
                                    //TCAgent数据统计
                                    TCAgent.onEvent(mContext, "homepage_feeds_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, 0, homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId(), homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //广告延申频道
                            try {
                                // When the ad names a related grid id, the click also passes it to
                                // feedsConnectGridId. Without one, the click ends after the
                                // statistics.
                                if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getRelaGridId())) {
                                    HomeManager.getInstance().feedsConnectGridId(homeRvItemVmallProduct.getAdNewLaunch().getRelaGridId(), mContext);
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });

                try {
                    // Exposure data is an array. Element 0 describes the ad launch, and element 1,
                    // added only for a non-empty product list, describes the first product. A
                    // missing positionId or abVersion is written as an empty string.
                    if (null != homeRvItemVmallProduct && null != homeRvItemVmallProduct.getAdNewLaunch()) {
                        JSONArray exposureElement = new JSONArray();
                        JSONObject exposureElementJsonObject = new JSONObject();
                        exposureElementJsonObject.put("id", homeRvItemVmallProduct.getAdNewLaunch().getId());
                        if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getPositionId())) {
                            exposureElementJsonObject.put("positionId", homeRvItemVmallProduct.getAdNewLaunch().getPositionId());
                        } else {
                            exposureElementJsonObject.put("positionId", "");
                        }
                        if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getAbVersion())) {
                            exposureElementJsonObject.put("abVersion", homeRvItemVmallProduct.getAdNewLaunch().getAbVersion());
                        } else {
                            exposureElementJsonObject.put("abVersion", "");
                        }
                        exposureElement.put(exposureElementJsonObject);

                        if (homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().size() > 0) {
                            JSONObject exposureElementAdObject = new JSONObject();
                            // The product entry's id falls back to the product's link id when its
                            // own id is empty.
                            if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId())) {
                                exposureElementAdObject.put("id", homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getId());
                            } else {
                                exposureElementAdObject.put("id", homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getLinkId());
                            }
                            if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPositionId())) {
                                // The product positionId is combined with the launch positionId by
                                // getPositionIdMerge. An empty product positionId gives an empty
                                // string even when the launch has one.
                                exposureElementAdObject.put("positionId", LoganManager.getInstance().getPositionIdMerge(homeRvItemVmallProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPositionId(), homeRvItemVmallProduct.getAdNewLaunch().getPositionId()));
                            } else {
                                exposureElementAdObject.put("positionId", "");
                            }

                            if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getAbVersion())) {
                                exposureElementAdObject.put("abVersion", homeRvItemVmallProduct.getAdNewLaunch().getAbVersion());
                            } else {
                                exposureElementAdObject.put("abVersion", "");
                            }
                            exposureElement.put(exposureElementAdObject);
                        }

                        // The array is stored on the row view under view_tag_exposureElement. If
                        // building it throws, setTag is not reached and any tag from an earlier
                        // bind stays.
                        mItemView.setTag(R.id.view_tag_exposureElement, exposureElement);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * On attach, a non-empty following action makes the animation visible and loads it from the
     * network; otherwise the animation is hidden. If setData has not stored an item yet, the null
     * field throws and the catch prints it.
     */
    @Override
    public void onViewAttachedToWindow() {
        try {
            if (StringUtils.isNotEmpty(homeRvItemVmallProduct.getAdNewLaunch().getFollowingAction())) {
                item_homev5_vmallproduct_lottie1.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext, item_homev5_vmallproduct_lottie1, homeRvItemVmallProduct.getAdNewLaunch().getFollowingAction(), true, true);
            } else {
                item_homev5_vmallproduct_lottie1.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Detaching does nothing, so the animation view keeps the state it was given on attach.
     */
    @Override
    public void onViewDetachedFromWindow() {

    }
}
