/*
 * Serializable base that gives subclasses a long id, which is 0 until set.
 */
package com.bellelor.brandkfc.vo;

import java.io.Serializable;

/**
 * 基类
 */
public class AtmobileObject implements Serializable {
	private long _id;

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}

}
