package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superkfc.ui.v5.HomeRvItem;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemMenuProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemPinProduct;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.FlashSaleProduct;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {
    /**
     * Returns {"0", items JSON, abVersion} only when body.list[0].items is non-empty; every other
     * outcome returns a two-element array starting with "100000", so callers must check the code
     * before reading index 2.
     */
    public String[] adflow_feeds_fixed_Json(Context mContext, String jsonData) {
        JSONArray jsonArrays = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject bodyObject = jsonObject.getJSONObject("body");
            String abVersion = "";
            if (bodyObject != null) {
                // list
                try {
                    // abVersion is optional and stays "" when the key is absent.
                    if (JSONUtils.isJsonHasKey(bodyObject,"abVersion")) {
                        abVersion = bodyObject.getString("abVersion");
                    }
                    JSONArray listArrays = bodyObject.getJSONArray("list");
                    if (listArrays != null && listArrays.length() > 0) {
                        // items
                        JSONObject lObject = listArrays.getJSONObject(0);
                        jsonArrays = lObject.getJSONArray("items");
                        if (jsonArrays != null && jsonArrays.length() > 0) {
                            return new String[]{"0", jsonArrays.toString(),abVersion};
                        }
                    }
                } catch (Throwable e) {
                    // Any parse failure here is swallowed and falls through to the "100000" result
                    // below.
                    e.getMessage();
                }
            }
            // If the response has no "error" key, getString throws and the outer catch returns
            // {"100000", ""}.
            return new String[]{"100000", jsonObject.getString("error") + ""};
        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"100000", ""};
        }
    }

    /**
     * Returns null, never an empty list, when there are no items or parsing fails, so callers must
     * null-check.
     */
    public List<HomeRvItem> getAdflowFeedsFixed1(Context mContext, String homeFixedJson,String abVersion1) {
        List<HomeRvItem> homeRvItemLists = null;
        try {
            // Every launch is stamped with the same abVersion before conversion, so each resulting
            // item carries it.
            List<AdNewLaunch> lstAdNewLaunch = getAdNewLaunchList_fix(new JSONArray(homeFixedJson));
            if (lstAdNewLaunch.size() > 0) {
                for (int i = 0; i < lstAdNewLaunch.size(); i++) {
                    lstAdNewLaunch.get(i).setAbVersion(abVersion1);
                }
                homeRvItemLists = getHomeRvItemList(mContext, lstAdNewLaunch);
                if (homeRvItemLists.size() > 0) {
                    return homeRvItemLists;
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Any exception from the config lookup yields false.
     */
    public boolean isPinGroup(Activity context) {
        boolean isPingroup = false;
        try {
            isPingroup = getInstance().getAppConfigKeyValue3(context, getInstance().getAppConfigSwitchMap(context), "PinGroup");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPingroup;
    }

    /**
     * No request is sent when the location lookup fails or latitude is exactly 0, because the
     * return inside the inner try leaves the whole method.
     */
    public void getNearestPinGroup(final Context mContext, final IHttpRep mIHttpRep) {
        try {
            String reqUrl = AppProps.singleton().getAppcampUrl() + "/group/getNearestPinGroup";
            JSONObject jsonParam = new JSONObject();
            try {
                Double mLatitude = 0.0d;
                Double mLongitude = 0.0d;
                try {
                    String[] currLoaction = LocationNetworkManager.getInstance().getAMapLocation(mContext, null, 1);
                    // Index 0 is a status code where 0 means success, with latitude at index 1 and
                    // longitude at index 2. A non-numeric status throws, is caught, and leaves
                    // latitude at 0.
                    if (Integer.valueOf(currLoaction[0]) == 0) {
                        mLatitude = Double.valueOf(currLoaction[1]);
                        mLongitude = Double.valueOf(currLoaction[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only latitude is tested, so a zero longitude with a non-zero latitude is still
                // sent.
                if (mLatitude == 0) {
                    return;
                }
                // Coordinates are sent as strings under the keys exactly as written here.
                jsonParam.put("longitude", mLongitude + "");
                jsonParam.put("latgitude", mLatitude + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject reqParams = new JSONObject();
            reqParams.put("httpParams", jsonParam);
            reqParams.put("headersParams", new JSONObject());
            // The signature is built from the same path and jsonParam as the request, so any
            // parameter must be added before this call or the two will not match.
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(),
                    reqUrl,
                    "GET",
                    reqParams,
                    new OkHttpDefaultParam(mContext, 10000, 10000,
                            OkHttpSignUtils.isUrlSSLList(mContext, reqUrl),
                            HeadSignUtils.getSignGetMap("/group/getNearestPinGroup", jsonParam)), mIHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when errCode is not 0, when groupProcuct is empty, or when any required field,
     * including "group", is missing.
     */
    public HomeRvItemPinProduct getPinProductData(final Context mContext, String jsonData) {
        HomeRvItemPinProduct homeRvItemPinProduct = null;
        try {
            homeRvItemPinProduct = new HomeRvItemPinProduct();
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.getInt("errCode") == 0) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONArray groupProductArrays = dataObject.getJSONArray("groupProcuct");
                if (groupProductArrays.length() > 0) {
                    List<FlashSaleProduct> lstPinProduct = new ArrayList<>();
                    for (int i = 0; i < groupProductArrays.length(); i++) {
                        // The size check runs before each add, so at most two products are kept;
                        // for example, five entries give the first two.
                        if (lstPinProduct.size() > 1) {
                            break;
                        }
                        JSONObject products = groupProductArrays.getJSONObject(i);
                        String productName = products.getString("productName");
                        String productPrice = products.getString("productPrice");
                        String productPic = "";
                        try {
                            // A missing productPics or "S" leaves the picture empty, and the
                            // product is still added with pic "".
                            JSONObject pics = products.getJSONObject("productPics");
                            productPic = pics.getString("S");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        FlashSaleProduct pinProduct = new FlashSaleProduct();
                        if (StringUtils.isNotEmpty(productPic)) {
                            pinProduct.setPic(ServiceConfig.getPinGroupImgUrl() + productPic);
                        } else {
                            pinProduct.setPic("");
                        }
                        pinProduct.setTitle(productName);
                        pinProduct.setPresentPrice(productPrice);
                        lstPinProduct.add(pinProduct);
                    }
                    // group
                    JSONObject groupObject = dataObject.getJSONObject("group");
                    String tId = groupObject.getString("groupId");
                    String mktId = groupObject.getString("groupActivityCode");
                    int groupStatus = groupObject.getInt("groupStatus");
                    int groupMinNums = groupObject.getInt("groupMinNum");
                    int groupCurrentNum = groupObject.getInt("groupCurrentNum");
                    // clickCount 存入groupMinNum - groupCurrentNum
                    int clickCount = groupMinNums - groupCurrentNum;
                    AdNewLaunch adNewLaunch = new AdNewLaunch();
                    adNewLaunch.setTdId(tId);
                    adNewLaunch.setMktId(mktId);
                    // groupStatus is carried in adType as a string.
                    adNewLaunch.setAdType(groupStatus + "");
                    adNewLaunch.setClickCount(clickCount);
                    adNewLaunch.setFlashSaleProducts(lstPinProduct);
                    adNewLaunch.setId("PinGroup");
                    adNewLaunch.setPositionId("PinGroup");
                    // tpaction
                    JSONObject tpActionObject = new JSONObject("{\"url\":\"kfcapplinkurl://t1/kfc-ordering-delivery/default?groupBuy=Y&groupType=groupList&portalSource=group2\"}");
                    adNewLaunch.setTpaction(tpActionObject);
                    homeRvItemPinProduct.setAdNewLaunch(adNewLaunch);

                    // 获取地址
                    try {
                        try {
                            // A location failure does not discard the result; the location is
                            // simply left unset. The text is taken from index 9.
                            String[] currLoaction = LocationNetworkManager.getInstance().getAMapLocation(mContext, null, 1);
                            if (Integer.valueOf(currLoaction[0]) == 0) {
                                homeRvItemPinProduct.setLocation(currLoaction[9]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    // 没有数据
                    homeRvItemPinProduct = null;
                }
            } else {
                // 无数据
                homeRvItemPinProduct = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            homeRvItemPinProduct = null;
        }
        return homeRvItemPinProduct;
    }

    /**
     * The token is added only when non-empty; the request is still sent without it, with 3000 ms
     * timeouts.
     */
    public void user_queryPrimeInfoCommon(final Context mContext, String jsonToken, final IHttpRep mIHttpRep) {
        try {
            String reqUrl = AppProps.singleton().getServerPrimeUrl() + "/prime/queryPrimeInfoCommon";
            JSONObject jsonParam = new JSONObject();
            try {
                if (StringUtils.isNotEmpty(jsonToken)) {
                    jsonParam.put("token", jsonToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject reqParams = new JSONObject();
            reqParams.put("httpParams", jsonParam);
            reqParams.put("headersParams", new JSONObject());
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(),
                    reqUrl,
                    "GET",
                    reqParams,
                    new OkHttpDefaultParam(mContext, 3000, 3000,
                            OkHttpSignUtils.isUrlSSLList(mContext, reqUrl),
                            HeadSignUtils.getSignGetMap("/prime/queryPrimeInfoCommon", jsonParam)), mIHttpRep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When isLocalCache is 1, jsonData is ignored and whatever is stored under KEY_HOME_PRIME_INFO
     * is returned with code "0", without checking that anything was stored.
     */
    public String[] getPrimeInfoCommonJson(final Context mContext, String jsonData, int isLocalCache) {
        JSONObject jsonObject = null;
        if (isLocalCache == 1) {
            String keyValue = SmartStorageManager.getProperty("KEY_HOME_PRIME_INFO", mContext);
            return new String[]{"0", keyValue};
        } else {
            try {
                jsonObject = new JSONObject(jsonData);
                int errCode = jsonObject.getInt("errCode");
                if (errCode == 0) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String jsonObject_str = dataObject.toString();
                    if (StringUtils.isNotEmpty(jsonObject_str)) {
                        // The cache is written before returning, so the local reads in
                        // getPrimeVipType, getPrimeVipSaving and isPrimeVip see the latest data.
                        // Error responses leave the cache untouched.
                        SmartStorageManager.setProperty("KEY_HOME_PRIME_INFO", jsonObject_str, mContext);
                        return new String[]{"0", jsonObject_str};
                    }
                } else {
                    return new String[]{errCode + "", getInstance().getErrorTip(errCode, jsonObject)};
                }
                return new String[]{"100000", ""};
            } catch (Exception e) {
                e.printStackTrace();
                return new String[]{"100000", ""};
            }
        }
    }

    /**
     * Reads only the cached prime info. Separate loops give type 21 priority over 1, and 1 over 2,
     * regardless of array order; for example, [{2},{21}] returns 1. Any failure, including an
     * entry without primeMemberTypeId, returns 4.
     */
    public int getPrimeVipType(Context mContext) {
        try {
            String[] primeInfo = getPrimeInfoCommonJson(mContext, null, 1);
            if (Integer.valueOf(primeInfo[0]) == 0) {
                JSONObject vipObjectInfo = null;
                JSONObject jsonObject = new JSONObject(primeInfo[1]);
                if (JSONUtils.isJsonHasKey(jsonObject, "primeInfoCommons")) {
                    JSONArray primeInfoCommonsArrays = jsonObject.getJSONArray("primeInfoCommons");
                    if (primeInfoCommonsArrays.length() > 0) {
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == 21) {
                                return 1;
                            }
                        }
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == 1) {
                                return 2;
                            }
                        }
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == 2) {
                                return 3;
                            }
                        }
                    }
                }
                // 过期
                if (JSONUtils.isJsonHasKey(jsonObject, "primeInfoExpireds")) {
                    JSONArray primeInfoCommonsArrays = jsonObject.getJSONArray("primeInfoExpireds");
                    if (primeInfoCommonsArrays.length() > 0) {
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == 1) {
                                return 5;
                            }
                        }
                    }
                }
                // 未开通
                return 4;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 4;
    }

    /**
     * 获取指定会员类型的节省金额（saving / 100，保留一位小数）
     *
     * @param mContext
     * @param typeID   primeMemberTypeId
     * @return
     */
    public String getPrimeVipSaving(Context mContext, int typeID) {
        String primeSaving = "0";
        try {
            String[] primeInfo = getPrimeInfoCommonJson(mContext, null, 1);
            if (Integer.valueOf(primeInfo[0]) == 0) {
                JSONObject vipObjectInfo = null;
                JSONObject jsonObject = new JSONObject(primeInfo[1]);
                if (JSONUtils.isJsonHasKey(jsonObject, "primeInfoCommons")) {
                    JSONArray primeInfoCommonsArrays = jsonObject.getJSONArray("primeInfoCommons");
                    if (primeInfoCommonsArrays.length() > 0) {
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == typeID) {
                                int saving = vipObjectInfo.getInt("saving");
                                return String.format("%.1f", saving / 100d);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            primeSaving = "0";
        }
        return primeSaving;
    }

    /**
     * Only type 21 counts, matching the case where getPrimeVipType returns 1.
     */
    public boolean isPrimeVip(Context mContext) {
        try {
            String[] primeInfo = getPrimeInfoCommonJson(mContext, null, 1);
            if (Integer.valueOf(primeInfo[0]) == 0) {
                JSONObject vipObjectInfo = null;
                JSONObject jsonObject = new JSONObject(primeInfo[1]);
                if (JSONUtils.isJsonHasKey(jsonObject, "primeInfoCommons")) {
                    JSONArray primeInfoCommonsArrays = jsonObject.getJSONArray("primeInfoCommons");
                    if (primeInfoCommonsArrays.length() > 0) {
                        for (int i = 0; i < primeInfoCommonsArrays.length(); i++) {
                            vipObjectInfo = primeInfoCommonsArrays.getJSONObject(i);
                            if (vipObjectInfo.getInt("primeMemberTypeId") == 21) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
    public boolean isPrimeVipDay() {
        try {
            // 每月8日
            Date nowDate = new Date();
            // The day of the month comes from the device's default time zone; "08" parses to 8.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
            int day = Integer.parseInt(simpleDateFormat.format(nowDate));
            if (day == 8) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * The prebrand flag selects both brand and channel. orderTime is epoch milliseconds at call
     * time. The POST is signed over the same jsonParam.
     */
    public void menuProduct_infos(final Activity context,
                                  boolean isKfcPrebrand,
                                  String storeCode,
                                  JSONArray linkIds,
                                  final IHttpRep mIHttpRep) {
        try {
            String reqUrl = ServiceConfig.getDynamicadAppAdUrl() + "/fada/menu/wpil";
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("storeCode", storeCode);
                jsonParam.put("linkIds", linkIds);
                jsonParam.put("orderTime", new Date().getTime());
                if (isKfcPrebrand) {// 预点餐brand
                    jsonParam.put("brand", "KFC_PRE");
                    jsonParam.put("channel", "13_2");
                } else {
                    jsonParam.put("brand", "KFC");
                    jsonParam.put("channel", "71");
                }
                LogUtils.i("applog", "---adflow---menuProudcts jsParams---," + jsonParam.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject reqParams = new JSONObject();
            reqParams.put("httpParams", jsonParam);
            reqParams.put("headersParams", new JSONObject());
            HttpApi.httpRequest(
                    HttpApi.generateRequestId(),
                    reqUrl,
                    "POST",
                    reqParams,
                    new OkHttpDefaultParam(context, 3000, 3000,
                            OkHttpSignUtils.isUrlSSLList(context, reqUrl),
                            HeadSignUtils.getSignPostMap("/fada/menu/wpil", jsonParam)), mIHttpRep);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only type 9 items are considered, and each is assumed to be a HomeRvItemMenuProduct. Only
     * the first flash-sale product's brand is compared, exactly. An exception, for example an
     * empty product list, stops the loop and returns the ids collected so far.
     */
    public JSONArray getMenuProductsLinkIds(List<HomeRvItem> mLstItem,boolean isKfcPrebrand) {
        JSONArray linkIds = new JSONArray();
        try {
            if (mLstItem.size() > 0) {
                for (int i = 0; i < mLstItem.size(); i++) {
                    if (mLstItem.get(i).getType() == 9) {
                        HomeRvItemMenuProduct item = (HomeRvItemMenuProduct) mLstItem.get(i);
                        if (isKfcPrebrand) {
                            // preKFC brand
                            if (item.getAdNewLaunch().getFlashSaleProducts().get(0).getBrand().equals("KFC_PRE")) {
                                linkIds.put(item.getAdNewLaunch().getFlashSaleProducts().get(0).getProductId());
                            }
                        } else {
                            // KFC brand
                            if (item.getAdNewLaunch().getFlashSaleProducts().get(0).getBrand().equals("KFC")) {
                                linkIds.put(item.getAdNewLaunch().getFlashSaleProducts().get(0).getProductId());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return linkIds;
    }

    // 解析菜单商品价格信息
    public List<FlashSaleProduct> getMenuProducts(Context mContext,String mInfo){
        try {
            List<FlashSaleProduct> mFlashSaleProducts = null;
            JSONObject jsonObject = new JSONObject(mInfo);
            JSONArray jSonArrays_body = jsonObject.getJSONArray("body");
            if (jSonArrays_body != null && jSonArrays_body.length() > 0) {
                mFlashSaleProducts = new ArrayList<>();
                for (int i = 0; i < jSonArrays_body.length(); i++) {
                    String productId = "";
                    String price = "";
                    String priceDesc = "";
                    JSONObject json_item = jSonArrays_body.getJSONObject(i);
                    price = json_item.getString("price");
                    productId = json_item.getString("linkId");
                    String menuFlag = "";
                    try {
                        if (JSONUtils.isJsonHasKey(json_item,"menuFlag")) {
                            menuFlag = json_item.getString("menuFlag");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    String menuFlagType = "";
                    try {
                        if (JSONUtils.isJsonHasKey(json_item,"menuFlagType")){
                            menuFlagType = json_item.getString("menuFlagType");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (StringUtils.isNotEmpty(price) && !price.equals("0")) {
                        FlashSaleProduct item = new FlashSaleProduct();
                        item.setPresentPrice(price);
                        item.setProductId(productId);
                        if (StringUtils.isNotEmpty(menuFlag)) {
                            // Example: menuFlag "M" or "G", or "C" with menuFlagType "2", adds the
                            // "起" price suffix; "C" with any other type does not.
                            if (menuFlag.equals("M") || menuFlag.equals("G")) {
                                priceDesc = "起";
                            } else if (menuFlag.equals("C")) {// menuFlagType 2
                                if (StringUtils.isNotEmpty(menuFlagType)) {
                                    if (menuFlagType.equals("2")) {
                                        priceDesc = "起";
                                    }
                                }
                            }
                        }
                        if (StringUtils.isNotEmpty(priceDesc)) {
                            item.setPresentPriceDesc(priceDesc);
                        }
                        mFlashSaleProducts.add(item);
                    }
                }

                if (mFlashSaleProducts.size() > 0) {
                    return mFlashSaleProducts;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Every type 9 item whose first product id matches is updated, including duplicates. Returns
     * true if at least one match was found. An exception part-way through keeps the updates
     * already made.
     */
    public boolean updateMenuProducts(List<HomeRvItem> mLstItem,
                                      List<FlashSaleProduct> mFlashSaleProducts) {
        boolean isUpdate = false;
        try {
            if (mLstItem.size() > 0 && mFlashSaleProducts.size() > 0) {
                HomeRvItem item = null;
                for (int i = 0; i < mFlashSaleProducts.size(); i++) {
                    for (int j = 0; j < mLstItem.size(); j++) {
                        item = mLstItem.get(j);
                        if (item.getType()==9) {
                            HomeRvItemMenuProduct nearestItem = (HomeRvItemMenuProduct) item;
                            if (mFlashSaleProducts.get(i).getProductId().equals(nearestItem.getAdNewLaunch().getFlashSaleProducts().get(0).getProductId())) {
                                // 更新数据
                                nearestItem.getAdNewLaunch().getFlashSaleProducts().get(0)
                                        .setPresentPrice(mFlashSaleProducts.get(i).getPresentPrice());
                                // An empty new description leaves the existing description in
                                // place rather than clearing it.
                                if (StringUtils.isNotEmpty(mFlashSaleProducts.get(i).getPresentPriceDesc())) {
                                    nearestItem.getAdNewLaunch().getFlashSaleProducts().get(0)
                                            .setPresentPriceDesc(mFlashSaleProducts.get(i).getPresentPriceDesc());
                                }
                                isUpdate = true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isUpdate;
    }
    public void openMenuProducts(final Context mcontext,String linkId,boolean isKfcPrebrand) {
        try {
            String urlStr = "";
            if (isKfcPrebrand) {
                // 预点餐
                urlStr = "kfcapplinkurl://t1/kfc-ordering-preorder/default"
                        +"?linkId="+linkId+"&opsType=2";
            } else {
                // KFC
                urlStr = "kfcapplinkurl://t1/kfc-ordering-delivery/default"
                        +"?linkId="+linkId+"&opsType=2";
            }
            // Builds the same {"url": ...} shape that thirdOPenAction uses for link-scheme
            // actions.
            JSONObject jsokfcURL = new JSONObject();
            jsokfcURL.put("url", urlStr);
            JSONObject parseUriJson_tp = getParseUriJsonByJson(mcontext, jsokfcURL);
            sysSchemeAction(mcontext, jsokfcURL, parseUriJson_tp);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void thirdOPenAction(Activity context,String pageiconsph_action) {
        thirdOPenAction(context, pageiconsph_action, null);
    }
    /**
     * Branch order: "http" (which also covers "https") opens the container, "kfcapplinkurl:" goes
     * to the scheme handler, and anything else must parse as a JSON navigation object; otherwise
     * the exception is swallowed and nothing opens.
     */
    public void thirdOPenAction(Activity context,
                                String pageiconsph_action,String kfcapplinkurl_rn) {
        LogUtils.i("applog", "scheme------home-action,"+ pageiconsph_action);
        if (StringUtils.isNotEmpty(pageiconsph_action)) {
            try {
                // The action is decoded once before the prefix tests, so encoded actions are
                // recognised. URLDecoder also turns "+" into a space.
                pageiconsph_action = URLDecoder.decode(pageiconsph_action, "UTF-8");
                if (pageiconsph_action.startsWith("http")
                        || pageiconsph_action.startsWith("https")) {
                    getInstance().openSysContainer(context, pageiconsph_action, null, null);
                } else if (pageiconsph_action.startsWith("kfcapplinkurl:")) {
                    JSONObject jsokfcURL = new JSONObject();
                    jsokfcURL.put("url", pageiconsph_action);
                    getInstance().sysSchemeAction(context, jsokfcURL,
                            getInstance().getParseUriJsonByJson(context, jsokfcURL));
                } else {
                    JSONObject navObj = new JSONObject(pageiconsph_action);
                    // kfcapplinkurl_rn applies only to the JSON branch and replaces any existing
                    // "body" in navObj.
                    if (StringUtils.isNotEmpty(kfcapplinkurl_rn)) {
                        JSONObject bodyObj = new JSONObject();
                        bodyObj.put("kfcapplinkurlParams",kfcapplinkurl_rn);
                        navObj.put("body", bodyObj);
                    }
                    LogUtils.i("applog", "scheme------home-action2," + navObj.toString());
                    getInstance().sysSchemeActionNav(context, navObj,
                            getInstance().getParseUriJsonByJson(context, navObj),"5");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
