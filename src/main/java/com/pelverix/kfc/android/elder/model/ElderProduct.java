/*
 * Represents one product entry with price, picture, id, name, tag and menu-flag values. It has
 * only getters and no constructor or setters, so values reach these fields only by reflection, for
 * example through the Gson call in QueryProductsApi.getElderProduct.
 */
package com.pelverix.kfc.android.elder.model;

/**
 * 老年人数据实体
 */

public class ElderProduct {


    /**
     * 价格
     */
    private String price;

    /**
     * 图片
     */
    private String pic;


    /**
     * 产品ID
     */
    private String productId;

    /**
     * 产品名称
     */
    private String productName;

    /**
     * 名称标签
     */
    private String tagName;

    /**
     * A primitive int, so an absent tagType reads as 0, not null.
     */
    private int tagType;

    /**
     * menuFlag and menuFlagType stay null when the JSON lacks those keys.
     */
    private String menuFlag;

    private String menuFlagType;


    public String getPrice() {
        return price;
    }

    public String getPic() {
        return pic;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public String getMenuFlag() {
        return menuFlag;
    }

    public String getMenuFlagType() {
        return menuFlagType;
    }
}
