/*
 * Collects the home page's content slots in one mutable bean: single AdNewLaunch entries, lists of
 * them, tab selector entries, raw JSONObject blocks, two flags, and a second group of AdLaunch,
 * PageIconsPh and Wow slots. Apart from toString, each method is a plain getter or setter over one
 * field, and no method reads or changes another field, so callers may fill the slots through
 * setters in any order and read them back later. Fields start null, except the two booleans, which
 * start false, and the five lists of the second group, which start empty. Unimported types such as
 * PageComponent resolve from this same package.
 */
package com.bellelor.android.superkfc.vo;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * No equals or hashCode is declared, so two mergers with the same content are still unequal;
 * getters hand back the stored objects themselves, so changing a returned list changes what this
 * merger holds.
 */
public class HomeMerger {
	/**
	 * Each single AdNewLaunch slot is null until its setter runs, so readers must check for null
	 * before use.
	 */
	private AdNewLaunch delivery;
	private AdNewLaunch coupon;
	private AdNewLaunch vpay;
	private AdNewLaunch membershipCode;
	private AdNewLaunch preorderSmall;
	private AdNewLaunch deliverySmall;
	private AdNewLaunch preorder;
	private AdNewLaunch secondFloor;
	private AdNewLaunch cardBag;
	private AdNewLaunch guide;
	private AdNewLaunch vGold;
	private AdNewLaunch vGoldAsMoney;
	private AdNewLaunch registerGift;
	private AdNewLaunch messageBox;
	private AdNewLaunch headImg;
	private AdNewLaunch bottomImg;
	/**
	 * These list slots get no default, so unlike fs and the others further down they stay null
	 * until set and must be null-checked before size or iteration.
	 */
	private List<AdNewLaunch> bigPromotionGrid;
	private List<AdNewLaunch> rightTopImg;
	private List<AdNewLaunch> grid;
	private List<AdNewLaunch> homePageFsad;
	private List<PageComponent> homePageComponent;
	private AdNewLaunch kCoffee;
	private AdNewLaunch kCoffeeSmall;
	private AdNewLaunch deliveryNew;
	private AdNewLaunch preorderNew;
	/**
	 * tabImg is a list kept apart from the eight tabSelecter fields below; no method here keeps
	 * the two in step.
	 */
	private List<TabSelecter> tabImg;
	private AdNewLaunch systemMaintainNotice;
	private LuckyGame luckyGame;
	private AdNewLaunch bootStrapAd;
	private AdNewLaunch top1;
	private AdNewLaunch top2;
	private AdNewLaunch top3;
	private AdNewLaunch header1;
	private AdNewLaunch header2;
	private AdNewLaunch header3;
	/**
	 * fixed1VeryImport is a separate flag beside fixed1; setting the list does not touch the flag,
	 * and it stays false unless setFixed1VeryImport(true) is called.
	 */
	private List<AdNewLaunch> fixed1;
	private boolean fixed1VeryImport;
	private List<AdNewLaunch> fixed2;
	private List<AdNewLaunch> fixed3;
	private List<AdNewLaunch> fixed4;
	private List<AdNewLaunch> fixed5;
	private TabSelecter tabSelecter1;
	private TabSelecter tabSelecter2;
	private TabSelecter tabSelecter3;
	/**
	 * tabSelecter3_normal, tabSelecter3_1 and tabSelecter3_2 are stored beside tabSelecter3 as
	 * four independent fields; nothing in this class chooses among them.
	 */
	private TabSelecter tabSelecter3_normal;
	private TabSelecter tabSelecter3_1;
	private TabSelecter tabSelecter3_2;
	private TabSelecter tabSelecter4;
	private TabSelecter tabSelecter5;
	private List<AdNewLaunch> headImgs;
	/**
	 * Held as an unparsed org.json JSONObject, so its keys and value types are not checked here
	 * and are read by whatever code consumes it.
	 */
	private JSONObject carePop;
	private AdNewLaunch atmosphere;
	private AdNewLaunch trabecula;
	/**
	 * Set to false explicitly, the same value a boolean field gets by default; its accessors are
	 * isSignEnable and setSignEnable, so JavaBeans naming reads the property as signEnable, not
	 * isSignEnable.
	 */
	private boolean isSignEnable = false;

	private List<AdNewLaunch> recommend;

	private List<AdNewLaunch> promotionalEvent;

	public AdNewLaunch getAtmosphere() {
		return atmosphere;
	}

	public void setAtmosphere(AdNewLaunch atmosphere) {
		this.atmosphere = atmosphere;
	}

	public AdNewLaunch getTrabecula() {
		return trabecula;
	}

	public void setTrabecula(AdNewLaunch trabecula) {
		this.trabecula = trabecula;
	}

	/**
	 * The lower-case v after get keeps the property name vGold under JavaBeans rules; a getter
	 * named getVGold would instead give the property VGold, so renaming it can change the name
	 * bean tools see.
	 */
	public AdNewLaunch getvGold() {
		return vGold;
	}

	public void setvGold(AdNewLaunch vGold) {
		this.vGold = vGold;
	}

	public AdNewLaunch getDelivery() {
		return delivery;
	}

	public void setDelivery(AdNewLaunch delivery) {
		this.delivery = delivery;
	}

	public AdNewLaunch getCoupon() {
		return coupon;
	}

	public void setCoupon(AdNewLaunch coupon) {
		this.coupon = coupon;
	}

	public AdNewLaunch getVpay() {
		return vpay;
	}

	public void setVpay(AdNewLaunch vpay) {
		this.vpay = vpay;
	}

	public AdNewLaunch getMembershipCode() {
		return membershipCode;
	}

	public void setMembershipCode(AdNewLaunch membershipCode) {
		this.membershipCode = membershipCode;
	}

	public AdNewLaunch getPreorderSmall() {
		return preorderSmall;
	}

	public void setPreorderSmall(AdNewLaunch preorderSmall) {
		this.preorderSmall = preorderSmall;
	}

	public AdNewLaunch getBootStrapAd() {
		return bootStrapAd;
	}

	public void setBootStrapAd(AdNewLaunch bootStrapAd) {
		this.bootStrapAd = bootStrapAd;
	}

	public AdNewLaunch getDeliverySmall() {
		return deliverySmall;
	}

	public void setDeliverySmall(AdNewLaunch deliverySmall) {
		this.deliverySmall = deliverySmall;
	}

	public AdNewLaunch getSecondFloor() {
		return secondFloor;
	}

	public void setSecondFloor(AdNewLaunch secondFloor) {
		this.secondFloor = secondFloor;
	}

	public AdNewLaunch getCardBag() {
		return cardBag;
	}

	public void setCardBag(AdNewLaunch cardBag) {
		this.cardBag = cardBag;
	}

	public AdNewLaunch getPreorder() {
		return preorder;
	}

	public void setPreorder(AdNewLaunch preorder) {
		this.preorder = preorder;
	}

	/**
	 * Returns the stored list itself, not a copy, and returns null when setGrid was never called.
	 */
	public List<AdNewLaunch> getGrid() {
		return grid;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here too.
	 */
	public void setGrid(List<AdNewLaunch> grid) {
		this.grid = grid;
	}

	public List<AdNewLaunch> getHomePageFsad() {
		return homePageFsad;
	}

	public void setHomePageFsad(List<AdNewLaunch> homePageFsad) {
		this.homePageFsad = homePageFsad;
	}

	public List<PageComponent> getHomePageComponent() {
		return homePageComponent;
	}

	public void setHomePageComponent(List<PageComponent> homePageComponent) {
		this.homePageComponent = homePageComponent;
	}

	public AdNewLaunch getHeadImg() {
		return headImg;
	}

	public void setHeadImg(AdNewLaunch headImg) {
		this.headImg = headImg;
	}

	public List<AdNewLaunch> getRightTopImg() {
		return rightTopImg;
	}

	public void setRightTopImg(List<AdNewLaunch> rightTopImg) {
		this.rightTopImg = rightTopImg;
	}

	public AdNewLaunch getBottomImg() {
		return bottomImg;
	}

	public void setBottomImg(AdNewLaunch bottomImg) {
		this.bottomImg = bottomImg;
	}

	/**
	 * Reads the field isSignEnable; the method and the field share one name, which Java allows
	 * because methods and fields have separate namespaces.
	 */
	public boolean isSignEnable() {
		return isSignEnable;
	}

	public void setSignEnable(boolean signEnable) {
		isSignEnable = signEnable;
	}

	/**
	 * Same lower-case naming as getvGold, keeping the property name kCoffee.
	 */
	public AdNewLaunch getkCoffee() {
		return kCoffee;
	}

	public void setkCoffee(AdNewLaunch kCoffee) {
		this.kCoffee = kCoffee;
	}

	public AdNewLaunch getkCoffeeSmall() {
		return kCoffeeSmall;
	}

	public void setkCoffeeSmall(AdNewLaunch kCoffeeSmall) {
		this.kCoffeeSmall = kCoffeeSmall;
	}

	public AdNewLaunch getSystemMaintainNotice() {
		return systemMaintainNotice;
	}

	public void setSystemMaintainNotice(AdNewLaunch systemMaintainNotice) {
		this.systemMaintainNotice = systemMaintainNotice;
	}

	public LuckyGame getLuckyGame() {
		return luckyGame;
	}

	public void setLuckyGame(LuckyGame luckyGame) {
		this.luckyGame = luckyGame;
	}

	public AdNewLaunch getTop1() {
		return top1;
	}

	public void setTop1(AdNewLaunch top1) {
		this.top1 = top1;
	}

	public AdNewLaunch getTop2() {
		return top2;
	}

	public void setTop2(AdNewLaunch top2) {
		this.top2 = top2;
	}

	public AdNewLaunch getTop3() {
		return top3;
	}

	public void setTop3(AdNewLaunch top3) {
		this.top3 = top3;
	}

	public AdNewLaunch getHeader1() {
		return header1;
	}

	public void setHeader1(AdNewLaunch header1) {
		this.header1 = header1;
	}

	public AdNewLaunch getHeader2() {
		return header2;
	}

	public void setHeader2(AdNewLaunch header2) {
		this.header2 = header2;
	}

	public AdNewLaunch getHeader3() {
		return header3;
	}

	public void setHeader3(AdNewLaunch header3) {
		this.header3 = header3;
	}

	public List<AdNewLaunch> getFixed1() {
		return fixed1;
	}

	public void setFixed1(List<AdNewLaunch> fixed1) {
		this.fixed1 = fixed1;
	}

	public List<AdNewLaunch> getFixed2() {
		return fixed2;
	}

	public void setFixed2(List<AdNewLaunch> fixed2) {
		this.fixed2 = fixed2;
	}

	public List<AdNewLaunch> getFixed3() {
		return fixed3;
	}

	public void setFixed3(List<AdNewLaunch> fixed3) {
		this.fixed3 = fixed3;
	}

	public List<AdNewLaunch> getFixed4() {
		return fixed4;
	}

	public void setFixed4(List<AdNewLaunch> fixed4) {
		this.fixed4 = fixed4;
	}

	public List<AdNewLaunch> getFixed5() {
		return fixed5;
	}

	public void setFixed5(List<AdNewLaunch> fixed5) {
		this.fixed5 = fixed5;
	}

	public TabSelecter getTabSelecter1() {
		return tabSelecter1;
	}

	public void setTabSelecter1(TabSelecter tabSelecter1) {
		this.tabSelecter1 = tabSelecter1;
	}

	public TabSelecter getTabSelecter2() {
		return tabSelecter2;
	}

	public void setTabSelecter2(TabSelecter tabSelecter2) {
		this.tabSelecter2 = tabSelecter2;
	}

	public TabSelecter getTabSelecter3() {
		return tabSelecter3;
	}

	public void setTabSelecter3(TabSelecter tabSelecter3) {
		this.tabSelecter3 = tabSelecter3;
	}

	public TabSelecter getTabSelecter4() {
		return tabSelecter4;
	}

	public void setTabSelecter4(TabSelecter tabSelecter4) {
		this.tabSelecter4 = tabSelecter4;
	}

	public TabSelecter getTabSelecter5() {
		return tabSelecter5;
	}

	public void setTabSelecter5(TabSelecter tabSelecter5) {
		this.tabSelecter5 = tabSelecter5;
	}

	public AdNewLaunch getGuide() {
		return guide;
	}

	public void setGuide(AdNewLaunch guide) {
		this.guide = guide;
	}

	public AdNewLaunch getvGoldAsMoney() {
		return vGoldAsMoney;
	}

	public void setvGoldAsMoney(AdNewLaunch vGoldAsMoney) {
		this.vGoldAsMoney = vGoldAsMoney;
	}

	public AdNewLaunch getRegisterGift() {
		return registerGift;
	}

	public void setRegisterGift(AdNewLaunch registerGift) {
		this.registerGift = registerGift;
	}

	public List<AdNewLaunch> getHeadImgs() {
		return headImgs;
	}

	public void setHeadImgs(List<AdNewLaunch> headImgs) {
		this.headImgs = headImgs;
	}

	public List<AdNewLaunch> getPromotionalEvent() {
		return promotionalEvent;
	}

	public void setPromotionalEvent(List<AdNewLaunch> promotionalEvent) {
		this.promotionalEvent = promotionalEvent;
	}

	public JSONObject getCarePop() {
		return carePop;
	}

	public void setCarePop(JSONObject carePop) {
		this.carePop = carePop;
	}

	public AdNewLaunch getMessageBox() {
		return messageBox;
	}

	public void setMessageBox(AdNewLaunch messageBox) {
		this.messageBox = messageBox;
	}

	public List<AdNewLaunch> getBigPromotionGrid() {
		return bigPromotionGrid;
	}

	public void setBigPromotionGrid(List<AdNewLaunch> bigPromotionGrid) {
		this.bigPromotionGrid = bigPromotionGrid;
	}

	/**
	 * Reads the primitive flag, which is false until setFixed1VeryImport is called with true.
	 */
	public boolean isFixed1VeryImport() {
		return fixed1VeryImport;
	}

	public void setFixed1VeryImport(boolean fixed1VeryImport) {
		this.fixed1VeryImport = fixed1VeryImport;
	}

    public TabSelecter getTabSelecter3_normal() {
        return tabSelecter3_normal;
    }

    public void setTabSelecter3_normal(TabSelecter tabSelecter3_normal) {
        this.tabSelecter3_normal = tabSelecter3_normal;
    }

    public TabSelecter getTabSelecter3_1() {
        return tabSelecter3_1;
    }

    public void setTabSelecter3_1(TabSelecter tabSelecter3_1) {
        this.tabSelecter3_1 = tabSelecter3_1;
    }

    public TabSelecter getTabSelecter3_2() {
        return tabSelecter3_2;
    }

    public void setTabSelecter3_2(TabSelecter tabSelecter3_2) {
        this.tabSelecter3_2 = tabSelecter3_2;
    }

	public List<AdNewLaunch> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<AdNewLaunch> recommend) {
		this.recommend = recommend;
	}

	/**
	 * Returns the fixed text HomeMerger [] and includes no field, so logging any instance shows
	 * none of its slots.
	 */
	@Override
	public String toString() {
		return "HomeMerger []";
	}

	public AdNewLaunch getDeliveryNew() {
		return deliveryNew;
	}

	public void setDeliveryNew(AdNewLaunch deliveryNew) {
		this.deliveryNew = deliveryNew;
	}

	public AdNewLaunch getPreorderNew() {
		return preorderNew;
	}

	public void setPreorderNew(AdNewLaunch preorderNew) {
		this.preorderNew = preorderNew;
	}

	public List<TabSelecter> getTabImg() {
		return tabImg;
	}

	/**
	 * Replaces the whole list reference; it does not merge the new items into the old list.
	 */
	public void setTabImg(List<TabSelecter> tabImg) {
		this.tabImg = tabImg;
	}

	// ---- The old home page's slots (HomeActivity), under their own keys of the merged home data ----
	// The lists start empty and are never null, as HomeActivity reads their sizes unchecked.
	private List<AdLaunch> fs = new ArrayList<>();// 启动图
	/**
	 * Each instance creates its own empty ArrayList for these five slots, so no two mergers share
	 * a default list and adding to one leaves the others unchanged.
	 */
	private List<AdLaunch> banner = new ArrayList<>();
	private List<AdLaunch> aiAdv = new ArrayList<>();// K老师
	private List<AdLaunch> newDel = new ArrayList<>();// 新品
	private List<PageIconsPh> gridIcons = new ArrayList<>();
	/**
	 * sayhi, mwos and sAppPreorder get no default, so unlike the lists above they are null until
	 * set.
	 */
	private JSONObject sayhi;
	private JSONObject mwos;
	private JSONObject sAppPreorder;
	/**
	 * The four Wow slots are likewise null until their setters run.
	 */
	private Wow kids;
	private Wow mall;
	private Wow wow;
	private Wow funny;

	/**
	 * Returns the live list, so items a caller adds to it become part of this merger without a
	 * call to setFs.
	 */
	public List<AdLaunch> getFs() {
		return fs;
	}

	/**
	 * Stores the argument as given, with no null check; passing an empty list instead of null
	 * keeps the never-null rule the lists above start with.
	 */
	public void setFs(List<AdLaunch> fs) {
		this.fs = fs;
	}

	public List<AdLaunch> getBanner() {
		return banner;
	}

	public void setBanner(List<AdLaunch> banner) {
		this.banner = banner;
	}

	public List<AdLaunch> getAiAdv() {
		return aiAdv;
	}

	public void setAiAdv(List<AdLaunch> aiAdv) {
		this.aiAdv = aiAdv;
	}

	public List<AdLaunch> getNewDel() {
		return newDel;
	}

	public void setNewDel(List<AdLaunch> newDel) {
		this.newDel = newDel;
	}

	public List<PageIconsPh> getGridIcons() {
		return gridIcons;
	}

	/**
	 * Like setFs, this replaces the default list with the caller's reference, null included, so
	 * pass an empty list when there are no icons.
	 */
	public void setGridIcons(List<PageIconsPh> gridIcons) {
		this.gridIcons = gridIcons;
	}

	public JSONObject getSayhi() {
		return sayhi;
	}

	public void setSayhi(JSONObject sayhi) {
		this.sayhi = sayhi;
	}

	public JSONObject getMwos() {
		return mwos;
	}

	public void setMwos(JSONObject mwos) {
		this.mwos = mwos;
	}

	/**
	 * The lower-case s after get keeps the property name sAppPreorder under JavaBeans rules,
	 * matching the field.
	 */
	public JSONObject getsAppPreorder() {
		return sAppPreorder;
	}

	public void setsAppPreorder(JSONObject sAppPreorder) {
		this.sAppPreorder = sAppPreorder;
	}

	public Wow getKids() {
		return kids;
	}

	public void setKids(Wow kids) {
		this.kids = kids;
	}

	public Wow getMall() {
		return mall;
	}

	public void setMall(Wow mall) {
		this.mall = mall;
	}

	public Wow getWow() {
		return wow;
	}

	public void setWow(Wow wow) {
		this.wow = wow;
	}

	public Wow getFunny() {
		return funny;
	}

	public void setFunny(Wow funny) {
		this.funny = funny;
	}
}
