package com.bellelor.android.superkfc.vo;

import org.json.JSONObject;

/**
 * One message of the message centre. Gson fills the plain fields; tpaction holds the raw
 * "newLinkAction" (or "action") object and tpextraParam the raw "extraParam", both set by hand.
 * The key "isDelete" maps to the field isDelete, whose accessors are isDelete and setDelete.
 */
public class UserMsg implements Comparable<UserMsg> {
	private String id;
	private String title;
	private String content;
	private long time;
	private boolean read;
	private Integer messageType;
	private String imgUrl;
	private boolean isDelete;
	private JSONObject tpaction;
	private JSONObject tpextraParam;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public Integer getMessageType() {
		return messageType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean delete) {
		isDelete = delete;
	}

	public JSONObject getTpaction() {
		return tpaction;
	}

	public void setTpaction(JSONObject tpaction) {
		this.tpaction = tpaction;
	}

	public JSONObject getTpextraParam() {
		return tpextraParam;
	}

	public void setTpextraParam(JSONObject tpextraParam) {
		this.tpextraParam = tpextraParam;
	}

	/** Messages sort by time, oldest first. */
	@Override
	public int compareTo(UserMsg other) {
		return Long.compare(time, other.time);
	}

	@Override
	public String toString() {
		return "UserMsg [id=" + id + ", title=" + title + ", read=" + read + "]";
	}
}
