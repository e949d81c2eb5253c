/*
 * Holds one prime card record as a plain mutable bean. Every field is private and is reached only
 * through a matching getter and setter, with no validation, defaults or derived values. Times are
 * kept as strings and never parsed here. Flags and amounts are ints, and offers are a list of
 * PrimeOffer.
 */
package com.bellelor.android.superkfc.vo;

import java.util.List;

public class PrimeInfo {
	/**
	 * 折扣卡顺序id
	 */
	private int cardseqid;

	/**
	 * prime产品名称
	 */
	private String primeProductName;

	/**
	 * Stored as a string with no format check. The getter returns exactly what the setter last
	 * received, or null if it was never set.
	 */
	private String cardExtandValue;

	/**
	 * prime code
	 */
	private String primeCode;

	/**
	 * brand id
	 */
	private String brandId;

	/**
	 * Kept as a string, unlike cardseqid, which is an int. The two are separate fields and nothing
	 * here links them.
	 */
	private String primeCardId;

	/**
	 * The start and end of validity are held as raw strings. No parsing or ordering check happens
	 * here, so callers must compare them themselves.
	 */
	private String validstarttime;

	private String activatedchannelid;

	private String validendtime;

	private String primemembertypename;

	/**
	 * An int with no unit or range enforced; it reads 0 when never set.
	 */
	private int cardPrice;

	private String activatedtime;

	/**
	 * 背景颜色id
	 */
	private int bgId;

	/**
	 * Two separate dynamic codes are stored side by side, and setting one never touches the other.
	 */
	private String primeDynamicCode;

	private String primeDynamicCoffeeCode;

	/**
	 * The setter keeps the given list reference itself, so later changes to that list show through
	 * getPrimeOffers. It is null until set.
	 */
	private List<PrimeOffer> primeOffers;

	private int cardPoint;

	/**
	 * An int rather than a boolean. No values are checked here, and it reads 0 when never set.
	 */
	private int isRenew;

	private String primeCardActivityId;

	private int primeMemberTypeId;

	/**
	 * An int that defaults to 0. Nothing here derives it from cardPrice or any other field.
	 */
	private int saving;

	private String userCode;

	public String getActivatedchannelid() {
		return activatedchannelid;
	}

	public void setActivatedchannelid(String activatedchannelid) {
		this.activatedchannelid = activatedchannelid;
	}

	public String getActivatedtime() {
		return activatedtime;
	}

	public void setActivatedtime(String activatedtime) {
		this.activatedtime = activatedtime;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getCardExtandValue() {
		return cardExtandValue;
	}

	public void setCardExtandValue(String cardExtandValue) {
		this.cardExtandValue = cardExtandValue;
	}

	public int getCardPoint() {
		return cardPoint;
	}

	public void setCardPoint(int cardPoint) {
		this.cardPoint = cardPoint;
	}

	public int getCardPrice() {
		return cardPrice;
	}

	public void setCardPrice(int cardPrice) {
		this.cardPrice = cardPrice;
	}

	public int getCardseqid() {
		return cardseqid;
	}

	public void setCardseqid(int cardseqid) {
		this.cardseqid = cardseqid;
	}

	public int getIsRenew() {
		return isRenew;
	}

	public void setIsRenew(int isRenew) {
		this.isRenew = isRenew;
	}

	public String getPrimeCardActivityId() {
		return primeCardActivityId;
	}

	public void setPrimeCardActivityId(String primeCardActivityId) {
		this.primeCardActivityId = primeCardActivityId;
	}

	public String getPrimeCardId() {
		return primeCardId;
	}

	public void setPrimeCardId(String primeCardId) {
		this.primeCardId = primeCardId;
	}

	public String getPrimeCode() {
		return primeCode;
	}

	public void setPrimeCode(String primeCode) {
		this.primeCode = primeCode;
	}

	public int getPrimeMemberTypeId() {
		return primeMemberTypeId;
	}

	public void setPrimeMemberTypeId(int primeMemberTypeId) {
		this.primeMemberTypeId = primeMemberTypeId;
	}

	public String getPrimeProductName() {
		return primeProductName;
	}

	public void setPrimeProductName(String primeProductName) {
		this.primeProductName = primeProductName;
	}

	public String getPrimemembertypename() {
		return primemembertypename;
	}

	public void setPrimemembertypename(String primemembertypename) {
		this.primemembertypename = primemembertypename;
	}

	public int getSaving() {
		return saving;
	}

	public void setSaving(int saving) {
		this.saving = saving;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getValidendtime() {
		return validendtime;
	}

	public void setValidendtime(String validendtime) {
		this.validendtime = validendtime;
	}

	public String getValidstarttime() {
		return validstarttime;
	}

	public void setValidstarttime(String validstarttime) {
		this.validstarttime = validstarttime;
	}

	public int getBgId() {
		return bgId;
	}

	public void setBgId(int bgId) {
		this.bgId = bgId;
	}

	public String getPrimeDynamicCode() {
		return primeDynamicCode;
	}

	public void setPrimeDynamicCode(String primeDynamicCode) {
		this.primeDynamicCode = primeDynamicCode;
	}

	public List<PrimeOffer> getPrimeOffers() {
		return primeOffers;
	}

	public void setPrimeOffers(List<PrimeOffer> primeOffers) {
		this.primeOffers = primeOffers;
	}

	public String getPrimeDynamicCoffeeCode() {
		return primeDynamicCoffeeCode;
	}

	public void setPrimeDynamicCoffeeCode(String primeDynamicCoffeeCode) {
		this.primeDynamicCoffeeCode = primeDynamicCoffeeCode;
	}

}
