package com.bellelor.android.superkfc.vo;

import java.util.List;

/**
 * One group of the all-services page: its title, its icons and its advertising icons.
 */
public class PageIconsAll {
	private String typeName;
	private List<PageIconsPh> tempPageIocns;
	private List<PageIconsPh> tempAdvertiseIocns;

	public String getTypeName() {
		return typeName;
	}

	public List<PageIconsPh> getTempPageIocns() {
		return tempPageIocns;
	}

	public void setTempPageIocns(List<PageIconsPh> tempPageIocns) {
		this.tempPageIocns = tempPageIocns;
	}

	public List<PageIconsPh> getTempAdvertiseIocns() {
		return tempAdvertiseIocns;
	}

	public void setTempAdvertiseIocns(List<PageIconsPh> tempAdvertiseIocns) {
		this.tempAdvertiseIocns = tempAdvertiseIocns;
	}
}
