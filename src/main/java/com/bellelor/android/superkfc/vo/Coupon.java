/*
 * Carries a coupon's id, code, text, validity times, price, image paths and JSON id arrays, and
 * can be passed through an Android Parcel. writeToParcel and CREATOR.createFromParcel move only
 * eight fields, in the same fixed order. code, detail, memberOnly, tpcids and tppids are not
 * carried, so they come back null after a round trip.
 */
package com.bellelor.android.superkfc.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

public class Coupon implements Parcelable {
	private Long id;
	private String code;
	private String desc;
	private String detail;
	private Long start;
	private Long end;
	private float price;
	private String picLarge;
	private String picSmall;
	private String picSuAppSmall;
	private Boolean memberOnly;
	private JSONArray tpcids;
	private JSONArray tppids;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**是否需要会员*/
	public Boolean isMemberOnly() {
		return memberOnly;
	}
	public void setMemberOnly(Boolean memberOnly) {
		this.memberOnly = memberOnly;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getPicSuAppSmall() {
		return picSuAppSmall;
	}
	public void setPicSuAppSmall(String picSuAppSmall) {
		this.picSuAppSmall = picSuAppSmall;
	}
	public JSONArray getTpcids() {
		return tpcids;
	}
	public void setTpcids(JSONArray tpcids) {
		this.tpcids = tpcids;
	}
	public JSONArray getTppids() {
		return tppids;
	}
	public void setTppids(JSONArray tppids) {
		this.tppids = tppids;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public Long getStart() {
		return start;
	}
	public void setStart(Long start) {
		this.start = start;
	}
	public Long getEnd() {
		return end;
	}
	public void setEnd(Long end) {
		this.end = end;
	}
	public String getPicLarge() {
		return picLarge;
	}
	public void setPicLarge(String picLarge) {
		this.picLarge = picLarge;
	}
	public String getPicSmall() {
		return picSmall;
	}
	public void setPicSmall(String picSmall) {
		this.picSmall = picSmall;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	@Override
	public String toString() {
		// tpcids and tppids may be null, so each is turned into text only when present; otherwise
		// the word null is concatenated.
		String cids= tpcids!=null? tpcids.toString():null;
		String pids= tppids!=null? tppids.toString():null;
		return "Coupon [cids="+cids+",tppids="+pids+",price="+price+",start="+start+"]";
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeLong takes a primitive, so id, start and end are unboxed here and must all be set
		// before parcelling, or this throws NullPointerException.
		dest.writeLong(this.id);
		dest.writeString(this.desc);
		dest.writeLong(this.start);
		dest.writeLong(this.end);
		dest.writeString(this.picLarge);
		dest.writeString(this.picSmall);
		dest.writeString(this.picSuAppSmall);
		dest.writeFloat(this.price);
	}
	public static final Parcelable.Creator<Coupon> CREATOR = new Creator<Coupon>() {  
		public Coupon[] newArray(int size) {  
			return new Coupon[size];  
			}  
		public Coupon createFromParcel(Parcel source) {  
			// Reads must follow the write order in writeToParcel exactly, since a Parcel stores no
			// field names; moving one write without its read shifts every later value.
			Coupon tmp=new Coupon();  			
			tmp.id=source.readLong();
			tmp.desc=source.readString();
			tmp.start=source.readLong();
			tmp.end=source.readLong();
			tmp.picLarge=source.readString();
			tmp.picSmall=source.readString();
			tmp.picSuAppSmall=source.readString();
			tmp.price=source.readFloat();
			return tmp;  
			}  
		};
}
