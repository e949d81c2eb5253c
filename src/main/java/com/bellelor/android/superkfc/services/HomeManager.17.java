package com.bellelor.android.superkfc.services;

import android.content.Context;
import com.google.gson.Gson;
import com.bellelor.android.superkfc.ui.v5.HomeRvItem;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemBanner;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemBannerOne;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemCoupon;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemFlashSaleProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemMenuProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemRedboxProduct;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemSurvey;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemThemeAd;
import com.bellelor.android.superkfc.ui.v5.HomeRvItemVmallProduct;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.FlashSaleProduct;
import com.pelverix.kfc.android.homeprovider.model.Survey;
import com.pelverix.kfc.android.homeprovider.model.VGoldAsMoney;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns home-feed JSON into model objects and recycler items, and sends subscribe requests. Every
 * method catches its own exceptions and returns an empty, null, "" or false result instead of
 * throwing.
 */
public class HomeManager {

    private List<Survey> getSurveyList(JSONArray js_surveyandcoupon){
        List<Survey> surveys = new ArrayList<Survey>();
        try {
            // The loop stops at the first element that is not a JSON object, keeping entries read
            // before it. Objects Gson cannot map are added as null.
            for(int i=0;i<js_surveyandcoupon.length();i++){
                surveys.add(getSurvey(js_surveyandcoupon.getJSONObject(i)));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return surveys;
    }

    /**
     * Returns null when Gson cannot map the object.
     */
    public Survey getSurvey(JSONObject js_adNewLaunch){
        Survey survey = null;
        try {
            survey = new Gson().fromJson(js_adNewLaunch.toString(), Survey.class);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return survey;
    }

    private List<FlashSaleProduct> getFlashSaleProducts(JSONArray js_flashSaleProducts){
        List<FlashSaleProduct> flashSaleProducts = new ArrayList<FlashSaleProduct>();
        try {
            // Same stopping rule as getSurveyList: earlier products are kept, and unmappable ones
            // are added as null.
            for(int i=0;i<js_flashSaleProducts.length();i++){
                flashSaleProducts.add(getFlashSaleProduct(js_flashSaleProducts.getJSONObject(i)));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return flashSaleProducts;
    }

    public FlashSaleProduct getFlashSaleProduct(JSONObject js_adNewLaunch){
        FlashSaleProduct flashSaleProduct = null;
        try {
            flashSaleProduct = new Gson().fromJson(js_adNewLaunch.toString(), FlashSaleProduct.class);
            // If "action" is present but is not an object, getJSONObject throws after parsing has
            // succeeded, so the product is returned without tpaction.
            if(JSONUtils.isJsonHasKey(js_adNewLaunch,"action")){
                flashSaleProduct.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return flashSaleProduct;
    }

    private List<VGoldAsMoney> getVGoldAsMoneys(JSONArray js_vmallProductsList){
        List<VGoldAsMoney> vgoldAsMoneys = new ArrayList<VGoldAsMoney>();
        try {
            // Same stopping rule as getSurveyList: earlier entries are kept, and unmappable ones
            // are added as null.
            for(int i=0;i<js_vmallProductsList.length();i++){
                vgoldAsMoneys.add(geVGoldAsMoney(js_vmallProductsList.getJSONObject(i)));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return vgoldAsMoneys;
    }

    public VGoldAsMoney geVGoldAsMoney(JSONObject js_adNewLaunch){
        VGoldAsMoney vgold = null;
        try {
            vgold = new Gson().fromJson(js_adNewLaunch.toString(), VGoldAsMoney.class);
            // If "action" is present but is not an object, the parsed object is still returned,
            // without tpaction.
            if(JSONUtils.isJsonHasKey(js_adNewLaunch,"action")){
                vgold.setTpaction(js_adNewLaunch.getJSONObject("action"));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return vgold;
    }

    // Returns {code, data, isAi, lastPage, abVersion} on success, {code, error} otherwise.
    public String[] homeFeeds_Json(final Context context, String result){
        try {
            // The raw response is cached before any parsing, so even a result that fails to parse
            // below is stored under this key.
            SmartStorageManager.setProperty("KEY_HOMEPAGE_FEEDS",result,context);
            JSONObject json = new JSONObject(result);
            JSONObject body = json.getJSONObject("body");
            if(body != null){
                JSONObject data = body.getJSONObject("data");
                boolean isab = false;
                boolean lastpage = false;
                try {
                    // abType is matched case-insensitively, so "ai_rec" and "AI" both set isab. If
                    // abType is absent, getString throws here and both flags stay false.
                    if (body.getString("abType").toUpperCase().contains("AI")) {
                        isab = true;
                        // lastPageTag is read only for AI responses. Boolean.valueOf is true only
                        // for "true" in any case, so "1", "yes" or a missing tag leave it false.
                        lastpage = Boolean.valueOf(data.getString("lastPageTag"));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

                String abVersion = "";
                try {
                    if(JSONUtils.isJsonHasKey(body,"abVersion")){
                        abVersion = body.getString("abVersion");
                    }
                }catch (Throwable e){
                    e.getMessage();
                }


                // The flags travel as the strings "true" or "false". abVersion is "" when the body
                // has none or it cannot be read.
                return new String[]{"0",data.toString(),isab + "",lastpage + "",abVersion};
            }else {
                return new String[]{"100000",json.getString("error")};
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached when the result is not valid JSON, or when it lacks "body" or "data", since
        // getJSONObject throws on a missing key.
        return new String[]{"100000",""};
    }

    /**
     * Posts a subscribe event for the logged-in user, with templateId and scene under "extension".
     * The result arrives only through iOKHttpRep.
     */
    public void subscribe(final Context context,String eventType, String templateId, int scene, String openId, final IHttpRep iOKHttpRep){
        try {
            String httpUrl = AppProps.singleton().getServerChannelUrl() + "/collect/app/subscribe";
            JSONObject httpParams = new JSONObject();
            // A failure while filling these fields is swallowed, and the request is still sent
            // with whatever fields were set before it.
            try {
                httpParams.put("appId","YOUR_APP_ID");

                String usercode = "";
                try {
                    // usercode stays "" when nobody is logged in or the lookup throws, and the
                    // request goes out anyway with an empty userId.
                    UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                    if(userLogin != null){
                        usercode = userLogin.getTpsu().getString("userCode");
                    }
                }catch (Throwable e){
                    e.getMessage();
                }

                httpParams.put("userIdType","usercode");
                httpParams.put("userId",usercode);

                if(StringUtils.isNotEmpty(eventType)) {
                    httpParams.put("eventType",eventType);
                }

                JSONObject userExt = new JSONObject();
                userExt.put("usercode",usercode);
                // The literal string "null" is treated the same as no openId.
                if(StringUtils.isNotEmpty(openId) && !openId.equals("null")){
                    userExt.put("openid",openId);
                }
                httpParams.put("userExt",userExt);
                JSONObject extension = new JSONObject();
                extension.put("templateId",templateId);
                extension.put("scene",scene);
                httpParams.put("extension",extension);

            }catch (Exception e){
                e.printStackTrace();
            }
            JSONObject headersParams = new JSONObject();
            JSONObject jo = new JSONObject();
            jo.put("httpParams", httpParams);
            jo.put("headersParams", headersParams);

            // The path given for signing is the same literal appended to httpUrl; change both
            // together. The signature is computed over httpParams only, not the wrapper jo.
            HttpApi.httpRequest(HttpApi.generateRequestId(), httpUrl, "POST", jo, new OkHttpDefaultParam(context,10000,10000, OkHttpSignUtils.isUrlSSLList(context,httpUrl),OkHttpSignUtils.getSignmap_forLive(httpParams,"/collect/app/subscribe")),iOKHttpRep);
        }catch (Exception e){
            // If anything before httpRequest throws, iOKHttpRep is never called.
            e.printStackTrace();
        }
    }

    public String getSecondFloorVideoLink(Context mcontext){
        String videoLink = "";
        try {
            if(getInstance().getHomeMerger(mcontext) != null
                    && getInstance().getHomeMerger(mcontext).getSecondFloor() != null
                    && getInstance().getHomeMerger(mcontext).getSecondFloor().getTpjsonExtraValue() != null){
                // getString throws when videoLink is missing. That case, and any null along the
                // chain, leaves the result as "".
                videoLink = getInstance().getHomeMerger(mcontext).getSecondFloor().getTpjsonExtraValue().getString("videoLink");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return videoLink;
    }

    public boolean getRightSecondFloorVideoFormat(String videoLink){
        try {
            // contains() matches the extension anywhere in the link, including a query string, and
            // is case-sensitive: "a.mp4?x=1" is accepted, "a.MP4" is rejected. ".rm" already
            // covers ".rmvb", and ".mpeg" covers ".mpegts". A null link throws and gives false.
            if(videoLink.contains(".mp4") ||
            videoLink.contains(".flv") ||
            videoLink.contains(".asf") ||
            videoLink.contains(".rm") ||
            videoLink.contains(".rmvb") ||
            videoLink.contains(".hls") ||
            videoLink.contains(".mpeg") ||
            videoLink.contains(".mov") ||
            videoLink.contains(".avi") ||
            videoLink.contains(".flash") ||
            videoLink.contains(".mpegts") ||
            videoLink.contains(".m4s") ||
            videoLink.contains(".m3u8") ||
            videoLink.contains(".matroska")
            ){
                return true;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Combines the link lookup and the extension check; any failure means no video view.
     */
    public boolean isShowSecondFloorVideoView(Context mcontext){
        try {
            String videoLink = getSecondFloorVideoLink(mcontext);
            // A link is shown only if it is non-empty and carries one of the recognised
            // extensions.
            if(StringUtils.isNotEmpty(videoLink) && getRightSecondFloorVideoFormat(videoLink)){
                return true;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    public HomeRvItem getHomeRvItem(final Context context,AdNewLaunch adNewLaunch){
        try {

            // Returns null for unknown types, for a survey or coupon already done for its mktId,
            // and whenever anything throws.
            if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("homePageFsad")){
                HomeRvItemBannerOne homeRvItemBannerOne = new HomeRvItemBannerOne();
                homeRvItemBannerOne.setAdNewLaunch(adNewLaunch);
                return homeRvItemBannerOne;
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("survey")
                    || adNewLaunch.getComponentType().equals("default")
                    ){
                try {
                    // If the isSurveyed check throws, the survey is left out as well.
                    if(!isSurveyed(context,adNewLaunch.getMktId())){
                        HomeRvItemSurvey homeRvItemSurvey = new HomeRvItemSurvey();
                        homeRvItemSurvey.setAdNewLaunch(adNewLaunch );
                        return homeRvItemSurvey;
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("coupon")){
                try {
                    if(!isCouponed(context,adNewLaunch.getMktId())){
                        HomeRvItemCoupon homeRvItemCoupon = new HomeRvItemCoupon();
                        homeRvItemCoupon.setAdNewLaunch(adNewLaunch);
                        return homeRvItemCoupon;
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && (adNewLaunch.getComponentType().equals("flashSaleProducts")
                    || adNewLaunch.getComponentType().equals("vmallProductsList")
            )
                    ){
                HomeRvItemFlashSaleProduct homeRvItemFlashSaleProduct = new HomeRvItemFlashSaleProduct();
                homeRvItemFlashSaleProduct.setAdNewLaunch(adNewLaunch);
                return homeRvItemFlashSaleProduct;
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("redboxProducts")){
                HomeRvItemRedboxProduct homeRvItemRedboxProduct = new HomeRvItemRedboxProduct();
                homeRvItemRedboxProduct.setAdNewLaunch(adNewLaunch);
                return homeRvItemRedboxProduct;
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("themeAd")){
                HomeRvItemThemeAd homeRvItemThemeAd = new HomeRvItemThemeAd();
                homeRvItemThemeAd.setAdNewLaunch(adNewLaunch);
                return homeRvItemThemeAd;
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("newVmallProduct")){
                HomeRvItemVmallProduct homeRvItemVmallProduct = new HomeRvItemVmallProduct();
                homeRvItemVmallProduct.setAdNewLaunch(adNewLaunch);
                return homeRvItemVmallProduct;
            }else if(StringUtils.isNotEmpty(adNewLaunch.getComponentType()) && adNewLaunch.getComponentType().equals("newMenuProducts")){
                HomeRvItemMenuProduct homeRvItemMenuProduct = new HomeRvItemMenuProduct();
                homeRvItemMenuProduct.setAdNewLaunch(adNewLaunch);
                return homeRvItemMenuProduct;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds at most one item, whose kind is decided by the first entry in the list.
     */
    public List<HomeRvItem> getHomeRvItemList(final Context context, List<AdNewLaunch> adNewLaunces){
        List<HomeRvItem> homeRvItems = new ArrayList<>();
        try {

            // Only the first entry's componentType picks the branch. For "homePageFsad", every
            // entry of that type is gathered into one banner; other types wrap just the first
            // entry. An empty list throws on get(0) and comes back as an empty list.
            if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("homePageFsad")){
                List<AdNewLaunch> homePageFsad = new ArrayList<>();
                for(int i=0;i<adNewLaunces.size();i++) {
                    if (adNewLaunces.get(i).getComponentType().equals("homePageFsad")) {
                        homePageFsad.add(adNewLaunces.get(i));
                    }
                }
                if(homePageFsad.size()>0){
                    HomeRvItemBanner homeRvItemBanner = new HomeRvItemBanner();
                    homeRvItemBanner.setHomePageFsad(homePageFsad);
                    homeRvItems.add(homeRvItemBanner);
                    return homeRvItems;
                }
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("survey")
                    || adNewLaunces.get(0).getComponentType().equals("default")
                    ){
                try {
                    if(!isSurveyed(context,adNewLaunces.get(0).getMktId())){
                        HomeRvItemSurvey homeRvItemSurvey = new HomeRvItemSurvey();
                        homeRvItemSurvey.setAdNewLaunch(adNewLaunces.get(0) );
                        homeRvItems.add(homeRvItemSurvey);
                        return homeRvItems;
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("coupon")){
                try {
                    if(!isCouponed(context,adNewLaunces.get(0).getMktId())){
                        HomeRvItemCoupon homeRvItemCoupon = new HomeRvItemCoupon();
                        homeRvItemCoupon.setAdNewLaunch(adNewLaunces.get(0));
                        homeRvItems.add(homeRvItemCoupon);
                        return homeRvItems;
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && (adNewLaunces.get(0).getComponentType().equals("flashSaleProducts")
                    || adNewLaunces.get(0).getComponentType().equals("vmallProductsList")
            )
                    ){
                HomeRvItemFlashSaleProduct homeRvItemFlashSaleProduct = new HomeRvItemFlashSaleProduct();
                homeRvItemFlashSaleProduct.setAdNewLaunch(adNewLaunces.get(0));
                homeRvItems.add(homeRvItemFlashSaleProduct);
                return homeRvItems;
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("redboxProducts")){
                HomeRvItemRedboxProduct homeRvItemRedboxProduct = new HomeRvItemRedboxProduct();
                homeRvItemRedboxProduct.setAdNewLaunch(adNewLaunces.get(0));
                homeRvItems.add(homeRvItemRedboxProduct);
                return homeRvItems;
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("themeAd")){
                HomeRvItemThemeAd homeRvItemThemeAd = new HomeRvItemThemeAd();
                homeRvItemThemeAd.setAdNewLaunch(adNewLaunces.get(0));
                homeRvItems.add(homeRvItemThemeAd);
                return homeRvItems;
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("newVmallProduct")){
                HomeRvItemVmallProduct homeRvItemVmallProduct = new HomeRvItemVmallProduct();
                homeRvItemVmallProduct.setAdNewLaunch(adNewLaunces.get(0));
                homeRvItems.add(homeRvItemVmallProduct);
                return homeRvItems;
            }else if(StringUtils.isNotEmpty(adNewLaunces.get(0).getComponentType()) && adNewLaunces.get(0).getComponentType().equals("newMenuProducts")){
                HomeRvItemMenuProduct homeRvItemMenuProduct = new HomeRvItemMenuProduct();
                homeRvItemMenuProduct.setAdNewLaunch(adNewLaunces.get(0));
                homeRvItems.add(homeRvItemMenuProduct);
                return homeRvItems;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return homeRvItems;
    }

    public List<HomeRvItem> getHomeRvItemList(final Context context, String result){
       return getHomeRvItemList(context, result, null);
    }

    /**
     * Builds one item per feed entry, in order, dropping unknown types and surveys or coupons
     * already done.
     */
    public List<HomeRvItem> getHomeRvItemList(final Context context, String result, String abVersion){
        List<HomeRvItem> homeRvItems = new ArrayList<>();
        // An exception outside the per-item try blocks ends the loop, but items already added are
        // kept and returned in feed order. A missing "feeds" array yields an empty list.
        try {
            JSONObject json = new JSONObject(result);
                JSONArray js_feeds = json.getJSONArray("feeds");
                List<AdNewLaunch> adNewLaunces =  getAdNewLaunchList(js_feeds);
                if(adNewLaunces.size()>0){
                    for(int i=0;i<adNewLaunces.size();i++){
                        try {
                            // Only a non-empty abVersion is stamped. The two-argument overload
                            // passes null, so each entry keeps its own value.
                            if(StringUtils.isNotEmpty(abVersion)){
                                adNewLaunces.get(i).setAbVersion(abVersion);
                            }
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                        // Unlike the list overload, each "homePageFsad" entry here becomes its own
                        // single-banner item instead of being grouped with the others.
                        if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("homePageFsad")){
                            HomeRvItemBannerOne homeRvItemBannerOne = new HomeRvItemBannerOne();
                            homeRvItemBannerOne.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemBannerOne);
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && (adNewLaunces.get(i).getComponentType().equals("survey")
                                || adNewLaunces.get(i).getComponentType().equals("default"))
                                ){
                            try {
                                if(!isSurveyed(context,adNewLaunces.get(i).getMktId())){
                                    HomeRvItemSurvey homeRvItemSurvey = new HomeRvItemSurvey();
                                    homeRvItemSurvey.setAdNewLaunch(adNewLaunces.get(i) );
                                    homeRvItems.add(homeRvItemSurvey);
                                }
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("coupon")){
                            try {
                                if(!isCouponed(context,adNewLaunces.get(i).getMktId())){
                                    HomeRvItemCoupon homeRvItemCoupon = new HomeRvItemCoupon();
                                    homeRvItemCoupon.setAdNewLaunch(adNewLaunces.get(i));
                                    homeRvItems.add(homeRvItemCoupon);
                                }
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && (adNewLaunces.get(i).getComponentType().equals("flashSaleProducts")
                                || adNewLaunces.get(i).getComponentType().equals("vmallProductsList")
                                )
                                ){
                            HomeRvItemFlashSaleProduct homeRvItemFlashSaleProduct = new HomeRvItemFlashSaleProduct();
                            homeRvItemFlashSaleProduct.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemFlashSaleProduct);
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("redboxProducts")){
                            HomeRvItemRedboxProduct homeRvItemRedboxProduct = new HomeRvItemRedboxProduct();
                            homeRvItemRedboxProduct.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemRedboxProduct);
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("themeAd")){
                            HomeRvItemThemeAd homeRvItemThemeAd = new HomeRvItemThemeAd();
                            homeRvItemThemeAd.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemThemeAd);
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("newVmallProduct")){
                            HomeRvItemVmallProduct homeRvItemVmallProduct = new HomeRvItemVmallProduct();
                            homeRvItemVmallProduct.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemVmallProduct);
                        }else if(StringUtils.isNotEmpty(adNewLaunces.get(i).getComponentType()) && adNewLaunces.get(i).getComponentType().equals("newMenuProducts")){
                            HomeRvItemMenuProduct homeRvItemMenuProduct = new HomeRvItemMenuProduct();
                            homeRvItemMenuProduct.setAdNewLaunch(adNewLaunces.get(i));
                            homeRvItems.add(homeRvItemMenuProduct);
                        }
                    }
                }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return homeRvItems;
    }
}
