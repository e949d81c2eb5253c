package com.bellelor.android.superkfc.services;

import android.content.Context;
import com.google.gson.Gson;
import com.bellelor.android.superkfc.ui.v5.HomeRvItem;
import com.bellelor.android.superkfc.vo.PreorderFloatingbar;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.date.DateUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.ExpiredRights;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

    public void get_expiredRightsV2(final Context context, String token, final IHttpRep callback) {
        try {
            // The token is sent only when non-empty. The same params object is both sent and
            // signed, so they always match. Any exception before httpRequest is swallowed, and in
            // that case the callback is never called.
            String url = AppProps.singleton().getServerCommonUrl()+"/lr/messageBox";

            JSONObject params = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject loginParams = new JSONObject();
            loginParams.put("httpParams",params);
            loginParams.put("headersParams",new JSONObject());


            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", loginParams, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/lr/messageBox", params)), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {code, payload}. A transport failure and a parse failure both give {"100000", ""}.
     * On success the code is "0" and the payload is the "data" object as a string. Otherwise the
     * code is the server errCode with its tip.
     */
    public String[] getExpiredRightsJson(final Context context, final  String response, final int status) {
        //0 成功,1 失败
        if (status == 1) {
            return new String[]{"100000", ""};
        }
        int errCode;
        String data;
        try {
            JSONObject jsonRoot = new JSONObject(response);
            errCode = jsonRoot.getInt("errCode");
            if (errCode == 0) {
                data = jsonRoot.getJSONObject("data").toString();
                return new String[]{"0", data};
            } else {
                return new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, jsonRoot)};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    public List<ExpiredRights> getExpiredRights(Context context, String datas) {
        List<ExpiredRights> expiredRightsList = new ArrayList<>();
        List<ExpiredRights> orderStatusRightsList = new ArrayList<>();
        ExpiredRights expiredRights;
        try {
            JSONObject jsonRoot = new JSONObject(datas);
            JSONObject remote = jsonRoot.getJSONObject("remote");
            JSONArray dataList = remote.getJSONArray("dataList");
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject js_daypart = dataList.getJSONObject(i);
                String rightType = js_daypart.getString("rightType");
                expiredRights = getExpiredRights(js_daypart);
                if (StringUtils.isNotEmpty(rightType) && rightType.equals("ORDERSTATUS")) {
                    orderStatusRightsList.add(expiredRights);
                }

                expiredRightsList.add(expiredRights);
            }
            try {
                // The raw dataList is cached, not the filtered result.
                SmartStorageManager.setProperty("KEY_HOME_FLOAT_BAR", dataList.toString(), context);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When any entry has rightType ORDERSTATUS, only those entries are returned and the rest
        // are dropped. A missing rightType throws and ends the loop, so the lists hold only the
        // entries read before it and the cache write is skipped.
        if (orderStatusRightsList.size()>0) {
            return orderStatusRightsList;
        }
        return expiredRightsList;
    }

    /**
     * Returns null when Gson cannot map the object, so the caller's list can contain null entries.
     */
    public ExpiredRights getExpiredRights(JSONObject js_daypart) {
        ExpiredRights s_daypart = null;
        Gson gson = new Gson();
        try {
            s_daypart = gson.fromJson(js_daypart.toString(), ExpiredRights.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s_daypart;
    }

    /**
     * Keys are added only for non-empty arguments. "usercode" is added only when a login with tpsu
     * exists, so callers must allow for missing keys.
     */
    public Map getExpiredRightsTCMapKeyValue(Context context,String mainTitle,String rightType){
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
        Map usercodeMap = new HashMap();
        try {
            if (StringUtils.isNotEmpty(mainTitle)) {
                usercodeMap.put("mainTitle", mainTitle);
            }
            if (StringUtils.isNotEmpty(rightType)) {
                usercodeMap.put("rightType", rightType);
            }
            if (userLogin != null && userLogin.getTpsu() != null) {
                usercodeMap.put("usercode", userLogin.getTpsu().getString("userCode"));
                LogUtils.i("applog", "------usercode,"  + userLogin.getTpsu().getString("userCode"));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return usercodeMap;
    }

    /**
     * Stores the current time in milliseconds, which isShowExpiredRights compares against today.
     */
    public void deleteExpiredRights(Context ctx) {
        try {
            SmartStorageManager.setProperty("KEY_KFC_expiredRights_delete", String.valueOf(System.currentTimeMillis()), ctx);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The entry is hidden only if it was deleted earlier on the same day. A stored value that is
     * not a number throws here, which is caught, so the entry is shown.
     */
    public boolean isShowExpiredRights(final Context context){
        try {
            String date = SmartStorageManager.getProperty("KEY_KFC_expiredRights_delete", context);
            if (StringUtils.isNotEmpty(date)) {
                if (DateUtils.isToday(Long.valueOf(date))) {
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
    /**
     * 订单状态
     */
    public void get_expiredOrderOh(final Context context, String token, final IHttpRep callback) {
        try {
            String url = AppProps.singleton().getServerCommonUrl()+"/oh/orderStatus";
            JSONObject params = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(token)) {
                    params.put("token", token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject loginParams = new JSONObject();
            loginParams.put("httpParams",params);
            loginParams.put("headersParams",new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", loginParams, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignGetMap("/oh/orderStatus", params)), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same contract as getExpiredRightsJson, except that on success "data" is read as an array.
     */
    public String[] getExpiredOrderOhJson(final Context context, final  String response, final int status) {
        //0 成功,1 失败
        if (status == 1) {
            return new String[]{"100000", ""};
        }

        int errCode;
        JSONObject jsonRoot;
        String data;
        try {
            jsonRoot = new JSONObject(response);
            errCode = jsonRoot.getInt("errCode");
            if (errCode == 0) {
                data = jsonRoot.getJSONArray("data").toString();
                return new String[]{"0", data};
            } else {
                return new String[]{errCode + "", HomeManager.getInstance().getErrorTip(errCode, jsonRoot)};
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"100000", ""};
    }

    public List<ExpiredRights> getExpiredOhOrders(Context context,String datas) {
        List<ExpiredRights> list = new ArrayList<>();
        try {
            // Absent text fields are set to "" rather than left null, so the display code can read
            // them directly.
            JSONArray jsonArray = new JSONArray(datas);
            ExpiredRights expiredRights;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject js_daypart = jsonArray.getJSONObject(i);
                expiredRights = new ExpiredRights();
                expiredRights.setRightType("ORDERSTATUS");
                if (JSONUtils.isJsonHasKey(js_daypart, "statusDescription")) {
                    expiredRights.setMainTitle(js_daypart.getString("statusDescription"));
                } else {
                    expiredRights.setMainTitle("");
                }

                if (JSONUtils.isJsonHasKey(js_daypart, "statusName")) {
                    expiredRights.setSubtitle(js_daypart.getString("statusName"));
                } else {
                    expiredRights.setSubtitle("");
                }


                if (JSONUtils.isJsonHasKey(js_daypart, "message")) {
                    expiredRights.setShowD(js_daypart.getString("message"));
                } else {
                    expiredRights.setShowD("");
                }

                // 订单类型
                String type = js_daypart.getString("type");
                // 订单ID
                String oId = js_daypart.getString("orderId");
                // The "preorder" check runs first, so a type containing both words is treated as a
                // preorder. Types matching neither word are left out of the list but are still
                // cached below.
                if (type.contains("preorder")){
                    String showE = "";
                    //取餐号
                    if (JSONUtils.isJsonHasKey(js_daypart, "pickupNumber")) {
                        showE = js_daypart.getString("pickupNumber");
                    }
                    //承诺时间
                    if (JSONUtils.isJsonHasKey(js_daypart, "promiseTime")) {
                        showE = js_daypart.getString("promiseTime");
                    }
                    expiredRights.setShowE(showE);
                    expiredRights.setTargetUrl("kfcapplinkurl://t1/kfc-ordering-preorder/kfcOrderDetailsDetail?orderId=" + oId + "&type=1");
                    // With no statusName the entry switches to display version 2.
                    if (StringUtils.isEmpty(expiredRights.getSubtitle())){
                        expiredRights.setDisplayVersion(2);
                    }
                    list.add(expiredRights);
                } else if (type.contains("delivery")){
                    if (JSONUtils.isJsonHasKey(js_daypart, "promiseTime")) {
                        expiredRights.setShowE(js_daypart.getString("promiseTime"));
                    }
                    expiredRights.setTargetUrl("kfcapplinkurl://t1/kfc-ordering-delivery/kfcOrderDetailsDetail?orderId=" + oId + "&type=0");
                    if (StringUtils.isEmpty(expiredRights.getSubtitle())){
                        expiredRights.setDisplayVersion(2);
                    }
                    list.add(expiredRights);
                }

            }

            try {
                SmartStorageManager.setProperty("KEY_HOME_FLOAT_OH_BAR", jsonArray.toString(), context);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取订单列表
     *
     * @param callback
     */
    public void get_floatingbar_order(final Context context, String token, final IHttpRep callback) {
        try {
            // Every request asks for type 0 and brand KFC_PRE. If building the map fails, params
            // stays an empty object and the request goes out unsigned for those fields.
            String url = AppProps.singleton().getCashierUrl()+"/cashier/order/searchOrderList";

            JSONObject params = new JSONObject();
            try {
                Map param = new HashMap();
                if (StringUtils.isNotEmpty(token)) {
                    param.put("token", token);
                }
                param.put("type", 0);
                param.put("brand", "KFC_PRE");

                params = new JSONObject(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject loginParams = new JSONObject();
            loginParams.put("httpParams",params);
            loginParams.put("headersParams",new JSONObject());

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", loginParams, new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap("/cashier/order/searchOrderList", params)), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PreorderFloatingbar getFloatingbarOrder(final Context context, String datas) {

        PreorderFloatingbar preorderFloatingbar = null;
        try {
            JSONObject jsonRoot = new JSONObject(datas);
            int errCode = jsonRoot.getInt("errCode");
            if (errCode == 0) {
                JSONObject data = jsonRoot.getJSONObject("data");
                JSONArray js_Array = data.getJSONArray("datas");
                if (js_Array.length() > 0) {
                    List<PreorderFloatingbar> preorderFloatingbarList = new ArrayList<>();
                    for (int i = 0; i < js_Array.length(); i++) {
                        JSONObject js_daypart = js_Array.getJSONObject(i);
                        // 只保留状态为 212 或 214 且仍在浮窗显示时间内的订单
                        if ((js_daypart.getString("status").equals("212") || js_daypart.getString("status").equals("214"))
                                && inFloatingWindowShowTime(js_daypart.getLong("orderDate"))
                        ) {
                            PreorderFloatingbar preorderFloatingbarItem = getPreorderFloatingbar(js_daypart);
                            preorderFloatingbarList.add(preorderFloatingbarItem);
                        }
                    }
                    // If no order passed the status and time filter, the list is empty and this
                    // yields null, so the caller gets no floating bar.
                    preorderFloatingbar = getPreorderFloatingbar(preorderFloatingbarList);
                }
                // The unfiltered "datas" array is cached whenever errCode is 0, even when it is
                // empty or nothing qualified. On a non-zero errCode the cache is left as it was.
                try {
                    SmartStorageManager.setProperty("KEY_HOME_FLOAT_WINDOW", js_Array.toString(), context);
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return preorderFloatingbar;
    }

    public PreorderFloatingbar getPreorderFloatingbar(JSONObject js_daypart) {
        PreorderFloatingbar s_daypart = null;
        Gson gson = new Gson();
        try {
            s_daypart = gson.fromJson(js_daypart.toString(), PreorderFloatingbar.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s_daypart;
    }

    /**
     * Maps status "212" to 1 and "214" to 2. Any other value gives 0, and so does null, because
     * the thrown exception is caught.
     */
    public int getfloatingWindowStatus(String status) {
        int statusNum = 0;
        try {
            if (status.equals("212")) {
                statusNum = 1;
            } else if (status.equals("214")) {
                statusNum = 2;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return statusNum;
    }

    /**
     * 是否在浮窗显示时间内
     *
     * @return 下单时间后 45 分钟内返回 true
     */
    private boolean inFloatingWindowShowTime(Long showTime) {
        // The window is 45 * 60 * 1000 = 2,700,000 ms. For an order placed at 10:00 this is true
        // until just before 10:45 and false from 10:45 on, because the check is strict. A null
        // showTime throws on unboxing, which is caught and gives false.
        boolean inFloatingWindowTime = false;
        try {

            long nowTime = new Date().getTime();
            long floatingWindowTime = 45 * 60 * 1000;//45分钟

            if ((showTime + floatingWindowTime) > nowTime) {
                inFloatingWindowTime = true;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return inFloatingWindowTime;
    }

    /**
     * Returns the order with the smallest orderDate, keeping the first one on ties because the
     * comparison is strict. An empty list makes get(0) throw, which is caught, so the result is
     * null.
     */
    public PreorderFloatingbar getPreorderFloatingbar(List<PreorderFloatingbar> preorderOrderList) {
        PreorderFloatingbar preorderFloatingbar = null;
        try {
            preorderFloatingbar = preorderOrderList.get(0);
            if (preorderOrderList.size() > 1) {
                for (int i = 0; i < preorderOrderList.size(); i++) {
                    if (preorderFloatingbar.getOrderDate() > preorderOrderList.get(i).getOrderDate()) {
                        preorderFloatingbar = preorderOrderList.get(i);
                    }
                }
            }

        } catch (Throwable e) {
            e.getMessage();
        }
        return preorderFloatingbar;
    }

    /**
     * The stored value is an array of {gridId, clickCount, clickTime}. Every entry whose gridId
     * matches is incremented, so duplicate entries are all counted.
     */
    public void recordGridClickId(String gId, Context ctx) {
        try {
            String s = SmartStorageManager.getProperty("KEY_RECORD_GRID_CLICK_NEW", ctx);
            JSONArray js_Array = null;
            boolean have = false;
            if (StringUtils.isNotEmpty(s)) {
                js_Array = new JSONArray(s);
                if (js_Array.length() > 0) {
                    for (int i = 0; i < js_Array.length(); i++) {
                        JSONObject js_daypart = js_Array.getJSONObject(i);
                        String Id = js_daypart.getString("gridId");
                        if (Id.equals(gId)) {
                            js_daypart.put("clickCount", js_daypart.getInt("clickCount") + 1);
                            js_daypart.put("clickTime", System.currentTimeMillis());
                            have = true;
                        }
                    }
                    // A new entry is added only inside the non-empty-array branch. A stored "[]"
                    // therefore writes nothing new.
                    if (!have) {
                        JSONObject js_daypart = new JSONObject();
                        js_daypart.put("gridId", gId);
                        js_daypart.put("clickCount", 1);
                        js_daypart.put("clickTime", System.currentTimeMillis());
                        js_Array.put(js_daypart);
                    }
                }
            } else {
                js_Array = new JSONArray();
                JSONObject js_daypart = new JSONObject();
                js_daypart.put("gridId", gId);
                js_daypart.put("clickCount", 1);
                js_daypart.put("clickTime", System.currentTimeMillis());
                js_Array.put(js_daypart);
            }
            SmartStorageManager.setProperty("KEY_RECORD_GRID_CLICK_NEW", js_Array.toString(), ctx);
            LogUtils.i("applog", "recordGridClick------ids ," + js_Array.toString());
            // This runs after the click list is saved, so the "last id" is updated only when the
            // save succeeded.
            recordGridClickIdLast(gId, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only a grid position of 4 or higher, counting from 0, is stored. If the id appears at
     * several positions, the last qualifying match is the one kept.
     */
    private void recordGridClickIdLast(String id, Context context) {
        try {
            for (int i = 0; i < getHomeMerger(context).getGrid().size(); i++) {
                if (((AdNewLaunch) getHomeMerger(context).getGrid().get(i)).getId().equals(id)) {
                    if (i>3){//如果金刚位id是常用功能的前4个入口，那么不记录
                        SmartStorageManager.setProperty("KEY_RECORD_GRID_CLICK_LAST_ID", id, context);
                        LogUtils.i("applog", "recordGridClick------last_id ," + id);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * In this class the flag is only ever set to true, by feedsConnectGridId.
     */
    boolean isConnectRelaGridId = false;

    public boolean isConnectRelaGridId() {
        return isConnectRelaGridId;
    }

    public void setConnectRelaGridId(boolean flag) {
        this.isConnectRelaGridId = flag;
    }

    /**
     * Stops at the first grid entry with this id. It records the click and raises the flag, and
     * returns whether the id was found.
     */
    public boolean feedsConnectGridId(String id, Context context) {
        boolean contain = false;
        try {
            for (int i = 0; i < getHomeMerger(context).getGrid().size(); i++) {
                if (((AdNewLaunch) getHomeMerger(context).getGrid().get(i)).getId().equals(id)) {
                    LogUtils.i("applog", "recordGridClick------feeds id ," + id);
                    contain = true;
                    recordGridClickId(id, context);
                    setConnectRelaGridId(true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return contain;
    }

    /**
     * Null until setHomeFixedList is called. The list reference is stored as given.
     */
    private  List<HomeRvItem> homeFixedList = null;
    public List<HomeRvItem> getHomeFixedList(){
        return homeFixedList;
    }
    public void setHomeFixedList(List<HomeRvItem> list){
        this.homeFixedList = list;
    }
}
