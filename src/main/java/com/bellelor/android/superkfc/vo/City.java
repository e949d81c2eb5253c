package com.bellelor.android.superkfc.vo;

/**
 * A city: id, name, the new-style id (null when unknown) and data, the stored
 * [id, name, pinyin, id_new] array as text.
 */
public class City {
	private long id;
	private String name;
	private Long id_new;
	private String data;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Long getId_new() {
		return id_new;
	}

	public String getData() {
		return data;
	}
}
