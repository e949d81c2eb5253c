/*
 * Holds the settings for one lucky drag as plain String fields, each null until set, with a getter
 * and setter per field and no other logic. The class neither parses dragJson or drawJson nor
 * checks any value's format, and it declares no equals, hashCode or toString, so instances compare
 * and print by Object's defaults.
 */
package com.bellelor.android.superkfc.vo;

public class LuckyDrag {

	private String name;
	private String brand;
	private String icon;
	private String title;
	private String description;
	private String link;
	private String beginDragImg;
	private String endDragImg;
	/**
	 * dragJson and drawJson are plain Strings; nothing in this class parses them, so malformed
	 * JSON is only found by the code that reads it.
	 */
	private String dragJson;
	private String drawJson;
	/**
	 * mainBgColor and winedBgColor are free text here; no format is checked when they are set.
	 */
	private String  mainBgColor;
	private String winedBgColor;
	
	private String drawImg;
	private String beginDrawImg;
	private String beginDrawLink;
	
	/**
	 * The share fields form a separate set from drawImg and the drawed fields; setting one set
	 * leaves the others unchanged.
	 */
	private String shareDrawImg;
	private String shareDrawLink;
	private String shareBgImg;
	private String shareDrawBgLink;
	
	private String drawedImg;
	
	//抽完奖之后的背景图片
	private String drawedBgImg;
	
	private String drawedLink;
	
	private String drawedBgLink;

	/**
	 * drawActivityId is held as a String, not a number, so leading zeros or non-digit text are
	 * kept as given.
	 */
	private String drawActivityId;
	
	private String winedTxt;
	
	private String effectBgImg;
	
	/**
	 * Getters and setters are not in field order; setDrawedLink and setWinedTxt sit well below
	 * their getters, so search by name when editing a pair.
	 */
	public String getName() {
		return name;
	}

	public String getShareBgImg() {
		return shareBgImg;
	}

	public void setShareBgImg(String shareBgImg) {
		this.shareBgImg = shareBgImg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getBeginDragImg() {
		return beginDragImg;
	}

	public void setBeginDragImg(String beginDragImg) {
		this.beginDragImg = beginDragImg;
	}

	public String getEndDragImg() {
		return endDragImg;
	}

	public void setEndDragImg(String endDragImg) {
		this.endDragImg = endDragImg;
	}

	public String getDragJson() {
		return dragJson;
	}

	public void setDragJson(String dragJson) {
		this.dragJson = dragJson;
	}

	public String getDrawJson() {
		return drawJson;
	}

	public void setDrawJson(String drawJson) {
		this.drawJson = drawJson;
	}

	public String getMainBgColor() {
		return mainBgColor;
	}

	public void setMainBgColor(String mainBgColor) {
		this.mainBgColor = mainBgColor;
	}

	public String getDrawImg() {
		return drawImg;
	}

	public void setDrawImg(String drawImg) {
		this.drawImg = drawImg;
	}

	public String getBeginDrawImg() {
		return beginDrawImg;
	}

	public void setBeginDrawImg(String beginDrawImg) {
		this.beginDrawImg = beginDrawImg;
	}

	public String getBeginDrawLink() {
		return beginDrawLink;
	}

	public void setBeginDrawLink(String beginDrawLink) {
		this.beginDrawLink = beginDrawLink;
	}

	public String getShareDrawImg() {
		return shareDrawImg;
	}

	public void setShareDrawImg(String shareDrawImg) {
		this.shareDrawImg = shareDrawImg;
	}

	public String getShareDrawLink() {
		return shareDrawLink;
	}

	public void setShareDrawLink(String shareDrawLink) {
		this.shareDrawLink = shareDrawLink;
	}

	public String getDrawedImg() {
		return drawedImg;
	}

	public void setDrawedImg(String drawedImg) {
		this.drawedImg = drawedImg;
	}

	/**
	 * Returns drawedLink, not drawedBgLink or drawedBgImg, which have their own accessors below.
	 */
	public String getDrawedLink() {
		return drawedLink;
	}

	public String getDrawedBgImg() {
		return drawedBgImg;
	}

	public void setDrawedBgImg(String drawedBgImg) {
		this.drawedBgImg = drawedBgImg;
	}

	public String getShareDrawBgLink() {
		return shareDrawBgLink;
	}

	public void setShareDrawBgLink(String shareDrawBgLink) {
		this.shareDrawBgLink = shareDrawBgLink;
	}

	public String getDrawedBgLink() {
		return drawedBgLink;
	}

	public void setDrawedBgLink(String drawedBgLink) {
		this.drawedBgLink = drawedBgLink;
	}

	/**
	 * Pair of getDrawedLink, placed after the drawedBgLink accessors.
	 */
	public void setDrawedLink(String drawedLink) {
		this.drawedLink = drawedLink;
	}

	public String getDrawActivityId() {
		return drawActivityId;
	}

	public void setDrawActivityId(String drawActivityId) {
		this.drawActivityId = drawActivityId;
	}

	public String getWinedBgColor() {
		return winedBgColor;
	}

	public void setWinedBgColor(String winedBgColor) {
		this.winedBgColor = winedBgColor;
	}

	public String getWinedTxt() {
		return winedTxt;
	}

	public String getEffectBgImg() {
		return effectBgImg;
	}

	public void setEffectBgImg(String effectBgImg) {
		this.effectBgImg = effectBgImg;
	}

	/**
	 * Pair of getWinedTxt; like every setter here it stores the value as given, null included.
	 */
	public void setWinedTxt(String winedTxt) {
		this.winedTxt = winedTxt;
	}

}
