/*
 * Holds one kids theme's data, mostly String fields plus int ids, a boxed sort key, a long time
 * and a delete flag, and orders themes by ktSort through compareTo so a list of them can be sorted
 * with Collections.sort. Only compareTo and toString do more than read or write a single field.
 */
package com.bellelor.android.superkfc.vo;

/**
 * Ordered by ktSort.
 */
public class KidsTheme implements Comparable<KidsTheme>{
	private String cardImg;

	private String backColor;

	private String smallCardImg;

	private String coverImg;

	/**
	 * id, ip and version are primitive ints, so they read 0 until set rather than null.
	 */
	private int id;

	private int ip;

	/**
	 * Accessors are isDeleted and setDeleted, so JavaBeans naming reads this as a property named
	 * deleted.
	 */
	private boolean isDeleted;

	private String restStoryUrl;

	private String kidsActivityState;

	private String restStoryCardImg;

	/**
	 * Boxed, so it can be null; compareTo calls compareTo on it and needs it set on both themes.
	 */
	private Integer ktSort;

	private long modifyTime;

	private String name;

	private String themeContain;

	private String themeType;

	private int version;

    private String birtPartyUrl;

    private String birtPartyCardImg;

	private String backgroundCardImg;

    public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getCardImg() {
		return cardImg;
	}

	public void setCardImg(String cardImg) {
		this.cardImg = cardImg;
	}

	public String getSmallCardImg() {
		return smallCardImg;
	}

	public void setSmallCardImg(String smallCardImg) {
		this.smallCardImg = smallCardImg;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIp() {
		return ip;
	}

	public void setIp(int ip) {
		this.ip = ip;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public Integer getKtSort() {
		return ktSort;
	}

	public void setKtSort(Integer ktSort) {
		this.ktSort = ktSort;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThemeContain() {
		return themeContain;
	}

	public void setThemeContain(String themeContain) {
		this.themeContain = themeContain;
	}

	public String getThemeType() {
		return themeType;
	}

	public void setThemeType(String themeType) {
		this.themeType = themeType;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getRestStoryUrl() {
		return restStoryUrl;
	}

	public void setRestStoryUrl(String restStoryUrl) {
		this.restStoryUrl = restStoryUrl;
	}

	public String getKidsActivityState() {
		return kidsActivityState;
	}

	public void setKidsActivityState(String kidsActivityState) {
		this.kidsActivityState = kidsActivityState;
	}

	public String getRestStoryCardImg() {
		return restStoryCardImg;
	}

	public void setRestStoryCardImg(String restStoryCardImg) {
		this.restStoryCardImg = restStoryCardImg;
	}

    public String getBirtPartyUrl() {
        return birtPartyUrl;
    }

    public void setBirtPartyUrl(String birtPartyUrl) {
        this.birtPartyUrl = birtPartyUrl;
    }

    public String getBirtPartyCardImg() {
        return birtPartyCardImg;
    }

    public void setBirtPartyCardImg(String birtPartyCardImg) {
        this.birtPartyCardImg = birtPartyCardImg;
    }

	public String getBackgroundCardImg() {
		return backgroundCardImg;
	}

	public void setBackgroundCardImg(String backgroundCardImg) {
		this.backgroundCardImg = backgroundCardImg;
	}

	/**
	 * Prints the label Story with only backColor and cardImg: for backColor b and cardImg c it
	 * returns Story [backColor=b,cardImg=c], and a null field prints as null.
	 */
	@Override
	public String toString() {
		return "Story [backColor=" + backColor + "," + "cardImg=" + cardImg + "]";
	}

	/**
	 * Sorts ascending by ktSort: a theme with ktSort 2 against one with 5 gives a negative result,
	 * so it comes first. A null ktSort on either theme throws NullPointerException, and two themes
	 * with equal ktSort compare as 0 even though equals is not overridden, so a sorted set keeps
	 * only one of them.
	 */
	@Override
	public int compareTo(KidsTheme arg0) {
		return this.getKtSort().compareTo(arg0.getKtSort());
	}

}
