/*
 * Holds the second home-page payload: a knews list of AdLaunch, a localActs list of LocalAct, and
 * three Wow sections named wow, funny and kids. It has only getters and setters, and every field
 * is null until set.
 */
package com.bellelor.android.superkfc.vo;

import java.util.List;

public class HomeSecond {
	private List<AdLaunch> knews;// 精彩资讯晒图文

	private Wow wow;
	private Wow funny;

	private List<LocalAct> localActs;// 本地活动
	private Wow kids;

	public List<AdLaunch> getKnews() {
		return knews;
	}

	public void setKnews(List<AdLaunch> knews) {
		this.knews = knews;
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

	public List<LocalAct> getLocalActs() {
		return localActs;
	}

	public void setLocalActs(List<LocalAct> localActs) {
		this.localActs = localActs;
	}

	public Wow getKids() {
		return kids;
	}

	public void setKids(Wow kids) {
		this.kids = kids;
	}

	/**
	 * Always returns the same text, with no field values.
	 */
	@Override
	public String toString() {
		return "HomeSecond []";
	}
	
}
