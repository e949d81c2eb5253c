/*
 * Shows the guide_page_activity layout when created; it keeps a previous-selection index that
 * starts at 0.
 */
package com.bellelor.brandkfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

/**
 * 导航图
 */
@SuppressLint("NewApi") public class GuidePageActivity extends Activity {
	/**
	 * 上一次选中的位置
	 */
	private int previousSelectPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_page_activity);
	}
}
