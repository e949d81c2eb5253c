/*
 * Binds one group-buy card in the home feed list. The constructor looks up the child views and
 * sizes the image and animation slots from the given item width. setData reads the item's ad data
 * to fill the status text, location and either a two-product or a one-product layout. It also
 * wires a click that navigates and logs analytics, tags the item view with exposure JSON and logs
 * a load event. getTCMapFeeds_PinGroup builds the parameter map for both the click and load
 * events. Each stage catches and prints its own errors, so a failure leaves the later views as
 * they were instead of crashing.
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
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.utils.UiUtil;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.widget.YumLottieAnimationView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页多rv，多holder，商品 item-pin团
 */
public class HomeRvItemHolderPinProduct extends HomeRvItemHolder {
    RelativeLayout root_pinProducts_view;
    TextView item_homev5_pinProducts_tv2, item_homev5_pinProducts_tv3,item_homev5_pinProducts_tv4,item_homev5_pinProducts_tv6;
    ImageView item_homev5_pinProducts_iv2, item_homev5_pinProducts_iv3;
    TextView item_homev5_pinProducts_tv8,item_homev5_pinProducts_tv9;
    YumLottieAnimationView item_homev5_pinProducts_lottie1,item_homev5_pinProducts_lottie2,item_homev5_pinProducts_lottie3;
    ImageView item_homev5_pinProducts_iv4;
    LinearLayout item_homev5_pinProducts_lin1;
    RelativeLayout item_homev5_pinProducts_rt7;
    /**
     * Set on each setData call and read again inside the click listener, so a click always acts on
     * the most recently bound item.
     */
    HomeRvItemPinProduct homeRvItemPinProduct;

    View mItemView = null;
    /**
     * Treated as pixels, since a dip2px result is subtracted from it.
     */
    int mItemScreenWidth;
    Context mContext;

    public HomeRvItemHolderPinProduct(Context context, View v, int itemScreenWidth) {
        super(v);
        mContext = context;
        mItemView = v;
        mItemScreenWidth = itemScreenWidth;
        root_pinProducts_view = v.findViewById(R.id.root_pinProducts_view);
        item_homev5_pinProducts_tv2 = v.findViewById(R.id.item_homev5_pinProducts_tv2);
        item_homev5_pinProducts_tv3 = v.findViewById(R.id.item_homev5_pinProducts_tv3);
        item_homev5_pinProducts_lin1 = v.findViewById(R.id.item_homev5_pinProducts_lin1);
        item_homev5_pinProducts_iv2 = v.findViewById(R.id.item_homev5_pinProducts_iv2);
        item_homev5_pinProducts_lottie1 = v.findViewById(R.id.item_homev5_pinProducts_lottie1);
        item_homev5_pinProducts_tv4 = v.findViewById(R.id.item_homev5_pinProducts_tv4);
        item_homev5_pinProducts_iv3 = v.findViewById(R.id.item_homev5_pinProducts_iv3);
        item_homev5_pinProducts_lottie2 =  v.findViewById(R.id.item_homev5_pinProducts_lottie2);
        item_homev5_pinProducts_tv6 = v.findViewById(R.id.item_homev5_pinProducts_tv6);

        item_homev5_pinProducts_rt7 = v.findViewById(R.id.item_homev5_pinProducts_rt7);
        item_homev5_pinProducts_iv4 = v.findViewById(R.id.item_homev5_pinProducts_iv4);
        item_homev5_pinProducts_lottie3 = v.findViewById(R.id.item_homev5_pinProducts_lottie3);
        item_homev5_pinProducts_tv9 = v.findViewById(R.id.item_homev5_pinProducts_tv9);
        item_homev5_pinProducts_tv8 = v.findViewById(R.id.item_homev5_pinProducts_tv8);

        int width = mItemScreenWidth;
        // Each square slot is half of the width left after 24dp. For example, 1080px at density 3
        // with dip2px giving 72 yields (1080-72)/2 = 504.
        width = (width - DeviceUtils.dip2px(mContext,24))/2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item_homev5_pinProducts_iv2.getLayoutParams();
        params.width = width;
        params.height = width;

        item_homev5_pinProducts_iv2.setLayoutParams(params);
        // lottie 与图片使用相同的宽高
        item_homev5_pinProducts_lottie1.setLayoutParams(params);
        // All four views receive the same LayoutParams instance, so a later change to one view's
        // params changes the other three as well.
        item_homev5_pinProducts_iv3.setLayoutParams(params);
        item_homev5_pinProducts_lottie2.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) item_homev5_pinProducts_iv4.getLayoutParams();
        // The single-product slot spans both columns at 2:1, e.g. 1008 by 504 for the example
        // above.
        params2.width = width*2;
        params2.height = width;
        item_homev5_pinProducts_iv4.setLayoutParams(params2);
        item_homev5_pinProducts_lottie3.setLayoutParams(params2);

    }

    @Override
    public void setData(final int position, HomeRvItem data, IServiceHomeRvListListener iServiceHomeRvListListener) {
        try {
            homeRvItemPinProduct = (HomeRvItemPinProduct)data;

            String content2_str = "";
            // Types "1" and "2" show how many more people are needed and any other type shows the
            // formed-group text. A null type throws here, and the outer catch then skips the rest
            // of the bind.
            if(homeRvItemPinProduct.getAdNewLaunch().getAdType().equals("1")||homeRvItemPinProduct.getAdNewLaunch().getAdType().equals("2")){
                content2_str = "还差"+homeRvItemPinProduct.getAdNewLaunch().getClickCount()+"人成团";
            }else{
                content2_str = "已成团继续参团";
            }
            item_homev5_pinProducts_tv2.setText(content2_str);

            // When the location is empty, the view keeps whatever text it showed before.
            if(StringUtils.isNotEmpty(homeRvItemPinProduct.getLocation())){
                item_homev5_pinProducts_tv3.setText(homeRvItemPinProduct.getLocation());
            }

            // With two or more products, only the first two are shown. Otherwise the wide layout
            // shows product 0, and an empty list makes get(0) throw, so the click listener and
            // exposure tag are never set.
            if(homeRvItemPinProduct.getAdNewLaunch().getFlashSaleProducts().size() >1){
                item_homev5_pinProducts_lin1.setVisibility(View.VISIBLE);
                item_homev5_pinProducts_rt7.setVisibility(View.GONE);
                Glide.with(mContext).
                        load(homeRvItemPinProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPic())
                        .placeholder(R.drawable.default_placeholder_square_200_200)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(item_homev5_pinProducts_iv2);

                item_homev5_pinProducts_tv4.setText(UiUtil.getPriceNew5(homeRvItemPinProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice()));
                Glide.with(mContext).
                        load(homeRvItemPinProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPic())
                        .placeholder(R.drawable.default_placeholder_square_200_200)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(item_homev5_pinProducts_iv3);
                item_homev5_pinProducts_tv6.setText(UiUtil.getPriceNew5(homeRvItemPinProduct.getAdNewLaunch().getFlashSaleProducts().get(1).getPresentPrice()));
            }else{
                item_homev5_pinProducts_lin1.setVisibility(View.GONE);
                item_homev5_pinProducts_rt7.setVisibility(View.VISIBLE);
                // Only the wide image uses fitCenter; the square images keep their default
                // scaling.
                Glide.with(mContext).
                        load(homeRvItemPinProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPic())
                        .fitCenter()
                        .placeholder(R.drawable.default_placeholder_square_200_200)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(item_homev5_pinProducts_iv4);
                item_homev5_pinProducts_tv8.setText(UiUtil.getPriceNew5(homeRvItemPinProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getPresentPrice()));

                // The inner try keeps a missing title from aborting the click wiring and tagging
                // below.
                try{
                    // Titles longer than six characters are cut to their first six plus "...", so
                    // an 8-character title shows 6 characters and the dots. Titles of six or fewer
                    // characters are shown whole.
                    if(homeRvItemPinProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle().length() >6){
                        item_homev5_pinProducts_tv9.setText(homeRvItemPinProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle().substring(0,6)+"...");
                    }else{
                        item_homev5_pinProducts_tv9.setText(homeRvItemPinProduct.getAdNewLaunch().getFlashSaleProducts().get(0).getTitle());
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

            }

            // A new listener is attached on every bind and captures that bind's position for the
            // analytics map.
            root_pinProducts_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        HomeManager.getInstance().gotoAdNewLaunch(mContext, homeRvItemPinProduct.getAdNewLaunch());
                        // The fixed flag chooses between the fixed and feeds click event names.
                        // The group-purchase event is sent after either one.
                        if (homeRvItemPinProduct.getAdNewLaunch().isFix()){
                            TCAgent.onEvent(mContext, "homepage_fixed_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, homeRvItemPinProduct.getAdNewLaunch().getId(), homeRvItemPinProduct.getAdNewLaunch().getTitle()));
                        }else{
                            TCAgent.onEvent(mContext, "homepage_feeds_click", null, HomeManager.getInstance().getTCMapFeeds(mContext, position, homeRvItemPinProduct.getAdNewLaunch().getId(), homeRvItemPinProduct.getAdNewLaunch().getTitle()));
                        }
                        TCAgent.onEvent(mContext, "homepage_grouppurchase_click", null, getTCMapFeeds_PinGroup(mContext,homeRvItemPinProduct.getAdNewLaunch().getTdId(),homeRvItemPinProduct.getAdNewLaunch().getMktId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try{
                // Builds a one-element array describing this item for exposure tracking.
                if(homeRvItemPinProduct != null && homeRvItemPinProduct.getAdNewLaunch() != null) {
                    JSONArray array = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", homeRvItemPinProduct.getAdNewLaunch().getId());
                    // Empty positionId or abVersion is written as "", so both keys are always
                    // present in the object.
                    if(StringUtils.isNotEmpty(homeRvItemPinProduct.getAdNewLaunch().getPositionId())){
                        jsonObject.put("positionId", homeRvItemPinProduct.getAdNewLaunch().getPositionId());
                    }else{
                        jsonObject.put("positionId", "");
                    }
                    if(StringUtils.isNotEmpty(homeRvItemPinProduct.getAdNewLaunch().getAbVersion())){
                        jsonObject.put("abVersion", homeRvItemPinProduct.getAdNewLaunch().getAbVersion());
                    }else{
                        jsonObject.put("abVersion", "");
                    }

                    array.put(jsonObject);
                    // Stored on the whole item view under the exposure tag key, where other code
                    // can read it.
                    mItemView.setTag(R.id.view_tag_exposureElement, array);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }

            try{
                // Sent on every setData call, so each rebind of the holder logs another load
                // event.
                TCAgent.onEvent(mContext, "homepage_grouppurchasepage_load", null, getTCMapFeeds_PinGroup(mContext,homeRvItemPinProduct.getAdNewLaunch().getTdId(),homeRvItemPinProduct.getAdNewLaunch().getMktId()));
            }catch (Throwable e){
                e.printStackTrace();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Attach and detach do nothing here, so the animation views are not started or stopped by this
     * holder.
     */
    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }


    /**
     * 拼团埋点
     */
    public Map getTCMapFeeds_PinGroup(final Context activity, String groupId, String groupactivitycode) {
        // Read outside the try, so an exception from the login lookup reaches the caller. Both
        // callers catch it.
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(activity);
        Map map = new HashMap();
        try {
            // Keys are only added for non-empty values, so the map can come back empty.
            if(StringUtils.isNotEmpty(groupId)){
                map.put("groupId", groupId);
            }
            if(StringUtils.isNotEmpty(groupactivitycode)){
                map.put("groupactivitycode", groupactivitycode);
            }
            // usercode is added only when a login and its tpsu are present. If reading userCode
            // throws, the catch returns the map with just the keys added before it.
            if (userLogin != null && userLogin.getTpsu() != null) {
                map.put("usercode", userLogin.getTpsu().getString("userCode"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


}
