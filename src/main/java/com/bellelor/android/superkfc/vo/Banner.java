/*
 * Holds one banner or activity entry: its id, pictures, name and description, start and end
 * values, sharing text, an action object, and flags for praise, share, sign and the draw tied to
 * each, plus whether login is needed. The class only stores values through getters and setters and
 * parses nothing itself.
 */
package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

public class Banner {
	/**
	 * These key strings match field names but are not used inside this class; KEY_drawId has no
	 * matching field, and sAppPic and needLogin have no key.
	 */
	public static final String KEY_id = "id";
	public static final String KEY_pic = "pic";
	public static final String KEY_desc = "desc";
	public static final String KEY_start = "start";
	public static final String KEY_end = "end";
	public static final String KEY_action = "action";

	public static final String KEY_allowPraise = "allowPraise";
	public static final String KEY_allowShare = "allowShare";
	public static final String KEY_allowSign = "allowSign";
	public static final String KEY_shareCopy = "shareCopy";
	public static final String KEY_drawId = "drawId";
	
	public static final String KEY_name = "name";
	public static final String KEY_drawAfterPraise = "drawAfterPraise";
	public static final String KEY_drawAfterShare = "drawAfterShare";
	public static final String KEY_drawAfterSign = "drawAfterSign";
	
	
	/**
	 * Boxed, so an unset id is null, unlike start and end, which default to 0.
	 */
	private Long id;
	private String sAppPic;
	private String pic;
	private String name;
	private String desc;
	/**
	 * start and end are plain longs whose unit this class does not fix.
	 */
	private long start;
	private long end;
	private String shareCopy;//微信分享文案
	private boolean allowPraise;//是否支持点赞 true false
	private boolean allowShare;//是否支持分享 true false
	private boolean allowSign;//是否支持签到 true false
	private boolean drawAfterPraise;//是否关联点赞抽奖活动 true false
	private boolean drawAfterShare;//是否关联分享抽奖活动 true false
	private boolean drawAfterSign;//是否关联签到抽奖活动 true false
	private boolean needLogin;//活动是否需要登录
    /**
     * Kept as a raw JSONObject; getAction returns the stored reference, so changes made through it
     * affect this banner.
     */
    private JSONObject action;

	/**
	 * needLogin is set false explicitly, which matches the default for a boolean field.
	 */
	public Banner(){
		needLogin = false;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getsAppPic() {
		return sAppPic;
	}
	public void setsAppPic(String sAppPic) {
		this.sAppPic = sAppPic;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public long getStart() {
		return start;
	}
	public void setStart(long start) {
		this.start = start;
	}
	public long getEnd() {
		return end;
	}
	public void setEnd(long end) {
		this.end = end;
	}
	public String getShareCopy() {
		return shareCopy;
	}
	public void setShareCopy(String shareCopy) {
		this.shareCopy = shareCopy;
	}
	public boolean isAllowPraise() {
		return allowPraise;
	}
	public void setAllowPraise(boolean allowPraise) {
		this.allowPraise = allowPraise;
	}
	public boolean isAllowShare() {
		return allowShare;
	}
	public void setAllowShare(boolean allowShare) {
		this.allowShare = allowShare;
	}
	public boolean isAllowSign() {
		return allowSign;
	}
	public void setAllowSign(boolean allowSign) {
		this.allowSign = allowSign;
	}
	public boolean isDrawAfterPraise() {
		return drawAfterPraise;
	}
	public void setDrawAfterPraise(boolean drawAfterPraise) {
		this.drawAfterPraise = drawAfterPraise;
	}
	public boolean isDrawAfterShare() {
		return drawAfterShare;
	}
	public void setDrawAfterShare(boolean drawAfterShare) {
		this.drawAfterShare = drawAfterShare;
	}
	public boolean isDrawAfterSign() {
		return drawAfterSign;
	}
	public void setDrawAfterSign(boolean drawAfterSign) {
		this.drawAfterSign = drawAfterSign;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    public JSONObject getAction() {
        return action;
    }

    public void setAction(JSONObject action) {
        this.action = action;
    }

    public boolean isNeedLogin() {
		return needLogin;
	}
	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}
	@Override
	public String toString() {
		// The text leaves out desc, sAppPic and action, so two banners that differ only there
		// print the same.
		return "Banner [id=" + id + ", pic=" + pic + ", name=" + name
				+ ", start=" + start + ", end=" + end + ", shareCopy="
				+ shareCopy + ", allowPraise=" + allowPraise + ", allowShare="
				+ allowShare + ", allowSign=" + allowSign
				+ ", drawAfterPraise=" + drawAfterPraise + ", drawAfterShare="
				+ drawAfterShare + ", drawAfterSign=" + drawAfterSign
				+ ", needLogin=" + needLogin + "]";
	}
	
}
