/*
 * Plain holder for one product in the list that AdNewLaunch carries. It holds ids, a title with
 * tags before and after it, a picture with its tag and scale, labels, prices and price
 * descriptions kept as Strings, a long timeToMarket and a JSONObject action. Only presentPrice,
 * pic, tpaction, title, presentPriceDesc and productId have setters, and they store values with no
 * checks.
 */
package com.pelverix.kfc.android.homeprovider.model;

import org.json.JSONObject;

public class FlashSaleProduct {

    private String positionId;

    private String id;//唯一编码
    private String title;//商品标题
    private String preTagsOfTitle;
    private String tagInPic;

    private String featuredLabels;

    private String postTagsOfTitle;

    private String picTag;

    private String picScale;

    private String sellingPoint;

    private String brand;

    /**
     * Prices are Strings, so any arithmetic or comparison needs parsing first, and the caller has
     * to handle a null or non-numeric value such as an empty price.
     */
    private String presentPrice;
    private String originalPrice;
    private String opresentVGold;

    private String presentPriceDesc;
    private String originalPriceDesc;
    /**
     * A long that reads 0 when never set; nothing here says which unit it holds.
     */
    private long timeToMarket;


    private String pic;

    private String linkId;

    /**
     * getTpaction returns the stored JSONObject itself, so a caller that adds keys to it changes
     * this product.
     */
    private JSONObject tpaction;

    /**
     * Kept apart from id and linkId; nothing in this class relates the three values.
     */
    private String productId;

    public String getLinkId() {
        return linkId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public JSONObject getTpaction() {
        return tpaction;
    }

    public void setTpaction(JSONObject tpaction) {
        this.tpaction = tpaction;
    }

    public String getOpresentVGold() {
        return opresentVGold;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getPreTagsOfTitle() {
        return preTagsOfTitle;
    }

    public String getPostTagsOfTitle() {
        return postTagsOfTitle;
    }

    public String getTagInPic() {
        return tagInPic;
    }

    public String getPresentPriceDesc() {
        return presentPriceDesc;
    }

    public void setPresentPriceDesc(String presentPriceDesc) {
        this.presentPriceDesc = presentPriceDesc;
    }

    public String getOriginalPriceDesc() {
        return originalPriceDesc;
    }

    public long getTimeToMarket() {
        return timeToMarket;
    }

    public String getPicTag() {
        return picTag;
    }

    public String getFeaturedLabels() {
        return featuredLabels;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public String getBrand() {
        return brand;
    }

    public String getPicScale() {
        return picScale;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
