/*
 * Holds one int constant per layout resource under the same name, giving screens one place to name
 * their layouts. The class has no behavior and cannot be instantiated.
 */
package com.ixlavik.kfcgame;

/**
 * The game's layout resources under the names its screens use.
 */
public final class LayoutRes {
	public static final int activity_game = R.layout.activity_game;
	public static final int christmas_pack = R.layout.christmas_pack;
	public static final int list_winners = R.layout.list_winners;
	public static final int pass = R.layout.pass;
	public static final int pause = R.layout.pause;
	public static final int rules = R.layout.rules;
	public static final int rules_img = R.layout.rules_img;
	public static final int start = R.layout.start;
	public static final int top10 = R.layout.top10;
	/**
	 * top_prize has four suffixed siblings (_over, _sad, _share, _win), each its own layout with
	 * its own constant.
	 */
	public static final int top_prize = R.layout.top_prize;
	public static final int top_prize_over = R.layout.top_prize_over;
	public static final int top_prize_sad = R.layout.top_prize_sad;
	public static final int top_prize_share = R.layout.top_prize_share;
	public static final int top_prize_win = R.layout.top_prize_win;
	public static final int view_null = R.layout.view_null;
	/**
	 * The five virtual_ layouts (bucket, fail, fee, over, prize) are likewise separate resources.
	 */
	public static final int virtual_bucket = R.layout.virtual_bucket;
	public static final int virtual_fail = R.layout.virtual_fail;
	public static final int virtual_fee = R.layout.virtual_fee;
	public static final int virtual_over = R.layout.virtual_over;
	public static final int virtual_prize = R.layout.virtual_prize;

	private LayoutRes() {
	}
}
