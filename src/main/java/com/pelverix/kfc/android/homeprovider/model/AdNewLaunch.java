/*
 * Plain data holder for one ad entry: ids, paths, titles, timing and tracking flags, several raw
 * org.json objects, and nested AdNewLaunchCaseB, Survey, FlashSaleProduct and VGoldAsMoney data.
 * It has no logic. Each getter returns the field as stored and each setter replaces it, with no
 * validation and no copying, so callers share the stored lists and JSON objects with this
 * instance.
 */
package com.pelverix.kfc.android.homeprovider.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNewLaunch {
    private String timeToLiveType;
    /**
     * The field is isImportAd but the accessors are isImportAd and setImportAd, so JavaBeans
     * introspection reports the property as importAd, not isImportAd.
     */
    private boolean isImportAd;
    private String adType;
    private String id;
    private boolean needLogin;//是否需要登录
    /**
     * Most fields have a getter but no setter; they stay null, false or 0 unless written directly.
     * needLogin, path, path2 and title also have setters, for copying an ad into a home tab.
     */
    private String path;
    /**
     * getTpaction hands out this very JSONObject, so putting keys into the returned object changes
     * this ad, and setTpaction keeps the caller's object rather than a copy.
     */
    private JSONObject tpaction;
    private String title;

    /**
     * Its needLogin, tdId and tpaction are separate from this class's fields of the same names;
     * nothing here keeps the two sets in step, so code must choose which one it reads.
     */
    private  AdNewLaunchCaseB caseb;

    private String tdId;
    private String rate;
    /**
     * Being an int, an unset id reads as 0, so code reading getDifaultIconId cannot tell a missing
     * value from a stored 0.
     */
    private int difaultIconId;
    private String followingAction;//后续动作
    private boolean needRecord;
    private String positionId;//广告位id
    private String positionType;
    private String experimentId;//实验id
    /**
     * rank, like rate, is kept as a String, so ordering by it compares text unless a caller parses
     * it; for example "10" sorts before "9" as text.
     */
    private String rank;
    private boolean isCareShow;//是否关心广告的曝光
    private String componentType;//广告组件类型
    private String mediaPath;

    private String subTitle;
    private String buttonText;

    /**
     * setTabs stores the given list and getTabs returns that same list, so adding or removing a
     * Survey through either reference changes what this ad holds.
     */
    private List<Survey> tabs;

    /**
     * Shared the same way as tabs: the stored FlashSaleProduct list is the caller's list, and
     * getFlashSaleProducts returns null until one is set.
     */
    private List<FlashSaleProduct> flashSaleProducts;
    private String productsTag;

    // 开始时间
    private long startDate;

    // 结束时间
    private long endDate;

    // 点击次数
    private int clickCount;

    //点击最后更新时间
    private long clickTime;

    private String mktId;

    private boolean enableShowSecondFloor;
    private String secondFloorLottie;

    private String path2;

    private  String path5;
    private  String path6;

    private String path3;

    private String path4;

    private int shakeCount;

    /**
     * getTpicArray returns the stored JSONArray itself, so an element added through it shows up on
     * the next read of this ad.
     */
    private JSONArray tpicArray;

    private String abVersion;

    private String activityId;

    private JSONObject tpversions;
    private JSONObject tpandroidVersions;
    /**
     * The explicit false equals the default any boolean field gets; the flag has only a getter,
     * and nothing in this class ties it to tpandroidVersions.
     */
    private boolean enableAndroidVersion = false;

    private String uniqueId;
    private JSONObject tpjsonExtraValue;

    private String picScale;

    /**
     * A long with only a getter that reads 0 when never set, like the start and end dates; nothing
     * here says which unit it holds.
     */
    private long endTimeToMarket;

    /**
     * Accessors are isFix and setFix, so JavaBeans introspection names this property fix; setFix
     * writes the field without this because its parameter has another name.
     */
    private boolean isFix;

    private String topLeftTag;

    private String relaGridId;

    private List<VGoldAsMoney> vGoldAsMoneyList;

    public String getRate() {
        return rate;
    }

    /**
     * The tpRateTime field is declared further down, after these accessors; where a field sits in
     * a class does not change behaviour.
     */
    public JSONObject getTpRateTime() {
        return tpRateTime;
    }

    public void setTpRateTime(JSONObject tpRateTime) {
        this.tpRateTime = tpRateTime;
    }

    private JSONObject tpRateTime;

    public String getAbVersion() {
        return abVersion;
    }

    public void setAbVersion(String abVersion) {
        this.abVersion = abVersion;
    }

    public String getPath3() {
        return path3;
    }

    public String getPath2() {
        return path2;
    }

    public boolean isEnableAndroidVersion() {
        return enableAndroidVersion;
    }

    public JSONObject getTpandroidVersions() {
        return tpandroidVersions;
    }

    public void setTpandroidVersions(JSONObject tpandroidVersions) {
        this.tpandroidVersions = tpandroidVersions;
    }

    public JSONObject getTpversions() {
        return tpversions;
    }

    public void setTpversions(JSONObject tpversions) {
        this.tpversions = tpversions;
    }

    public String getTimeToLiveType() {
        return timeToLiveType;
    }

    public void setTimeToLiveType(String timeToLiveType) {
        this.timeToLiveType = timeToLiveType;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getPath() {
        return path;
    }

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }

    public String getTitle() {
        return title;
    }

    public AdNewLaunchCaseB getCaseb() {
        return caseb;
    }

    public void setCaseb(AdNewLaunchCaseB caseb) {
        this.caseb = caseb;
    }

    public String getTdId() {
        return tdId;
    }

    public void setTdId(String tdId) {
        this.tdId = tdId;
    }

    public int getDifaultIconId() {
        return difaultIconId;
    }

    public void setDifaultIconId(int difaultIconId) {
        this.difaultIconId = difaultIconId;
    }

    public String getFollowingAction() {
        return followingAction;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public boolean isNeedRecord() {
        return needRecord;
    }

    public void setNeedRecord(boolean needRecord) {
        this.needRecord = needRecord;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionType() {
        return positionType;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public String getRank() {
        return rank;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public JSONObject getTpjsonExtraValue() {
        return tpjsonExtraValue;
    }

    public void setTpjsonExtraValue(JSONObject tpjsonExtraValue) {
        this.tpjsonExtraValue = tpjsonExtraValue;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getComponentType() {
        return componentType;
    }

    public List<Survey> getTabs() {
        return tabs;
    }

    public void setTabs(List<Survey> tabs) {
        this.tabs = tabs;
    }

    public List<FlashSaleProduct> getFlashSaleProducts() {
        return flashSaleProducts;
    }

    public void setFlashSaleProducts(List<FlashSaleProduct> flashSaleProducts) {
        this.flashSaleProducts = flashSaleProducts;
    }

    public String getProductsTag() {
        return productsTag;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getMktId() {
        return mktId;
    }

    public void setMktId(String mktId) {
        this.mktId = mktId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public String getPicTag() {
        return picTag;
    }

    public boolean isFlashSaleFlag() {
        return flashSaleFlag;
    }

    public String getPicScale() {
        return picScale;
    }

    public void setPicScale(String picScale) {
        this.picScale = picScale;
    }

    public long getEndTimeToMarket() {
        return endTimeToMarket;
    }

    public boolean isFix() {
        return isFix;
    }

    public void setFix(boolean fix) {
        isFix = fix;
    }

    public String getTopLeftTag() {
        return topLeftTag;
    }

    public String getRelaGridId() {
        return relaGridId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen here; a null
     * argument clears the field.
     */
    public void setvGoldAsMoneyList(List<VGoldAsMoney> vGoldAsMoneyList) {
        this.vGoldAsMoneyList = vGoldAsMoneyList;
    }

    public boolean isEnableShowSecondFloor() {
        return enableShowSecondFloor;
    }

    public String getSecondFloorLottie() {
        return secondFloorLottie;
    }

    public boolean isCareShow() {
        return isCareShow;
    }

    public boolean isEnableJump() {
        return enableJump;
    }

    public boolean isImportAd() {
        return isImportAd;
    }

    public void setImportAd(boolean importAd) {
        isImportAd = importAd;
    }

    private String picTag;

    private boolean flashSaleFlag;

    private boolean enableJump;//控制弹窗跳转

    public String getPath4() {
        return path4;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getShakeCount() {
        return shakeCount;
    }

    public String getPath5() {
        return path5;
    }

    public String getPath6() {
        return path6;
    }

    public JSONArray getTpicArray() {
        return tpicArray;
    }

    public void setTpicArray(JSONArray tpicArray) {
        this.tpicArray = tpicArray;
    }

    /**
     * Returns a fixed label with no field values, so logging an instance shows nothing of which ad
     * it is; read the getters to inspect one.
     */
    @Override
    public String toString() {
        return "AdNewLaunch []";
    }

    // ---- Members the home screens call: the tab copy's setters, the AI flag, the head image's font colour ----

    private boolean ai;//是否 AI 投放，点击与曝光上送 trafficData
    /**
     * Stored as any String: nothing here checks it against the two values named, and getFontColor
     * returns null until it is set.
     */
    private String fontColor;//头图上的文字颜色，"Light" 或 "Dark"

    /**
     * These four setters overwrite with no checks; passing null to setPath, setPath2 or setTitle
     * clears that field rather than keeping the old value.
     */
    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPath2(String path2) {
        this.path2 = path2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAi() {
        return ai;
    }

    public String getFontColor() {
        return fontColor;
    }
}
