package com.ixlavik.kfcgame.model;

/**
 * What catching a gift did: the gift type and the round status (0 few gifts caught, 1 many, 2 all
 * counts full).
 */
public class PrizeResult {
	private final int type;
	private final int status;

	public PrizeResult(int type, int status) {
		this.type = type;
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}
}
