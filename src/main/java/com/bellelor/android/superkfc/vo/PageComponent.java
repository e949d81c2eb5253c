package com.bellelor.android.superkfc.vo;

import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;

import java.util.List;

/**
 * 组件配置对象: one large image and a row of small ones; rownum is how many small images share
 * a row.
 */
public class PageComponent {
	private long id;
	private String title;
	private AdNewLaunch large;
	private List<AdNewLaunch> small;
	private int rownum;

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public AdNewLaunch getLarge() {
		return large;
	}

	public void setLarge(AdNewLaunch large) {
		this.large = large;
	}

	public List<AdNewLaunch> getSmall() {
		return small;
	}

	public void setSmall(List<AdNewLaunch> small) {
		this.small = small;
	}

	public int getRownum() {
		return rownum;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}
}
