package com.ixlavik.kfcgame;

/**
 * The game's anim resources under the names its screens use.
 */
public final class AnimRes {
	public static final int finger = R.anim.finger;
	public static final int flash = R.anim.flash;
	public static final int guide_arrow = R.anim.guide_arrow;
	public static final int guide_hand = R.anim.guide_hand;
	public static final int prize_shake = R.anim.prize_shake;
	public static final int shake_hand = R.anim.shake_hand;

	private AnimRes() {
	}
}
