/*
 * Holds one int constant per view id, copied from the resource class under the same name, so
 * screens look up views through this one class. It has no state or behavior and cannot be
 * instantiated.
 */
package com.ixlavik.kfcgame;

/**
 * The game's id resources under the names its screens use.
 */
public final class IdRes {
	/**
	 * aps, ipad and micro each have a _click id, and prize_aps, prize_ipad and prize_micro sit
	 * beside them.
	 */
	public static final int aps = R.id.aps;
	public static final int aps_click = R.id.aps_click;
	/**
	 * bucket, kl, ym, ywj, pause, start and top_prize also name constants in DrawableRes or
	 * LayoutRes, but those are separate resources of another type, so a constant must come from
	 * the class that matches its use.
	 */
	public static final int bucket = R.id.bucket;
	public static final int chronometer = R.id.chronometer;
	public static final int close = R.id.close;
	public static final int congrats = R.id.congrats;
	public static final int continue_game = R.id.continue_game;
	public static final int exit = R.id.exit;
	public static final int fee = R.id.fee;
	public static final int finger = R.id.finger;
	public static final int flash = R.id.flash;
	public static final int game = R.id.game;
	public static final int game_bg = R.id.game_bg;
	public static final int gift = R.id.gift;
	public static final int guide = R.id.guide;
	public static final int guide_arrow = R.id.guide_arrow;
	public static final int guide_hand = R.id.guide_hand;
	/**
	 * The hang_ ids form numbered groups: hang_crab1 and 2, hang_hook1 to 3, hang_pearl1 and 2,
	 * and hang_star1, hang_star2 and hang_start3. Each constant keeps the exact spelling of the id
	 * field it copies.
	 */
	public static final int hang_crab1 = R.id.hang_crab1;
	public static final int hang_crab2 = R.id.hang_crab2;
	public static final int hang_hook1 = R.id.hang_hook1;
	public static final int hang_hook2 = R.id.hang_hook2;
	public static final int hang_hook3 = R.id.hang_hook3;
	public static final int hang_pearl1 = R.id.hang_pearl1;
	public static final int hang_pearl2 = R.id.hang_pearl2;
	public static final int hang_star1 = R.id.hang_star1;
	public static final int hang_star2 = R.id.hang_star2;
	public static final int hang_start3 = R.id.hang_start3;
	public static final int ipad = R.id.ipad;
	public static final int ipad_click = R.id.ipad_click;
	/**
	 * jc, kl, tdn, ym and ywj each come as a triple of base, _slash and _target ids.
	 */
	public static final int jc = R.id.jc;
	public static final int jc_slash = R.id.jc_slash;
	public static final int jc_target = R.id.jc_target;
	public static final int kl = R.id.kl;
	public static final int kl_slash = R.id.kl_slash;
	public static final int kl_target = R.id.kl_target;
	/**
	 * The lock_ ids are lock_aps, lock_macro and lock_pad, named as they stand.
	 */
	public static final int lock_aps = R.id.lock_aps;
	public static final int lock_macro = R.id.lock_macro;
	public static final int lock_pad = R.id.lock_pad;
	public static final int micro = R.id.micro;
	public static final int micro_click = R.id.micro_click;
	public static final int nowinners = R.id.nowinners;
	public static final int pause = R.id.pause;
	public static final int phoneno = R.id.phoneno;
	public static final int play_again = R.id.play_again;
	public static final int prize = R.id.prize;
	public static final int prize_aps = R.id.prize_aps;
	public static final int prize_ipad = R.id.prize_ipad;
	public static final int prize_micro = R.id.prize_micro;
	public static final int rubber = R.id.rubber;
	public static final int rubbers = R.id.rubbers;
	public static final int shake = R.id.shake;
	public static final int share = R.id.share;
	public static final int show_off = R.id.show_off;
	/**
	 * star1 to star3 are a group of their own, apart from the hang_star ids.
	 */
	public static final int star1 = R.id.star1;
	public static final int star2 = R.id.star2;
	public static final int star3 = R.id.star3;
	public static final int start = R.id.start;
	public static final int submit = R.id.submit;
	public static final int target = R.id.target;
	public static final int tdn = R.id.tdn;
	public static final int tdn_slash = R.id.tdn_slash;
	public static final int tdn_target = R.id.tdn_target;
	public static final int title = R.id.title;
	public static final int top = R.id.top;
	public static final int top_prize = R.id.top_prize;
	public static final int viewpocket = R.id.viewpocket;
	public static final int winner = R.id.winner;
	public static final int winners = R.id.winners;
	public static final int ym = R.id.ym;
	public static final int ym_slash = R.id.ym_slash;
	public static final int ym_target = R.id.ym_target;
	public static final int ywj = R.id.ywj;
	public static final int ywj_slash = R.id.ywj_slash;
	public static final int ywj_target = R.id.ywj_target;

	/**
	 * Private so the class serves only as a holder of the constants.
	 */
	private IdRes() {
	}
}
