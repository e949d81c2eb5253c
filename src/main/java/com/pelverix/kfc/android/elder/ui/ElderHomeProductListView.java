/*
 * Shows up to three products for the nearest store in a grid that can sit inside a scroll view.
 * init must run first: it stores the context and the no-store view and installs the adapter.
 * setData checks for a near store code, then calls queryProducts, which builds a JSON request from
 * the user token, the home configuration's day part and the configured product ids. The HTTP
 * callback fills the shared elderProductList and posts a message to queryProductsHandler. The
 * handler either refreshes the adapter or falls back to the configured product list.
 */
package com.pelverix.kfc.android.elder.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.ElderLoganManager;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.config.ElderServiceConfig;
import com.pelverix.kfc.android.elder.httpapi.QueryProductsApi;
import com.pelverix.kfc.android.elder.model.ElderFixed;
import com.pelverix.kfc.android.elder.model.ElderProduct;
import com.pelverix.kfc.android.elder.widget.ElderGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElderHomeProductListView extends ElderGridView {
    ElderProductListAdapter elderProductListAdapter;
    List<ElderProduct> elderProductList = new ArrayList<>();
    private Context mContext;
    ElderFixed elderFixed;
    private View melder_home_no_nearshop_view;

    /**
     * Set to true by onMeasure and back to false by onLayout, so it is true from a measure pass
     * until the next layout.
     */
    public boolean isOnMeasure;

    public ElderHomeProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            //解决ScrollView中嵌套GridView只能显示一行的解决方法
            isOnMeasure = true;
            // Integer.MAX_VALUE >> 2 is the largest size that fits beside the
            // two mode bits of a MeasureSpec, so AT_MOST with it lets every row be measured.
            int expandSpec = ViewGroup.LayoutParams.WRAP_CONTENT == getLayoutParams().height ?
                    MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec;
            // Any height other than WRAP_CONTENT passes the incoming spec through unchanged; a
            // failure while measuring is only printed.
            super.onMeasure(widthMeasureSpec, expandSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clears the flag set in onMeasure before the children are laid out.
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Must run before setData or queryProducts: it supplies the context used by item views and the
     * HTTP call, and the view that setData shows or hides.
     */
    public void init(Context context, View elder_home_no_nearshop_view) {
        mContext = context;
        melder_home_no_nearshop_view = elder_home_no_nearshop_view;
        initView();
    }

    private void initView() {
        elderProductListAdapter = new ElderProductListAdapter();
        // The observer only calls through to its superclass and changes nothing.
        elderProductListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
        setAdapter(elderProductListAdapter);
    }

    /**
     * A request is made only when a near store code exists; otherwise the no-store view is shown
     * and nothing is queried. The token stays empty when there is no user info, and queryProducts
     * then leaves it out of the request.
     */
    public void setData() {
        try {
            if (StringUtils.isNotEmpty(ElderManager.getInstance().getmNearStoreCode())) {
                String toke = "";
                if (ElderManager.getInstance().getUserInfo() != null) {
                    toke = ElderManager.getInstance().getUserInfo().getString("token");
                }

                if (ElderManager.getInstance().getHomeMerger().getElderFixed() != null) {
                    queryProducts(toke, ElderManager.getInstance().getHomeMerger().getElderFixed());
                } else {
                    queryProducts(toke, null);
                }

                // Reports the ad as shown, using the configured fixed item's id and position. When
                // there is no fixed item, the resulting exception is caught here, so hiding the
                // no-store view below still runs.
                try {
                    ElderLoganManager.getInstance().LoganTypeAdShowing(ElderManager.getInstance().
                            getHomeMerger().getElderFixed().getId(), ElderManager.getInstance().
                            getHomeMerger().getElderFixed().getPositionId());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                melder_home_no_nearshop_view.setVisibility(GONE);
            } else {
                melder_home_no_nearshop_view.setVisibility(VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the outer elderProductList directly, so each refresh shows whatever that list holds at
     * that moment.
     */
    private class ElderProductListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            try {
                // Caps the grid at three cells: a list of five products shows only the first
                // three.
                if (elderProductList.size() > 3) {
                    return 3;
                }
                return elderProductList.size();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return getGridView(view, i, viewGroup);
        }

        public View getGridView(final View convertView, final int viewIndex, ViewGroup viewGroup) {
            View view = null;
            try {
                view = convertView;
                // Reuses the recycled view when there is one; otherwise it creates a new item with
                // the context stored by init.
                if (view == null) {
                    view = new ElderHomeProductItem(mContext);
                }
                // While the parent ElderGridView's isOnMeasure flag is set, the view is returned
                // without being bound to a product.
                if (((com.pelverix.kfc.android.elder.widget.ElderGridView) viewGroup).isOnMeasure) {
                    return view;
                }
                // With a fixed configuration, the item gets that item's action, id and position.
                // Without one, it gets a default action JSON holding a url, with an empty id and
                // position.
                if (elderFixed != null) {
                    ((ElderHomeProductItem) view).setData(elderProductList.get(viewIndex), elderFixed.getTpaction(),
                            elderFixed.getId(), elderFixed.getPositionId());
                } else {
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("url", "kfcapplinkurl://t1/kfc-ordering-preorder/default?ov=1&linkId=${linkId}&opsType=0");
                    ((ElderHomeProductItem) view).setData(elderProductList.get(viewIndex), jsonParam, "", "");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs this
     * view; the HTTP callbacks post here so adapter refreshes happen on that thread. Message 0
     * means new products are already in the list; 100000 means use the configured products
     * instead.
     */
    private Handler queryProductsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        elderProductListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    // fall back to the products of the home configuration
                    try {
                        // Clearing first keeps the fallback from stacking on an earlier result. If
                        // there is no configured product list, the exception is caught after the
                        // clear and the list is left empty.
                        elderProductList.clear();
                        elderProductList.addAll(ElderManager.getInstance().getHomeMerger().getElderFixed().getElderProductList());
                        elderProductListAdapter.notifyDataSetChanged();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Stores the passed fixed item for getGridView, then builds and sends the request. The
     * response replaces elderProductList, and the raw result is saved under KEY_ELDER_HOME_MENU on
     * success and on error alike.
     */
    public void queryProducts(String toke, final ElderFixed elderFixed) {
        try {
            this.elderFixed = elderFixed;
            JSONObject jsonParam = new JSONObject();
            if (StringUtils.isNotEmpty(toke)) {
                jsonParam.put("token", toke);
            }
            jsonParam.put("scene", "CPOS");
            if (elderFixed != null) {
                jsonParam.put("daypart", elderFixed.getDayPart());
            }
            // The inner wpilRequest carries brand, channel, the current time in milliseconds as a
            // string, and the store code when one is known.
            JSONObject wpilrequest = new JSONObject();
            wpilrequest.put("brand", "KFC_PRE");
            wpilrequest.put("channel", "13_2");
            wpilrequest.put("orderTime", String.valueOf(System.currentTimeMillis()));
            if (StringUtils.isNotEmpty(ElderManager.getInstance().getmNearStoreCode())) {
                wpilrequest.put("storeCode", ElderManager.getInstance().getmNearStoreCode());
            }

            // Configured products with ids A and B give linkIds [A, B]. Any failure while reading
            // them only drops linkIds; the request is still sent.
            try {
                if (ElderManager.getInstance().getHomeMerger() != null && ElderManager.getInstance().getHomeMerger().getElderFixed() != null && ElderManager.getInstance().getHomeMerger().getElderFixed().getElderProductList().size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < ElderManager.getInstance().getHomeMerger().getElderFixed().getElderProductList().size(); i++) {
                        jsonArray.put(ElderManager.getInstance().getHomeMerger().getElderFixed().getElderProductList().get(i).getProductId());
                    }
                    wpilrequest.put("linkIds", jsonArray);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }


            jsonParam.put("wpilRequest", wpilrequest);
            // the user token is kept out of the log
            JSONObject logParam = new JSONObject(jsonParam.toString());
            logParam.remove("token");
            LogUtils.i("applog", "---elder---queryProducts------params," + logParam.toString());
            final QueryProductsApi queryProductsApi = new QueryProductsApi();
            queryProductsApi.httpRequest(mContext, jsonParam, new IHttpRep() {
                @Override
                public void onComplete(String result) {
                    try {
                        LogUtils.i("applog", "---elder---queryProducts------------onComplete," + result);
                        HttpData httpData = queryProductsApi.getHttpData(mContext, HttpDataSource.REMOTE, result);
                        LogUtils.i("applog", "------------onComplete-2,---elder---queryProducts," + httpData.getData());
                        // Only code "0" counts as success; a success with an empty product list
                        // takes the same fallback as a failure code.
                        if (httpData.getCode().equals("0")) {
                            elderProductList.clear();
                            // The list is replaced inside the callback before the message is
                            // handled, and the adapter picks it up on the refresh that message
                            // triggers.
                            elderProductList.addAll(queryProductsApi.getHttpApiModel(httpData.getData()));
                            if (elderProductList.size() > 0) {
                                Message message = new Message();
                                message.what = 0;
                                queryProductsHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = 100000;
                                queryProductsHandler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = 100000;
                            queryProductsHandler.sendMessage(message);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // The raw response is saved even when parsing above failed, because this step
                    // has its own try block.
                    try {
                        SmartStorageManager.setProperty(ElderServiceConfig.KEY_ELDER_HOME_MENU, result, mContext);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String[] errInfo) {
                    // errInfo is read at index 1 for both the log and the stored value; the
                    // fallback message is sent before storing.
                    LogUtils.i("applog", "---elder---queryProducts------onError," + errInfo[1]);
                    Message message = new Message();
                    message.what = 100000;
                    queryProductsHandler.sendMessage(message);
                    try {
                        SmartStorageManager.setProperty(ElderServiceConfig.KEY_ELDER_HOME_MENU, errInfo[1], mContext);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
