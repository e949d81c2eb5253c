/*
 * Builds the simplified home screen by inflating a layout and attaching its subviews: header,
 * account, fixed-position, order pager, product list, tab bar and optional tips. It then loads the
 * merged home configuration and refreshes those subviews from it. setData starts a two-step load:
 * home_merger_v fetches a HomeApp record, whose city id and version go to home_merger_json, and
 * the parsed model is stored through ElderManager.setHomeMerger. Request callbacks never touch
 * views themselves; they post messages with what 0 for success or 100000 for failure to two
 * Handlers, and those Handlers update the views. When a step fails, the locally cached merged JSON
 * is tried before settling for a partial refresh. Shared state such as the near store name, city
 * id, user info and the stored model is kept in the ElderManager singleton.
 */
package com.pelverix.kfc.android.elder.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.ElderLoganManager;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.R;
import com.pelverix.kfc.android.elder.httpapi.HomeMergerJsonApi;
import com.pelverix.kfc.android.elder.httpapi.HomeMergerVApi;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElderHomeView extends RelativeLayout {
    /**
     * Activity given to the constructor, used for inflation, for building every code-created
     * subview and as the context of each request and ElderManager call.
     */
    private Activity mContext;
    /**
     * Screen width supplied by the caller and passed on to the fixed-position view, order pager
     * and tips view; this class never measures it.
     */
    int mScreenWidth;
    LinearLayout elder_homeview_lin_4;
    TextView elder_homeview_tv_2;
    ElderHomeProductListView elder_homeview_product_list;
    TextView elder_home_no_nearshop_tv_3;
    View elder_home_no_nearshop_view;
    ElderHomeTopView elderHomeTopView;
    ElderHomeTipsView elderHomeTipsView;
    ElderHomeUserAccountView elderHomeUserAccountView;
    ElderHomeFixedPositionView elderHomeFixedPositionView;
    ElderHomeOrderViewpager elderHomeOrderViewpager;
    ElderTabBar elder_tabbar;

    /**
     * Inflates the layout into this view and wires the subviews at once. Any Throwable is only
     * printed, so a failed inflate or onCreate can leave fields null, and later methods rely on
     * their own catch blocks to survive that.
     */
    public ElderHomeView(Activity pcontext, int pscreenWidth) {
        super(pcontext);
        try {
            this.mContext = pcontext;
            this.mScreenWidth = pscreenWidth;
            LayoutInflater.from(pcontext).inflate(R.layout.elder_homeview, this);
            onCreate();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the views from the inflated layout and creates the subviews that are built in code. It
     * needs the inflation done first, which the constructor ensures, and every public refresh
     * method assumes it has completed.
     */
    public void onCreate() {
        try {
            this.elder_homeview_lin_4 = (LinearLayout) this.findViewById(R.id.elder_homeview_lin_4);
            this.elder_homeview_tv_2 = (TextView) this.findViewById(R.id.elder_homeview_tv_2);
            RelativeLayout elder_homeview_root = (RelativeLayout) this.findViewById(R.id.elder_homeview_root);
            LinearLayout elder_homeview_lin_1 = (LinearLayout) this.findViewById(R.id.elder_homeview_lin_1);//用户图标等

            // Added to the root RelativeLayout after the inflated children, so it is drawn above
            // them.
            this.elderHomeTopView = new ElderHomeTopView(this.mContext);
            this.elderHomeTopView.onCreate();
            elder_homeview_root.addView(this.elderHomeTopView);

            //用户信息层
            this.elderHomeUserAccountView = new ElderHomeUserAccountView(this.mContext);
            this.elderHomeUserAccountView.onCreate();
            // The account view is filled right away, while the other code-built subviews wait for
            // later refreshes.
            this.elderHomeUserAccountView.setData();
            elder_homeview_lin_1.addView(this.elderHomeUserAccountView);

            this.elderHomeFixedPositionView = new ElderHomeFixedPositionView(this.mContext,this.mScreenWidth);
            this.elderHomeFixedPositionView.onCreate();
            elder_homeview_lin_1.addView(this.elderHomeFixedPositionView);

            //中间层，订单滑动层
            this.elderHomeOrderViewpager = (ElderHomeOrderViewpager) this.findViewById(R.id.elder_homeview_viewpager);
            LinearLayout elder_homeview_lin_5 = (LinearLayout) this.findViewById(R.id.elder_homeview_lin_5);
            this.elderHomeOrderViewpager.init(this.mContext, this.mScreenWidth,elder_homeview_lin_5);

            //底部层，商品区域等,暂包含附近有没有店
            this.elder_home_no_nearshop_view = this.findViewById(R.id.elder_home_no_nearshop_view);
            this.elder_home_no_nearshop_tv_3 = (TextView) this.findViewById(R.id.elder_home_no_nearshop_tv_3);
            // Tapping tv_3 in the no-near-shop area opens the default delivery flow through
            // ElderManager.
            this.elder_home_no_nearshop_tv_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ElderManager.getInstance().openDeliveryNew_Default(ElderHomeView.this.mContext);
                }
            });

            this.elder_homeview_product_list = (ElderHomeProductListView) this.findViewById(R.id.elder_homeview_product_list);
            // The list receives the no-near-shop view; this class never changes that view's
            // visibility itself.
            this.elder_homeview_product_list.init(this.mContext,this.elder_home_no_nearshop_view);

            //底部tabbar，基础信息
            this.elder_tabbar = (ElderTabBar) this.findViewById(R.id.elder_tabbar);
            // init must come first because it inflates the tab layout and finds the tab views that
            // setCurrentTab and build then read. Tab 0 is marked selected here, and a tap on the
            // other tab is forwarded with its index to the home service's tabBarElderClickGoto.
            this.elder_tabbar.init(new ElderTabBar.OnTabChangeListener() {
                @Override
                public void onTabChange(int position) {
                    try {
                        ElderManager.getInstance().getElderHomeService().tabBarElderClickGoto(ElderHomeView.this.mContext,position);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            }).setCurrentTab(0).build(this.mContext);
            // Sent in its own try so that a failure here does not skip creating the tips view
            // below.
            try {
                TCAgent.onEvent(this.mContext, "app_kfcapp_conciseversion_page_load", null, ElderManager.getInstance().getTCMapUserCodeNew(this.mContext));
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            // Created only when ElderManager allows it; otherwise elderHomeTipsView stays null,
            // which the success branch of home_merger_json_Handler checks before using it.
            if(ElderManager.getInstance().showElderTips(ElderHomeView.this.mContext))
            {
                this.elderHomeTipsView = new ElderHomeTipsView(this.mContext, this.mScreenWidth);
                this.elderHomeTipsView.onCreate();
                this.elderHomeTipsView.setData();
                elder_homeview_root.addView(this.elderHomeTipsView);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads the header, account and order pager every time, but reloads the product list only
     * when ElderManager holds user info.
     */
    public void refreshUser() {
        try {
            this.elderHomeTopView.setData();
            this.elderHomeUserAccountView.setData();
            this.elderHomeOrderViewpager.setData();

            if(ElderManager.getInstance().getUserInfo()!=null)
            {
                this.elder_homeview_product_list.setData();//获取商品区域信息
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Repeats the first three refreshes of refreshUser but never reloads the product list.
     */
    public void onResume(){
        try {
            this.elderHomeTopView.setData();
            this.elderHomeUserAccountView.setData();
            this.elderHomeOrderViewpager.setData();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
    /**
     * When the stored near store name is not empty, shows the lin_4 row with that name and reloads
     * the product list; otherwise it hides the row and leaves the list as it is.
     */
    public void refreshNraeStore(){
        try {
            if(StringUtils.isNotEmpty(ElderManager.getInstance().getmNearStoreName())) {
                this.elder_homeview_lin_4.setVisibility(VISIBLE);
                this.elder_homeview_tv_2.setText(ElderManager.getInstance().getmNearStoreName());
                this.elder_homeview_product_list.setData();//获取商品区域信息
            }else{
                this.elder_homeview_lin_4.setVisibility(GONE);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Starts the asynchronous configuration load and then sets the store row at once from the name
     * ElderManager already holds. Neither handler touches this row again when the load completes.
     */
    public void setData() {
        try {
            this.home_merger_v();
            if(StringUtils.isNotEmpty(ElderManager.getInstance().getmNearStoreName())) {
                this.elder_homeview_lin_4.setVisibility(VISIBLE);
                this.elder_homeview_tv_2.setText(ElderManager.getInstance().getmNearStoreName());
            }else{
                this.elder_homeview_lin_4.setVisibility(GONE);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this view, so
     * results posted from the request callbacks are handled there.
     */
    private Handler home_merger_v_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // what 0 carries the parsed HomeApp in obj; getCityId narrows its city id,
                        // and that id with the record's version starts the second request.
                        HomeApp homeApp = (HomeApp) msg.obj;
                        String cityId = ElderHomeView.this.getCityId(homeApp);
                        ElderHomeView.this.home_merger_json(cityId, homeApp.getVersion());
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Failure code 100000 skips the second request and reads the merged JSON from the
                // local cache. A cached code of "0" stores the model and runs the full refresh;
                // any other code runs the partial refresh.
                case 100000:
                    try {
                        //远程接口请求失败了，使用本地缓存数据
                        HomeMergerJsonApi homeMergerJsonApi = new HomeMergerJsonApi();
                        final HttpData httpData = homeMergerJsonApi.getHttpData(ElderHomeView.this.mContext, HttpDataSource.LOCAL, null);
                        LogUtils.i("applog", "---elder---home_merger_v------------onError-2," + httpData.getData());
                        if (httpData.getCode().equals("0")) {
                            ElderManager.getInstance().setHomeMerger(homeMergerJsonApi.getHttpApiModel(httpData.getData()));
                            ElderHomeView.this.home_merger_json_Handler.sendEmptyMessage(0);
                        } else {
                            ElderHomeView.this.home_merger_json_Handler.sendEmptyMessage(100000);
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Applies the stored merged model to the views; both home_merger_json and the cache fallback
     * in home_merger_v_Handler post here.
     */
    private Handler home_merger_json_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        //界面数据加载
                        ElderHomeView.this.elderHomeTopView.setData();
                        ElderHomeView.this.elderHomeUserAccountView.setView();
                        ElderHomeView.this.elderHomeFixedPositionView.setData();
                        ElderHomeView.this.elder_tabbar.build(ElderHomeView.this.mContext);
                        ElderHomeView.this.elderHomeOrderViewpager.setData();
                        ElderHomeView.this.elder_homeview_product_list.setData();//获取商品区域信息

                        if(ElderHomeView.this.elderHomeTipsView!=null) {
                            ElderHomeView.this.elderHomeTipsView.setData();
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // pushHome has its own try so it still runs if any view refresh above
                        // throws.
                        ElderLoganManager.getInstance().pushHome(ElderHomeView.this.mContext);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        //界面数据加载
                        ElderHomeView.this.elderHomeTopView.setData();
                        ElderHomeView.this.elderHomeUserAccountView.setView();
                        ElderHomeView.this.elderHomeOrderViewpager.setData();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * First step: sends an empty JSON body to HomeMergerVApi and only posts the outcome to
     * home_merger_v_Handler.
     */
    public void home_merger_v() {
        try {
            final HomeMergerVApi homeMergerVApi = new HomeMergerVApi();
            homeMergerVApi.httpRequest(this.mContext, new IHttpRep() {
                        //远程接口获取配置表中是否需要更新
                        @Override
                        public void onComplete(String data) {
                            LogUtils.i("applog", "---elder---home_merger_v------------onComplete," + data);
                            HttpData httpData = homeMergerVApi.getHttpData(ElderHomeView.this.mContext, HttpDataSource.REMOTE, data);
                            LogUtils.i("applog", "---elder---home_merger_v------------onComplete-2," + httpData.getData());
                            // Only a response code of "0" is parsed into a HomeApp; any other code
                            // takes the same failure route as a transport error.
                            if (httpData.getCode().equals("0")) {
                                HomeApp homeApp = homeMergerVApi.getHttpApiModel(httpData.getData());
                                Message message = new Message();
                                message.what = 0;
                                message.obj = homeApp;
                                ElderHomeView.this.home_merger_v_Handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 100000;
                                ElderHomeView.this.home_merger_v_Handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onError(String[] data) {
                            LogUtils.i("applog", "---elder---home_merger_v------onError," + data[1]);
                            //请求失败，改用本地缓存数据
                            Message message = new Message();
                            message.what = 100000;
                            ElderHomeView.this.home_merger_v_Handler.sendMessage(message);
                        }
                    },
                    new JSONObject());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Second step: requests the merged home JSON for the given city id and version, and stores the
     * parsed model in ElderManager before signalling home_merger_json_Handler.
     */
    public void home_merger_json(final String cityId, final String version) {
        try {
            final HomeMergerJsonApi homeMergerJsonApi = new HomeMergerJsonApi();
            homeMergerJsonApi.httpRequest(this.mContext, cityId, version, new IHttpRep() {
                @Override
                public void onComplete(String data) {
                    LogUtils.i("applog", "---elder---home_merger_json------------onComplete," + data);
                    HttpData httpData = homeMergerJsonApi.getHttpData(ElderHomeView.this.mContext, HttpDataSource.REMOTE, data);
                    LogUtils.i("applog", "---elder---home_merger_json------------onComplete-2," + httpData.getData());
                    // A remote reply with a code other than "0" goes straight to the partial
                    // refresh; only onError below tries the local cache.
                    if (httpData.getCode().equals("0")) {
                        ElderManager.getInstance().setHomeMerger(homeMergerJsonApi.getHttpApiModel(httpData.getData()));
                        Message message = new Message();
                        message.what = 0;
                        ElderHomeView.this.home_merger_json_Handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 100000;
                        ElderHomeView.this.home_merger_json_Handler.sendMessage(message);
                    }
                }

                @Override
                public void onError(String[] data) {
                    try {
                        LogUtils.i("applog", "---elder---home_merger_json------onError," + data[1]);
                        //远程接口请求失败了，使用本地缓存数据
                        final HttpData httpData = homeMergerJsonApi.getHttpData(ElderHomeView.this.mContext, HttpDataSource.LOCAL, null);
                        LogUtils.i("applog", "---elder---home_merger_json------------onError-2," + httpData.getData());
                        if (httpData.getCode().equals("0")) {
                            ElderManager.getInstance().setHomeMerger(homeMergerJsonApi.getHttpApiModel(httpData.getData()));
                            Message message = new Message();
                            message.what = 0;
                            ElderHomeView.this.home_merger_json_Handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 100000;
                            ElderHomeView.this.home_merger_json_Handler.sendMessage(message);
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the city id held by ElderManager only when that id is "0" or when its entry in the
     * HomeApp tpscope JSON lists "0". Otherwise, and on any exception, it returns "0". Example: id
     * "12" with tpscope {"12":["3","0"]} returns "12", but {"12":["3"]} or a missing "12" key
     * returns "0".
     */
    private String getCityId(HomeApp pHomeApp) {
        try {
            String cityId = ElderManager.getInstance().gityCityId();
            if (cityId.equals("0")) {
                return "0";
            }

            if (JSONUtils.isJsonHasKey(pHomeApp.getTpscopeGb(), cityId)) {
                JSONArray areaArray = pHomeApp.getTpscopeGb().getJSONArray(cityId);
                for (int i = 0; i < areaArray.length(); i++) {
                    if (areaArray.getString(i).equals("0")) {
                        return cityId;
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return "0";
    }
}
