package com.bellelor.android.superkfc.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.Delivery;
import com.bellelor.android.superkfc.vo.DeliveryOrder;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.Ecommerce;
import com.bellelor.android.superkfc.vo.FloatBarMemcacheDelivery;
import com.bellelor.android.superkfc.vo.Home;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.android.superkfc.vo.Preorder;
import com.bellelor.android.superkfc.vo.PreorderOrder;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeActivity extends FragmentActivity {
    // Methods here pass this static reference as their context, so it has to point at the live
    // instance before any of them run.
    public static HomeActivity homeActivity;

    GridImageAdapter gridImageAdapter;
    private ViewPager viewPager;
    private GalleryPagerAdapter galleryPagerAdapter;
    private LinearLayout flGalleryContainer;

    List<Store> stores;

    public boolean isActive = false;

    private Home home;

    // This is static, so a value of 2 set by a type 2 gift dialog outlives this instance.
    public static int birthType = 0;

    private UserLogin userLogin;
    boolean isInitRN = false;
    String rn_pageiconsph_param = null;

    ScrollView home_me_sv_1;
    private View view_02;
    private View home_view_me_tips;
    boolean isContinueSplash;

    private boolean isShowOppo = false;
    DynamicadTrac dynamicadTrac;
    HomeDowngiftDialog homeDowngiftDialog;
    HomeMsgDialog homeMsgDialog;
    HomeADDialog homeADDialog;
    // These are replaced by the coordinates of every stores_amap call.
    Double nearlon = 116.327764, nearlat = 39.904965;

    public int orderNum = 0;
    int deliveryProductNum = 0;
    String shopName = null;
    DeliveryOrder deliveryOrder = null;
    PreorderOrder preorderOrder = null;
    FloatBarMemcacheDelivery floatBarMemcacheDelivery = null;
    Preorder preorder = null;

    private class AddressHolder{
        public AMapLocation location;
        public boolean isopenfirst;
        /**
         * This is handed back to storesHandler so it can tell which request a result belongs to.
         */
        public int WHAT_DID;
    }

    // This asks for coarse location first. If the permission is denied, nothing happens and no
    // message is posted.
    public void aMapLocation(final boolean isopenfirst) {
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                          @Override
                                          public void permissionGranted(@NonNull String[] permissions) {
                                              LocationNetworkManager.getInstance().initAMapLocation(homeActivity, new AMapLocationListener() {
                                                  @Override
                                                  public void onLocationChanged(AMapLocation location) {
                                                      // Fixes arriving while the activity is inactive are
                                                      // dropped.
                                                      if(isActive) {
                                                          // A fix counts only with error code 0 and is posted
                                                          // as what 0. Anything else is posted as what 100000
                                                          // with no holder.
                                                          if(location != null && location.getErrorCode() == 0) {
                                                              Message msg = new Message();
                                                              msg.what = 0;
                                                              AddressHolder addressHolder = new AddressHolder();
                                                              addressHolder.location = location;
                                                              addressHolder.isopenfirst = isopenfirst;
                                                              msg.obj = addressHolder;
                                                              aMapLocationHandler.sendMessage(msg);
                                                          } else {
                                                              Message msg = new Message();
                                                              msg.what = 100000;
                                                              aMapLocationHandler.sendMessage(msg);
                                                          }
                                                      }
                                                  }
                                              });

                                              LocationNetworkManager.getInstance().startLocation();
                                          }

                                          @Override
                                          public void permissionDenied(@NonNull String[] permissions) {

                                          }
                                      }, Manifest.permission.ACCESS_COARSE_LOCATION
        );

    }

    // The requested coordinates are recorded before the request, so they change even if the
    // request fails.
    public void stores_amap(String keywords, final Double lon, final Double lat, final Double radius, final int WHAT_DID, String city, final String defaultPoi) {
        nearlon = lon;
        nearlat = lat;
        AddressManager.getInstance().stores_amap(HomeActivity.homeActivity, null, lon, lat, keywords, 1, 1, defaultPoi, radius, new RequestListener() {

            public void onError(HttpException e) {
                // fall back to the cached store list
                String[] rq_registered = AddressManager.getInstance().getStoreJson_amap(HomeActivity.homeActivity, null, 1);
                if (Integer.valueOf(rq_registered[0]).intValue() == 0) {
                    // If the cached list is also unusable, no message is posted at all.
                    stores = AddressManager.getInstance().getStores_amap(HomeActivity.homeActivity, rq_registered[1], lat, lon, radius, defaultPoi);
                    if (stores != null){
                        {
                            Message msg = new Message();
                            msg.what = 0;
                            AddressHolder addressHolder = new AddressHolder();
                            addressHolder.WHAT_DID = WHAT_DID;
                            msg.obj = addressHolder;
                            storesHandler.sendMessage(msg);
                        }
                    } else {
                        // A null store list is reported as what 100000, still carrying WHAT_DID.
                        Message msg = new Message();
                        msg.what = 100000;
                        AddressHolder addressHolder = new AddressHolder();
                        addressHolder.WHAT_DID = WHAT_DID;
                        msg.obj = addressHolder;
                        storesHandler.sendMessage(msg);
                    }
                }
            };

            public void onComplete(String json) {
                // Mode 2 parses the fresh response body.
                String[] rq_registered = AddressManager.getInstance().getStoreJson_amap(HomeActivity.homeActivity, json, 2);
                if(Integer.valueOf(rq_registered[0]) == 0) {
                    stores = AddressManager.getInstance().getStores_amap(HomeActivity.homeActivity, rq_registered[1], lat, lon, radius, defaultPoi);
                    if (stores != null) {
                        {
                            Message msg = new Message();
                            msg.what = 0;
                            AddressHolder addressHolder = new AddressHolder();
                            addressHolder.WHAT_DID = WHAT_DID;
                            msg.obj = addressHolder;
                            storesHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        AddressHolder addressHolder = new AddressHolder();
                        addressHolder.WHAT_DID = WHAT_DID;
                        msg.obj = addressHolder;
                        storesHandler.sendMessage(msg);
                    }
                } else {
                    // response unusable: fall back to the cached store list
                    rq_registered = AddressManager.getInstance().getStoreJson_amap(HomeActivity.homeActivity, null, 1);
                    if(Integer.valueOf(rq_registered[0]) == 0) {
                        stores = AddressManager.getInstance().getStores_amap(HomeActivity.homeActivity, rq_registered[1], lat, lon, radius, defaultPoi);
                        if (stores != null) {
                            {
                                Message msg = new Message();
                                msg.what = 0;
                                AddressHolder addressHolder = new AddressHolder();
                                addressHolder.WHAT_DID = WHAT_DID;
                                msg.obj = addressHolder;
                                storesHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            AddressHolder addressHolder = new AddressHolder();
                            addressHolder.WHAT_DID = WHAT_DID;
                            msg.obj = addressHolder;
                            storesHandler.sendMessage(msg);
                        }
                    }
                }
            };

        });
    }

    public void initData(){
        // A cached city with a name means the full home data can load. Otherwise only the city
        // list and icons load and the pager moves to page 1.
        City city = HomeManager.getInstance().getCity(HomeActivity.homeActivity, null, 1);
        if(city != null && city.getName() != null){
            local_home_merger();
            refreshCity();
            refreshUser();
            home();
            home_merger_v();
            ad_homekmall();

            // Token-based calls run only for a logged-in user with a token.
            if (userLogin != null && userLogin.getToken() != null) {
                crm_gold(userLogin.getToken());
                egc_balance(userLogin.getToken());
                user_token_valid(userLogin.getToken());
                order_comment(userLogin.getToken());
                crm_tagOrdered(userLogin.getToken());
                mps_tag(userLogin.getToken());
                LoginManager.getInstance().registVPayWithToken(HomeActivity.homeActivity, userLogin.getPhone(), userLogin.getToken());
            }
            common_law();
        }  else {
            common_cities();
            page_icons_all();
            common_law();
            setPagerCurrentItem(1);
        }

        // Unless the splash is meant to continue, the pager moves to page 1 in both branches.
        if (!isContinueSplash) {
            setPagerCurrentItem(1);
        }

        HomeManager.getInstance().clearHorizontalClose(HomeActivity.homeActivity);

        checkLogUser();
        doSysopen();
        checkAppUpgrader();
        doRC();
        home_rnCouponCity();
    }

    public void initModule() {
        try {
            Bundle bundle = getIntent().getExtras();
            // The option extra is JSON. Only the first key found among id, code and type is acted
            // on.
            if (bundle != null  && bundle.containsKey("option")) {
                String jsonStr = bundle.getString("option");
                if (jsonStr != null && jsonStr != "") {
                    JSONObject option = new JSONObject(jsonStr);

                    if (JSONUtils.isJsonHasKey(option, "pageiconsph_id")) {
                        String pageiconsph_id = option.getString("pageiconsph_id");
                        if (StringUtils.isNotEmpty(pageiconsph_id)) {
                            PageIconsPh temppageIconsPh =
                                HomeManager.getInstance().getPageIconsPhById(
                                    HomeActivity.homeActivity,
                                    Integer.valueOf(pageiconsph_id));
                            if (temppageIconsPh != null &&  temppageIconsPh != null) {
                                // A matching code goes to the kids page with 7. Any other entry
                                // goes through the normal icon click.
                                if (StringUtils.isNotEmpty(temppageIconsPh.getCode()) && temppageIconsPh.getCode().equals("1356")) {
                                    gotoKids(7);
                                } else {
                                    pageIconsPhClick(temppageIconsPh);
                                }
                            }
                        }
                    } else if (JSONUtils.isJsonHasKey(option, "pageiconsph_code")) {
                        String pageiconsph_code = option.getString("pageiconsph_code");
                        if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("1356")) {
                            // The same code given directly goes to the kids page with 0.
                            gotoKids(0);
                        } else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("1243")) {
                            mycodeClick();
                        } else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("appPreorder")) {
                            myPreOrderClick();
                        } else if (StringUtils.isNotEmpty(pageiconsph_code) && pageiconsph_code.equals("appDelivery")) {
                            myDeliveryClick();
                        }
                    } else if (JSONUtils.isJsonHasKey(option, "pageiconsph_type")) {
                        String pageiconsph_type = option.getString("pageiconsph_type");
                        if (StringUtils.isNotEmpty(pageiconsph_type) && pageiconsph_type.equals("1")) {
                            if (JSONUtils.isJsonHasKey(option, "pageiconsph_param")) {
                                String pageiconsph_param = option.getString("pageiconsph_param");
                                // The parameter is kept for later when the RN side is not ready
                                // yet. When it is ready, the parameter opens now and is cleared so
                                // it is not opened twice.
                                rn_pageiconsph_param = pageiconsph_param;
                                if(isInitRN) {
                                    rn_pageiconsph_param = null;
                                    HomeManager.getInstance().openReactActivityOrGrid(HomeActivity.homeActivity, pageiconsph_param);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void timerSendcode(){
        // The wait runs off the main thread. The result is posted to the handler only if the
        // activity is still active after 3.5 s.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3500);
                    if(isActive) {
                        Message msg = new Message();
                        msg.what = 1;
                        timerSendcodeHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private void openHomeMsgDialog(String title, String msg) {
        // Any previous message dialog is stopped first so only one is shown.
        if (homeMsgDialog != null) {
            homeMsgDialog.stop();
        }
        homeMsgDialog = HomeMsgDialog.show(homeActivity, true, title, msg);
    }

    private void openHomeDowngiftDialog(String picPath, int type){
        // A gift dialog is shown only while active and when there is no dynamicadTrac. Only one is
        // kept at a time, and none is shown while isShowOppo is set.
        if(isActive) {
            if(dynamicadTrac == null) {
                if(type == 2) birthType = 2;
                if (homeDowngiftDialog == null && !isShowOppo) {
                    homeDowngiftDialog = HomeDowngiftDialog.show(homeActivity, true, picPath, type, false, 0);
                }
                // The ad dialog is stopped even when no gift dialog was opened.
                if (homeADDialog != null) {
                    homeADDialog.stop();
                }
            }
        }
    }

    private void openHomeADDialog(String tittle, String path, JSONObject action, String adType, String id){
    }

    public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getFloatbarCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // This removes the same view that instantiateItem added.
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getDetailView(position);
            container.addView(view);

            return view;
        }

    }

    // Reads the cached home data and decides which delivery / preorder float bars are still shown.
    private void initData_2_pager() {
        if (userLogin != null) {
            // These counters and orders are reset before each read so values from an earlier call
            // do not survive when the cached data no longer has them.
            orderNum = 0;
            deliveryProductNum = 0;
            shopName = null;
            deliveryOrder = null;
            preorderOrder = null;
            Ecommerce ecommerce = HomeManager.getInstance().getEcommerce(SmartStorageManager.getProperty("HOME_DISPLAY_DATA", HomeActivity.homeActivity));
            if (ecommerce != null) {
                Delivery delivery = ecommerce.getDelivery();
                preorder = ecommerce.getPreorder();
                if (delivery != null) {
                    deliveryProductNum = delivery.getProductNum();
                    orderNum = delivery.getOrderNum();
                    DeliveryOrder order = delivery.getDeliveryOrder();
                    // A delivery order is tracked only while its delivery time is still in the
                    // future.
                    if (order != null && order.getDeliveryTime() != null && order.getDeliveryTime() > new Date().getTime()) {
                        deliveryOrder = order;
                    }
                    try {
                        FloatBarMemcacheDelivery floatBar = delivery.getFloatBarMemcacheDelivery();
                        if (floatBar != null) {
                            // The promise time is in milliseconds and the show window in seconds,
                            // so the window is scaled by 1000L in long arithmetic. For example, a
                            // promise time of 1,000,000 ms with a 600 s window keeps the bar until
                            // 1,600,000 ms.
                            if (floatBar.getPromiseTime() + floatBar.getShowAvaiableTime() * 1000L > new Date().getTime()) {
                                // A bar is kept only if its status name matches neither fixed
                                // string. A null status name throws here, and the catch below then
                                // clears the bar.
                                if (!floatBar.getStatusName().equals("\u8ba2\u5355\u5df2\u53d6\u6d88")
                                        && !floatBar.getStatusName().equals("\u8ba2\u5355\u5b8c\u6210")) {
                                    floatBarMemcacheDelivery = floatBar;
                                } else {
                                    floatBarMemcacheDelivery = null;
                                }
                            } else {
                                floatBarMemcacheDelivery = null;
                            }
                        }
                    } catch (Exception e) {
                        floatBarMemcacheDelivery = null;
                        e.printStackTrace();
                    }
                }
                if (preorder != null) {
                    try {
                        // The order count adds the preorder count to the delivery count, so 2
                        // delivery orders plus 1 preorder gives 3. A null count throws, and the
                        // catch clears the preorder.
                        orderNum += preorder.getOrderNum().intValue();
                        shopName = preorder.getShopName();
                        PreorderOrder order = preorder.getPreOrder();
                        // A preorder order is tracked only while its preorder time is still in the
                        // future.
                        if (order != null && order.getPreorderTime() != null && order.getPreorderTime() > new Date().getTime()) {
                            preorderOrder = order;
                        }
                        // Both the promise time and the show window must be present, or the
                        // preorder bar is dropped.
                        if (preorder.getPromiseTime() != null && preorder.getShowAvaiableTime() != null) {
                            // The preorder bar is kept only while now is before the promise time
                            // plus the window, and only if its status matches none of the fixed
                            // strings.
                            if (preorder.getPromiseTime() + preorder.getShowAvaiableTime().intValue() * 1000 > new Date().getTime()) {
                                if (preorder.getStatusName().equals("\u8ba2\u5355\u5df2\u53d6\u6d88")
                                        || preorder.getStatusName().equals("\u5df2\u53d6\u6d88")
                                        || preorder.getStatusName().equals("\u5df2\u5b8c\u6210")) {
                                    preorder = null;
                                }
                            } else {
                                preorder = null;
                            }
                        } else {
                            preorder = null;
                        }
                    } catch (Exception e) {
                        preorder = null;
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // With no logged-in user, no float bar is shown.
            floatBarMemcacheDelivery = null;
            preorder = null;
        }
    }

    private void initView_2_pager() {
        viewPager = (ViewPager) view_02.findViewById(R.id.view_02_pager);
        galleryPagerAdapter = new GalleryPagerAdapter();
        viewPager.setAdapter(galleryPagerAdapter); 
        viewPager
            .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageSelected(int page) {
                }

                public void onPageScrolled(int position,
                                           float positionOffset, int positionOffsetPixels) {
                    if (flGalleryContainer != null) {
                        // The container is redrawn on every scroll step so it tracks the pager's
                        // movement.
                        flGalleryContainer.invalidate();
                    }
                }

                public void onPageScrollStateChanged(int state) {
                }
            });

        // Up to 3 pages on each side of the current page stay attached.
        viewPager.setOffscreenPageLimit(3);
        // Pages are separated by a 30 px margin.
        viewPager.setPageMargin(30);

        flGalleryContainer = (LinearLayout) view_02.findViewById(R.id.view_02_ll1);
        flGalleryContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the container are handed to the pager, so swipes anywhere in the
                // container move it.
                return viewPager.dispatchTouchEvent(event);

            }
        });


        // The container is hidden when there is no bar to show.
        if (getFloatbarCount() == 0){
            flGalleryContainer.setVisibility(View.GONE);
        } else {
            flGalleryContainer.setVisibility(View.VISIBLE);
            gridImageAdapter.notifyDataSetChanged();


        }

        home_view_me_tips = view_02.findViewById(R.id.home_view_me_tips);
        view_02.findViewById(R.id.home_view_me_lv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goneFloatBarTips();
            }
        });

        if(getFloatbarCount() > 0){
            // The tip shows only when a bar exists and HomeManager reports a first showing. The
            // scroll view jumps to the top so the tip is visible.
            boolean flag = HomeManager.getInstance().isFirstShowFloatbar(HomeActivity.homeActivity);
            if(flag){
                home_me_sv_1.fullScroll(ScrollView.FOCUS_UP);
                home_view_me_tips.setVisibility(View.VISIBLE);
            } else {
                home_view_me_tips.setVisibility(View.GONE);
            }
        } else {
            home_view_me_tips.setVisibility(View.GONE);
        }
    }

    private void goneFloatBarTips(){
        // The tip is recorded as read before it is hidden.
        HomeManager.getInstance().setFloatBarTipsRead(HomeActivity.homeActivity);
        home_view_me_tips.setVisibility(View.GONE);
    }

    // The return value works as a code, not a count. It is 1 when a delivery order exists, with or
    // without a preorder order, 2 when only a preorder order exists, and 0 when neither exists.
    public int getTrakCount(){
        int i = 0;
        if(deliveryOrder != null && preorderOrder != null){
            i = 1;
        } else if(deliveryOrder != null && preorderOrder == null){
            i = 1;
        } else if(deliveryOrder == null && preorderOrder != null){
            i = 2;
        }
        return i;
    }

    // The result is 0 or 1, never 2. A delivery bar takes precedence over a preorder bar, and this
    // value is the pager's page count.
    public int getFloatbarCount(){
        int i = 0;
        if (floatBarMemcacheDelivery != null) {
            i = 1;
        } else if (preorder != null){
            i = 1;
        }
        return i;
    }

}
