package com.ixlavik.kfcgame.model;

/**
 * One winner line: the winner's name and what they won.
 */
public class PrizeItem {
	private final String name;
	private final String text;

	public PrizeItem(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}
}
