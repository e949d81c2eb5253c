/*
 * Shows a list of stores on a 2D AMap map, with a swipeable ViewPager of store cards below it, and
 * returns the store the user picks to the calling activity. onCreate looks up the UI and download
 * services, reads a location through LocationNetworkManager and, if that works, takes the store
 * list shared by AddressRNListActivity. It then sets up the map, the pager and the data load, in
 * that order. stores() posts a code to storesHandler, which refreshes the pager, draws the markers
 * and selects store 0. Each marker's title holds its store index, so map and pager stay in step.
 * Tapping a card or address_main_ll_1 sets RESULT_OK with a "store" JSON extra and finishes.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.BaseViewHolder;
import com.bellelor.android.superkfc.vo.Store;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.List;

import org.json.JSONObject;

public class AddressRNMainActivity extends BaseActivity {


    /**
     * Holds this activity so anonymous listeners and handlers can pass it as the Context; onCreate
     * assigns it before any location lookup runs.
     */
    AddressRNMainActivity addressMainActivity;

    /**
     * Found in onCreate under "UI_SERVICE"; aMapLocationHandler uses it to close the busy dialog.
     */
    private IUIManager uiManager;
    IDownloadManager downloadMgr = null;

    /**
     * wmos
     */
    JSONObject wmosaction;
    /**
     * stores
     */
    List<Store> stores;
    /**
     * viewPager控件
     */
    private ViewPager viewPager;
    /**
     * viewPager适配器
     */
    private GalleryPagerAdapter galleryPagerAdapter;
    /**
     * viewPager容器
     */
    private LinearLayout flGalleryContainer;
    /**
     * 地图控件
     */
    private MapView mapView;
    /**
     * 经纬度
     */
    private Double latLocal;
    /**
     * 经纬度
     */
    private Double lonLocal;
    String storeCode = "";
    /**
     * 门店的Handler
     */
    private Handler storesHandler = new Handler() {
        // Runs on the main thread, because Handler() with no Looper binds to the thread that
        // builds the activity. Code 0 means the store list loaded, so markers are drawn and the
        // first store is selected; code 100000 means a failed request and shows a retry toast.
        // Every path calls notifyDataSetChanged so the page count follows the current stores list.
        public void handleMessage(Message message) {
            switch (message.what) {
                case 100000:
                    galleryPagerAdapter.notifyDataSetChanged();
                    Toast.makeText(addressMainActivity, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    galleryPagerAdapter.notifyDataSetChanged();
                    addMarkersToMap(mapView.getMap(), 0, 14);
                    showWmos(0);
                    break;
                default:
                    galleryPagerAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 图片加载完成的Handler
     */
    private Handler catViewHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // isActive is cleared in onDestroy, so a message that arrives after teardown is
            // dropped; only what == 1 is handled, with its obj cast to BaseImageObj.
            if (isActive && message.what == 1) {
                try {
                    BaseImageObj imageObj = (BaseImageObj) message.obj;
                    for (int i = 0; i < viewPager.getChildCount(); i++) {
                        View view = viewPager.getChildAt(i);
                        if (view.getTag() != null) {
                            AddressViewHolder holder = (AddressViewHolder) view.getTag();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * True from onCreate until onDestroy.
     */
    private boolean isActive = false;

    /**
     * 定位结果的Handler
     */
    private Handler aMapLocationHandler = new Handler() {
        // A busy dialog may be showing, so it is closed before either branch runs. Code 0 carries
        // an AMapLocation in obj and is resolved with mode 2; code 100000 resolves with mode 1 and
        // no location object.
        @Override
        public void handleMessage(Message message) {
            uiManager.stopBusyDialog(addressMainActivity);
            switch (message.what) {
                case 0: {
                    AMapLocation location = (AMapLocation) message.obj;
                    String[] returnValue = LocationNetworkManager.getInstance().getAMapLocation(addressMainActivity,
                        location, 2);
                    // The returned array is read as a status in element 0, where 0 means go on,
                    // with latitude and longitude as strings in elements 1 and 2.
                    if (Integer.valueOf(returnValue[0]) == 0) {
                        // A null latLocal marks that no position has been taken yet. Only the
                        // first good result loads stores, so a later fix does not reload the list.
                        if (latLocal == null) {
                            latLocal = Double.valueOf(returnValue[1]);
                            lonLocal = Double.valueOf(returnValue[2]);
                            stores(latLocal, lonLocal);
                        }
                    } else {
                        Toast.makeText(addressMainActivity, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
                    }
                    LogUtils.i("applog", "------aMapLocationHandler,定位成功:(" + location.getLatitude() + ","
                        + location.getLongitude() + ")");
                    break;
                }
                case 100000: {
                    String[] returnValue = LocationNetworkManager.getInstance().getAMapLocation(addressMainActivity,
                        null, 1);
                    if (Integer.valueOf(returnValue[0]) == 0) {
                        if (latLocal == null) {
                            latLocal = Double.valueOf(returnValue[1]);
                            lonLocal = Double.valueOf(returnValue[2]);
                            stores(latLocal, lonLocal);
                        }
                    } else {
                        Toast.makeText(addressMainActivity, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
                    }
                    LogUtils.i("applog", "------aMapLocationHandler,定位失败:");
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rn_address_main);
        // Must be set before initMap, which passes addressMainActivity to getAMapLocation.
        addressMainActivity = this;
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator()
            .lookupService("DOWNLOAD_SERVICE");
        isActive = true;
        // aMapLocation_init runs before initView, so the shared store list may already be in place
        // when the adapter is attached and first asks for its count.
        aMapLocation_init();
        initMap(savedInstanceState);
        initView();
        // initData must follow initView: the message it posts is handled after onCreate returns,
        // and the handler then needs galleryPagerAdapter and address_main_ll_1.
        initData();
    }

    /**
     * 初始化高德地图.
     *
     * @param savedInstanceState
     *            the saved instance state
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.address_main_map);
        // MapView needs the activity lifecycle passed to it; this call and the forwards in
        // onResume, onPause, onSaveInstanceState and onDestroy all feed the same view.
        mapView.onCreate(savedInstanceState);
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // The title was set to the store index in addMarkersToMap, so "3" turns back into
                // 3. Redrawing marks that store as selected, and setCurrentItem moves the pager to
                // the same card. Returning false lets the map run its default marker handling too.
                addMarkersToMap(mapView.getMap(), Integer.valueOf(marker.getTitle()), 14);
                viewPager.setCurrentItem(Integer.valueOf(marker.getTitle()));
                return false;
            }
        });
        String[] returnValue = LocationNetworkManager.getInstance().getAMapLocation(addressMainActivity, null, 1);
        if (Integer.valueOf(returnValue[0]) == 0) {
            // Centers on the mode-1 location at zoom 14 before any store markers exist; if the
            // status is not 0 the camera stays where it is.
            moveCamera(mapView.getMap(), Double.valueOf(returnValue[1]), Double.valueOf(returnValue[2]), 14);
        }

    }

    /**
     * Inits the view.
     */
    private void initView() {
        address_main_ll_1 = (LinearLayout) findViewById(R.id.address_main_ll_1);
        viewPager = (ViewPager) findViewById(R.id.address_main_viewPager);
        galleryPagerAdapter = new GalleryPagerAdapter();
        viewPager.setAdapter(galleryPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogUtils.i("applog", "------arg0," + position);
                // Keeps the map on the same store as the visible card: redraw the markers with
                // this index highlighted, then rebind the selection panel.
                addMarkersToMap(mapView.getMap(), position, 14);
                showWmos(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (null != flGalleryContainer) {
                    // Redraws the container on each scroll step so the neighboring card edges
                    // shown in it follow the swipe.
                    flGalleryContainer.invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Leaves 30 pixels between adjacent cards.
        viewPager.setPageMargin(30);

        flGalleryContainer = (LinearLayout) findViewById(R.id.address_main_addressLayout);
        flGalleryContainer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Passes touches on the wider container to the pager, so a swipe that starts
                // beside the current card still turns the page.
                return viewPager.dispatchTouchEvent(event);
            }
        });

        findViewById(R.id.address_main_header_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends a broadcast and does not finish this activity; the cancel button below is
                // the one that closes it.
                Intent intent = new Intent("ACTION_HOME_BACK");
                sendBroadcast(intent);
            }
        });
        findViewById(R.id.address_main_header_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    LinearLayout address_main_ll_1;


    /**
     * 展示wmos下拉菜单.
     *
     * @param position
     *            the position
     */
    public void showWmos(final int position) {
        // Resets wmosaction on every page change. When stores is null the panel is left as it was;
        // a position outside the list throws inside the try and is only printed.
        wmosaction = null;
        try {
            if (stores != null && stores.get(position) != null) {
                final Store store = stores.get(position);
                address_main_ll_1.setVisibility(View.VISIBLE);
                // Replaces any earlier listener, so the panel always returns the store for the
                // most recently shown position.
                address_main_ll_1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            // Reads stores.get(position) when the click happens, not when the
                            // listener is bound, and sends it as a JSON string under "store".
                            intent.putExtra("store", AddressManager.getInstance().getStoreJson(stores.get(position))
                                .toString());
                            setResult(RESULT_OK, intent);
                            finish();// 结束当前的activity的生命周期
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 地图上加载所有store的marker.
     *
     * @param aMap            地图控件
     * @param index            移动到的store下标
     * @param zoom            缩放级别
     */
    private void addMarkersToMap(AMap aMap, int index, Integer zoom) {
        if (stores != null && aMap != null) {
            // clear() removes every overlay on the map, so all markers are rebuilt on each call
            // rather than having their icons swapped.
            aMap.clear();
            for (int i = 0; i < stores.size(); i++) {
                Store store = stores.get(i);
                MarkerOptions options = null;
                // Only the store at index gets the selected icon and the camera; with an index
                // outside 0..size-1, every marker uses the plain icon and the camera does not
                // move.
                if (i == index) {
                    moveCamera(aMap, store.getLat(), store.getLon(), zoom);
                    // An anchor of 0.5,0.5 puts the center of the icon on the store's coordinate.
                    options = new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(new LatLng(store.getLat(), store.getLon())).draggable(false);
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.address_map_neaby_icon_xz));
                } else {
                    options = new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(new LatLng(store.getLat(), store.getLon())).draggable(false);
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.address_map_neaby_icon_wxz));
                }
                // Stores the list index as text, e.g. the fifth store gets "4", which the marker
                // click listener parses back with Integer.valueOf.
                options.title(i + "");
                aMap.addMarker(options);
            }
        }
        LogUtils.i("applog", "------aMap.getScalePerPixel()," + aMap.getScalePerPixel());

    }

    /**
     * 移动地图到某个坐标.
     *
     * @param aMap            地图控件
     * @param lat            纬度
     * @param lon            经度
     * @param zoom            缩放级别
     */
    private void moveCamera(AMap aMap, double lat, double lon, Integer zoom) {
        // Builds a CameraPosition with the given target, zoom unboxed to float, a 30 degree tilt
        // and bearing 0, and jumps to it without animation.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), zoom, 30, 0)));
    }

    /**
     * 加载门店数据
     */
    private void initData() {
        try {
            // Wrapped so a failure while parsing the location result is printed and does not stop
            // onCreate.
            aMapLocation();// 获取门店数据，并配套显示信息。
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取门店
     */
    public void stores_init(final Double lat, final Double lon) {
        // Takes the list shared by AddressRNListActivity directly, without posting to
        // storesHandler, so the adapter is not notified here.
        stores = AddressRNListActivity.stores;
    }

    /**
     * 获取门店
     */
    public void stores(final Double lat, final Double lon) {
        try {
            // Checks the status from AddressManager.getStoreJson in mode 1 before using the shared
            // list.
            String[] returnValue = AddressManager.getInstance().getStoreJson(addressMainActivity, null, 1);
            if (Integer.valueOf(returnValue[0]) == 0) {
                stores = AddressRNListActivity.stores;
                // A good status with a null list is still reported as failure code 100000, so the
                // user sees the retry toast.
                if (stores != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    storesHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    storesHandler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 100000;
                storesHandler.sendMessage(msg);
            }

        } catch (Exception e) {

        }
    }

    /**
     * 展示门店
     *
     * @param position
     * @return View
     */
    private View getDetailView(final int position) {
        View detailView = null;

        try {
            // Inflated with a null parent, so the root layout's own layout params are not applied;
            // the pager sizes the page itself.
            detailView = LayoutInflater.from(addressMainActivity).inflate(R.layout.rn_address_main_1, null);
            TextView tv4 = (TextView) detailView.findViewById(R.id.address_main_tv_4);
            TextView tv5 = (TextView) detailView.findViewById(R.id.address_main_tv_5);
            TextView tv6 = (TextView) detailView.findViewById(R.id.address_main_tv_6);
            ImageView iv = (ImageView) detailView.findViewById(R.id.address_main_next);

            // 组件ViewHolder
            AddressViewHolder holder = new AddressViewHolder();

            holder.imageView = iv;
            // The holder keeps the page position and text views as the view's tag, so code that
            // walks the pager's children can find which store a child shows.
            holder.position = position;
            holder.address_main_tv_4 = tv4;
            holder.address_main_tv_5 = tv5;
            holder.address_main_tv_6 = tv6;

            if (null != stores && stores.get(position) != null) {
                Store store = stores.get(position);

                holder.address_main_tv_4.setText(store.getName());
                holder.address_main_tv_5.setText(store.getAddr());
                // The third line is the walking-distance text that AddressManager builds from the
                // store.
                holder.address_main_tv_6.setText(AddressManager.getInstance().getWalkinfo2(store));
            }

            detailView.setTag(holder);
            detailView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Like the selection panel, the card returns its store as JSON under "store"
                    // and ends this activity with RESULT_OK.
                    intent.putExtra("store", AddressManager.getInstance().getStoreJson(stores.get(position))
                        .toString());
                    setResult(RESULT_OK, intent);
                    finish();// 结束当前的activity的生命周期
                }
            });
        } catch (Exception e) {

        }

        return detailView;
    }

    /**
     * 地图定位经纬度
     */
    public void aMapLocation_init() {
        // 门店经纬度
        String[] returnValue = LocationNetworkManager.getInstance().getAMapLocation(baseActivity, null, 1);
        if (Integer.valueOf(returnValue[0]) == 0) {
            latLocal = Double.valueOf(returnValue[1]);
            lonLocal = Double.valueOf(returnValue[2]);
            stores_init(latLocal, lonLocal);
        }
    }

    /**
     * 地图定位经纬度
     */
    public void aMapLocation() {
        // 门店经纬度
        String[] returnValue = LocationNetworkManager.getInstance().getAMapLocation(baseActivity, null, 1);
        if (Integer.valueOf(returnValue[0]) == 0) {
            latLocal = Double.valueOf(returnValue[1]);
            lonLocal = Double.valueOf(returnValue[2]);
            stores(latLocal, lonLocal);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the map drawing in step with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map save its own state into the bundle that onCreate later hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so catViewHandler ignores messages that arrive during teardown.
        isActive = false;
        mapView.onDestroy();
        // Stops the shared location manager when this screen is destroyed.
        LocationNetworkManager.getInstance().destroyLocation();
    }

    /**
     * 组件ViewHolder
     */
    public final class AddressViewHolder extends BaseViewHolder {
        /**
         * The holder adds the name, address and distance views to the base holder's image view and
         * position.
         */
        TextView address_main_tv_4;// 店名
        TextView address_main_tv_5;// 地址
        TextView address_main_tv_6;// 距离
    }

    /**
     * @description viewPager适配器
     */
    public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 while stores is null, so the pager shows no cards until a list is set.
            if (null != stores) {
                return stores.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a new card for each position the pager asks for; cards are not reused, and
            // destroyItem removes them from the container.
            View detailView = getDetailView(position);
            container.addView(detailView);
            LogUtils.i("applog", "------container.getChildCount()," + container.getChildCount());
            return detailView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
