package com.bellelor.android.superkfc.vo;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sizes and scroll positions of the home page, in pixels, for the ad exposure log. The home
 * screen writes the screen size, the grid and banner heights and the furthest scroll offsets
 * (homeComponentMap: component position to its horizontal offset); the set methods measure the
 * rest from the home layout, whose sizes are fractions of a 360-wide design.
 */
public class ScrollObj {
	public int screenWidth;
	public int screenHeight;
	public int homeScrollY;
	public int gridScrollX;
	public int gridHeight;
	public int bannerHeight;
	public Map<Integer, Integer> homeComponentMap = new HashMap<Integer, Integer>();

	/** Height of the top block: top bar, one row of entry icons and their labels. */
	public int homeH1;
	/** Heights of a component's large image and of its row of small cards. */
	public int pageBigH;
	public int pageSmallH;
	/** Height of one whole component, and the visible parts after which half its large image,
	 * or half its small cards, are on screen. */
	public int pageH1;
	public int pageH2;
	public int pageH3;
	/** Width of one small card with its gap, and half a card. */
	public int pageW1;
	public int pageW2;

	private int width(Context context) {
		return screenWidth != 0 ? screenWidth : context.getResources().getDisplayMetrics().widthPixels;
	}

	private static int dip(Context context, int dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dp * dm.density + 0.5f);
	}

	private int smallWidth(Context context) {
		return width(context) * 137 / 360;
	}

	public void setHomeH1(Context context) {
		homeH1 = width(context) * 30 / 360 + dip(context, 30) + width(context) * 48 / 360 + dip(context, 57);
	}

	public void setPageH1(Context context) {
		pageBigH = (width(context) * 332 / 360) * 144 / 345;
		pageSmallH = smallWidth(context) * 178 / 137;
		pageH1 = dip(context, 33) + dip(context, 48) + pageBigH + pageSmallH;
	}

	public void setPageH2(Context context) {
		pageH2 = dip(context, 33) + dip(context, 48) + pageBigH / 2;
	}

	public void setPageH3(Context context) {
		pageH3 = dip(context, 33) + dip(context, 48) + pageBigH + pageSmallH / 2;
	}

	public void setPageW1(Context context) {
		pageW1 = smallWidth(context) + dip(context, 12);
	}

	public void setPageW2(Context context) {
		pageW2 = smallWidth(context) / 2;
	}
}
