/*
 * Holds one int constant per drawable resource, copied from the resource class under the same
 * name, so screens can refer to drawables through this one class. The class has no behavior, and
 * the private constructor keeps it from being instantiated.
 */
package com.ixlavik.kfcgame;

/**
 * The game's drawable resources under the names its screens use.
 */
public final class DrawableRes {
	/**
	 * asp, micro and pad each have a _small form beside the base, and gift_asp, gift_micro and
	 * gift_pad follow the same three names.
	 */
	public static final int asp = R.drawable.asp;
	public static final int asp_small = R.drawable.asp_small;
	public static final int bucket = R.drawable.bucket;
	public static final int clear = R.drawable.clear;
	/**
	 * count with count0 through count6, and count_y with count_y0 through count_y6, are two
	 * parallel series of seven numbered entries plus an unsuffixed one.
	 */
	public static final int count = R.drawable.count;
	public static final int count0 = R.drawable.count0;
	public static final int count1 = R.drawable.count1;
	public static final int count2 = R.drawable.count2;
	public static final int count3 = R.drawable.count3;
	public static final int count4 = R.drawable.count4;
	public static final int count5 = R.drawable.count5;
	public static final int count6 = R.drawable.count6;
	public static final int count_y = R.drawable.count_y;
	public static final int count_y0 = R.drawable.count_y0;
	public static final int count_y1 = R.drawable.count_y1;
	public static final int count_y2 = R.drawable.count_y2;
	public static final int count_y3 = R.drawable.count_y3;
	public static final int count_y4 = R.drawable.count_y4;
	public static final int count_y5 = R.drawable.count_y5;
	public static final int count_y6 = R.drawable.count_y6;
	public static final int fee_20 = R.drawable.fee_20;
	public static final int gift_asp = R.drawable.gift_asp;
	public static final int gift_micro = R.drawable.gift_micro;
	public static final int gift_pad = R.drawable.gift_pad;
	public static final int grab = R.drawable.grab;
	public static final int hb = R.drawable.hb;
	/**
	 * jc and tdn appear only as _add and _sub pairs, while kl, ym and ywj have a base constant
	 * beside their pair; each constant is tied to its resource field only by name.
	 */
	public static final int jc_add = R.drawable.jc_add;
	public static final int jc_sub = R.drawable.jc_sub;
	public static final int jt = R.drawable.jt;
	public static final int kl = R.drawable.kl;
	public static final int kl_add = R.drawable.kl_add;
	public static final int kl_sub = R.drawable.kl_sub;
	public static final int micro = R.drawable.micro;
	public static final int micro_small = R.drawable.micro_small;
	public static final int pad = R.drawable.pad;
	public static final int pad_small = R.drawable.pad_small;
	public static final int send_aps = R.drawable.send_aps;
	public static final int send_micro = R.drawable.send_micro;
	public static final int send_pad = R.drawable.send_pad;
	/**
	 * snow1 through snow5 are numbered from 1, unlike the count series, which starts at 0.
	 */
	public static final int snow1 = R.drawable.snow1;
	public static final int snow2 = R.drawable.snow2;
	public static final int snow3 = R.drawable.snow3;
	public static final int snow4 = R.drawable.snow4;
	public static final int snow5 = R.drawable.snow5;
	public static final int st = R.drawable.st;
	public static final int td = R.drawable.td;
	public static final int tdn_add = R.drawable.tdn_add;
	public static final int tdn_sub = R.drawable.tdn_sub;
	public static final int tt = R.drawable.tt;
	public static final int ym = R.drawable.ym;
	public static final int ym_add = R.drawable.ym_add;
	public static final int ym_sub = R.drawable.ym_sub;
	public static final int ywj = R.drawable.ywj;
	public static final int ywj_add = R.drawable.ywj_add;
	public static final int ywj_sub = R.drawable.ywj_sub;
	public static final int zd = R.drawable.zd;

	/**
	 * Private so the class serves only as a holder of the constants.
	 */
	private DrawableRes() {
	}
}
