/*
 * Wraps a single Remote value behind a getter and setter, with no other logic.
 */
package com.bellelor.android.superkfc.vo;

public class RemotePrime {
	private Remote remote;

	public Remote getRemote() {
		return remote;
	}

	public void setRemote(Remote remote) {
		this.remote = remote;
	}

}
