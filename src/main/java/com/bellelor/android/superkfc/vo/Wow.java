package com.bellelor.android.superkfc.vo;

import java.util.List;

/**
 * One themed block of the old home page: a large banner and a row of small ones.
 */
public class Wow {
	private List<AdLaunch> large;
	private List<AdLaunch> small;

	public List<AdLaunch> getLarge() {
		return large;
	}

	public List<AdLaunch> getSmall() {
		return small;
	}

	public void setLarge(List<AdLaunch> large) {
		this.large = large;
	}

	public void setSmall(List<AdLaunch> small) {
		this.small = small;
	}
}
