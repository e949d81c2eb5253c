/*
 * Holds one list entry: its letter, name, id, keywords and data, plus a type, a pinyin string and
 * search and check flags set after construction. Equality and hashing use id, keywords (compared
 * element by element), letter, name, type and data, and leave out pinYin and both flags, so
 * changing those never changes whether two entries are equal. toString shows pinYin and isCheck
 * but not isSearch.
 */
package com.bellelor.mos.atmobile.uiwidget;

import java.util.Arrays;

public class Content {
	private String letter; // 字母
	private String name; // 名字
	private String id; // 索引id
	private String data;
	private int type;

	private String[] keywords; // 关键字
	private String pinYin;

	public Content() {

	}

	/**
	 * Leaves type at 0, pinYin null and both flags false; the keywords array is stored as given,
	 * not copied.
	 */
	public Content(String letter, String name, String id, String[] keywords,
			String data) {
		this.letter = letter;
		this.name = name;
		this.id = id;
		this.keywords = keywords;
		this.data = data;
	}

	/**
	 * Package-private flags that callers set through setSearch and setCheck; they take no part in
	 * equals or hashCode.
	 */
	boolean isSearch = false;
	boolean isCheck;

	/**
	 * 设置搜索状态
	 */
	public void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * @return letter - 字母
	 */
	public String getLetter() {
		return letter;
	}

	/**
	 * @return id - 索引id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return keywords - 关键字
	 */
	public String[] getKeywords() {
		// Returns the stored array itself, so changing its elements also changes this entry's
		// hashCode and equality.
		return keywords;
	}

	/**
	 * @return name - 名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return type - 类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            要设置的 type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param pinYin
	 *            要设置的 pinYin
	 */
	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	/**
	 * Folds the same six fields that equals compares into a base-31 sum, so equal entries always
	 * hash alike; a null field adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + Arrays.hashCode(keywords);
		result = prime * result + ((letter == null) ? 0 : letter.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + type;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		return result;
	}

	/**
	 * The exact-class check means an instance of a subclass is never equal to a plain Content; a
	 * null field matches only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Content other = (Content) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (!Arrays.equals(keywords, other.keywords))
			return false;
		if (letter == null) {
			if (other.letter != null)
				return false;
		} else if (!letter.equals(other.letter))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (type != other.type)
			return false;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Content [letter=" + letter + ", name=" + name + ", keywords="
				+ Arrays.toString(keywords) + ", id=" + id + ", type=" + type
				+ ", data=" + data + ", pinYin=" + pinYin + ", isCheck="
				+ isCheck + "]";
	}

}
